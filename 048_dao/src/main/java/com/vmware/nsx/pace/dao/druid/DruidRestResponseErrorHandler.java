/*
 * Turns 4xx and 5xx replies from the query endpoint into specific exceptions for the RestTemplate
 * that DruidDao builds. hasError selects those status ranges, and handleError reads the whole body
 * once as text and logs it. For a 500 it then checks the body, in order, for timeout phrases,
 * channel-failure phrases and a lookup-not-found error message. A 404 becomes NotFoundException,
 * and every other error status, including an unmatched 500, becomes a RestClientException that
 * carries the body.
 */
package com.vmware.nsx.pace.dao.druid;

import com.vmware.nsx.pace.common.exceptions.DruidChannelException;
import com.vmware.nsx.pace.common.exceptions.QueryTimeOutException;
import com.vmware.nsx.pace.dao.druid.exceptions.LookupNotFoundException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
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
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpMessageConverterExtractor;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;

@Component
public class DruidRestResponseErrorHandler implements ResponseErrorHandler {

    private static final Logger logger = LoggerFactory.getLogger( DruidRestResponseErrorHandler.class );
    private static final String QUERY_TIME_OUT = "Query timeout";
    private static final String TIMED_OUT = "Timed out";
    /**
     * Literal phrases that mark a 500 as a channel failure; they are matched case-insensitively
     * anywhere in the body.
     */
    private static final Set<String> CHANNEL_EXCEPTION_TOKENS = new HashSet<>( Arrays.asList( "org.jboss.netty.channel.ChannelException",
            "Channel disconnected", "Connection reset" , "Faulty Channel"  ));


    private List<HttpMessageConverter<?>> messageConverters = Arrays.asList( new MappingJackson2HttpMessageConverter() );

    /**
     * Only 4xx and 5xx count as errors, so other replies go on to normal body extraction.
     */
    @Override
    public boolean hasError( ClientHttpResponse clientHttpResponse ) throws IOException {
        return clientHttpResponse.getStatusCode().series() == HttpStatus.Series.CLIENT_ERROR
                || clientHttpResponse.getStatusCode().series() == HttpStatus.Series.SERVER_ERROR;
    }

    @Override
    public void handleError( ClientHttpResponse clientHttpResponse ) throws IOException {

        HttpMessageConverterExtractor<DruidError> errorMessageExtractor =
                new HttpMessageConverterExtractor<>( DruidError.class, messageConverters );

        // The response stream can be read only once, so it is turned into a string up front and
        // reused by every check below.
        String responseBody = bodyToString( clientHttpResponse.getBody() );
        logger.error( "Error response body {}  with status code {}", responseBody,
                clientHttpResponse.getStatusCode() );

        if( clientHttpResponse.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR ) {
            // Check for query timeout errors
            if( Pattern.compile( Pattern.quote( QUERY_TIME_OUT ) + "|" + Pattern.quote(TIMED_OUT) , Pattern.CASE_INSENSITIVE ).matcher(responseBody).find() ) {
                logger.error( "Druid query time out with status code {}", clientHttpResponse.getStatusCode() );
                throw new QueryTimeOutException( "Query timed out" );
            }

            // check for channel Exceptions
            StringBuilder channelExceptionRegexBuilder = new StringBuilder();
            // The alternation is rebuilt from the set on each error; set order does not matter
            // because a match on any one token is enough.
            String[] searchTokens = CHANNEL_EXCEPTION_TOKENS.toArray(new String[0]);
            for (int i = 0; i < searchTokens.length; i++) {
                channelExceptionRegexBuilder.append(Pattern.quote(searchTokens[i]));
                if (i < searchTokens.length - 1) {
                    channelExceptionRegexBuilder.append("|");
                }
            }
            String channelExceptionRegeEx = channelExceptionRegexBuilder.toString();
            if( Pattern.compile( channelExceptionRegeEx , Pattern.CASE_INSENSITIVE ).matcher(responseBody).find() ) {
                logger.error( "Druid Channel exception status code {}", clientHttpResponse.getStatusCode() );
                throw new DruidChannelException( "Druid Channel error: " + responseBody );
            }

            // Check for other errors
            DruidError error = readDruidError( responseBody, clientHttpResponse.getHeaders() );

            // Matches messages shaped like "Lookup ... not found"; any other 500 falls through to
            // the generic RestClientException.
            if( error != null && error.getErrorMessage().startsWith( "Lookup" ) && error.getErrorMessage().endsWith( "not found" ) ) {
                throw new LookupNotFoundException( error.getErrorMessage() );
            }
        }

        if( clientHttpResponse.getStatusCode() == HttpStatus.NOT_FOUND ) {
            throw new NotFoundException();
        }

        throw new RestClientException( responseBody );

    }

    /**
     * Decodes the body as UTF-8 and rejoins its lines with the platform separator, so the original
     * line endings are not kept and a non-empty body always ends with a separator.
     */
    private String bodyToString( final InputStream body ) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( body, StandardCharsets.UTF_8 ) );
        String line = bufferedReader.readLine();
        while( line != null ) {
            builder.append( line )
                    .append( System.lineSeparator() );
            line = bufferedReader.readLine();
        }
        bufferedReader.close();
        return builder.toString();
    }

    /**
     * Replays the saved body through a fresh JSON converter, passing the original headers so the
     * content type is known; each getBody call opens a new stream over the same bytes.
     */
    private DruidError readDruidError( final String responseBody, final HttpHeaders headers ) {
        if( responseBody.isEmpty() ) {
            return null;
        }
        HttpInputMessage inputMessage = new HttpInputMessage() {
            @Override
            public InputStream getBody() {
                return new ByteArrayInputStream( responseBody.getBytes( StandardCharsets.UTF_8 ) );
            }

            @Override
            public HttpHeaders getHeaders() {
                return headers;
            }
        };
        try {
            return (DruidError) new MappingJackson2HttpMessageConverter().read( DruidError.class, inputMessage );
        } catch( IOException | HttpMessageNotReadableException e ) {
            throw new RestClientException( "Error while extracting response for type [" + DruidError.class + "]", e );
        }
    }

}
