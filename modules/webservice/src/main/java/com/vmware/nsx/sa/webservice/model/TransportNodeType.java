package com.vmware.nsx.sa.webservice.model;

/** Kind of transport node that saw the file: node_type 1 is a host, 2 a gateway. */
public enum TransportNodeType {
    HOST, GATEWAY, INVALID
}
