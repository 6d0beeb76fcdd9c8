package com.vmware.nsx.pace.framework.model;

import lombok.Value;

/**
 * The getter that reads a column and the getter's return type, as a type name.
 */
@Value
public class MethodType {
    String getter;
    String typeName;
}
