/*
 * One related data set in an aggregate result: ListResult's paging fields plus an alias string and
 * the result objects as an untyped Object[].
 */
package com.vmware.nsx.management.search.query.types;

public class RelatedDataDto extends ListResult{
    private String alias;
    private boolean hasAlias;
    private Object[] results;

    public String getAlias() {
        return alias;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Object[] getResults() {
        return results;
    }
    public void setResults(Object[] results) {
        this.results = results;
    }
}
