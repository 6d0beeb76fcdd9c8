package com.vmware.nsx.management.common.application.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Special marker for facade methods that marks the service operation as read only or not
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FacadeMethod {
    /**
     * Permission and isReadOnly have no defaults and must be set on every use; the audit fields
     * default to empty strings.
     */
    String permission();

    boolean isReadOnly();

    String auditModule() default "";

    String auditOperation() default "";

    boolean localOnly() default false;

    String messageId() default "NONE";
}
