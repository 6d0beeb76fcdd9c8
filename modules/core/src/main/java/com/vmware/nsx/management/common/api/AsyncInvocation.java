/*
 * Plain mutable holder with one getter and setter per field and no logic of its own. Whatever runs
 * the invocation reads back what the submitter set; nothing here checks that a target or method
 * name is present.
 */
package com.vmware.nsx.management.common.api;

import java.util.Map;
import java.util.UUID;

/**
 * A call of a facade method to run in the background: the bean (or its class name), the method
 * and its arguments, and the request it came from.
 */
public class AsyncInvocation {

   /**
    * Together with headers, matches what NsxExecutionContext.setHeadersAndAuth takes to restore a
    * request's headers and user on another thread.
    */
   private String userName;
   private String httpMethod;
   private String requestUri;
   /**
    * Stored and returned by reference, not copied, so later changes by either side are shared.
    */
   private Map<String, String> headers;
   /**
    * Same UUID type as the request id NsxExecutionContext keeps.
    */
   private UUID requestId;
   private Object facadeBean;
   private String className;
   private String methodName;
   /**
    * Arguments for the method, held by reference; the setter and getter neither copy nor check the
    * array.
    */
   private Object[] parameters;

   public String getUserName() {
      return userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public String getHttpMethod() {
      return httpMethod;
   }

   public void setHttpMethod(String httpMethod) {
      this.httpMethod = httpMethod;
   }

   public String getRequestUri() {
      return requestUri;
   }

   public void setRequestUri(String requestUri) {
      this.requestUri = requestUri;
   }

   public Map<String, String> getHeaders() {
      return headers;
   }

   public void setHeaders(Map<String, String> headers) {
      this.headers = headers;
   }

   public UUID getRequestId() {
      return requestId;
   }

   public void setRequestId(UUID requestId) {
      this.requestId = requestId;
   }

   public Object getFacadeBean() {
      return facadeBean;
   }

   public void setFacadeBean(Object facadeBean) {
      this.facadeBean = facadeBean;
   }

   public String getClassName() {
      return className;
   }

   public void setClassName(String className) {
      this.className = className;
   }

   public String getMethodName() {
      return methodName;
   }

   public void setMethodName(String methodName) {
      this.methodName = methodName;
   }

   public Object[] getParameters() {
      return parameters;
   }

   public void setParameters(Object[] parameters) {
      this.parameters = parameters;
   }
}
