/*
 * Holds the header names and role name used on internal calls, and an interceptor that stamps them
 * onto each request of a Feign client it is registered with. The receiving service then sees a
 * fixed user and an enterprise admin role. Feign calls apply once per request, before sending.
 */
package com.vmware.nsx.pace.framework.restutils.feign;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Constants {
    public static final String HEADER_X_NSX_USERNAME = "X-NSX-Username";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_X_ROLE_ENTERPRISE_ADMIN = "X-ROLE-ENTERPRISE_ADMIN";
    public static final String HEADER_X_NSX_ROLE = "x-nsx-roles";
    public static final String ROLENAME_ENTERPRISE_ADMIN = "enterprise_admin";

    /**
     * Has no state, so a single instance can be shared by a builder; HttpsClientFactory registers
     * one.
     */
    public static class InternalApp2AppInterceptor implements RequestInterceptor {
        public void apply(RequestTemplate requestTemplate) {
            requestTemplate.header(Constants.HEADER_X_NSX_USERNAME, "admin");
            requestTemplate.header(Constants.HEADER_CONTENT_TYPE, "application/json");
            requestTemplate.header(Constants.HEADER_ACCEPT, "application/json");
            requestTemplate.header(Constants.HEADER_X_ROLE_ENTERPRISE_ADMIN, "1");
            // The role header carries the role name as Base64 of its UTF-8 bytes, not as plain
            // text.
            requestTemplate.header(Constants.HEADER_X_NSX_ROLE, Base64.getEncoder().encodeToString(Constants.ROLENAME_ENTERPRISE_ADMIN.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
