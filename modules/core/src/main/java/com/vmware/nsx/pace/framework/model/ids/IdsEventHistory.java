/*
 * Read-only view of one ids_event history row, with one field per column and only getters. Its
 * values come from deserialized keys that match the field names, and unknown keys are ignored.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.framework.annotation.DataSource;

@JsonIgnoreProperties(ignoreUnknown = true)
@DataSource(name = "ids_event")
public class IdsEventHistory {

    private String eventTime;

    private Long count;

    /**
     * Its name matches "sourceIpAddress", the value of IdsEventResource.SOURCE_IP, not that
     * constant's filter key "sourceIp".
     */
    private String sourceIpAddress;

    private String sourcePort;

    private String destinationIpAddress;

    private String destinationPort;

    private String protocol;

    private Long ruleId;

    private String profileId;

    public String getEventTime() {
        return eventTime;
    }

    public Long getCount() {
        return count;
    }

    public String getSourceIpAddress() {
        return sourceIpAddress;
    }

    /**
     * Ports are kept as text, not as numbers.
     */
    public String getSourcePort() {
        return sourcePort;
    }

    public String getDestinationIpAddress() {
        return destinationIpAddress;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public String getProfileId() {
        return profileId;
    }

}
