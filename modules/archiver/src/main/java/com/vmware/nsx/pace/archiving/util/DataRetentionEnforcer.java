package com.vmware.nsx.pace.archiving.util;

import com.vmware.nsx.pace.archiving.minio.MinioClientFactory;

import io.minio.ListObjectsArgs;
import io.minio.MinioClient;
import io.minio.RemoveObjectArgs;
import io.minio.Result;
import io.minio.errors.MinioException;
import io.minio.messages.Item;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.ZonedDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes archived objects older than the retention period from the archive bucket. The lock and
 * status objects (names starting with ".") are left in place.
 */
public class DataRetentionEnforcer {
    private static final Logger logger = LoggerFactory.getLogger(DataRetentionEnforcer.class);

    // Minio client.
    private final MinioClient client;

    private final int retentionPeriodInDays;

    public DataRetentionEnforcer(int retentionPeriodInDays) {
        this.retentionPeriodInDays = retentionPeriodInDays;
        client = MinioClientFactory.getInstance().getMinioClient();
    }

    /**
     * Delete every archived object of the bucket last modified before now minus the retention period.
     *
     * @param bucketName archive bucket name.
     */
    public void deleteOlderFiles(String bucketName) {
        ZonedDateTime oldestKept = ZonedDateTime.now().minusDays(retentionPeriodInDays);
        int deleted = 0;
        try {
            for (Result<Item> result : client.listObjects(ListObjectsArgs.builder()
                    .bucket(bucketName)
                    .recursive(true)
                    .build())) {
                Item item = result.get();
                if (item.isDir() || item.objectName().startsWith(".") || !item.lastModified().isBefore(oldestKept)) {
                    continue;
                }
                client.removeObject(RemoveObjectArgs.builder()
                        .bucket(bucketName)
                        .object(item.objectName())
                        .build());
                deleted++;
            }
        } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            logger.error("Failed to delete archived objects older than {} days from bucket {}: {}", retentionPeriodInDays, bucketName, e);
        }
        logger.info("Deleted {} archived objects older than {} days from bucket {}", deleted, retentionPeriodInDays, bucketName);
    }
}
