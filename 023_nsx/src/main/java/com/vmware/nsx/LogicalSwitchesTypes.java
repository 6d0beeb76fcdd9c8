package com.vmware.nsx;

public interface LogicalSwitchesTypes {

    /**
     * Values for list's transportType; LogicalSwitchesStub forwards any string unchecked.
     */
    public final static String LIST_TRANSPORT_TYPE_OVERLAY = "OVERLAY";
    public final static String LIST_TRANSPORT_TYPE_VLAN = "VLAN";
    /**
     * Identifier of the interface described by this class.
     */
    public final static String _VAPI_SERVICE_ID = "com.vmware.nsx.logical_switches";
}
