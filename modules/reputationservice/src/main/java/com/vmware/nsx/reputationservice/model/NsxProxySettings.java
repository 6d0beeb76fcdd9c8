package com.vmware.nsx.reputationservice.model;

import lombok.Data;

/**
 * Internet proxy of the policy manager, read from the JSON of proxy.config; certificate is the PEM
 * of an HTTPS proxy.
 */
@Data
public class NsxProxySettings {
    private String scheme;
    private String hostName;
    private int port;
    private String userName;
    private String password;
    private String certificate;
}
