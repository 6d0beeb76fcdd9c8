/*
 * Carries compute metadata as JSON under fixed names. Auto-detection is switched off, so only the
 * @JsonProperty accessors are mapped: the policy id becomes "computeRealizedIntentPath", the
 * manager id becomes "computeId", and "displayName" and "computeType" keep their names. Unknown
 * keys are ignored. Values are held in the inherited fields of BaseMetaInfo, and the static
 * factories build entries for public traffic, an IP address or a plain id.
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

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
      isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
      setterVisibility = Visibility.NONE)
public class ComputeMetaInfo extends BaseMetaInfo {

   /**
    * The VM default stays only when nothing overwrites it; an explicit null from JSON or from the
    * factories below replaces it.
    */
   private ConfigComputeType computeType = ConfigComputeType.VM;

   public ComputeMetaInfo() {
   }

   @JsonCreator
   public static ComputeMetaInfo create(String jsonString) throws JsonParseException, JsonMappingException, IOException {

      ObjectMapper mapper = new ObjectMapper();
      ComputeMetaInfo out = mapper.readValue(jsonString, ComputeMetaInfo.class);

      if (out.getComputeType() == null) {
         out.setComputeType(ConfigComputeType.VM);
      }

      return out;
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
   public void setPolicyId(String policyId) {
      super.setPolicyId(policyId);
   }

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
   public void setDisplayName(String displayName) {
      super.setDisplayName(displayName);
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   @Override
   public boolean equals(final Object obj) {
      return super.equals(obj);
   }

   public static ComputeMetaInfo createComputeMetaInfoPublic() {
      ComputeMetaInfo info = new ComputeMetaInfo();

      info.setComputeType(null);
      info.setMpId("IP-Public");
      info.setPolicyId("IP-Public");
      info.setDisplayName("Public");
      return info;
   }

   public static ComputeMetaInfo createComputeMetaInfoWithIp(String ipaddress) {

      ComputeMetaInfo info = new ComputeMetaInfo();

      info.setComputeType(null);
      info.setDisplayName(ipaddress.substring("IP-".length(), ipaddress.length()));
      info.setMpId(ipaddress);

      return info;
   }

   public static ComputeMetaInfo createComputeMetaInfoWithId(String id) {

      ComputeMetaInfo info = new ComputeMetaInfo();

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
   public String toString() {
      return super.toString();
   }
}
