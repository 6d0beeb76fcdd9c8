/*
 * Holds one filter term: an entity attribute name, an operation and an untyped condition, which
 * FilterSpecification turns into a JPA predicate.
 */
package com.vmware.nsx.pace.dao.jpa.filter;

import java.io.Serializable;

public class FilterCriteria implements Serializable {

    public enum FilterOperation {
        EQUAL, GREATER_THAN, LESS_THAN, LIKE, ILIKE, IN, JSONB, ARRAY_POSITION
    }

    private String key;

    private FilterOperation operation;

    /**
     * Its expected type depends on the operation: ILIKE casts it to String, and the range
     * operations use its toString().
     */
    private Object condition;

    public FilterCriteria(String key, FilterOperation operation, Object condition) {
        this.key = key;
        this.operation = operation;
        this.condition = condition;
    }

    public String getKey() {
        return key;
    }

    public FilterOperation getOperation() {
        return operation;
    }

    public Object getCondition() {
        return condition;
    }
}
