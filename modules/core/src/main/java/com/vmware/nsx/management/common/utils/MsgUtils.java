/*
 * Reads and writes typed message header values in a plain header map, under fixed keys for message
 * type, delivery mode, user, correlation id, reply queue, client type, client id and app id. All
 * accessors go through getHeaderValue and setHeaderValue, which ignore null maps and names.
 * buildResponseHeaders uses the same accessors to carry a request's client fields into a new reply
 * header map.
 */
package com.vmware.nsx.management.common.utils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.core.MessageDeliveryMode;

public class MsgUtils {

    /**
     * Custom keys, unlike the amqp_-prefixed keys used by the other accessors.
     */
    private static final String CLIENT_ID   = "client-id";
    private static final String CLIENT_TYPE = "client-type";

    public static <T> T getHeaderValue(Map<String, Object> headers, String headerName) {
        if (headers == null || headerName == null) {
            return null;
        }
        // The cast is erased, so a value of the wrong type surfaces as ClassCastException at the
        // caller's assignment, not here. An absent key gives null.
        @SuppressWarnings("unchecked")
        T value = (T) headers.get(headerName);
        return value;
    }

    public static <T> void setHeaderValue(Map<String, Object> headers, String headerName, T obj) {
        // A null value is skipped rather than stored, so it never clears an existing header.
        if (headers == null || headerName == null || obj == null) {
            return;
        }
        headers.put(headerName, obj);
    }

    public static String getMessageType(Map<String, Object> headers) {
        return MsgUtils.<String>getHeaderValue(headers, "amqp_type");
    }

    public static void setMessageType(Map<String, Object> headers, String msgType) {
        setHeaderValue(headers, "amqp_type", msgType);
    }

    public static MessageDeliveryMode getDeliveryMode(Map<String, Object> headers) {
        return MsgUtils.<MessageDeliveryMode>getHeaderValue(headers, "amqp_deliveryMode");
    }

    public static void setDeliveryMode(Map<String, Object> headers, MessageDeliveryMode dilveryMode) {
        setHeaderValue(headers, "amqp_deliveryMode", dilveryMode);
    }

    public static String getUserId(Map<String, Object> headers) {
        return MsgUtils.<String>getHeaderValue(headers, "amqp_userId");
    }

    public static void setUserId(Map<String, Object> headers, String userId) {
        setHeaderValue(headers, "amqp_userId", userId);
    }

    public static Object getCorrelationId(Map<String, Object> headers) {
        return MsgUtils.<Object>getHeaderValue(headers, "amqp_correlationId");
    }

    public static void setCorrelationId(Map<String, Object> headers, Object corrId) {
        setHeaderValue(headers, "amqp_correlationId", corrId);
    }

    public static String getReplyToQueue(Map<String, Object> headers) {
        return MsgUtils.<String>getHeaderValue(headers, "amqp_replyTo");
    }

    public static void setReplyToQueue(Map<String, Object> headers, String replyQueue) {
        setHeaderValue(headers, "amqp_replyTo", replyQueue);
    }

    public static String getClientType(Map<String, Object> headers) {
        return MsgUtils.<String>getHeaderValue(headers, CLIENT_TYPE);
    }

    public static void setClientType(Map<String, Object> headers, String clientType) {
        setHeaderValue(headers, CLIENT_TYPE, clientType);
    }

    public static String getClientId(Map<String, Object> headers) {
        return MsgUtils.<String>getHeaderValue(headers, CLIENT_ID);
    }

    public static void setClientId(Map<String, Object> headers, String clientId) {
        setHeaderValue(headers, CLIENT_ID, clientId);
    }

    public static String getAppId(Map<String, Object> headers) {
        return MsgUtils.<String>getHeaderValue(headers, "amqp_appId");
    }

    public static void setAppId(Map<String, Object> headers, String appId) {
        setHeaderValue(headers, "amqp_appId", appId);
    }

    /**
     * Starts from an empty map and copies only client-type and client-id. If the request lacks
     * either, or the request map is null, the reply has no such key, because the getters return
     * null and the setters skip nulls.
     */
    public static Map<String, Object> buildResponseHeaders(Map<String, Object> reqHeaders) {
        Map<String, Object> respHeaders = new HashMap<>();
        setClientType(respHeaders, getClientType(reqHeaders));
        setClientId(respHeaders, getClientId(reqHeaders));
        return respHeaders;
    }
}
