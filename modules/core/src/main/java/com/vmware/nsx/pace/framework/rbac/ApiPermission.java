/*
 * Records one REST operation found by reflection: the Java method name, resolved route, HTTP verb
 * and the Swagger authorizations declared on it; toString renders these for the service's log
 * lines.
 */
package com.vmware.nsx.pace.framework.rbac;

import io.swagger.annotations.Authorization;

public class ApiPermission {
   private String operationId;
   private String path;
   private String httpMethod;
   private Authorization[] authorizations;

   public ApiPermission(
         String operationId,
         String path,
         String httpMethod,
         Authorization[] authorizations) {
      this.operationId = operationId;
      this.path = path;
      this.httpMethod = httpMethod;
      this.authorizations = authorizations;
   }

   public String getOperationId() {
      return operationId;
   }

   public String getPath() {
      return path;
   }

   public String getHttpMethod() {
      return httpMethod;
   }

   public Authorization[] getAuthorizations() {
      return authorizations;
   }

   /**
    * Each authorization is written as its value() plus ", ", and the trailing separator is cut
    * only when one was added: values "a" and "b" give "[a, b]", and none gives "[]".
    */
   @Override
   public String toString(){
      StringBuilder sb = new StringBuilder();
      sb.append("{operationId=");
      sb.append(this.operationId);
      sb.append(", path=");
      sb.append(this.path);
      sb.append(", httpMethod=");
      sb.append(this.httpMethod);
      sb.append(", authorizations=[");
      for(int i=0;i<this.authorizations.length;i++) {
         sb.append(this.authorizations[i].value());
         sb.append(", ");
      }
      if(this.authorizations.length >0){
         sb.delete(sb.length()-2, sb.length());
      }
      sb.append("]}");
      return sb.toString();
   }
}
