/*
 * Two-part key of a local integer id and a category string, with value equality over both parts so
 * it can be compared and hashed by content.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.io.Serializable;
import java.util.Objects;

public class L7Id implements Serializable {
    private Integer localId;
    private String categoryId;

    public L7Id() {
    }

    public L7Id(Integer localId, String categoryId) {
        this.localId = localId;
        this.categoryId = categoryId;
    }

    @Override
    public int hashCode() {
        // Adds each field's Objects.hash, which is 31 plus that field's hash code. Objects that
        // are equal under equals, which compares both fields, therefore always hash alike.
        return Objects.hash(this.localId) + Objects.hash(this.categoryId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        L7Id other = (L7Id) obj;
        if (other.getLocalId().equals(this.localId) && other.getCategoryId().equals(this.categoryId)){
            return true;
        }

        return false;
    }

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
