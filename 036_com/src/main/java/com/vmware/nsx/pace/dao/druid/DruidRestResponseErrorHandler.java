/*
 * Turns failed Druid HTTP responses into specific exceptions for a Spring REST client. hasError
 * flags every 4xx and 5xx status, and handleError then reads the whole body once into a string and
 * logs it. It picks the exception from the status and that text. A 504 is a timeout. A 500 is a
 * timeout if it mentions NullPointerException, a channel error if it mentions a channel token, or
 * a lookup error if its JSON message reads "Lookup … not found". A 404 raises NotFoundException.
 * Every other case ends in a RestClientException carrying the body.
 */
package com.vmware.nsx.pace.dao.druid;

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
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ws.rs.NotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpMessageConverterExtractor;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;

@Component
public class DruidRestResponseErrorHandler implements ResponseErrorHandler {

   private static final Logger logger = LoggerFactory.getLogger(DruidRestResponseErrorHandler.class);
   private static final String QUERY_TIME_OUT = "Query timeout";
   private static final String TIMED_OUT = "Timed out";
   private static final String NULL_POINTER_EXCEPTION = "NullPointerException";

   /**
    * Each token is matched case-insensitively anywhere in a 500 body, so it only has to appear as
    * a substring. Alternation order does not change whether a match is found, so the unordered set
    * is fine here.
    */
   private static final Set<String> CHANNEL_EXCEPTION_TOKENS = new HashSet<>(
      Arrays.asList(
         "org.jboss.netty.channel.ChannelException",
         "Channel disconnected",
         "Connection reset",
         "Faulty Channel"));

   private List<HttpMessageConverter<?>> messageConverters = Arrays
         .asList(new HttpMessageConverter<?>[] { new MappingJackson2HttpMessageConverter() });

   @Override
   public boolean hasError(ClientHttpResponse clientHttpResponse) throws IOException {
      // Only the 4xx and 5xx series count as errors, so 1xx to 3xx responses go on to normal body
      // extraction.
      return (clientHttpResponse.getStatusCode().series() == HttpStatus.Series.CLIENT_ERROR
            || clientHttpResponse.getStatusCode().series() == HttpStatus.Series.SERVER_ERROR);
   }

   @Override
   public void handleError(ClientHttpResponse clientHttpResponse) throws IOException {

      HttpMessageConverterExtractor<DruidError> errorMessageExtractor = new HttpMessageConverterExtractor<>(DruidError.class, messageConverters);

      // Every later check works on this string, not on the stream.
      String responseBody = bodyToString(clientHttpResponse.getBody());
      logger.error("Error response body {}  with status code {}", responseBody, clientHttpResponse.getStatusCode());
      if (clientHttpResponse.getStatusCode() == HttpStatus.GATEWAY_TIMEOUT) {
         logger.error("Druid query time out with status code {}", clientHttpResponse.getStatusCode());
         throw new QueryTimeOutException("Query timed out");
      } else if (clientHttpResponse.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
         // This check runs before the channel-token check, so a 500 body that mentions both
         // NullPointerException and, say, "Connection reset" is reported as a timeout.
         if (Pattern.compile(NULL_POINTER_EXCEPTION, Pattern.CASE_INSENSITIVE).matcher(responseBody).find()) {
            logger.error("Druid query time out with status code {}", clientHttpResponse.getStatusCode());
            throw new QueryTimeOutException("Query timed out");
         }
         // Build a regex pattern that will match any one of the channel-exception tokens
         StringBuilder channelExceptionRegexBuilder = new StringBuilder();
         String[] searchTokens = CHANNEL_EXCEPTION_TOKENS.toArray(new String[0]);
         for (int i = 0; i < searchTokens.length; i++) {
           // Quoting keeps characters such as the dots in the class-name token literal. For
           // example, "Connection reset" and "Faulty Channel" give \QConnection reset\E|\QFaulty
           // Channel\E.
           channelExceptionRegexBuilder.append(Pattern.quote(searchTokens[i]));
           // The bar goes only between tokens, because a trailing "|" would add an empty
           // alternative that matches any body.
           if (i < searchTokens.length - 1) {
             channelExceptionRegexBuilder.append("|");
           }
         }
         if (Pattern.compile(channelExceptionRegexBuilder.toString(), Pattern.CASE_INSENSITIVE).
               matcher(responseBody).find()) {
            logger.error("Druid Channel exception status code {}", clientHttpResponse.getStatusCode());
            throw new DruidChannelException("Druid Channel error: " + responseBody);
         }
         // The body was already read into responseBody, so the error is parsed from that string.
         // A null result or an unreadable body skips the lookup check and falls through to the
         // generic exception.
         DruidError error = null;
         try {
            error = new MappingJackson2HttpMessageConverter().getObjectMapper().readValue(responseBody, DruidError.class);
         } catch (IOException e) {
            logger.error("Could not parse Druid error body", e);
         }
         if (error != null) {
            // For example, an errorMessage of "Lookup foo not found" passes both tests and becomes
            // a LookupNotFoundException.
            if (error.getErrorMessage().startsWith("Lookup") && error.getErrorMessage().endsWith("not found")) {
               throw new LookupNotFoundException(error.getErrorMessage());
            }
         }
      } else if (clientHttpResponse.getStatusCode() == HttpStatus.NOT_FOUND) {
         // A 404 raises NotFoundException without the body text.
         throw new NotFoundException();
      }
      // Reached by statuses not handled above and by 500 bodies that matched none of the checks.
      throw new RestClientException(responseBody);
   }

   /**
    * Reads the body as UTF-8 line by line and appends the platform line separator after each line,
    * the last one included, so "a\r\nb" becomes "a"+sep+"b"+sep. An empty stream yields "".
    * Closing the reader also closes the response stream.
    */
   private String bodyToString(InputStream body) throws IOException {
      StringBuilder builder = new StringBuilder();
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8));
      String line = bufferedReader.readLine();
      while (line != null) {
         builder.append(line)
            .append(System.lineSeparator());
         line = bufferedReader.readLine();
      }
      bufferedReader.close();
      return builder.toString();

   }

}
