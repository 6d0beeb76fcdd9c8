/*
 * Attached to AggregateRequestDto as its precedingQueries value, it adds a fieldMappings string
 * and an ignoreIfEmpty flag to what QueryPipelineRequestDto supplies.
 */
package com.vmware.nsx.management.search.query.types;

public class PrecedingQueryRequestDto extends QueryPipelineRequestDto {
    private String fieldMappings;
    /**
     * Boxed, defaulting to false; setIgnoreIfEmpty(null) stores null.
     */
    private Boolean ignoreIfEmpty = false;

    public String getFieldMappings() {
        return fieldMappings;
    }

    public void setFieldMappings(String fieldMappings) {
        this.fieldMappings = fieldMappings;
    }

    public Boolean getIgnoreIfEmpty() {
        return ignoreIfEmpty;
    }

    public void setIgnoreIfEmpty(Boolean ignoreIfEmpty) {
        this.ignoreIfEmpty = ignoreIfEmpty;
    }
}
