/*
 * Paged search result: ListResult's count, sort and cursor fields plus the hits as an untyped
 * Object[].
 */
package com.vmware.nsx.management.search.query.types;

public class SearchResponseDto extends ListResult {
    private Object[] results;

    public Object[] getResults() {
        return results;
    }

    public void setResults(Object[] results) {
        this.results = results;
    }
}
