/*
 * Defines the header names used on NSX client requests, plus a Feign interceptor that sets all
 * four headers with fixed values on each request it is registered for.
 */
package com.vmware.nsx.napp.nsxclient.feign;

import feign.RequestInterceptor;
import feign.RequestTemplate;

public class Constants {
    public static final String HEADER_X_NSX_USERNAME = "X-NSX-Username";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_X_ROLE_ENTERPRISE_ADMIN = "X-ROLE-ENTERPRISE_ADMIN";

    public static class InternalApp2AppInterceptor implements RequestInterceptor {
        @Override
        public void apply(RequestTemplate template) {
            // Every call sends JSON as both content type and accept, the username "admin" and the
            // value "1" for the enterprise admin role header.
            template.header(HEADER_X_NSX_USERNAME,"admin")
                    .header(HEADER_CONTENT_TYPE,"application/json")
                    .header(HEADER_ACCEPT,"application/json")
                    .header(HEADER_X_ROLE_ENTERPRISE_ADMIN, "1");
        }
    }
}
