/*
 * Mutable holder pairing a field of a related object with a field of a parent object, plus an
 * integer index for that parent; it has no logic beyond its getters and setters.
 */
package com.vmware.nsx.management.search.query.querypipeline.types;

public class JoinFieldMapping {
    private String relatedObjectField;
    private String parentObjectField;
    /**
     * Primitive int, so an unset index reads as 0.
     */
    private int parentObjectIndex;

    public String getRelatedObjectField() {
        return relatedObjectField;
    }

    public void setRelatedObjectField(String relatedObjectField) {
        this.relatedObjectField = relatedObjectField;
    }

    public String getParentObjectField() {
        return parentObjectField;
    }

    public void setParentObjectField(String parentObjectField) {
        this.parentObjectField = parentObjectField;
    }

    public int getParentObjectIndex() {
        return parentObjectIndex;
    }

    public void setParentObjectIndex(int parentObjectIndex) {
        this.parentObjectIndex = parentObjectIndex;
    }
}
