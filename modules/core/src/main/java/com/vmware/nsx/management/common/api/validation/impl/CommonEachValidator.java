/*
 * Checks every element of an array or Collection against one per-element rule that an annotation
 * selects. initialize reads the rule kind from the EachValidationType meta-annotation on the
 * annotation's type. It then stores that annotation's limit or pattern, together with its message,
 * in instance fields, so initialize must run before isValid. isValid checks the elements in order
 * and passes each one to the matching single-value check. On the first failure it records one
 * violation at that element's index and stops.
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

import org.hibernate.validator.internal.constraintvalidators.bv.PatternValidator;
import org.hibernate.validator.internal.constraintvalidators.bv.number.bound.MaxValidatorForNumber;
import org.hibernate.validator.internal.constraintvalidators.bv.number.bound.MinValidatorForNumber;
import org.hibernate.validator.internal.util.annotation.AnnotationDescriptor;
import org.hibernate.validator.internal.util.annotation.AnnotationFactory;

/**
 * Validator for "@each" validation.
 *
 * <p>An array of elements is valid if and only if every element is valid.</p>
 */
@SuppressWarnings("restriction")
public class CommonEachValidator<A extends Annotation> implements
        ConstraintValidator<A, Object> {

    private static Logger logger = Logger.getLogger();

    /**
     * These fields are set once by initialize and read on every isValid call. The runtime type of
     * constraintValue depends on validationType: String[] for Enum, a FormatType for
     * JsonSchemaFormat, and a Long for the kinds whose check casts it to Long. It stays unset for
     * NotNull.
     */
    private ValidationType validationType;
    private Object constraintValue;
    private String errorMessage;

    /**
     * These stay null until the first element of the matching kind is checked. The synchronized
     * getters then fill them in, so each one is built only once, even when two threads need it at
     * the same moment.
     */
    private MaxValidatorForNumber maxValidatorForNumber = null;
    private MinValidatorForNumber minValidatorForNumber = null;
    private PatternValidator patternValidator = null;

    @Override
    public void initialize(A eachAnnotation) {
        Class<? extends Annotation> annotationType = eachAnnotation.annotationType();
        logger.trace("Initializing CommonEachValidator for {}", annotationType);
        // The rule kind comes from a meta-annotation on the annotation's type, not from the
        // annotation itself. Any new Each* annotation must carry @EachValidationType, or
        // initialize throws below.
        if (annotationType.isAnnotationPresent(EachValidationType.class)) {
            validationType = annotationType
                    .getAnnotation(EachValidationType.class).type();
            // Each case casts the annotation to the concrete type for its declared kind. If an
            // annotation type declares a kind that does not match its own class, initialize fails
            // here with ClassCastException.
            switch (validationType) {
            case Enum:            // nsx custom validation
                constraintValue = ((EachEnum) eachAnnotation).value();
                errorMessage = ((EachEnum) eachAnnotation).message();
                break;
            case ExclusiveMaximum: // nsx custom validation
                constraintValue = ((EachExclusiveMaximum)eachAnnotation).value();
                errorMessage = ((EachExclusiveMaximum) eachAnnotation).message();
                break;
            case ExclusiveMinimum: // nsx custom validation
                constraintValue = ((EachExclusiveMinimum)eachAnnotation).value();
                errorMessage = ((EachExclusiveMinimum) eachAnnotation).message();
                break;
            case JsonSchemaFormat: // nsx custom validation
                String s = ((EachJsonSchemaFormat) eachAnnotation).value();
                constraintValue = JsonSchemaFormatValidator.getFormatType(s);
                errorMessage = ((EachJsonSchemaFormat) eachAnnotation).message();
                break;
            case MaxLength:         // nsx custom validation
                constraintValue = ((EachMaxLength)eachAnnotation).value();
                errorMessage = ((EachMaxLength) eachAnnotation).message();
                break;
            case MinLength:         // nsx custom validation
                constraintValue = ((EachMinLength)eachAnnotation).value();
                errorMessage = ((EachMinLength) eachAnnotation).message();
                break;
            case Max:                 // javax validation (range)
                constraintValue = ((EachMax) eachAnnotation).value();
                errorMessage = ((EachMax) eachAnnotation).message();
                break;
            case Min:                  // javax validation (range)
                constraintValue = ((EachMin) eachAnnotation).value();
                errorMessage = ((EachMin) eachAnnotation).message();
                break;
            case NotNull:                // null check
                errorMessage = ((EachNotNull) eachAnnotation).message();
                break;
            case Pattern:            // javax validation (pattern)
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
            throw new IllegalArgumentException(String.format(
                    "%s is not annotated with @EachValidationType.",
                    annotationType.getName()));
        }
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // A missing array or collection passes; only its elements are ever checked.
        if (value == null) {
            return true;
        }
        // With the default violation turned off, the indexed violation built below is the only
        // report. Without this call, a failure would also add a second violation with no index.
        context.disableDefaultConstraintViolation(); // customized error message
        Object [] array;
        // Collections are copied to an array so both input kinds share one indexed loop. The
        // reported index follows the collection's iteration order.
        if (value instanceof Collection) {
            array = ((Collection<?>)value).toArray();
        } else if (value instanceof Object []) {
            array = (Object[])value;
        } else {
            // A primitive array such as int[] is not an Object[], so it ends up here.
            throw new IllegalArgumentException("not an array or collection");
        }

        // An empty array or collection has no element that can fail, so it passes for every kind,
        // NotNull included.
        if (array.length == 0) {
            return true;
        }

        // The loop stops at the first failure, so each call reports at most one violation. If an
        // element has the wrong type, such as an Integer under MaxLength, its cast throws
        // ClassCastException instead of producing a validation failure.
        for (int i = 0; i < array.length; i++) {
            Object element = array[i];
            boolean res;
            switch(validationType) {
            case Enum:
                // This reuses the feature-switch-aware enum check. A prefixed entry such as
                // FEATURE_X|RED matches only while that switch is on.
                res = EnumValidator.isValid(element, Arrays.asList((String [])constraintValue));
                break;
            case ExclusiveMaximum:
                res = ExclusiveMaximumValidator.isValid((Number)element, (Long)constraintValue);
                break;
            case ExclusiveMinimum:
                res = ExclusiveMinimumValidator.isValid((Number)element, (Long)constraintValue);
                break;
            case JsonSchemaFormat:
                res = JsonSchemaFormatValidator.isValid(element,
                            (JsonSchemaFormatValidator.FormatType) constraintValue);
                break;
            case MaxLength:
                res = MaxLengthValidator.isValid((String)element, (Long) constraintValue);
                break;
            case MinLength:
                res = MinLengthValidator.isValid((String)element, (Long) constraintValue);
                break;
            case Max:
                res = getMaxValidator().isValid((Number)element, context);
                break;
            case Min:
                res = getMinValidator().isValid((Number)element, context);
                break;
            case NotNull:
                // A null element fails here. For example, ["a", null] fails at index 1.
                res = element != null;
                break;
            case Pattern:
                res = getPatternValidator().isValid((String)element, context);
                break;
            case DivisibleBy:
                res = DivisibleByValidator.isValid((Number)element, (Long)constraintValue);
                break;
            default:
                throw new IllegalStateException("Bad validation type");
            }
            if (!res) {
                // The violation uses the stored message and is attached at the element's index.
                // DataValidator takes that index from the leaf path node, so it reports the
                // failing element rather than the whole array.
                context.buildConstraintViolationWithTemplate(errorMessage)
                    .addBeanNode().inIterable().atIndex(i)
                    .addConstraintViolation();
                return false;
            }
        }

        return true;
    }

    private synchronized MaxValidatorForNumber getMaxValidator() {
        if(maxValidatorForNumber == null) {
            maxValidatorForNumber = new MaxValidatorForNumber();
            AnnotationDescriptor.Builder<Max> d = new AnnotationDescriptor.Builder<>(Max.class);
            d.setAttribute("value", constraintValue);
            Max m = AnnotationFactory.create(d.build());
            maxValidatorForNumber.initialize(m);
        }
        return maxValidatorForNumber;
    }

    private synchronized MinValidatorForNumber getMinValidator() {
        if(minValidatorForNumber == null) {
            minValidatorForNumber = new MinValidatorForNumber();
            AnnotationDescriptor.Builder<Min> d = new AnnotationDescriptor.Builder<>(Min.class);
            d.setAttribute("value", constraintValue);
            Min m = AnnotationFactory.create(d.build());
            minValidatorForNumber.initialize(m);
        }
        return minValidatorForNumber;
    }

    private synchronized PatternValidator getPatternValidator() {
        if(patternValidator == null) {
            patternValidator = new PatternValidator();
            AnnotationDescriptor.Builder<Pattern> d = new AnnotationDescriptor.Builder<>(Pattern.class);
            d.setAttribute("regexp", constraintValue);
            Pattern p = AnnotationFactory.create(d.build());
            patternValidator.initialize(p);
        }
        return patternValidator;
    }
}
