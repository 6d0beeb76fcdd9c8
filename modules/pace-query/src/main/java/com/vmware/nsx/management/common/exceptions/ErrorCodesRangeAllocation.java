/*
 * Annotation placed on an error code enum to declare, with runtime retention so reflection can
 * read them, the blocks of error ids it may use.
 */
package com.vmware.nsx.management.common.exceptions;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the blocks of error ids an error code enum owns.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ErrorCodesRangeAllocation {

    Range[] ranges();

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface Range {
        int start();

        int end();

        String comment() default "";
    }
}
