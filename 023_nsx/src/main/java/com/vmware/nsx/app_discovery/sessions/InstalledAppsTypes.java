/*
 * Holds the service identifier shared by the InstalledApps interface and its stub.
 */
package com.vmware.nsx.app_discovery.sessions;

public interface InstalledAppsTypes {
    public static final String _VAPI_SERVICE_ID =
        "com.vmware.nsx.app_discovery.sessions.installed_apps";
}
