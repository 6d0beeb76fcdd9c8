/*
 * Names two kinds of recommendation change and resolves a string to one of them through a static
 * map keyed on each lowercase name.
 */
package com.vmware.nsx.pace.recommendation.service.spark.model;

import java.util.HashMap;
import java.util.Map;

public enum RecommendationOperationType {
    MODIFY("modify"),
    NEW("new"),
    ;

    private final String name;
    private static final Map<String, RecommendationOperationType> lookup = new HashMap<>();

    static {
        for (RecommendationOperationType op : values()) {
            lookup.put(op.getName(), op);
        }
    }

    RecommendationOperationType(String name) {
        this.name = name;
    }

    /**
     * The input is lowercased first, so "NEW" and "New" both give NEW; an unknown name gives null,
     * and a null argument throws NullPointerException.
     */
    public static RecommendationOperationType lookup(final String value) {
        if (lookup.containsKey(value.toLowerCase())) {
            return lookup.get(value.toLowerCase());
        }
        return null;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return String.valueOf(this.name);
    }
}
