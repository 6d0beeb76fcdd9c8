/*
 * Drives the ExceptionResolver singleton, which turns exceptions into ErrorClassDto bodies with an
 * error code, module name, HTTP status, localized message and related errors. Before each test,
 * one US message is registered and the locale is fixed. After each test, both are cleared so that
 * no other test sees them. The cases cover a single validation error, a batch that gathers several
 * errors, a Jackson input error, and an exception type that has no handler.
 */
package com.vmware.nsx.management.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;
import com.vmware.nsx.management.common.ip.utils.InvalidIPFormatException;
import com.vmware.nsx.management.common.utils.IpAddressUtils;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.http.HttpStatus;

/**
 * Exceptions turned into the error body sent to clients.
 */
class ExceptionResolverTest {

    @BeforeEach
    void messages() {
        StaticMessageSource messages = new StaticMessageSource();
        // Messages are looked up under api.<error id>. The {0} is filled from the exception's
        // argument, so "10.0.0" yields "Invalid IP address format 10.0.0.".
        messages.addMessage("api." + ErrorCode.INVALID_IP_FORMAT.getId(), Locale.US,
                "Invalid IP address format {0}.");
        LocaleContextHolder.setLocale(Locale.US);
        // The source is set through a throwaway instance, so these tests rely on ExceptionUtils
        // keeping the message source in state that is shared across its instances.
        new ExceptionUtils().setMessageSource(messages);
    }

    @AfterEach
    void reset() {
        // Clearing the source and the locale context undoes the setup, so message lookups in other
        // test classes are not answered by this static source.
        new ExceptionUtils().setMessageSource(null);
        LocaleContextHolder.resetLocaleContext();
    }

    @Test
    void baseExceptionBecomesErrorBodyWithItsMessage() throws Exception {
        // "10.0.0" has only three octets, so the exception maps to INVALID_IP_FORMAT in module
        // common with status 400.
        ErrorClassDto body = ExceptionResolver.getInstance()
                .handleException(new InvalidIPFormatException("10.0.0"));

        assertEquals(ErrorCode.INVALID_IP_FORMAT.getId(), body.getErrorCode());
        assertEquals("common", body.getModuleName());
        assertEquals(HttpStatus.BAD_REQUEST, body.getHttpStatus());
        assertEquals("Invalid IP address format 10.0.0.", body.getErrorMessage());

        // the body as a client reads it back
        ObjectMapper mapper = new ObjectMapper();
        // A plain ObjectMapper writes the body and reads it back, showing that the code, the
        // message and the HttpStatus enum survive JSON as a client would see them.
        ErrorClassDto read = mapper.readValue(mapper.writeValueAsString(body), ErrorClassDto.class);
        assertEquals(body.getErrorCode(), read.getErrorCode());
        assertEquals(body.getErrorMessage(), read.getErrorMessage());
        assertEquals(HttpStatus.BAD_REQUEST, read.getHttpStatus());
    }

    @Test
    void everyBadAddressIsReportedAsRelatedError() {
        BaseException e = assertThrows(BaseException.class, () -> IpAddressUtils
                .validateIpAddressesValidAndRequired(new String[] { "10.0.0.1", "10.0.0", "x" }));

        ErrorClassDto body = ExceptionResolver.getInstance().handleException(e);
        // The two failures are wrapped in one ERRORS_IN_REQUEST body, and each failure appears as
        // an INVALID_IP_VALUE related error.
        assertEquals(ErrorCode.ERRORS_IN_REQUEST.getId(), body.getErrorCode());
        assertEquals(2, body.getRelatedErrors().size());
        assertEquals(ErrorCode.INVALID_IP_VALUE.getId(), body.getRelatedErrors().get(0).getErrorCode());
    }

    @Test
    void jsonInputErrorWithoutTargetTypeBecomesInvalidArgument() {
        // The cast selects the overload of from that takes a Class rather than a JavaType. The
        // exception therefore has no parser and no target type, and the resolver falls back to
        // INVALID_ARGUMENT with the raw message.
        ErrorClassDto body = ExceptionResolver.getInstance().handleException(
                MismatchedInputException.from(null, (Class<?>) null, "Unexpected end of input"));

        assertEquals(ErrorCode.INVALID_ARGUMENT.getId(), body.getErrorCode());
        assertEquals("Unexpected end of input", body.getErrorMessage());
    }

    @Test
    void exceptionWithoutHandlerIsNotResolved() {
        // No handler is registered for IllegalStateException, so canResolve reports false.
        assertFalse(ExceptionResolver.getInstance().canResolve(new IllegalStateException()));
    }
}
