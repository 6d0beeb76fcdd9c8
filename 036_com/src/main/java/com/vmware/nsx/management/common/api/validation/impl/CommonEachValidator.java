/*
 * Applies one element-level rule to every item of a Collection or Object array. initialize reads
 * the EachValidationType meta-annotation on the annotation's type to pick the rule, then casts the
 * annotation to its concrete type to take its constraint value and message. isValid walks the
 * elements and dispatches each one to static helpers of the single-value validators or to lazily
 * built Hibernate Max, Min and Pattern validators. It stops at the first failing element and
 * reports a violation at that element's index. The fields set in initialize must be in place
 * before isValid runs.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.api.validation.annotations.EachDivisibleBy;
import com.vmware.nsx.management.common.api.validation.annotations.EachEnum;
import com.vmware.nsx.management.common.api.validation.annotations.EachExclusiveMaximum;
import com.vmware.nsx.management.common.api.validation.annotations.EachExclusiveMinimum;
import com.vmware.nsx.management.common.api.validation.annotations.EachJsonSchemaFormat;
import com.vmware.nsx.management.common.api.validation.annotations.EachMax;
import com.vmware.nsx.management.common.api.validation.annotations.EachMaxLength;
import com.vmware.nsx.management.common.api.validation.annotations.EachMin;
import com.vmware.nsx.management.common.api.validation.annotations.EachMinLength;
import com.vmware.nsx.management.common.api.validation.annotations.EachNotNull;
import com.vmware.nsx.management.common.api.validation.annotations.EachPattern;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collection;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.internal.constraintvalidators.MaxValidatorForNumber;
import org.hibernate.validator.internal.constraintvalidators.MinValidatorForNumber;
import org.hibernate.validator.internal.constraintvalidators.PatternValidator;
import org.hibernate.validator.internal.util.annotationfactory.AnnotationDescriptor;
import org.hibernate.validator.internal.util.annotationfactory.AnnotationFactory;

/**
 * This validator validate each item in a Collection or an Object array
 */
@SuppressWarnings("rawtypes")
public class CommonEachValidator implements ConstraintValidator<Annotation, Object> {

    private static Logger         logger                = Logger.getLogger();
    /**
     * These three fields are written once in initialize and read on every isValid call. The type
     * of constraintValue must match the cast used for it in isValid.
     */
    private ValidationType        validationType;
    private Object                constraintValue;
    private String                errorMessage;
    /**
     * These are built on first use from constraintValue, so each instance creates at most one of
     * each.
     */
    private MaxValidatorForNumber maxValidatorForNumber = null;
    private MinValidatorForNumber minValidatorForNumber = null;
    private PatternValidator      patternValidator      = null;

    @Override
    public void initialize(Annotation eachAnnotation) {

        Class<? extends Annotation> eachAType = eachAnnotation.annotationType();

        logger.trace("Initializing CommonEachValidator for {}", eachAType);
        // An annotation type that lacks the EachValidationType meta-annotation is rejected at
        // initialization rather than at validation time.
        if (eachAType.isAnnotationPresent(EachValidationType.class)) {
            validationType = eachAType.getAnnotation(EachValidationType.class).type();
            switch (validationType) {
            case Enum:
                constraintValue = ((EachEnum) eachAnnotation).value();
                errorMessage = ((EachEnum) eachAnnotation).message();
                break;
            case ExclusiveMaximum:
                constraintValue = ((EachExclusiveMaximum) eachAnnotation).value();
                errorMessage = ((EachExclusiveMaximum) eachAnnotation).message();
                break;
            case ExclusiveMinimum:
                constraintValue = ((EachExclusiveMinimum) eachAnnotation).value();
                errorMessage = ((EachExclusiveMinimum) eachAnnotation).message();
                break;
            // The format name is resolved to a FormatType once here, so each element check avoids
            // reparsing it. An unrecognized name becomes unknown, which accepts every string.
            case JsonSchemaFormat: {
                String s = ((EachJsonSchemaFormat) eachAnnotation).value();
                constraintValue = JsonSchemaFormatValidator.getFormatType(s);
                errorMessage = ((EachJsonSchemaFormat) eachAnnotation).message();
                break;
            }
            case MaxLength:
                constraintValue = ((EachMaxLength) eachAnnotation).value();
                errorMessage = ((EachMaxLength) eachAnnotation).message();
                break;
            case MinLength:
                constraintValue = ((EachMinLength) eachAnnotation).value();
                errorMessage = ((EachMinLength) eachAnnotation).message();
                break;
            case Max:
                constraintValue = ((EachMax) eachAnnotation).value();
                errorMessage = ((EachMax) eachAnnotation).message();
                break;
            case Min:
                constraintValue = ((EachMin) eachAnnotation).value();
                errorMessage = ((EachMin) eachAnnotation).message();
                break;
            // NotNull needs no constraint value, so constraintValue stays null.
            case NotNull:
                errorMessage = ((EachNotNull) eachAnnotation).message();
                break;
            case Pattern:
                constraintValue = ((EachPattern) eachAnnotation).regexp();
                errorMessage = ((EachPattern) eachAnnotation).message();
                break;
            case DivisibleBy:
                constraintValue = ((EachDivisibleBy) eachAnnotation).value();
                errorMessage = ((EachDivisibleBy) eachAnnotation).message();
                break;
            default:
                break;
            }
        } else {

            throw new IllegalArgumentException(String.format("%s is not annotated with @EachValidationType.", eachAType.getName()));
        }

    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // A null container is valid. Only the elements are constrained, not the container's
        // presence.
        if (value == null) {
            return true;
        }

        // The default violation is suppressed so that the only violation reported is the
        // index-specific one built below. A successful check adds nothing.
        context.disableDefaultConstraintViolation();
        Object[] array;
        if (value instanceof Collection) {
            // A Collection is copied in iteration order, so the reported index for a Set follows
            // that order.
            array = ((Collection) value).toArray();
        } else if (value instanceof Object[]) {
            array = (Object[]) value;
        } else {
            // Anything else, including primitive arrays such as int[], throws instead of failing
            // validation.
            throw new IllegalArgumentException("not an array or collection");
        }

        if (array.length == 0) {
            return true;
        }

        for (int i = 0; i < array.length; i++) {
            final Object element = array[i];
            boolean res;
            switch (validationType) {
            case Enum:
                // Each cast relies on the element type suiting the rule. For example,
                // EachMaxLength on a list of Integers throws ClassCastException instead of
                // returning false.
                res = EnumValidator.isValid(element, Arrays.asList((String[]) constraintValue));
                break;
            case ExclusiveMaximum:
                // The Long cast requires that initialize stored a boxed Long from the annotation's
                // value.
                res = ExclusiveMaximumValidator.isValid((Number) element, (Long) constraintValue);
                break;
            case ExclusiveMinimum:
                res = ExclusiveMinimumValidator.isValid((Number) element, (Long) constraintValue);
                break;
            case JsonSchemaFormat:
                res = JsonSchemaFormatValidator.isValid(element, (JsonSchemaFormatValidator.FormatType) constraintValue);
                break;
            case MaxLength:
                res = MaxLengthValidator.isValid((String) element, (Long) constraintValue);
                break;
            case MinLength:
                res = MinLengthValidator.isValid((String) element, (Long) constraintValue);
                break;
            case Max:
                res = getMaxValidator().isValid((Number) element, context);
                break;
            case Min:
                res = getMinValidator().isValid((Number) element, context);
                break;
            case NotNull:
                // NotNull is the only rule here that rejects a null element. The Enum and
                // JsonSchemaFormat helpers both accept null.
                res = element != null;
                break;
            case Pattern:
                res = getPatternValidator().isValid((String) element, context);
                break;
            case DivisibleBy:
                res = DivisibleByValidator.isValid((Number) element, (Long) constraintValue);
                break;
            default:
                throw new IllegalStateException("Bad validation type");
            }

            if (!res) {
                // The violation node carries index i, which DataValidator uses to pick the failing
                // element out of the array. For ["a","bad","c"] failing at "bad", the index is 1.
                // Returning immediately means only the first bad element is reported.
                context.buildConstraintViolationWithTemplate(errorMessage).addBeanNode().inIterable().atIndex(i).addConstraintViolation();
                return false;
            }
        }
        return true;
    }

    /**
     * This method synthesizes a Max annotation whose value is constraintValue and uses it to
     * initialize Hibernate's number validator. It is synchronized so that concurrent calls on one
     * instance create the delegate only once.
     */
    private synchronized MaxValidatorForNumber getMaxValidator() {
        if (maxValidatorForNumber == null) {
            maxValidatorForNumber = new MaxValidatorForNumber();
            @SuppressWarnings("deprecation")
            AnnotationDescriptor<Max> descriptor = AnnotationDescriptor.getInstance(Max.class);
            descriptor.setValue("value", constraintValue);
            Max max = (Max) AnnotationFactory.create(descriptor);
            maxValidatorForNumber.initialize(max);
        }
        return maxValidatorForNumber;
    }

    /**
     * This method works the same way as getMaxValidator, but builds a Min annotation instead.
     */
    private synchronized MinValidatorForNumber getMinValidator() {
        if (minValidatorForNumber == null) {
            minValidatorForNumber = new MinValidatorForNumber();
            @SuppressWarnings("deprecation")
            AnnotationDescriptor<Min> descriptor = AnnotationDescriptor.getInstance(Min.class);
            descriptor.setValue("value", constraintValue);
            Min min = (Min) AnnotationFactory.create(descriptor);
            minValidatorForNumber.initialize(min);
        }
        return minValidatorForNumber;
    }

    /**
     * This method synthesizes a Pattern annotation whose regexp is the EachPattern expression, so
     * the element check follows standard Pattern semantics. It is synchronized for the same reason
     * as the other lazy getters.
     */
    private synchronized PatternValidator getPatternValidator() {
        if (patternValidator == null) {
            patternValidator = new PatternValidator();
            @SuppressWarnings("deprecation")
            AnnotationDescriptor<Pattern> descriptor = AnnotationDescriptor.getInstance(Pattern.class);
            descriptor.setValue("regexp", constraintValue);
            Pattern pattern = (Pattern) AnnotationFactory.create(descriptor);
            patternValidator.initialize(pattern);
        }
        return patternValidator;
    }

}
