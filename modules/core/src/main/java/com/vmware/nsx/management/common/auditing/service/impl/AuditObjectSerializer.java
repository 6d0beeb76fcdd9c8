package com.vmware.nsx.management.common.auditing.service.impl;

/**
 * Class to supply Audit specific object serialization
 */
public abstract class AuditObjectSerializer {

    /**
     * serialize the specific object
     * @param object object to serialize
     * @return String Serialized string of the object
     */
    public abstract String serialize(Object object);

}
