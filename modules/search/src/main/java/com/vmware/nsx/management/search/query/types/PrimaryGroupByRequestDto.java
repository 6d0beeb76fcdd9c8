/*
 * Primary side of a nested group-by search, held in NestedGroupBySearchRequestDto.primary: a
 * resource type, a join field and an included-fields string, all starting null and stored exactly
 * as set.
 */
package com.vmware.nsx.management.search.query.types;

public class PrimaryGroupByRequestDto {
    private String resourceType;
    private String joinField;
    private String includedFields;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getJoinField() {
        return joinField;
    }

    public void setJoinField(String joinField) {
        this.joinField = joinField;
    }

    public String getIncludedFields() {
        return includedFields;
    }

    public void setIncludedFields(String includedFields) {
        this.includedFields = includedFields;
    }
}
