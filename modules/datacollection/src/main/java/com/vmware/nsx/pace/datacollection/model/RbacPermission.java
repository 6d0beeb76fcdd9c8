package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * RBAC permission of individual intelligence API
 */
@ApiModel(description = "RBAC permission of individual intelligence API")

public class RbacPermission implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

      
    /**
     * Feature name shared by a group of APIs 
     */
  @JsonProperty("feature")
  private String feature;

    /**
     * A unique name to identify an API method 
     */
  @JsonProperty("operation_id")
  private String operationId;

    /**
     * API path 
     */
  @JsonProperty("path")
  private String path;

    /**
     * HTTP method allowed by this API 
     */
  @JsonProperty("http_method")
  private String httpMethod;

    /**
     * A list of authorized roles of this API 
     */
  @JsonProperty("authorizations")
  private List<String> authorizations = null;

  public RbacPermission feature(String feature) {
    this.feature = feature;
    return this;
  }

   /**
   * Feature name shared by a group of APIs 
   * @return feature
  **/
      
  @ApiModelProperty(value = "Feature name shared by a group of APIs ")
  public String getFeature() {
    return feature;
  }

  public void setFeature(String feature) {
    this.feature = feature;
  }

  public RbacPermission operationId(String operationId) {
    this.operationId = operationId;
    return this;
  }

   /**
   * A unique name to identify an API method 
   * @return operationId
  **/
      
  @ApiModelProperty(value = "A unique name to identify an API method ")
  public String getOperationId() {
    return operationId;
  }

  public void setOperationId(String operationId) {
    this.operationId = operationId;
  }

  public RbacPermission path(String path) {
    this.path = path;
    return this;
  }

   /**
   * API path 
   * @return path
  **/
      
  @ApiModelProperty(value = "API path ")
  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public RbacPermission httpMethod(String httpMethod) {
    this.httpMethod = httpMethod;
    return this;
  }

   /**
   * HTTP method allowed by this API 
   * @return httpMethod
  **/
      
  @ApiModelProperty(value = "HTTP method allowed by this API ")
  public String getHttpMethod() {
    return httpMethod;
  }

  public void setHttpMethod(String httpMethod) {
    this.httpMethod = httpMethod;
  }

  /**
   * Stores the caller's list reference, without a copy. Later changes to that list show up here,
   * and addAuthorizationsItem writes into it.
   */
  public RbacPermission authorizations(List<String> authorizations) {
    this.authorizations = authorizations;
    return this;
  }

  /**
   * Creates the list on first add, so chaining works on a new instance. An unmodifiable list
   * passed in earlier makes the add throw.
   */
  public RbacPermission addAuthorizationsItem(String authorizationsItem) {
    if (this.authorizations == null) {
      this.authorizations = new ArrayList<>();
    }
    this.authorizations.add(authorizationsItem);
    return this;
  }

   /**
   * A list of authorized roles of this API 
   * @return authorizations
  **/
      
  @ApiModelProperty(value = "A list of authorized roles of this API ")
  public List<String> getAuthorizations() {
    return authorizations;
  }

  public void setAuthorizations(List<String> authorizations) {
    this.authorizations = authorizations;
  }


  /**
   * All five fields are compared. The authorizations list is compared in order, so ["a","b"] and
   * ["b","a"] are not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass() keeps equality symmetric: a subclass instance is never equal to a plain
    // RbacPermission.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RbacPermission rbacPermission = (RbacPermission) o;
    return Objects.equals(this.feature, rbacPermission.feature) &&
        Objects.equals(this.operationId, rbacPermission.operationId) &&
        Objects.equals(this.path, rbacPermission.path) &&
        Objects.equals(this.httpMethod, rbacPermission.httpMethod) &&
        Objects.equals(this.authorizations, rbacPermission.authorizations);
  }

  /**
   * Must use the same fields as equals. Otherwise equal permissions could land in different hash
   * buckets.
   */
  @Override
  public int hashCode() {
    return Objects.hash(feature, operationId, path, httpMethod, authorizations);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RbacPermission {\n");
    
    sb.append("    feature: ").append(toIndentedString(feature)).append("\n");
    sb.append("    operationId: ").append(toIndentedString(operationId)).append("\n");
    sb.append("    path: ").append(toIndentedString(path)).append("\n");
    sb.append("    httpMethod: ").append(toIndentedString(httpMethod)).append("\n");
    sb.append("    authorizations: ").append(toIndentedString(authorizations)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as "null", so toString never fails on a partly filled object.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines by four spaces so nested values line up under their field name.
    return o.toString().replace("\n", "\n    ");
  }

}
