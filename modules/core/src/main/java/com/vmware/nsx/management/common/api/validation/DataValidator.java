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

/**
 * A utility class to hold validation logic
 *
 *
 */

@Component
public class DataValidator {

    private Logger logger = Logger.getLogger();
    
    /**
     * Strings longer than this are cut to this many characters plus "..." in the error. A
     * 25-character value is reported as its first 20 characters followed by "...".
     */
    private static int ERROR_VALUE_LENGTH = 20;
    
    private Validator validator;
    
    /**
     * Builds the validator once, after the bean is created. validate relies on it being set.
     */
    @PostConstruct
    private void init() {
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        validator = factory.getValidator();
    }
    

    /**
     * Pass in an array of constraints potentially prefixed with feature
     * names. Return back a cleaned up array.
     *
     * Example to illustrate the calling convention:
     *
     * Say we get an array of constraints like this:
     *  ["FEATURE_X|RED",
     *   "FEATURE_Y|GREEN",
     *   "BROWN"]
     *
     *  And at the time the calling is performed - FEATURE_X is on
     *  and FEATURE_Y is off - then we will return:
     *  ["RED",
     *   "BROWN"]
     */
    private String[] removeDisabledFeatureConstraints(String[] constraintValue) {
        ArrayList<String> cleanedList = new ArrayList<>(constraintValue.length);
        for (String constraint : constraintValue) {
            // "FEATURE_X|" splits into one part because split drops trailing empty strings, so it
            // is kept verbatim. An entry with two or more '|' is logged and dropped.
            String[] parts = constraint.split("\\|");

            if (parts.length == 2) {
                // This constraint is tied to a feature switch
                Boolean enabled = (Boolean) FeatureSwitch.getSwitches().get(parts[0]);
                // A switch missing from the map counts as off, so its value is dropped.
                if (enabled != null && enabled) {
                    // The feature switch in question is turned on
                    // so add the value.
                    cleanedList.add(parts[1]);
                }
            } else if (parts.length == 1) {
                cleanedList.add(constraint);
            } else {
                logger.warn("Ignoring malformed constraint value {}", constraint);
            }
        }

        return cleanedList.toArray(new String[cleanedList.size()]);
    }

    /**
     * Validates each non-null parameter and throws on the first one that has
     * constraint violations.
     *
     * @param parameters
     * @throws FieldValidationException
     */
    public void validate(Object... parameters) throws FieldValidationException {
        if (parameters == null) {
            return;
        }
        for (Object param : parameters) {
            if (param == null) {
                // Null parameters are skipped.
                continue;
            }
            // All violations of this one parameter go into a single exception. Parameters after it
            // are never validated.
            Set<ConstraintViolation<Object>> violations = validator.validate(param);

            if (violations.size() > 0) {
                FieldValidationException exception = new FieldValidationException();

                for (ConstraintViolation<Object> violation : violations) {

                    // Property paths become snake case. For example, "items[2].displayName"
                    // becomes "items[2].display_name".
                    String property = toSnake(violation.getPropertyPath().toString());
                    String message = violation.getMessage();
                    // This is null when the constraint has no "value" or "regexp" attribute, as
                    // with a plain null check. The error then carries no constraint.
                    Object constraintValue = getConstraintValue(violation);
                    String constraint = null;
                    if (constraintValue != null) {
                        // String arrays may hold feature-prefixed entries. Disabled ones are
                        // removed before reporting, giving text such as "[RED, BROWN]".
                        if (constraintValue instanceof String[]) {
                            constraint = Arrays.toString(removeDisabledFeatureConstraints((String[]) constraintValue));
                        } else {
                            constraint = constraintValue.toString();
                        }
                    }

                    // this is still needed to get access to the leaf node - e.g.
                    // items[2]
                    Path p = violation.getPropertyPath();
                    Path.Node node = null;
                    // The last node is the leaf, and its index points at the failing element.
                    for (Iterator<Path.Node> it = p.iterator(); it.hasNext();) {
                        node = it.next();
                    }

                    Object value = violation.getInvalidValue();
                    if (node != null && node.isInIterable()) {
                        // Only arrays are narrowed to the offending element. A Collection value,
                        // or an index past the end, leaves the whole value in the error.
                        if (value instanceof Object[]) {
                            int idx = node.getIndex();
                            Object[] vv = (Object[]) value;
                            if (vv.length > idx) {
                                value = vv[idx];
                            }
                        }
                    }

                    FieldError error;
                    if (value instanceof String && ((String) value).length() > ERROR_VALUE_LENGTH) {
						String trimmedValue = ((String) value).substring(0,
								Math.min(((String) value).length(), ERROR_VALUE_LENGTH));
                        trimmedValue = trimmedValue + "...";
                        error = new FieldError(property, message, trimmedValue, constraint);
                    } else {
                        error = new FieldError(property, message, value, constraint);
                    }

                    exception.addError(error);
                }

                /*
                 * Print a summary of input data validation failures
                 */
                logger.debug(exception.getMessage());

                throw exception;
            }
        }
    }

    /**
     * Pattern constraints keep their expression under "regexp", and all others keep it under
     * "value".
     */
    private Object getConstraintValue(ConstraintViolation<Object> violation) {
        ConstraintDescriptor<?> cd = violation.getConstraintDescriptor();

        if ((cd.getAnnotation() instanceof Pattern)
                || (cd.getAnnotation() instanceof EachPattern)) {
            return cd.getAttributes().get("regexp");
        } else {
            return cd.getAttributes().get("value");
        }
    }

    /**
     * Each upper-case letter becomes '_' plus its lower-case form, while digits, brackets and dots
     * pass through. "ipAddress" gives "ip_address". A leading capital yields a leading '_', so
     * "Name" gives "_name".
     */
    private String toSnake(String camelCase) {
        StringBuilder res = new StringBuilder();
        for (char ch : camelCase.toCharArray()) {
            if (Character.isLowerCase(ch) || !Character.isAlphabetic(ch)) {
                res.append(ch);
            } else {
                res.append('_').append(Character.toLowerCase(ch));
            }
        }
        return res.toString();
    }
}
