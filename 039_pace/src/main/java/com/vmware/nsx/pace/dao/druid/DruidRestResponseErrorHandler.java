/*
 * Turns error replies from the Druid broker into specific exceptions for the RestTemplate that
 * DruidDao builds. hasError flags every 4xx and 5xx status. handleError reads the body once as
 * UTF-8 text, then chooses by status: 504 becomes a timeout, a 500 whose body names a channel
 * failure or a missing lookup gets its own exception, and 404 becomes NotFoundException. Every
 * other case ends in a RestClientException carrying the body text.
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

   private static final Logger    logger                      = LoggerFactory
            .getLogger(DruidRestResponseErrorHandler.class);
   private static final String    QUERY_TIME_OUT              = "Query timeout";
   private static final String    TIMED_OUT                   = "Timed out";

   /**
    * Set order does not matter, because the tokens are joined into one alternation and matched
    * anywhere in the body.
    */
   private static final Set<String>  CHANNEL_EXCEPTION_TOKENS
            = new HashSet<>(Arrays.asList(
                     "org.jboss.netty.channel.ChannelException"
                     , "Channel disconnected"
                     , "Connection reset"
                     , "Faulty Channel"));

   private List<HttpMessageConverter<?>> messageConverters
                     = Arrays.asList(new MappingJackson2HttpMessageConverter());

   @Override
   public boolean hasError(ClientHttpResponse clientHttpResponse) throws IOException {
      // Other statuses, such as 3xx, are not treated as errors and go on to normal reply
      // conversion.
      return clientHttpResponse.getStatusCode()
                .series() == HttpStatus.Series.CLIENT_ERROR
               || clientHttpResponse.getStatusCode()
                        .series() == HttpStatus.Series.SERVER_ERROR;
   }

   @Override
   public void handleError(ClientHttpResponse clientHttpResponse) throws IOException {
      HttpMessageConverterExtractor<DruidError> errorMessageExtractor = new HttpMessageConverterExtractor<>(DruidError.class, messageConverters);
      // The body stream can be read only once, so every later check works on this string.
      String responseBody = bodyToString(clientHttpResponse.getBody());
      logger.error("Error response body {}  with status code {}", responseBody, clientHttpResponse.getStatusCode());
      if (clientHttpResponse.getStatusCode() == HttpStatus.GATEWAY_TIMEOUT) {
         logger.error("Druid query time out with status code {}", clientHttpResponse.getStatusCode());
         throw new QueryTimeOutException("Query timed out");
      } else if (clientHttpResponse.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
         // Each token is quoted so characters such as the dots match literally. Matching ignores
         // case, so a body containing "connection RESET" still counts as a channel error.
         StringBuilder channelExceptionRegexBuilder = new StringBuilder();
         String[] searchTokens = CHANNEL_EXCEPTION_TOKENS.toArray(new String[0]);
         for (int i = 0; i < searchTokens.length; i++) {
            channelExceptionRegexBuilder.append(Pattern.quote(searchTokens[i]));
            if (i < searchTokens.length - 1) {
               channelExceptionRegexBuilder.append("|");
            }
         }
         if (Pattern.compile(channelExceptionRegexBuilder.toString(), Pattern.CASE_INSENSITIVE).matcher(responseBody).find()) {
            logger.error("Druid Channel exception status code {}", clientHttpResponse.getStatusCode());
            throw new DruidChannelException("Druid Channel error: " + responseBody);
         }
         // An unparsable body yields null and skips the lookup check. Example: a message "Lookup x
         // not found" throws LookupNotFoundException.
         DruidError error = parseDruidError(responseBody);
         if (error != null && error.getErrorMessage().startsWith("Lookup") && error.getErrorMessage().endsWith("not found")) {
            throw new LookupNotFoundException(error.getErrorMessage());
         }
      } else if (clientHttpResponse.getStatusCode() == HttpStatus.NOT_FOUND) {
         throw new NotFoundException();
      }
      // Reached for a 500 that matched neither check and for any other 4xx or 5xx status.
      throw new RestClientException(responseBody);
   }

   private DruidError parseDruidError(String body) {
      try {
         return new MappingJackson2HttpMessageConverter().getObjectMapper().readValue(body, DruidError.class);
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * Every line, including the last, gets the platform line separator appended. An empty body
    * yields an empty string, and CRLF line endings become the platform separator.
    */
   private String bodyToString(InputStream body) throws IOException {
      StringBuilder builder = new StringBuilder();

      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8));
      String line = bufferedReader.readLine();
      while (line != null) {
         builder.append(line).append(System.lineSeparator());
         line = bufferedReader.readLine();
      }
      bufferedReader.close();
      return builder.toString();
   }

}
