/*
 * Holds the service identifier shared by the AppProfiles interface and its stub.
 */
package com.vmware.nsx.app_discovery.sessions;

public interface AppProfilesTypes {
    public static final String _VAPI_SERVICE_ID =
        "com.vmware.nsx.app_discovery.sessions.app_profiles";
}
