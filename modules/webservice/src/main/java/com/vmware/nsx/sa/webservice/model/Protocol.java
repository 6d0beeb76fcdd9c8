package com.vmware.nsx.sa.webservice.model;

/** Application protocol of a file transfer; mapped by name from ProtocolEnum. */
public enum Protocol {
    HTTP, HTTPS, FTP, SMB, INVALID
}
