/*
 * Declares a Bean Validation constraint that is kept at runtime and can be placed on types, fields
 * and parameters; the validator named in @Constraint performs the check.
 */
package com.vmware.nsx.pace.recommendation.validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Business validation of a recommendation, done by {@link RecommendationValidator}.
 */
@Documented
@Constraint(validatedBy = RecommendationValidator.class)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface RecommendationValidation {

  // Default violation text, used unless the validator builds its own.
  String message() default "Invalid recommendation";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
