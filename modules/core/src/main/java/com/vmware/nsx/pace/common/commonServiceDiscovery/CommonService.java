/*
 * Holds one service's registry data: its name, endpoint, two flags and a map of ports keyed by
 * protocol. The constructor is private, so instances come only from the nested Builder, and no
 * setters exist. getPorts returns the same map instance that was passed to the builder.
 */
package com.vmware.nsx.pace.common.commonServiceDiscovery;

import java.util.HashMap;
import java.util.Map;

public class CommonService {
    private String name;
    private boolean globalService;
    private boolean siteToServiceConnectionRequired;
    private String endpoint;
    private Map<String, String> ports;


    private CommonService(String name, boolean globalService, boolean siteToServiceConnectionRequired, String endpoint, Map<String, String> ports) {
        this.name = name;
        this.globalService = globalService;
        this.siteToServiceConnectionRequired = siteToServiceConnectionRequired;
        this.endpoint = endpoint;
        this.ports = ports;
    }

    public String getName() {
        return name;
    }

    public boolean isGlobalService() {
        return globalService;
    }

    public boolean isSiteToServiceConnectionRequired() {
        return siteToServiceConnectionRequired;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public Map<String, String> getPorts() {
        return ports;
    }

    public static class Builder {
        private String name;
        private boolean globalService;
        private boolean siteToServiceConnectionRequired;
        private String endpoint;
        /**
         * This starts as an empty map, so a builder that never calls setPorts still yields
         * non-null ports. Passing null to setPorts replaces it with null.
         */
        private Map<String, String> ports = new HashMap<>();

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setGlobalService(boolean globalService) {
            this.globalService = globalService;
            return this;
        }

        public Builder setSiteToServiceConnectionRequired(boolean siteToServiceConnectionRequired) {
            this.siteToServiceConnectionRequired = siteToServiceConnectionRequired;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setPorts(Map<String, String> ports) {
            this.ports = ports;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, with null for unset
         * strings and false for unset flags. Instances built from the same builder share one ports
         * map.
         */
        public CommonService build() {
            return new CommonService(name, globalService, siteToServiceConnectionRequired, endpoint, ports);
        }
    }
}
