/*
 * Checks how DruidRestResponseErrorHandler classifies Druid error responses. A 504, or a 500 whose
 * errorClass is NullPointerException, becomes QueryTimeOutException. A 500 whose errorMessage
 * reports a reset connection becomes DruidChannelException.
 */
package com.vmware.nsx.pace.dao.druid;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.nsx.pace.common.exceptions.DruidChannelException;
import com.vmware.nsx.pace.common.exceptions.QueryTimeOutException;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.mock.http.client.MockClientHttpResponse;

/**
 * How Druid error answers map to exceptions.
 */
class DruidRestResponseErrorHandlerTest {

    private final DruidRestResponseErrorHandler handler = new DruidRestResponseErrorHandler();

    /**
     * Builds an in-memory response from the given status and a UTF-8 body.
     */
    private static MockClientHttpResponse response(HttpStatus status, String body) {
        return new MockClientHttpResponse(body.getBytes(StandardCharsets.UTF_8), status);
    }

    @Test
    void gatewayTimeoutAndNullPointerBodiesAreQueryTimeouts() {
        // The body is empty, so the 504 status alone must decide the classification.
        assertThrows(QueryTimeOutException.class, () -> handler.handleError(response(HttpStatus.GATEWAY_TIMEOUT, "")));
        // With the same 500 status, the result depends on the errorClass field of the JSON body.
        assertThrows(QueryTimeOutException.class, () -> handler.handleError(
                response(HttpStatus.INTERNAL_SERVER_ERROR, "{\"errorClass\":\"java.lang.NullPointerException\"}")));
    }

    @Test
    void brokenChannelIsAChannelError() {
        // Here the errorMessage text, not the errorClass, drives the classification.
        assertThrows(DruidChannelException.class, () -> handler.handleError(
                response(HttpStatus.INTERNAL_SERVER_ERROR, "{\"errorMessage\":\"Connection reset by peer\"}")));
    }
}
