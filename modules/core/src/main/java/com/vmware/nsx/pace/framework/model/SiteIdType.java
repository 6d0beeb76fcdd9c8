/*
 * Maps lowercase site id strings to the three site kinds through a static map filled from
 * values().
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum SiteIdType {
    GLOBAL("global"),
    UNKNOWN("unknown"),
    DEFAULT("default");

    String siteIdType;
    private static final Map<String,SiteIdType> lookup
            = new HashMap<>();

    static {
        for(SiteIdType t : SiteIdType.values()) {
            lookup.put(t.siteIdType, t);
        }
    }

    @JsonCreator
    SiteIdType(String v) {
        siteIdType = v;
    }

    /**
     * Lookup is exact and case-sensitive: get("default") gives DEFAULT, while get("DEFAULT") or
     * get(null) gives null.
     */
    public static SiteIdType get(String text) {
        return lookup.get(text);
    }

    public String getSiteIdType() {
        return siteIdType;
    }

    /**
     * Returns the upper-case constant name, not the lowercase string that get expects.
     */
    @Override
    public String toString() {
        return name();
    }
}
