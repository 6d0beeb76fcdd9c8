/*
 * Jackson-mapped metadata for a domain, mapping the BaseMetaInfo fields to the JSON names
 * domainIntentPath, domainId and domainDisplayName. With auto-detection off, only these annotated
 * accessors are read or written, and unknown properties are ignored. Unlike ComputeMetaInfo, there
 * is no type field and no default to fill in after parsing.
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
public class DomainMetaInfo extends BaseMetaInfo {

    @JsonCreator
    static public DomainMetaInfo create(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        // Builds a new ObjectMapper on every call. Malformed input surfaces as the declared
        // Jackson exceptions or IOException, and no field is defaulted after parsing.
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(jsonString, DomainMetaInfo.class);
    }

    public DomainMetaInfo () {
    }

    @Override
    @JsonProperty("domainIntentPath")
    public String getPolicyId() {
        return super.getPolicyId();
    }

    @Override
    @JsonProperty("domainIntentPath")
    public void setPolicyId(String policyId) { super.setPolicyId(policyId); }

    @Override
    @JsonProperty("domainId")
    public String getMpId() {
        return super.getMpId();
    }

    @Override
    @JsonProperty("domainId")
    public void setMpId(String mpId) {
        super.setMpId(mpId);
    }

    /**
     * Read and written as domainDisplayName, so JSON that carries a plain displayName leaves this
     * field unset and the key is silently ignored.
     */
    @Override
    @JsonProperty("domainDisplayName")
    public String getDisplayName() {
        return super.getDisplayName();
    }

    @Override
    @JsonProperty("domainDisplayName")
    public void setDisplayName(String displayName) { super.setDisplayName(displayName); }
}
