/*
 * Fetches the message of the day with a GET to the node API on localhost port 7441 and returns the
 * "motd" field of its JSON reply. Any failure is logged and yields an empty string.
 */
package com.vmware.nsx.management.common.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.Logger;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class MessageOfTheDayUtils {
    private static Logger logger = Logger.getLogger();

    private final static String LOCAL_HOST_BASE_URL = "http://localhost";
    private final static int NAPI_PORT = 7441;
    private final static String MOTD_API_PATH = "/api/v1/node";

    /*
     * get motd from node api
     */
    public static String getMessageOfTheDay() {
        String fullMotdAPIPath = LOCAL_HOST_BASE_URL +":" + NAPI_PORT + MOTD_API_PATH; 
        String motd_content = "";
        try {
            RestTemplate restTemplate = new RestTemplate();
            ResponseEntity<String> response = restTemplate.getForEntity(fullMotdAPIPath,
                    String.class);
            ObjectMapper mapper = new ObjectMapper();
            JsonNode root = mapper.readTree(response.getBody());
            // path gives a missing node when the field is absent, and asText on that gives "", so
            // a reply without motd returns an empty string rather than failing.
            motd_content = root.path("motd").asText();
        } catch (Exception e) {
            logger.warn(e, "Failed to get the motd content");
        }
        logger.debug("motd: {}", motd_content);
        return motd_content;
    }
}
