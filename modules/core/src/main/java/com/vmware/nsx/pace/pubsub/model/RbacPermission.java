/*
 * Describes the RBAC rule for one intelligence API as a Jackson-mapped, serializable bean: feature
 * group, operation id, path, HTTP method and the list of allowed roles. Each field has a fluent
 * setter returning this, a plain setter and a getter, and none of them validate. equals, hashCode
 * and toString cover all five fields. The object can therefore sit in sets or serve as a map key,
 * as long as it is not changed while stored there.
 */
package com.vmware.nsx.pace.pubsub.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * RbacPermission contains information about the API permission on the
 * intelligence RBAC module.
 */

@ApiModel(description = "RBAC permission of individual intelligence API")

public class RbacPermission implements Serializable {
    /**
     * A fixed serial id means Java serialization does not use one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * JSON keys here are snake_case; for example, operation_id maps to operationId.
     */
    @JsonProperty("feature")
    private String feature;

    @JsonProperty("operation_id")
    private String operationId;

    @JsonProperty("path")
    private String path;

    @JsonProperty("http_method")
    private String httpMethod;

    /**
     * Starts null rather than empty, so getAuthorizations returns null until roles are set or
     * added.
     */
    @JsonProperty("authorizations")
    private List<String> authorizations = null;

    /**
     * Fluent setters like this one allow chaining, e.g. new
     * RbacPermission().path(p).httpMethod(m).
     */
    public RbacPermission feature(String feature) {
        this.feature = feature;
        return this;
    }

    /**
     * Feature name shared by a group of APIs 
     * @return feature
     **/
    @ApiModelProperty("Feature name shared by a group of APIs ")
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
    @ApiModelProperty("A unique name to identify an API method ")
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
    @ApiModelProperty("API path ")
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
    @ApiModelProperty("HTTP method allowed by this API ")
    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public RbacPermission authorizations(List<String> authorizations) {
        this.authorizations = authorizations;
        return this;
    }

    /**
     * Creates the list on the first add when it is null; a list passed in earlier must support
     * add, or this throws.
     */
    public RbacPermission addAuthorizationsItem(String authorizationsItem) {
        if (this.authorizations == null) {
            this.authorizations = new ArrayList<String>();
        }
        this.authorizations.add(authorizationsItem);
        return this;
    }

    /**
     * A list of authorized roles of this API 
     * @return authorizations
     **/
    @ApiModelProperty("A list of authorized roles of this API ")
    public List<String> getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(List<String> authorizations) {
        this.authorizations = authorizations;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so subclass instances never equal an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RbacPermission rbacPermission = (RbacPermission) o;
        // Authorizations compare in list order, so the same roles in a different order are not
        // equal.
        return Objects.equals(this.feature, rbacPermission.feature) &&
            Objects.equals(this.operationId, rbacPermission.operationId) &&
            Objects.equals(this.path, rbacPermission.path) &&
            Objects.equals(this.httpMethod, rbacPermission.httpMethod) &&
            Objects.equals(this.authorizations, rbacPermission.authorizations);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so the two stay consistent.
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
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the word null.
        if (o == null) {
            return "null";
        }
        // Pushes each line after the first four spaces further in, so a nested value that prints
        // two lines gets its second line indented under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
