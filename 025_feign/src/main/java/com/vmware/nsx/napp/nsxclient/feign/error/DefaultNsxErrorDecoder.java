package com.vmware.nsx.napp.nsxclient.feign.error;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;

import feign.Response;
import feign.RetryableException;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

public class DefaultNsxErrorDecoder implements ErrorDecoder{

  private static final Logger LOG = LoggerFactory.getLogger(DefaultNsxErrorDecoder.class);
  private final static ErrorDecoder defaultErrorDecoder = new ErrorDecoder.Default();
  private final static String NSX_SERVER_OVERLOADED_ERROR_MESSAGE = "Server is overloaded";

  /**
   * @param errorClassDto ErrorClassDto parsed from NSX in case of a exception occurs
   * @param response the original response
   * @return Whether the error is retriable or not
   */
  private boolean retriable(ErrorClassDto errorClassDto, Response response) {
    // Unknown status codes make valueOf throw; decode catches that and returns the default
    // exception.
    HttpStatus httpStatus = HttpStatus.valueOf(response.status());

    /* <p>
     * Retry all 5xx errors except service unavailable when the error message is server is overloaded
     * </p>
     */
    if (!httpStatus.is5xxServerError()) {
      return false;
    }

    // The message must match exactly, with the same case, for a 503 to be treated as final.
    if (httpStatus == HttpStatus.SERVICE_UNAVAILABLE && errorClassDto != null &&
            NSX_SERVER_OVERLOADED_ERROR_MESSAGE.equals(errorClassDto.getErrorMessage())) {
      return false;
    }

    return true;
  }

  /**
   * @param methodKey Feign method key
   * @param response Response on wire
   *
   * @return Exception category. If request should be retried, returns instance of {@link RetryableException}<br>
   * Otherwise returns {@link BaseException}, or the default decoder's exception if the body could not be read
   */
  @Override
  public Exception decode(String methodKey, Response response) {
    ErrorClassDto errorClassDto = null;
    try {
      // Buffer the body so it can be read twice, by the default decoder and by the mapper, since a
      // one-shot stream would be empty on the second read. On IOException the original body is kept.
      if (response.body() != null) {
        byte[] bodyData = Util.toByteArray(response.body().asInputStream());
        response = response.toBuilder().body(bodyData).build();
      }
    } catch (IOException e) {
      LOG.error("Error accessing response object's input stream ", e);
    }
    // This is built first because it is both the cause of a RetryableException and the fallback
    // when the body cannot be parsed.
    Exception defaultException = defaultErrorDecoder.decode(methodKey, response);
    try(InputStream bodyInputStream = response.body().asInputStream()){
      ObjectMapper mapper = new ObjectMapper();
      errorClassDto = mapper.readValue(bodyInputStream, ErrorClassDto.class);
      if (retriable(errorClassDto, response)) {
        LOG.warn("Got retriable exception from NSX {}", errorClassDto);
        // A null retry-after date leaves the delay to the Feign retryer.
        return new RetryableException("Server Error",
                response.request().httpMethod(), defaultException, null);
      }
      LOG.error("Got exception from NSX {}", errorClassDto);
      return new BaseException(String.valueOf(errorClassDto.getErrorCode()), errorClassDto.getErrorMessage());
    } catch (Exception fallBackToDefault) {
      LOG.error("Got {} response from {}, response body could not be read", response, methodKey);
      fallBackToDefault.printStackTrace();
    }
    return defaultException;
  }
}
