/*
 * Method annotation, kept at runtime for reflection, naming the module and operation to record for
 * an audit; reference defaults to an empty string.
 */
package com.vmware.nsx.management.common.auditing.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Audited {
    String moduleName();

    String operation();

    String reference() default "";
}
