/*
 * Meta-annotation placed on each Each* annotation type. CommonEachValidator reads its type in
 * initialize to choose which per-element check to run.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Allowed validation types for "@each" validation.
 *
 */

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EachValidationType {

    ValidationType type();

}
