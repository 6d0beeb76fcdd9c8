/*
 * Carries a query string, a wildcard string, case-insensitive field names and index names, all
 * null until set; the array getters return the stored arrays, so callers share them with this
 * object.
 */
package com.vmware.nsx.management.search.query.types;

public class QueryPipeRequestDto {
    private String query;
    private String wildcard;
    private String[] caseInsensitiveFields;
    private String[] indexNames;

    public String getQuery() {
        return query;
    }
    public void setQuery(String query) {
        this.query = query;
    }
    public String getWildcard() {
        return wildcard;
    }
    public void setWildcard(String wildcard) {
        this.wildcard = wildcard;
    }
    public String[] getCaseInsensitiveFields() {
        return caseInsensitiveFields;
    }
    public void setCaseInsensitiveFields(String[] caseInsensitiveFields) {
        this.caseInsensitiveFields = caseInsensitiveFields;
    }
    public String[] getIndexNames() {
        return indexNames;
    }
    public void setIndexNames(String[] indexNames) {
        this.indexNames = indexNames;
    }

}
