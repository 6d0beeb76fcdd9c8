/*
 * Jackson-mapped metadata for a compute object, exposing the BaseMetaInfo fields under
 * compute-specific JSON names: computeRealizedIntentPath for the policy id, computeId for the mp
 * id, and displayName. Auto-detection is switched off, so only the annotated accessors take part
 * in serialization. The create factory parses a JSON string and falls back to VM when the compute
 * type comes out null. The static builders produce entries with no compute type for the public
 * address, for an IP value or for a bare id. Equality, hashing, cloning and toString are all
 * delegated to the superclass.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(
        fieldVisibility = Visibility.NONE,
        getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE,
        creatorVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE
)
public class ComputeMetaInfo extends BaseMetaInfo {

    /**
     * A single static mapper serves every call to create. ObjectMapper may be shared across
     * threads for reading, and nothing here changes its configuration.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    @JsonCreator
    static public ComputeMetaInfo create(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        ComputeMetaInfo out = mapper.readValue(jsonString, ComputeMetaInfo.class);
        // If computeType is absent, the no-argument constructor already gives VM. This check
        // catches an explicit null, so {"computeType":null} also ends as VM.
        if( out.getComputeType() == null ){
            out.setComputeType(ConfigComputeType.VM);
        }
        return out;
    }

    private ConfigComputeType computeType;

    public ComputeMetaInfo() {
        this.computeType = ConfigComputeType.VM;
    }

    @JsonProperty("computeType")
    public ConfigComputeType getComputeType() {
        return computeType;
    }

    @JsonProperty("computeType")
    public void setComputeType(ConfigComputeType computeType) {
        this.computeType = computeType;
    }

    @Override
    @JsonProperty("computeRealizedIntentPath")
    public String getPolicyId() {
        return super.getPolicyId();
    }

    @Override
    @JsonProperty("computeRealizedIntentPath")
    public void setPolicyId(String policyId) { super.setPolicyId(policyId); }

    @Override
    @JsonProperty("computeId")
    public String getMpId() {
        return super.getMpId();
    }

    @Override
    @JsonProperty("computeId")
    public void setMpId(String mpId) {
        super.setMpId(mpId);
    }

    @Override
    @JsonProperty("displayName")
    public String getDisplayName() {
        return super.getDisplayName();
    }

    @Override
    @JsonProperty("displayName")
    public void setDisplayName(String displayName) { super.setDisplayName(displayName); }

    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public static ComputeMetaInfo createComputeMetaInfoPublic(){
        ComputeMetaInfo info = new ComputeMetaInfo();
        // The builders clear the VM default, so these entries carry no compute type. If such an
        // entry is serialized and then passed through create, it comes back as VM.
        info.setComputeType(null);
        info.setMpId("IP-Public");
        info.setPolicyId("IP-Public");
        info.setDisplayName("Public");
        return info;
    }

    public static ComputeMetaInfo createComputeMetaInfoWithIp(String ipaddress){
        ComputeMetaInfo info = new ComputeMetaInfo();
        info.setComputeType(null);
        info.setDisplayName( ipaddress.substring("IP-".length(), ipaddress.length()) );
        info.setMpId(ipaddress);
        return info;
    }

    public static ComputeMetaInfo createComputeMetaInfoWithId(String id){
        ComputeMetaInfo info = new ComputeMetaInfo();
        // Only the mp id and the display name are set, both to the given id; the policy id stays
        // whatever the superclass constructor leaves.
        info.setComputeType(null);
        info.setMpId(id);
        info.setDisplayName(id);
        return info;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString(){
        return super.toString();
    }
}
