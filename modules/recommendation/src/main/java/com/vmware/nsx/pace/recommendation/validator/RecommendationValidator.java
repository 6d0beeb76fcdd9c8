package com.vmware.nsx.pace.recommendation.validator;

import com.vmware.nsx.pace.framework.model.Recommendation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Place for custom business validation of a {@link Recommendation}; currently every value is
 * accepted.
 */

public class RecommendationValidator
    implements ConstraintValidator<RecommendationValidation, Recommendation> {

  @Override
  public boolean isValid(Recommendation value, ConstraintValidatorContext context) {
    // No violation is ever reported, since the method returns true without touching the context.
    return true;
  }

  /**
   * No attribute of the annotation is read, so there is nothing to set up.
   */
  @Override
  public void initialize(RecommendationValidation constraintAnnotation) {

  }

}
