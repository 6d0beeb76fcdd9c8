/*
 * Fetches the message of the day from the node API on the local host over HTTP and returns the
 * text of its motd field. If the request or the JSON parsing fails, the warning is logged and an
 * empty string is returned.
 */
package com.vmware.nsx.management.common.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.Logger;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class MessageOfTheDayUtils {

    private static Logger logger = Logger.getLogger();
    private static final String LOCAL_HOST_BASE_URL = "http://localhost";
    private static final int NAPI_PORT = 7441;
    private static final String MOTD_API_PATH = "/api/v1/node";

    public static String getMessageOfTheDay(){
        String fullMotdAPIPath = LOCAL_HOST_BASE_URL + ':' + NAPI_PORT + MOTD_API_PATH;
        String motd_content = "";
        try {

            ResponseEntity<String> response = new RestTemplate().getForEntity(fullMotdAPIPath, String.class);
            JsonNode root = new ObjectMapper().readTree(response.getBody());

            // path() yields a missing node instead of null when the motd field is absent, and
            // asText() on that node gives an empty string.
            motd_content = root.path("motd").asText();
        }
        catch(Exception e){
            logger.warn(e , "Failed to get the motd content");
        }
        logger.debug("motd: {}", motd_content);
        return  motd_content;
    }
}
