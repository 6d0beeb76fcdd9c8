/*
 * Describes one query in an aggregate request: an alias, a resource type, filters, an optional
 * preceding query, included fields and index names. RelatedDataRequestDto subclasses it, so any
 * field added here also appears on each related request.
 */
package com.vmware.nsx.management.search.query.types;

public class AggregateRequestDto {
    private String alias;
    private String resourceType;
    /**
     * Each FilterRequestDto pairs fieldNames with a value; the getter returns this array itself,
     * so a caller's edits change the request.
     */
    private FilterRequestDto[] filters;
    private PrecedingQueryRequestDto precedingQueries;
    private String includedFields;
    private String[] indexNames;

    public String getIncludedFields() {
        return includedFields;
    }

    public void setIncludedFields(String includedFields) {
        this.includedFields = includedFields;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public FilterRequestDto[] getFilters() {
        return filters;
    }

    public void setFilters(FilterRequestDto[] filters) {
        this.filters = filters;
    }

    public PrecedingQueryRequestDto getPrecedingQueries() {
        return precedingQueries;
    }

    public void setPrecedingQueries(PrecedingQueryRequestDto precedingQueries) {
        this.precedingQueries = precedingQueries;
    }

    public String[] getIndexNames() {
        return indexNames;
    }

    public void setIndexNames(String[] indexNames) {
        this.indexNames = indexNames;
    }
}
