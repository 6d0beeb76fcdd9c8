/*
 * Declares a Bean Validation constraint that is checked item by item. @Constraint names the nested
 * Validator, a bare subclass of CommonEachValidator, and @EachValidationType marks the annotation
 * as ValidationType.Min.
 */
package com.vmware.nsx.management.common.api.validation.annotations;

import com.vmware.nsx.management.common.api.validation.impl.CommonEachValidator;
import com.vmware.nsx.management.common.api.validation.impl.EachValidationType;
import com.vmware.nsx.management.common.api.validation.impl.ValidationType;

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
@Constraint(validatedBy = EachMin.Validator.class)
@EachValidationType(type = ValidationType.Min)
public @interface EachMin {

    // {value} is filled from the required long below, so value = 1 yields each item must be
    // greater than or equal to 1. A use may replace this text through message.
    String message() default "each item must be greater than or equal to {value}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    long value();

    /**
     * Hibernate Validator 6 takes a validator only when its type names the constraint.
     */
    class Validator extends CommonEachValidator<EachMin> {
    }
}
