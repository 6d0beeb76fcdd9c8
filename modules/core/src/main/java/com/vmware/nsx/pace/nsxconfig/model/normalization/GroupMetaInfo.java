/*
 * Holds a group's identifiers, display name, scope and membership types, and converts them to and
 * from JSON with one shared ObjectMapper. The inherited id and name accessors are overridden only
 * to bind them to the JSON keys groupId, groupIntentPath and groupDisplayName. The factory methods
 * build fixed placeholder groups or a group known only by its id.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
                isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
                setterVisibility = Visibility.NONE)
public class GroupMetaInfo extends BaseMetaInfo {
   // Static Field name values
   public static final class Fields {
      public static final String scope           = "scope";
      public static final String membershipTypes = "membershipTypes";
   }

   /**
    * Shared by create and toString across every instance. Jackson's ObjectMapper may be reused
    * across threads once configured, and nothing here reconfigures it.
    */
   private static ObjectMapper mapper = new ObjectMapper();

   private String scope;
   private List<String> membershipTypes;

   // Jackson Library use this API to deserialize GroupMeta JSON String
   @JsonCreator
   public static GroupMetaInfo create(String jsonString) throws JsonParseException, JsonMappingException, IOException {
      return mapper.readValue(jsonString, GroupMetaInfo.class);
   }

   /**
    * Each placeholder puts the same fixed string in both mpId and policyId, so the serialized
    * groupId and groupIntentPath agree.
    */
   public static GroupMetaInfo createPublic() {
      GroupMetaInfo metaInfo = new GroupMetaInfo();
      metaInfo.setMpId("IP-Public-Group");
      metaInfo.setPolicyId("IP-Public-Group");
      metaInfo.setDisplayName("Public");
      return metaInfo;
   }

   public static GroupMetaInfo createUnknown() {
      GroupMetaInfo metaInfo = new GroupMetaInfo();
      metaInfo.setMpId("UNKNOWN");
      metaInfo.setPolicyId("UNKNOWN");
      metaInfo.setDisplayName("UNKNOWN");
      return metaInfo;
   }

   public static GroupMetaInfo createUnCategorized() {
      GroupMetaInfo metaInfo = new GroupMetaInfo();
      metaInfo.setMpId("UNCATEGORIZED");
      metaInfo.setPolicyId("UNCATEGORIZED");
      metaInfo.setDisplayName("Uncategorized Computes");
      return metaInfo;
   }

   /**
    * Copies one id into both mpId and policyId and sets no display name here.
    */
   public static GroupMetaInfo createGroupWithId(String srcGroupInfo) {
      GroupMetaInfo metaInfo = new GroupMetaInfo();
      metaInfo.setMpId(srcGroupInfo);
      metaInfo.setPolicyId(srcGroupInfo);
      return metaInfo;
   }

   /**
    * Only the JSON key changes while the value still lives in BaseMetaInfo, so policyId "p1"
    * serializes as "groupIntentPath":"p1".
    */
   @Override
   @JsonProperty("groupIntentPath")
   public String getPolicyId() {
      return super.getPolicyId();
   }

   @Override
   @JsonProperty("groupIntentPath")
   public void setPolicyId(String policyId) {
      super.setPolicyId(policyId);
   }

   @Override
   @JsonProperty("groupId")
   public String getMpId() {
      return super.getMpId();
   }

   @Override
   @JsonProperty("groupId")
   public void setMpId(String mpId) {
      super.setMpId(mpId);
   }

   @Override
   @JsonProperty("groupDisplayName")
   public String getDisplayName() {
      return super.getDisplayName();
   }

   @Override
   @JsonProperty("groupDisplayName")
   public void setDisplayName(String displayName) {
      super.setDisplayName(displayName);
   }

   @JsonProperty("scope")
   public String getScope() {
      return scope;
   }

   @JsonProperty("scope")
   public void setScope(String scope) {
      this.scope = scope;
   }

   @JsonProperty("membershipTypes")
   public List<String> getMembershipTypes() {
      return membershipTypes;
   }

   @JsonProperty("membershipTypes")
   public void setMembershipTypes(List<String> membershipTypes) {
      this.membershipTypes = membershipTypes;
   }

   /**
    * Renders the JSON form, so printing or logging shows the mapped keys; a serialization failure
    * becomes an unchecked RuntimeException.
    */
   @Override
   public String toString() {
      String val = null;
      try {
         val = mapper.writeValueAsString(this);
      } catch (JsonProcessingException e) {
         throw new RuntimeException("Failed to serialize GroupMeta Info");
      }
      return val;
   }

   @Override
   protected Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
