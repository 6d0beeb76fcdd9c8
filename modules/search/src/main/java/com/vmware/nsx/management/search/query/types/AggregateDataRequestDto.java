/*
 * Request for an aggregate lookup: one primary AggregateRequestDto, an array of related requests
 * that extend it with join, size and stats settings, and a free-form context map.
 */
package com.vmware.nsx.management.search.query.types;

import java.util.HashMap;
import java.util.Map;

public class AggregateDataRequestDto {
    private AggregateRequestDto primary;
    private RelatedDataRequestDto[] related;
    /**
     * Starts as an empty HashMap, so it is non-null unless setContext passes null.
     */
    private Map<String, Object> context = new HashMap<>();

    public AggregateRequestDto getPrimary() {
        return primary;
    }
    public void setPrimary(AggregateRequestDto primary) {
        this.primary = primary;
    }

    public RelatedDataRequestDto[] getRelated() {
        return related;
    }
    public void setRelated(RelatedDataRequestDto[] related) {
        this.related = related;
    }

    public Map<String, Object> getContext() {
        return context;
    }
    public void setContext(Map<String, Object> context) {
        this.context = context;
    }
}
