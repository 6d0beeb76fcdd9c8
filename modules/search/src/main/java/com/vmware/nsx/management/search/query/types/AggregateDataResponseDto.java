/*
 * Paged aggregate response: ListResult supplies count, sort and cursor, and results holds one
 * AggregateResponseDto per entry.
 */
package com.vmware.nsx.management.search.query.types;

public class AggregateDataResponseDto extends ListResult{
    private AggregateResponseDto[] results;

    public AggregateResponseDto[] getResults() {
        return results;
    }

    public void setResults(AggregateResponseDto[] results) {
        this.results = results;
    }
}
