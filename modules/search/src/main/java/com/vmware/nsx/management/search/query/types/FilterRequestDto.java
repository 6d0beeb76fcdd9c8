/*
 * A single filter: a fieldNames string paired with the value to match; both start null and are
 * stored exactly as given.
 */
package com.vmware.nsx.management.search.query.types;

public class FilterRequestDto {
    private String fieldNames;
    private String value;

    public String getFieldNames() {
        return fieldNames;
    }

    public void setFieldNames(String fieldNames) {
        this.fieldNames = fieldNames;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
