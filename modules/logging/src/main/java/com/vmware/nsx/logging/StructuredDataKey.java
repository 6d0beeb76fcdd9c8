package com.vmware.nsx.logging;

/**
 * A structured-data is a set of parameters that ingest as information for each message.
 * This enum will hold the set of data-keys. The information will be stored as a value of its key.
 */
public enum StructuredDataKey {

    /**
     * Each label must equal the key NsxStructuredData writes, so renaming either side breaks the
     * match.
     */
    ALARMID ("alarmId"),
    ALARMSTATE ("alarmState"),
    AUDIT ("audit"),
    COMPONENT ("comp"),
    DEPRECATEDAPI ("depr"),
    ENTID ("entId"),
    EREQID ("ereqId"),
    ERRORCODE ("errorCode"),
    EVENTFEATURENAME ("eventFeatureName"),
    EVENTID ("eventId"),
    EVENTSEV ("eventSev"),
    EVENTSTATE ("eventState"),
    EVENTTYPE ("eventType"),
    EUSER ("euser"),
    INST ("inst"),
    LEVEL ("level"),
    METHOD ("method"),
    NODEID ("nodeId"),
    ORG ("org"),
    PATH ("path"),
    PROJ ("proj"),
    REQID ("reqId"),
    SECURITY ("security"),
    SUBCOMP ("subcomp"),
    S2COMP ("s2comp"),
    SITE ("site"),
    SPLITID ("splitId"),
    SPLITINDEX ("splitIndex"),
    TENANTID ("tenantId"),
    TID ("tid"),
    UPDATE ("update"),
    USERNAME ("username"),
    VPC ("vpc"),
    ;

    private final String name;

    private StructuredDataKey(final String name) {
        this.name = name;
    }

    /**
     * Returns the wire key, such as "comp" for COMPONENT, rather than the constant identifier.
     */
    @Override
    public String toString () {
        return name;
    }

}
