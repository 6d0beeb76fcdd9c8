/*
 * Names the top-level YAML sections a lookup can search, each by its key.
 */
package com.vmware.nsx.pace.common.commonServiceDiscovery;

public enum RegistryType {
    SERVICES("services"),
    INGRESS("ingress");

    public final String name;

    RegistryType(String name) {
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
}
