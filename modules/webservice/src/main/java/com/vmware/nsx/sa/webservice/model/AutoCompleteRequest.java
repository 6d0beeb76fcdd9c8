/*
 * Request body for auto-completion: a required field selector, a partial value and a case flag.
 * The nested enum maps its JSON strings both ways through value() and fromValue().
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;

/** Field and partial value to auto-complete. */
@Data
public class AutoCompleteRequest implements Serializable {

    /** Field to auto-complete. */
    public enum FieldNameEnum {
        MALWARE_CLASS("MALWARE_CLASS"),
        MALWARE_FAMILY("MALWARE_FAMILY"),
        FILE_TYPE("FILE_TYPE");

        private final String value;

        FieldNameEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return value;
        }

        /**
         * Matches exact, case-sensitive text only; any other string, null included, yields null
         * rather than an exception.
         */
        @JsonCreator
        public static FieldNameEnum fromValue(String text) {
            for (FieldNameEnum b : FieldNameEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    @NotNull
    @JsonProperty("field_name")
    private FieldNameEnum fieldName;

    @JsonProperty("value")
    private String value;

    /**
     * Stays false when the JSON omits case_sensitive.
     */
    @JsonProperty("case_sensitive")
    private Boolean caseSensitive = false;
}
