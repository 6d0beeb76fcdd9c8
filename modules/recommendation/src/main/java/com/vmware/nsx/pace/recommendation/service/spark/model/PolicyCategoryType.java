/*
 * Holds a single policy category constant, whose getName returns its display string "Application".
 */
package com.vmware.nsx.pace.recommendation.service.spark.model;

public enum PolicyCategoryType {
    APPLICATION("Application"),;

    private String category;

    PolicyCategoryType(String category) {
        this.category = category;
    }

    public String getName() {
        return category;
    }
}
