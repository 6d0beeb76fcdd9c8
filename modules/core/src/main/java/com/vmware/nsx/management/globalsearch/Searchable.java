package com.vmware.nsx.management.globalsearch;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type as searchable, naming the resource types it covers.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Searchable {
    /**
     * Defaults to a one-element array, so reading an unset value never yields an empty array.
     */
    String[] resourceTypes() default {""};
}
