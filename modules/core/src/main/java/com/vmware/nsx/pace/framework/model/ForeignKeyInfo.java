package com.vmware.nsx.pace.framework.model;

import lombok.Value;

/**
 * One side of a relation between models: the model (entity) name and its field.
 */
@Value
public class ForeignKeyInfo {
    String entity;
    String fieldName;
}
