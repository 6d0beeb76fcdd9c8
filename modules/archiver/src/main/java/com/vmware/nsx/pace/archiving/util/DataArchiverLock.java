package com.vmware.nsx.pace.archiving.util;

import com.vmware.nsx.pace.archiving.minio.MinioClientFactory;

import io.minio.BucketExistsArgs;
import io.minio.GetObjectRetentionArgs;
import io.minio.IsObjectLegalHoldEnabledArgs;
import io.minio.ListObjectsArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.Result;
import io.minio.StatObjectArgs;
import io.minio.errors.ErrorResponseException;
import io.minio.errors.InsufficientDataException;
import io.minio.errors.InternalException;
import io.minio.errors.InvalidResponseException;
import io.minio.errors.MinioException;
import io.minio.errors.ServerException;
import io.minio.errors.XmlParserException;
import io.minio.messages.Item;
import io.minio.messages.Retention;
import io.minio.messages.RetentionMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.ZonedDateTime;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A lock is one object in a bucket that has object locking enabled. It counts as held while the
 * object has legal hold on and its retention date has not passed.
 */
public class DataArchiverLock {
    private static final Logger logger = LoggerFactory.getLogger(DataArchiverLock.class);

    /**
     * Singleton.
     */
    private static DataArchiverLock INSTANCE = null;

    // Minio client.
    private final MinioClient client;

    /**
     * Default object lock name under a bucket to use when archiving acquires lock on.
     */
    public static final String DEFAULT_OBJECT_LOCK_NAME = ".lock";

    private DataArchiverLock() {
        client = MinioClientFactory.getInstance().getMinioClient();
    }

    /**
     * Created on first call, which also builds its MinIO client once for the life of the instance.
     */
    public static DataArchiverLock getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataArchiverLock();
        }

        return INSTANCE;
    }

    /**
     * Create data archiver lock object if it doesn't exist.
     *
     * @param bucketName object lock bucket name.
     * @param objectName object name, can be null.
     * @return true if the object lock bucket is created and/or object locked is created succefully.
     */
    public boolean createLockObjectIfMissing(String bucketName, String objectName) {
        // A null or empty name falls back to ".lock", so callers can rely on the default name.
        if ((objectName == null) || objectName.isEmpty()) {
            objectName = DEFAULT_OBJECT_LOCK_NAME;
        }

        // Legal hold and retention on later puts only work if the bucket was created with object
        // locking.
        if (!createBucketIfMissing(bucketName)) {
            return false;
        }

        boolean objectLockExists = false;

        try {
            objectLockExists = objectExists(bucketName, objectName);
        } catch (MinioException | IOException | InvalidKeyException | NoSuchAlgorithmException e) {
            logger.error("Failed to check object {}/{} exists: {}", bucketName, objectName, e);
            return false;
        }

        // An existing object is left untouched, so a lock that is currently held keeps its hold
        // and retention. A new object starts without legal hold, meaning unlocked.
        if (!objectLockExists) {
            // The content is only the "bucket/object" text. For a ByteArrayInputStream,
            // available() is the full byte length, and -1 leaves the part size to the client.
            try (ByteArrayInputStream bais = new ByteArrayInputStream((bucketName + "/" + objectName).getBytes(StandardCharsets.UTF_8))) {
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
        }


        return true;
    }

    /**
     * Acquire an object lock.
     *
     * @param bucketName object lock bucket name.
     * @param objectName object lock name.
     * @return true if lock is successfully acquired, false if it is held with an unexpired retention or on error.
     */
    public boolean acquireObjectLock(String bucketName, String objectName) {
        // Any error while checking or writing returns false, so a failed check is never taken as
        // an acquired lock.
        logger.info("Acquiring lock on object {}/{}", bucketName, objectName);

        // Check if the object is under legal hold.
        boolean objectLocked = true;
        // ETag of the version checked below. The held version is put only while that version is
        // still the current one, so of two archivers that both find the lock free, one gets it.
        String etag;

        try {
            etag = client.statObject(StatObjectArgs.builder()
                    .bucket(bucketName)
                    .object(objectName)
                    .build()).etag();
            objectLocked = client.isObjectLegalHoldEnabled(IsObjectLegalHoldEnabledArgs.builder()
                    .bucket(bucketName)
                    .object(objectName)
                    .build());
            if (objectLocked) {
                // if legal hold is enabled, check retention to make sure retention does not expire.
                Retention existingRetention = client.getObjectRetention(GetObjectRetentionArgs.builder()
                        .bucket(bucketName)
                        .object(objectName)
                        .build());

                ZonedDateTime now = ZonedDateTime.now();

                // A null retention or a retain-until date before now counts as expired. This lets
                // a holder that never released be taken over once its retention lapses. A date
                // equal to now still counts as held.
                if ((existingRetention != null) && !(existingRetention.retainUntilDate().isBefore(now))) {
                    logger.info("Object {}/{} is legal hold, and retention does not expire (expire at {} now at {}), consider the object as locked.",
                            bucketName, objectName, existingRetention.retainUntilDate(), now);
                } else {
                    logger.info("Object {}/{} is legal hold, but retention expires, consider the object as not locked.", bucketName, objectName);
                    objectLocked = false;
                }
            }
        } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            logger.error("Failed to check lock on object {}/{}: {}", bucketName, objectName, e);
            return false;
        }

        if (objectLocked) {
            logger.info("Failed to acquire lock on object {}/{}: object is in a valid legal hold.", bucketName, objectName);
            return false;
        }

        // Writes a new version with legal hold on and a GOVERNANCE retention of 30 minutes from
        // now. Those 30 minutes are how long the lock survives without a release. The content
        // holds the retain-until date, so its ETag differs from that of the version seen above,
        // and the If-Match put fails if another archiver has written its held version since.
        ZonedDateTime retainUntil = ZonedDateTime.now().plusMinutes(30);
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream((bucketName + "/" + objectName + "/" + retainUntil).getBytes(StandardCharsets.UTF_8))) {
            client.putObject(PutObjectArgs.builder()
                    .bucket(bucketName)
                    .object(objectName)
                    .headers(Collections.singletonMap("If-Match", "\"" + etag + "\""))
                    .legalHold(true)
                    .retention(new Retention(RetentionMode.GOVERNANCE, retainUntil))
                    .stream(byteArrayInputStream, byteArrayInputStream.available(), -1)
                    .build());
        } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            logger.error("Failed to put lock on object {}/{}: {}", bucketName, objectName, e);
            return false;
        }

        return true;
    }

    /**
     * Release an object lock.
     *
     * @param bucketName object lock bucket name.
     * @param objectName object lock name.
     * @return true if the lock has been released succefully.
     */
    public boolean releaseObjectLock(String bucketName, String objectName) {
        logger.info("Releasing lock on object {}/{}", bucketName, objectName);

        // Check if the object is under legal hold.
        boolean legalHoldEnabled = true;

        try {
            legalHoldEnabled = client.isObjectLegalHoldEnabled(IsObjectLegalHoldEnabledArgs.builder()
                    .bucket(bucketName)
                    .object(objectName)
                    .build());
        } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            logger.error("Failed to check legal hold on object {}/{}: {}", bucketName, objectName, e);
            return false;
        }

        // Releasing a lock that is not held succeeds, so repeated releases return true.
        if (!legalHoldEnabled) {
            logger.warn("Object {}/{} is not legally hold. Consider lock has been released.", bucketName, objectName);
            return true;
        }

        // Writes a new version with legal hold off and no retention. acquireObjectLock sees this
        // as free even before the 30 minutes pass.
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream((bucketName + "/" + objectName).getBytes(StandardCharsets.UTF_8))) {
            client.putObject(PutObjectArgs.builder()
                    .bucket(bucketName)
                    .object(objectName)
                    .legalHold(false)
                    .retention(null)
                    .stream(byteArrayInputStream, byteArrayInputStream.available(), -1)
                    .build());
        } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            logger.error("Failed to release lock on object {}/{}: {}", bucketName, objectName, e);
            return false;
        }

        logger.info("Successfully release lock on object {}/{}", bucketName, objectName);
        return true;
    }

    private boolean createBucketIfMissing(String bucketName) {
        try {
            boolean bucketExits = client.bucketExists(BucketExistsArgs.builder()
                    .bucket(bucketName)
                    .build());
            // objectLock(true) only applies when the bucket is created here. An existing bucket is
            // used as it is.
            if (!bucketExits) {
                client.makeBucket(MakeBucketArgs.builder()
                        .bucket(bucketName)
                        .objectLock(true)
                        .build());
            }
        } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            logger.error("Failed to ensure object lock bucket {} exist: {}", bucketName, e);
            return false;
        }

        return true;
    }

    /**
     * True only when the first listed key equals objectName exactly. Listing is in key order, so
     * ".lock" is found ahead of ".lock2", while ".lock2" alone does not match ".lock".
     */
    private boolean objectExists(String bucketName, String objectName) throws IOException, InvalidKeyException, InvalidResponseException, InsufficientDataException, NoSuchAlgorithmException, ServerException, InternalException, XmlParserException, ErrorResponseException {
        Iterable<Result<Item>> results = client.listObjects(ListObjectsArgs.builder()
                .bucket(bucketName)
                .prefix(objectName)
                .build());
        if (results.iterator().hasNext()) {
            Result<Item> item = results.iterator().next();
            return item.get().objectName().equals(objectName);
        }

        return false;
    }
}
