/*
 * Holds the parts of one API operation that a permission record needs: its operation id, path,
 * HTTP method and the Swagger authorizations declared on it. RbacPermissionMapper turns it into an
 * RbacPermission.
 */
package com.vmware.nsx.k8s.common.model;

import io.swagger.annotations.Authorization;

import java.util.Arrays;

public class ApiPermission {
    private String operationId;
    private String path;
    private String httpMethod;
    private Authorization[] authorizations;

    public ApiPermission(String operationId, String path, String httpMethod, Authorization[] authorizations) {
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

    @Override
    public String toString() {
        // Arrays.deepToString prints each authorization element rather than the array's identity,
        // and prints null when no array was given.
        return "ApiPermission(operationId=" + this.getOperationId() + ", path=" + this.getPath() + ", httpMethod="
            + this.getHttpMethod() + ", authorizations=" + Arrays.deepToString(this.getAuthorizations()) + ")";
    }
}
