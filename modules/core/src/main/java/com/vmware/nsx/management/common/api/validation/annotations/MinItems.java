/*
 * Declares a Bean Validation constraint whose check is done by MinItemsValidator. It has a default
 * message, groups and payload, as every constraint annotation needs.
 */
package com.vmware.nsx.management.common.api.validation.annotations;

import com.vmware.nsx.management.common.api.validation.impl.MinItemsValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = MinItemsValidator.class)
public @interface MinItems {

    String message() default "must have at least {value} items";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // The lower count is required. The template does no plural handling, so value = 1 reads must
    // have at least 1 items.
    long value();
}
