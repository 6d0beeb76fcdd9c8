/*
 * Runtime-retained method annotation marking an operation for idempotent creation.
 */
package com.vmware.nsx.management.common.application.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Idempotent creation annotation
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IdempotentCreation {
    AutomationType value() default AutomationType.auto;
}
