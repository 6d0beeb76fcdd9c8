package com.vmware.nsx.management.common.application.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies if the automated processing of the annotated method operation in the policy framework
 * is permissible for audit requests.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AuditAutomation {
    /**
     * Defaults to auto, so the bare annotation allows automated processing of audit requests.
     */
    AutomationType value() default AutomationType.auto;
}
