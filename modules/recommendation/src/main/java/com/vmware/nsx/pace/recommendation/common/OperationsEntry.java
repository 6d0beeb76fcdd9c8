/*
 * Jackson-mapped pair of an operation id and whether it can be accessed. The snake_case
 * constructor arguments are stored in the camelCase fields.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OperationsEntry {
         @JsonProperty("operation_id")
         private String operationId;

         /**
          * Unlike FeaturesEntry's primitive flag, this is a Boolean, so a missing "can_access" key
          * leaves it null, which is distinct from false.
          */
         @JsonProperty("can_access")
         private Boolean canAccess;

         public OperationsEntry(){
         }
         public OperationsEntry(String operation_id, Boolean can_access) {
             this.operationId = operation_id;
             this.canAccess = can_access;
         }

         public String getOperationId() {
             return operationId;
         }

         public void setOperationId(String operationId) {
             this.operationId = operationId;
         }

         public Boolean getCanAccess() {
             return canAccess;
         }

         public void setCanAccess(Boolean canAccess) {
             this.canAccess = canAccess;
         }
     }
