/*
 * Enumerates policy categories, each paired with a display text, and finds a constant by that
 * text.
 */
package com.vmware.nsx.pace.framework.model;

import java.util.HashMap;
import java.util.Map;

public enum PolicyCategory {

    CATEGORY_APPLICATION("Application"),
    CATEGORY_GM_APPLICATION("GM Application"),
    CATEGORY_ETHERNET("Ethernet"),
    CATEGORY_EMERGENCY("Emergency"),
    CATEGORY_INFRASTRUCTURE("Infrastructure"),
    CATEGORY_GM_INFRASTRUCTURE("GM Infrastructure"),
    CATEGORY_ENVIRONMENT("Environment"),
    CATEGORY_GM_ENVIRONMENT("GM Environment"),
    CATEGORY_DEFAULT("Default"),
    CATEGORY_GM_DEFAULT("GM Default");

    public final String category;
    /**
     * Keyed by each constant's display text and filled once when the class loads.
     */
    private final static Map<String, PolicyCategory> lookup = new HashMap<String, PolicyCategory>();

    static {
        for(PolicyCategory t : PolicyCategory.values()) {
            lookup.put(t.category, t);
        }
    }
    private PolicyCategory(String category) {
        this.category = category;
    }

    /**
     * Matches the exact, case-sensitive text: get("GM Default") returns CATEGORY_GM_DEFAULT, while
     * get("gm default") or any unknown text returns null.
     */
    public static PolicyCategory get(String text) {
        return lookup.get(text);
    }

    public String getCategory() {
        return category;
    }
}
