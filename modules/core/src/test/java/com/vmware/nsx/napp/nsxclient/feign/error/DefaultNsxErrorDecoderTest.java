/*
 * Checks that when an error response has no body to parse, DefaultNsxErrorDecoder falls back to a
 * plain FeignException that keeps the HTTP status.
 */
package com.vmware.nsx.napp.nsxclient.feign.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feign.FeignException;
import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DefaultNsxErrorDecoderTest {

    @Test
    void errorResponseWithoutBodyGivesTheDefaultException() {
        // A GET with a null body and no template is enough for the response to carry a request,
        // which Feign's response builder requires.
        Request request = Request.create(Request.HttpMethod.GET, "https://manager/api/v1/x",
                Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
        Response response = Response.builder().status(404).reason("Not Found").request(request)
                .headers(Collections.emptyMap()).build();

        // The first argument is a method key in Feign's Class#method() form.
        Exception decoded = new DefaultNsxErrorDecoder().decode("Api#get()", response);

        assertTrue(decoded instanceof FeignException);
        // The returned exception must still report 404, so callers can branch on the status code.
        assertEquals(404, ((FeignException) decoded).status());
    }
}
