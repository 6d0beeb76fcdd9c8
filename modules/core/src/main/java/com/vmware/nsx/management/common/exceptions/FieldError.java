/*
 * Holds one broken field constraint, fixed at construction, and renders it as the text
 * FieldValidationException puts into its message.
 */
package com.vmware.nsx.management.common.exceptions;

/**
 * A constraint that a field of a request breaks.
 */
public class FieldError {

    private final String property;
    private final String message;
    private final Object value;
    private final String constraint;

    public FieldError(String property, String message, Object value, String constraint) {
        this.property = property;
        this.message = message;
        this.value = value;
        this.constraint = constraint;
    }

    @Override
    public String toString() {
        // Value and constraint are shown only when not null, e.g. Field level validation errors:
        // {name: must not be null}.
        return "Field level validation errors: {" + property + ": " + message
                + (value != null ? ", value: " + value : "")
                + (constraint != null ? ", constraint: " + constraint : "") + "}";
    }
}
