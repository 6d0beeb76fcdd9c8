package com.vmware.nsx.sa.webservice.model;

/** Application protocol read from the inspection tables. */
public enum ProtocolEnum {
    FTP, HTTP, HTTPS, SMB, INVALID
}
