/*
 * Carries an error as JSON for Jackson, using snake_case names for most fields but keeping
 * httpStatus in camel case. Null fields are dropped on output, and unknown JSON properties are
 * skipped on input, so bodies with extra fields still parse. Related errors nest the same type,
 * forming a tree.
 */
package com.vmware.nsx.management.common.exceptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * The JSON body of an error response.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorClassDto {

    /**
     * This is a plain int, so it is always written, as 0 when never set; NON_NULL drops only null
     * references.
     */
    @JsonProperty("error_code")
    private int errorCode;

    @JsonProperty("error_message")
    private String errorMessage;

    @JsonProperty("module_name")
    private String moduleName;

    /**
     * Jackson writes the enum by name, e.g. NOT_FOUND, not by its number.
     */
    @JsonProperty("httpStatus")
    private HttpStatus httpStatus;

    @JsonProperty("details")
    private String details;

    @JsonProperty("related_errors")
    private List<ErrorClassDto> relatedErrors;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public List<ErrorClassDto> getRelatedErrors() {
        return relatedErrors;
    }

    public void setRelatedErrors(List<ErrorClassDto> relatedErrors) {
        this.relatedErrors = relatedErrors;
    }

    @Override
    public String toString() {
        // Details and related errors appear only when not null; the error message is printed even
        // when null.
        return "ErrorClassDto [error_code=" + errorCode + ", module_name=" + moduleName
                + ", httpStatus=" + httpStatus + ", error_message=" + errorMessage
                + (details != null ? ", details=" + details : "")
                + (relatedErrors != null ? ", related_errors=" + relatedErrors : "") + "]";
    }
}
