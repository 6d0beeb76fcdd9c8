/*
 * Maps the lowercase names "unspecified" and "intelligence" to App constants. The static block
 * fills the map once, at class load, from each constant's name.
 */
package com.vmware.nsx.pace.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum App {
    UNSPECIFIED("unspecified"),
    INTELLIGENCE("intelligence");

    private final String name;
    private static final Map<String, App> LOOKUP_MAP = new HashMap<>();

    static {
        for(final App d: EnumSet.allOf(App.class))
            LOOKUP_MAP.put(d.getName(), d);
    }

    App( final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Throws IllegalArgumentException for any unknown name. A null name also throws, because no
     * null key is ever put in the map.
     */
    public static App lookup(final String name){
        if (!LOOKUP_MAP.containsKey(name)) {
            throw new IllegalArgumentException("No App type '" + name + "' found.");
        }
        return LOOKUP_MAP.get(name);
    }

    @Override
    public String toString() {
        return "App{" +
                "name='" + name + '\'' +
                '}';
    }
}
