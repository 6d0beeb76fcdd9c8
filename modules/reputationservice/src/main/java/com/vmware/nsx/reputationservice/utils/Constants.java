/*
 * Shared constants for the reputation client and its PubSub subscription: REST paths for versioned
 * registration, authentication, reputation lookups and health checks; header and field names;
 * AES-GCM cipher settings; and numeric error codes. NsxProxyTrustManager uses NSX_PROXY_CERT_ALIAS
 * as the entry name when it stores the proxy certificate in its in-memory keystore.
 */
package com.vmware.nsx.reputationservice.utils;

public class Constants {
    public static final String REPUTATION_CLIENT_REGISTRATION_URL_V1 = "/1.0/auth/register";
    public static final String REPUTATION_CLIENT_REGISTRATION_URL_V2 = "/2.0/auth/register";
    public static final String REPUTATION_CLIENT_AUTHENTICATION_URL = "/1.0/auth/authenticate";
    public static final String REPUTATION_CLIENT_FETCH_REPUTATION_URL = "/1.0/reputation/file";
    public static final String REPUTATION_CLIENT_FETCH_REPUTATION_UPDATE_URL = "/1.0/reputation/file/update";
    public static final String REPUTATION_CLIENT_HEALTHCHECK_URL = "/1.0/healthcheck";

    /**
     * HTTPS ends with "://" so it can prefix a host directly, while HTTP_SCHEME and HTTPS_SCHEME
     * are bare scheme names without the separator.
     */
    public static final String HTTPS = "https://";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";

    public static final String V1 = "1.0";
    public static final String V2 = "2.0";

    public static final String NSX_PROXY_CERT_ALIAS = "nsx_proxy_cert";
    /**
     * "X.509" is the standard certificate type name accepted by
     * java.security.cert.CertificateFactory.
     */
    public static final String NSX_PROXY_CERT_TYPE = "X.509";

    // NSXI constants
    public static final String PUBSUB_SERVICE_NAME = "pubsub";
    public static final String NSXI_API_ROOT = "/api/v1/intelligence";
    public static final String PUBSUB_CREATE_SUBSCRIPTION_ENDPOINT = "/data/subscriptions";
    /**
     * This refers to PUBSUB_SUBSCRIPTION_ID before its declaration, which Java allows through the
     * qualified name; both are compile-time constants, so the value is folded to
     * "/data/subscriptions/subscription_id/start" rather than picking up null.
     */
    public static final String PUBSUB_START_SUBSCRIPTION_ENDPOINT =
            "/data/subscriptions/"+
                    Constants.PUBSUB_SUBSCRIPTION_ID + "/start";
    public static final String PUBSUB_STOP_SUBSCRIPTION_ENDPOINT =
            "/data/subscriptions/"+
                    Constants.PUBSUB_SUBSCRIPTION_ID + "/stop";
    public static final String PUBSUB_GET_SUBSCRIPTION_ENDPOINT =
            "/data/subscriptions/"+
                    Constants.PUBSUB_SUBSCRIPTION_ID;
    public static final String PUBSUB_SUBSCRIPTION_ID = "subscription_id";
    public static final String LICENSES = "licenses";
    public static final String LICENSE_KEYS_HEADER = "license_keys";
    public static final String CLIENT_ID_HEADER = "client_id";
    public static final String CLIENT_SECRET_HEADER = "client_secret";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String ACCESS_TOKEN_HEADER = "access_token";
    public static final String LICENSE_SCOPE = "scope";
    public static final String ACCESS_TOKEN_EXPIRATION_TIME = "expires_in";
    /*
     * Different type of headers are used for passing device type in v1 and v2 APIs
     */
    public static final String DEVICE_TYPE_HEADER_V1 = "device_type";
    public static final String DEVICE_TYPE_HEADER_V2 = "client_type";
    public static final String DEVICE_TYPE_VALUE = "NSX-Malware-Prevention";
    public static final String FILE_KEYS = "file_keys";
    public static final String SHA256 = "sha256";
    public static final int MAX_BATCH_SIZE_FOR_API_REQUEST = 10;
    public static final String AES_ALGO = "AES";
    /**
     * GCM tag lengths are given in bits, and TAG_BIT_LENGTH's 128 is the largest tag GCM defines.
     */
    public static final String AES_GCM_ALGO = "AES/GCM/PKCS5Padding";

    // Unit for tag length is bits
    public static final int TAG_BIT_LENGTH = 128;

    public static final int KAFKA_CONSUMER_POLL_INTERVAL_SECONDS = 10;

    // PubSub client constants
    public static final String PUBSUB_SUBSCRIBER_NAME = "reputation-service";
    public static final String PUBSUB_CONTEXT_PROCESS_MESSAGE_TYPE = "CONTEXT_PROCESS";
    public static final String CURSOR = "cursor";
    /**
     * new Integer(1) makes a distinct object, so comparing it with == to another Integer holding 1
     * can be false; use equals.
     */
    public static final Integer REPUTATION_CURSOR = new Integer(1);

    // Error codes used by reputation client
    public static final int RE_REGISTER_INVALID_CREDENTIALS = 100002;
    public static final int INVALID_LICENSE =  100003;
    public static final int RE_REGISTER_CLIENT_DISABLED = 100004;
    /**
     * The re-register range ends at 100150, one below the fresh-register start of 100151, so the
     * two ranges do not overlap.
     */
    public static final int RE_REGISTER_ERROR_CODE_RANGE_START = 100101;
    public static final int RE_REGISTER_ERROR_CODE_RANGE_END = 100150;
    public static final int FRESH_REGISTER_ERROR_CODE_RANGE_START = 100151;
    public static final int FRESH_REGISTER_ERROR_CODE_RANGE_END = 100200;
}
