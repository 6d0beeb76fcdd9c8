/*
 * Turns a failed Feign response from NSX into the exception the caller sees. decode copies the
 * body into memory and builds Feign's default exception as a fallback. It then parses the body as
 * an ErrorClassDto, and retriable chooses between two results. A RetryableException lets Feign's
 * retryer repeat the call. A BaseException carries the NSX error code, status, module and message.
 * Any failure while parsing or classifying returns the default exception.
 */
package com.vmware.nsx.napp.nsxclient.feign.error;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsx.management.common.exceptions.ErrorId;
import com.vmware.nsx.management.common.exceptions.ErrorIdImpl;

import feign.Response;
import feign.RetryableException;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * ErrorDecoder to decode NSX error response. If NSX server sends retriable errors like 503, 504
 * it throws {@link RetryableException}, for others it throws {@link BaseException}
 */
public class DefaultNsxErrorDecoder implements ErrorDecoder {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultNsxErrorDecoder.class);
    private static final ErrorDecoder defaultErrorDecoder = new ErrorDecoder.Default();
    private static final String NSX_SERVER_OVERLOADED_ERROR_MESSAGE = "Server is overloaded";

    /**
     * Returns true for every 5xx status except a 503 whose message is exactly the overload text.
     * For example, 504 gives true, 503 with "Server is overloaded" gives false, and 404 gives
     * false. A status HttpStatus does not know makes valueOf throw, and decode then returns the
     * default exception.
     */
    private boolean retriable(ErrorClassDto errorClassDto, Response response) {
        HttpStatus httpStatus = HttpStatus.valueOf(response.status());
        if (!httpStatus.is5xxServerError()) {
            return false;
        }

        if (httpStatus == HttpStatus.SERVICE_UNAVAILABLE && errorClassDto != null &&
                NSX_SERVER_OVERLOADED_ERROR_MESSAGE.equals(errorClassDto.getErrorMessage())) {
            return false;
        }

        return true;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        ErrorClassDto errorClassDto = null;
        try {
            if (response.body() != null) {
                // A Feign body stream can be read only once, so it is copied into a byte array and
                // the response is rebuilt. This lets both the default decoder and the ObjectMapper
                // below read it.
                byte[] bodyData = Util.toByteArray(response.body().asInputStream());
                response = response.toBuilder().body(bodyData).build();
            }
        } catch (IOException e) {
            LOG.error("Error accessing response object's input stream ", e);
        }
        Exception defaultException = defaultErrorDecoder.decode(methodKey, response);
        try (InputStream bodyInputStream = response.body().asInputStream()) {
            ObjectMapper mapper = new ObjectMapper();
            errorClassDto = mapper.readValue(bodyInputStream, ErrorClassDto.class);
            if (retriable(errorClassDto, response)) {
                LOG.warn("Got retriable exception from NSX {}", errorClassDto);
                // A null retry-after leaves the wait before the next attempt to the configured
                // Retryer.
                return new RetryableException(response.status(), "Server Error", response.request().httpMethod(), defaultException, null, response.request());
            }

            LOG.error("Got exception from NSX {}", errorClassDto);
            ErrorId errorId = new ErrorIdImpl(errorClassDto.getErrorCode(),
                    errorClassDto.getHttpStatus(),
                    errorClassDto.getModuleName());
            return new BaseException(errorId, new Object[]{errorClassDto.getErrorMessage()});
        } catch (Exception fallBackToDefault) {
            // Reached on an absent body, JSON that does not map to ErrorClassDto, or an unknown
            // status code.
            LOG.error("Got {} response from {}, response body could not be read", response, methodKey);
            fallBackToDefault.printStackTrace();
        }
        return defaultException;
    }
}
