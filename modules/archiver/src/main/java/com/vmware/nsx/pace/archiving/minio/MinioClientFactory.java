/*
 * Builds MinIO clients that reach the host "minio" over HTTPS, using the access key, secret key
 * and port read from the environment when the one shared factory is first created through
 * getInstance.
 */
package com.vmware.nsx.pace.archiving.minio;

import io.minio.MinioClient;

public class MinioClientFactory {
    private static MinioClientFactory INSTANCE = null;

    public static final String ENV_AWS_ACCESS_KEY_ID = "AWS_ACCESS_KEY_ID";
    public static final String ENV_AWS_SECRET_ACCESS_KEY = "AWS_SECRET_ACCESS_KEY";
    public static final String ENV_MINIO_SERVICE_PORT = "MINIO_SERVICE_PORT";

    /**
     * MinIO connection settings read from the environment.
     */
    private final String awsAccessKeyId = System.getenv().getOrDefault(ENV_AWS_ACCESS_KEY_ID, "");
    private final String awsSecretAccessKey = System.getenv().getOrDefault(ENV_AWS_SECRET_ACCESS_KEY, "");
    private final String minioServicePort = System.getenv().getOrDefault(ENV_MINIO_SERVICE_PORT, "9000");

    private MinioClientFactory() {  }

    /**
     * Each call builds a new client from the stored settings; with MINIO_SERVICE_PORT unset, the
     * port is 9000.
     */
    public MinioClient getMinioClient() {
        return MinioClient.builder()
                .endpoint(String.format("https://%s:%s", "minio", minioServicePort))
                .credentials(awsAccessKeyId, awsSecretAccessKey)
                .build();
    }

    /**
     * Creates the factory on the first call and returns that same object afterwards, so the
     * environment is read only once.
     */
    public static MinioClientFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MinioClientFactory();
        }

        return INSTANCE;
    }
}
