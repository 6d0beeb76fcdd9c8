/*
 * Runs bean validation on each non-null argument and turns the violations of the first failing
 * argument into a FieldValidationException made of FieldError entries. The Validator is built in
 * init after construction, and validate depends on it being set. For each violation, the property
 * path is converted to snake case and the annotation's regexp or value attribute becomes the
 * reported constraint, with feature-gated entries filtered out. The reported value is narrowed to
 * the failing element of an array and shortened when it is a long string.
 */
package com.vmware.nsx.management.common.api.validation;

import com.vmware.featureswitch.FeatureSwitch;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.api.validation.annotations.EachPattern;
import com.vmware.nsx.management.common.exceptions.FieldError;
import com.vmware.nsx.management.common.exceptions.FieldValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.validation.ConstraintViolation;
import javax.validation.Path;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;
import javax.validation.constraints.Pattern;
import javax.validation.metadata.ConstraintDescriptor;

import org.springframework.stereotype.Component;

@Component
public class DataValidator {
    private Logger           logger                       = Logger.getLogger();
    /**
     * Largest number of characters of a string value copied into a FieldError before it is cut and
     * suffixed with "...".
     */
    private static int       ERROR_VALUE_LENGTH           = 20;

    private Validator        validator;

    @PostConstruct
    private void init() {
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        this.validator = factory.getValidator();
    }

    /**
     * Given constraint value configured with annotation, this method filters
     * out disabled features
     *
     * @param constraintValue
     *            constraint configured with annotation
     * @return filtered constraint
     **/
    private String[] removeDisabledFeatureConstraints(String[] constraintValue) {
        // Entries of the form "switch|value" keep only their value, and only when the named switch
        // is present and Boolean true. For example, "featX|abc" becomes "abc" when featX is on and
        // is dropped when it is off or missing.
        ArrayList<String> cleanedList = new ArrayList<String>(constraintValue.length);
        for (String constraint : constraintValue) {
            // String.split drops trailing empty parts, so "a|" yields one part and is kept whole.
            // "a|b|c" yields three parts and is logged and dropped.
            String[] parts = constraint.split("\\|");
            if (parts.length == 2) {
                Boolean enabled = (Boolean) FeatureSwitch.getSwitches().get(parts[0]);
                if (enabled != null && enabled.booleanValue()) {
                    cleanedList.add(parts[1]);
                }
            } else if (parts.length == 1) {
                cleanedList.add(constraint);
            } else {
                this.logger.warn("Ignoring malformed constraint value {}", constraint);
            }
        }
        return cleanedList.toArray(new String[cleanedList.size()]);
    }

    public void validate(Object... parameters) throws FieldValidationException {
        if (parameters == null) {
            return;
        }
        // Arguments are checked in order, and the method throws at the first one with any
        // violation, so later arguments are not validated in that call.
        for (final Object parameter : parameters) {
            if (parameter != null) {
                final Set<ConstraintViolation<Object>> violations = this.validator.validate(parameter);
                if (violations.size() > 0) {
                    FieldValidationException exception = new FieldValidationException();
                    for (ConstraintViolation<Object> violation : violations) {
                        // The whole path string is converted, so a path such as "ipAddresses[0]"
                        // is reported as "ip_addresses[0]".
                        String property = toSnake(violation.getPropertyPath().toString());
                        String message = violation.getMessage();
                        String constraint = null;
                        // Stays null for annotations that have neither attribute, and the
                        // FieldError then carries a null constraint.
                        Object constraintValue = getConstraintValue(violation);
                        if (constraintValue != null) {
                            if (constraintValue instanceof String[]) {
                                // String arrays are feature-filtered and rendered as a list, for
                                // example "[abc, def]", so disabled options are never shown to the
                                // caller.
                                constraint = Arrays.toString(removeDisabledFeatureConstraints((String[]) constraintValue));
                            } else {
                                constraint = constraintValue.toString();
                            }
                        }

                        // Find the last violation node in iteration
                        Path path = violation.getPropertyPath();
                        Path.Node node = null;
                        // Only the last node matters, because an element-level violation puts the
                        // index on the final node of the path.
                        for (Iterator<Path.Node> it = path.iterator(); it.hasNext();) {
                            node = it.next();
                        }

                        Object value = violation.getInvalidValue();
                        // Element validators report the whole array as the invalid value, so the
                        // value at the node's index is taken instead. Collections are not
                        // Object[], so for them the whole collection is still reported.
                        if (node != null && node.isInIterable() && value instanceof Object[]) {
                            int idx = node.getIndex();
                            Object[] values = (Object[]) value;
                            if (values.length > idx) {
                                value = values[idx];
                            }
                        }

                        FieldError error;
                        // A 25-character string is reported as its first 20 characters plus "...",
                        // which is 23 characters in all.
                        if (value instanceof String && ((String) value).length() > ERROR_VALUE_LENGTH) {
                            String trimmedValue = ((String) value).substring(0, Math.min(((String) value).length(), ERROR_VALUE_LENGTH));
                            trimmedValue = trimmedValue + "...";
                            error = new FieldError(property, message, trimmedValue, constraint);
                        } else {
                            error = new FieldError(property, message, value, constraint);
                        }
                        exception.addError(error);
                    }

                    this.logger.debug(exception.getMessage());
                    throw exception;
                }
            }

        }
    }

    private Object getConstraintValue(ConstraintViolation<Object> violation) {
        @SuppressWarnings("rawtypes")
        final ConstraintDescriptor descriptor = violation.getConstraintDescriptor();
        // Pattern-style annotations keep their constraint in "regexp", while the others keep it in
        // "value".
        if (descriptor.getAnnotation() instanceof Pattern || descriptor.getAnnotation() instanceof EachPattern) {
            return descriptor.getAttributes().get("regexp");
        } else {
            return descriptor.getAttributes().get("value");
        }
    }

    /**
     * Converts a camel case property path to snake case
     *
     * @param camelCase
     *            property path to convert to snake case
     * @return snake case converted property path
     */
    private String toSnake(String camelCase) {
        StringBuilder res = new StringBuilder();
        for (char ch : camelCase.toCharArray()) {
            // Lowercase letters, digits and symbols are copied unchanged, and each uppercase
            // letter becomes '_' followed by its lowercase form. For example, "displayName"
            // becomes "display_name", and a leading capital gives a leading underscore, so "Foo"
            // becomes "_foo".
            if (Character.isLowerCase(ch) || !Character.isAlphabetic(ch)) {
                res.append(ch);
            } else {
                res.append('_').append(Character.toLowerCase(ch));
            }
        }
        return res.toString();
    }

}
