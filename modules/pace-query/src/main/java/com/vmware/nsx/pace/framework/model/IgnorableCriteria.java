package com.vmware.nsx.pace.framework.model;

/**
 * How an IgnoreValues value matches a dimension: the whole value, or its start.
 */
public enum IgnorableCriteria {
    EQUALS,
    STARTSWITH
}
