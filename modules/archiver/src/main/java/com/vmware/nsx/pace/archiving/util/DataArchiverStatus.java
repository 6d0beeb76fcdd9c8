/*
 * Stores and reads short text status values as MinIO objects. putStatus creates the bucket if it
 * is absent, then writes the value's UTF-8 bytes as the object. getStatus reads the object back
 * into a string. Both report failure by returning false or null and logging the cause, never by
 * throwing. The client comes from the shared MinioClientFactory when the singleton is made.
 */
package com.vmware.nsx.pace.archiving.util;

import com.vmware.nsx.pace.archiving.minio.MinioClientFactory;

import io.minio.BucketExistsArgs;
import io.minio.GetObjectArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.errors.MinioException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataArchiverStatus {
    /**
     * Log lines from this class appear under the DataArchiverLock logger name.
     */
    private static final Logger logger = LoggerFactory.getLogger(DataArchiverLock.class);

    /**
     * Singleton.
     */
    private static DataArchiverStatus INSTANCE = null;

    // Minio client.
    private final MinioClient client;

    private DataArchiverStatus() {
        client = MinioClientFactory.getInstance().getMinioClient();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DataArchiverStatus getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataArchiverStatus();
        }

        return INSTANCE;
    }

    /**
     * Returns null when the object can't be read, for example when it doesn't exist or the request
     * fails.
     */
    public String getStatus(String bucketName, String objectName) {
        return getObject(bucketName, objectName);
    }

    /**
     * Returns false if either the bucket check or creation fails, or the write fails.
     */
    public boolean putStatus(String bucketName, String objectName, String value) {
        return putObject(bucketName, objectName, value);
    }

    /**
     * Write a value to an object, creating the bucket if it doesn't exist.
     *
     * @param bucketName bucket name.
     * @param objectName object name.
     * @param value value of the object.
     * @return true if the value has been written succefully.
     */
    private boolean putObject(String bucketName, String objectName, String value) {
        try {
            boolean bucketExits = client.bucketExists(BucketExistsArgs.builder()
                    .bucket(bucketName)
                    .build());
            if (!bucketExits) {
                // Unlike the lock bucket in DataArchiverLock, this bucket is made without object
                // locking.
                client.makeBucket(MakeBucketArgs.builder()
                        .bucket(bucketName)
                        .build());
            }
        } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            logger.error("Failed to ensure object lock bucket {} exist: {}", bucketName, e);
            return false;
        }

        // For a ByteArrayInputStream, available() equals the full byte count, so the object size
        // is known and the -1 part size lets the client choose one.
        try (ByteArrayInputStream bais = new ByteArrayInputStream((value).getBytes(StandardCharsets.UTF_8))) {
            client.putObject(PutObjectArgs.builder()
                    .bucket(bucketName)
                    .object(objectName)
                    .legalHold(false)
                    .stream(bais, bais.available(), -1)
                    .build());
        } catch (MinioException | IOException | InvalidKeyException | NoSuchAlgorithmException e) {
            logger.error("Failed to put content to object {}/{}: {}", bucketName, objectName, e);
            return  false;
        }

        return true;
    }

    private String getObject(String bucketName, String objectName) {
        StringBuilder textBuilder = new StringBuilder();
        try (Reader reader = new BufferedReader(new InputStreamReader(client.getObject(GetObjectArgs.builder()
                .bucket(bucketName)
                .object(objectName)
                .build()), StandardCharsets.UTF_8))) {
            int c = 0;
            // The reader decodes UTF-8, so each read returns one UTF-16 char, and multi-byte
            // characters come out whole.
            while ((c = reader.read()) != -1) {
                textBuilder.append((char) c);
            }
        } catch (MinioException | IOException | InvalidKeyException | NoSuchAlgorithmException e) {
            logger.error("Failed to read content to object {}/{}: {}", bucketName, objectName, e);
            // Null marks failure, while an empty object yields "".
            return null;
        }

        return textBuilder.toString();
    }
}
