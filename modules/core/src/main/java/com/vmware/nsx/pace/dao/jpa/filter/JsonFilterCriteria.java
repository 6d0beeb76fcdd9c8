/*
 * Fixes the operation to JSONB and adds a Postgres JSON function name plus its path arguments for
 * FilterSpecification. At least one parameter is needed, since jsonb_extract_path_text reads the
 * first.
 */
package com.vmware.nsx.pace.dao.jpa.filter;

public class JsonFilterCriteria extends FilterCriteria {

    private String jsonPsqlFunction;

    private String[] parameters;

    public JsonFilterCriteria(String key, String condition, String jsonPsqlFunction, String ... parameters) {
        super(key, FilterOperation.JSONB, condition);
        this.jsonPsqlFunction = jsonPsqlFunction;
        this.parameters = parameters;
    }

    public String getJsonPsqlFunction() {
        return jsonPsqlFunction;
    }

    public String[] getParameters() {
        return parameters;
    }
}
