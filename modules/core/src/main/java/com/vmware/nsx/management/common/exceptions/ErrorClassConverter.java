/*
 * Turns error ids and ErrorClass trees into ErrorClassDto bodies and back, through one shared
 * instance that holds no state. Both toDto and toModel call themselves on related errors, so
 * nested lists are copied to any depth, and the call depth follows the nesting of the input.
 */
package com.vmware.nsx.management.common.exceptions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * Converts errors to the error body sent to clients and back.
 */
public class ErrorClassConverter {

    private static final ErrorClassConverter INSTANCE = new ErrorClassConverter();

    private ErrorClassConverter() {
    }

    public static ErrorClassConverter getInstance() {
        return INSTANCE;
    }

    public ErrorClassDto create(ErrorId errorId, String msg) {
        return create(errorId.getModuleName(), errorId.getId(), msg,
                errorId.getHttpCode().value());
    }

    public ErrorClassDto create(String moduleName, int errorCode, String msg, int httpStatus) {
        ErrorClassDto dto = new ErrorClassDto();
        dto.setModuleName(moduleName);
        dto.setErrorCode(errorCode);
        dto.setErrorMessage(msg);
        // HttpStatus.valueOf throws IllegalArgumentException for a code it does not know, so an
        // unknown status fails here instead of producing a body.
        dto.setHttpStatus(HttpStatus.valueOf(httpStatus));
        return dto;
    }

    public ErrorClassDto toDto(ErrorClass errorClass) {
        // The message comes from getDetails and the rest from the error code's id. A null related
        // list leaves the DTO field null, and the NON_NULL rule of ErrorClassDto then omits it
        // from JSON.
        ErrorClassDto dto = create(errorClass.getErrorCode(), errorClass.getDetails());
        if (errorClass.getRelatedErrors() != null) {
            List<ErrorClassDto> related = new ArrayList<>();
            for (ErrorClass error : errorClass.getRelatedErrors()) {
                related.add(toDto(error));
            }
            dto.setRelatedErrors(related);
        }
        return dto;
    }

    public ErrorClass toModel(ErrorClassDto dto) {
        ErrorClass errorClass = new ErrorClass(dto.getErrorMessage(),
                new ErrorIdImpl(dto.getErrorCode(), dto.getHttpStatus(), dto.getModuleName()));
        if (dto.getRelatedErrors() != null) {
            List<ErrorClass> related = new ArrayList<>();
            for (ErrorClassDto error : dto.getRelatedErrors()) {
                related.add(toModel(error));
            }
            errorClass.setRelatedErrors(related);
        }
        return errorClass;
    }
}
