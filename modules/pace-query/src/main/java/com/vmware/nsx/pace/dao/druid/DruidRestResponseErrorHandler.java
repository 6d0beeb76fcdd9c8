/*
 * Turns Druid HTTP error responses into specific exceptions for a Spring REST client. hasError
 * flags any 4xx or 5xx status. handleError then reads the body once into a string, logs it, and
 * picks an exception from the status and the body text. A 504, or a 500 whose body mentions
 * NullPointerException, becomes a query timeout. Other 500s naming channel or connection failures
 * become channel errors, and a 500 with a missing-lookup message becomes LookupNotFoundException.
 * A 404 becomes NotFoundException, and every other error ends in a RestClientException carrying
 * the body.
 */
package com.vmware.nsx.pace.dao.druid;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.common.exceptions.DruidChannelException;
import com.vmware.nsx.pace.common.exceptions.QueryTimeOutException;
import com.vmware.nsx.pace.dao.druid.exceptions.LookupNotFoundException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ws.rs.NotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;

/**
 * Class to handle Druid rest error
 */
@Component
public class DruidRestResponseErrorHandler implements ResponseErrorHandler {

    private static final Logger logger = LoggerFactory.getLogger(DruidRestResponseErrorHandler.class);
    private static final String QUERY_TIME_OUT = "Query timeout";
    private static final String TIMED_OUT = "Timed out";
    private static final String NULL_POINTER_EXCEPTION = "NullPointerException";
    /**
     * Each token is matched as a literal, case-insensitive substring of a 500 body, and any single
     * hit classifies the error as a channel failure.
     */
    private static final Set<String> CHANNEL_EXCEPTION_TOKENS =
                                    new HashSet<>(Arrays.asList("org.jboss.netty.channel.ChannelException",
                                                                "Channel disconnected", "Connection reset",
                                                                "Faulty Channel"));
    /**
     * Ignoring unknown properties lets a Druid error body with fields that DruidError lacks still
     * parse, instead of failing and yielding null.
     */
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Override
    public boolean hasError(final ClientHttpResponse clientHttpResponse) throws IOException {
        // Only 4xx and 5xx count as errors, so 1xx to 3xx responses go to normal reading and never
        // reach handleError.
        return (clientHttpResponse.getStatusCode().series() == HttpStatus.Series.CLIENT_ERROR)
               || (clientHttpResponse.getStatusCode().series() == HttpStatus.Series.SERVER_ERROR);

    }

    @Override
    public void handleError(final ClientHttpResponse clientHttpResponse) throws IOException {
        // The body stream can be read only once, so it is read in full here and every later check
        // works on this string.
        var responseBody = bodyToString(clientHttpResponse.getBody());
        logger.error("Error response body {}  with status code {}", responseBody, clientHttpResponse.getStatusCode());
        if (clientHttpResponse.getStatusCode() == HttpStatus.GATEWAY_TIMEOUT) {
            logger.error("Druid query time out with status code {}", clientHttpResponse.getStatusCode());
            throw new QueryTimeOutException("Query timed out");
        } else if (clientHttpResponse.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
            // The search is case-insensitive and looks anywhere in the body, so a stack trace
            // containing nullpointerexception is also reported as a timeout.
            if (Pattern.compile(NULL_POINTER_EXCEPTION, Pattern.CASE_INSENSITIVE)
                       .matcher(responseBody).find()) {
                logger.error("Druid query time out with status code {}", clientHttpResponse.getStatusCode());
                throw new QueryTimeOutException("Query timed out");
            } else {
                    StringBuilder channelExceptionRegexBuilder = new StringBuilder();
                    // The set's iteration order is not fixed, but in an alternation this only
                    // changes which token matches first, not whether find succeeds.
                    String[] searchTokens = CHANNEL_EXCEPTION_TOKENS.toArray(new String[0]);

                    for (int i = 0; i < searchTokens.length; ++i) {
                        // Quoting keeps the dots in the class name literal; two tokens A and B
                        // give the pattern \QA\E|\QB\E.
                        channelExceptionRegexBuilder.append(Pattern.quote(searchTokens[i]));

                        if (i < searchTokens.length - 1) {
                            channelExceptionRegexBuilder.append("|");
                        }
                    }

                    if (Pattern.compile(channelExceptionRegexBuilder.toString(), Pattern.CASE_INSENSITIVE)
                            .matcher(responseBody).find()) {
                        logger.error("Druid Channel exception status code {}", clientHttpResponse.getStatusCode());
                        throw new DruidChannelException("Druid Channel error: " + responseBody);
                    }

                // The body stream is already consumed, so the error is parsed from the string read above.
                var error = readDruidError(responseBody);
                // A body that fails to parse gives null and falls through to the generic
                // exception. Both checks are case-sensitive, so "Lookup x not found" matches but
                // "lookup x not found" does not.
                if ((error != null) && error.getErrorMessage().startsWith("Lookup") && error.getErrorMessage()
                                    .endsWith("not found")) {
                    throw new LookupNotFoundException(error.getErrorMessage());
                }
            }
        } else if (clientHttpResponse.getStatusCode() == HttpStatus.NOT_FOUND) {
                throw new NotFoundException();
        }
        // This is reached for a 500 that matched none of the checks above and for any 4xx or 5xx
        // other than 404, 500 and 504, such as a 400 or 503.
        throw new RestClientException(responseBody);

    }

    private DruidError readDruidError(String body) {
        try {
            // Jackson parse failures are IOExceptions, so malformed or non-JSON bodies return null
            // instead of propagating.
            return mapper.readValue(body, DruidError.class);
        } catch (IOException e) {
            return null;
        }
    }

    private String bodyToString(InputStream body) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8));
        // readLine drops line terminators and a separator is appended after each line, so "a\r\nb"
        // becomes "a", sep, "b", sep; an empty body yields an empty string.
        for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
            stringBuilder.append(line).append(System.lineSeparator());
        }
        // Closing the BufferedReader also closes the wrapped response body stream.
        bufferedReader.close();
        return stringBuilder.toString();
    }


}
