/*
 * Builds one MinIO client with mutual TLS from key store and trust store files, and uses it to
 * read, write, list and delete objects. The constructor builds the client straight away, so bad
 * config or unreadable store files stop construction and every public method can rely on a ready
 * client. Reads turn an object into CSV records or a Java-deserialized object. Writes serialize an
 * object, print CSV rows or send raw bytes, and each first makes sure the bucket exists. Library
 * failures in the object operations are wrapped in MinioDalException.
 */
package com.vmware.nsx.pace.featureservice.dal;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.featureservice.config.MinioConfig;
import com.vmware.nsx.pace.featureservice.exceptions.MinioDalException;

import io.minio.BucketExistsArgs;
import io.minio.GetObjectArgs;
import io.minio.ListObjectsArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.RemoveObjectArgs;
import io.minio.RemoveObjectsArgs;
import io.minio.Result;
import io.minio.errors.MinioException;
import io.minio.messages.DeleteError;
import io.minio.messages.DeleteObject;
import io.minio.messages.Item;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.NonNull;

import okhttp3.OkHttpClient;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class MinioDal {
  private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
  /**
   * Assigned only by configureMinioClient during construction and used by every public method.
   */
  private MinioClient minioClient;
  private final MinioConfig minioConfig;

  public MinioDal(@NonNull MinioConfig minioConfig) {
    this.minioConfig = minioConfig;
    configureMinioClient();
  }

  private void configureMinioClient() {
    logger.debug("Configuring minio client with config={}", minioConfig.toString());
    final String minioServiceName = minioConfig.getMinioServiceName();
    final String minioPort = minioConfig.getMinioServicePort();
    final String accessKeyId = minioConfig.getAccessKeyId();
    final String secretAccessKey = minioConfig.getSecretAccessKey();
    final String keystorePath = minioConfig.getKeystorePath();
    final String keystorePassword = minioConfig.getKeystorePassword();
    final String truststorePath = minioConfig.getTruststorePath();
    final String truststorePassword = minioConfig.getTruststorePassword();
    // Fails with IllegalArgumentException before any file is opened. Store types and factory
    // algorithms are not checked here.
    Assert.isTrue(
        StringUtils.isNotEmpty(minioServiceName)
            && StringUtils.isNotEmpty(minioPort)
            && StringUtils.isNotEmpty(accessKeyId)
            && StringUtils.isNotEmpty(secretAccessKey)
            && StringUtils.isNotEmpty(keystorePath)
            && StringUtils.isNotEmpty(keystorePassword)
            && StringUtils.isNotEmpty(truststorePath)
            && StringUtils.isNotEmpty(truststorePassword),
        "MinioDal: cannot create MinioClient. Some minio configs are missing");
    minioClient =
        MinioClient.builder()
            .endpoint(String.format("https://%s:%s", minioServiceName, minioPort))
            .httpClient(createHttpsClient())
            .credentials(accessKeyId, secretAccessKey)
            .build();
  }

  private OkHttpClient createHttpsClient() {
    try {
      // load the client key store
      final String keystorePath = minioConfig.getKeystorePath();
      final String keystoreType = minioConfig.getKeystoreType();
      final String keystorePassword = minioConfig.getKeystorePassword();
      KeyStore keystore = loadStore(keystorePath, keystoreType, keystorePassword);
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(minioConfig.getKmfAlgorithm());
      // The key store password also unlocks the private keys. A key with a different password
      // makes init throw UnrecoverableKeyException.
      kmf.init(keystore, keystorePassword.toCharArray());

      // load the trust store
      final String truststorePath = minioConfig.getTruststorePath();
      final String truststoreType = minioConfig.getTruststoreType();
      final String truststorePassword = minioConfig.getTruststorePassword();
      KeyStore truststore = loadStore(truststorePath, truststoreType, truststorePassword);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(minioConfig.getTmfAlgorithm());
      // Server certificates are checked only against the entries of this trust store.
      tmf.init(truststore);

      // create https client
      SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
      TrustManager[] trustManagers = tmf.getTrustManagers();
      // OkHttp needs an X509TrustManager to go with the socket factory, so exactly one such
      // manager is required before the cast below.
      Assert.isTrue(trustManagers.length == 1, "There should be 1 trust manager");
      Assert.isInstanceOf(X509TrustManager.class, trustManagers[0]);
      sslContext.init(kmf.getKeyManagers(), trustManagers, new SecureRandom());
      return new OkHttpClient.Builder()
          .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
          .build();
    } catch (CertificateException
        | UnrecoverableKeyException
        | NoSuchAlgorithmException
        | KeyStoreException
        | KeyManagementException
        | IOException e) {
      logger.error(
          PaceErrorCode.MINIO_DAL_ERROR.getId(), e, "Unable to create https client for MinioDal");
      // Logged, then rethrown, so a TLS setup failure stops construction instead of leaving the
      // client null.
      throw new MinioDalException("Unable to create https client for MinioDal", e);
    }
  }

  private static KeyStore loadStore(String path, String type, String password)
      throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
    KeyStore ks = KeyStore.getInstance(type);
    // KeyStore.load accepts a null password and then skips the integrity check.
    char[] passwordChars = password != null ? password.toCharArray() : null;
    try (InputStream in = Files.newInputStream(Paths.get(path))) {
      ks.load(in, passwordChars);
    }
    return ks;
  }

  /**
   * Reads the whole object as UTF-8 CSV into memory, with its first line taken as the header so
   * fields can be read by column name.
   */
  public List<CSVRecord> readCsv(@NonNull String bucketName, @NonNull String objectName)
      throws MinioDalException {
    List<CSVRecord> rows = new ArrayList<>();
    try (InputStreamReader inputStreamReader =
        new InputStreamReader(
            minioClient.getObject(
                GetObjectArgs.builder().bucket(bucketName).object(objectName).build()),
            StandardCharsets.UTF_8)) {
      Iterable<CSVRecord> records =
          CSVFormat.DEFAULT.withHeader().parse(new BufferedReader(inputStreamReader));
      for (CSVRecord record : records) {
        if (record == null) {
          throw new MinioDalException("null record not allowed in CSV");
        }
        rows.add(record);
      }
      // The parser reads lazily from the stream, so every row must be collected before the try
      // block closes it.
      return rows;
    } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
      throw new MinioDalException(e);
    }
  }

  /**
   * Deserializes one Java object from the stream; the caller casts the result. A class missing
   * from the classpath surfaces as ClassNotFoundException wrapped in MinioDalException.
   */
  public Object readObject(@NonNull String bucketName, @NonNull String objectName)
      throws MinioDalException {

    try (ObjectInputStream objectStream =
        new ObjectInputStream(
            minioClient.getObject(
                GetObjectArgs.builder().bucket(bucketName).object(objectName).build()))) {
      return objectStream.readObject();
    } catch (ClassNotFoundException
        | MinioException
        | InvalidKeyException
        | IOException
        | NoSuchAlgorithmException e) {
      throw new MinioDalException(e);
    }
  }

  public void writeObject(
      @NonNull String bucketName, @NonNull String objectName, @NonNull Serializable object)
      throws MinioDalException {
    createBucketIfDoesNotExist(bucketName);
    // The whole serialized form is held in memory as one byte array before the upload.
    writeBytes(bucketName, objectName, SerializationUtils.serialize(object));
  }

  /**
   * Writes rows as UTF-8 CSV under a header row of the enum's constant names; each row's values
   * should follow that constant order.
   */
  public void writeCsv(
      @NonNull String bucketName,
      @NonNull String objectName,
      @NonNull Class<? extends Enum<?>> headers,
      @NonNull List<List<Object>> rows)
      throws MinioDalException {
    createBucketIfDoesNotExist(bucketName);
    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        CSVPrinter printer =
            new CSVPrinter(
                new OutputStreamWriter(byteArrayOutputStream, StandardCharsets.UTF_8),
                CSVFormat.DEFAULT.withHeader(headers))) {

      for (List<Object> row : rows) {
        printer.printRecord(row);
      }
      // The OutputStreamWriter buffers text, so without this flush the last bytes would be missing
      // from toByteArray.
      printer.flush();
      writeBytes(bucketName, objectName, byteArrayOutputStream.toByteArray());
    } catch (IOException e) {
      throw new MinioDalException(e);
    }
  }

  /**
   * Uploads the bytes as one object, replacing any object of that name, after making sure the
   * bucket exists.
   */
  public void writeBytes(@NonNull String bucketName, @NonNull String objectName, byte[] bytes)
      throws MinioDalException {
    createBucketIfDoesNotExist(bucketName);

    try (ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes)) {
      minioClient.putObject(
          PutObjectArgs.builder()
              .bucket(bucketName)
              .object(objectName)
              .legalHold(false)
              .stream(inputStream, inputStream.available(), -1)
              .build());
    } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
      throw new MinioDalException(e);
    }
  }

  /**
   * Checks first and creates only when absent, so calling it for an existing bucket does nothing.
   */
  public void createBucketIfDoesNotExist(@NonNull String bucketName) throws MinioDalException {
    try {
      boolean bucketExist =
          minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucketName).build());
      if (!bucketExist) {
        minioClient.makeBucket(MakeBucketArgs.builder().bucket(bucketName).build());
      }
    } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
      throw new MinioDalException(e);
    }
  }

  /**
   * Deletes every object in the bucket. A missing bucket is logged and skipped rather than treated
   * as an error.
   */
  public void truncateBucket(@NonNull String bucketName) {
    try {
      boolean bucketExist =
          minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucketName).build());
      if (!bucketExist) {
        logger.warn("Bucket {} does not exist, skip truncating the bucket.", bucketName);
        return;
      }

      Iterable<Result<Item>> results =
          minioClient.listObjects(
              ListObjectsArgs.builder().recursive(true).bucket(bucketName).build());
      List<DeleteObject> objectsToRemove = new ArrayList<>();
      for (Result<Item> result : results) {
        // All names are gathered in memory before any delete is sent; result.get() can throw and
        // is wrapped below.
        objectsToRemove.add(new DeleteObject(result.get().objectName()));
      }

      // removeObjects is lazy in the MinIO client: deletions are only sent as this result is
      // iterated, so the loop below is what performs them.
      Iterable<Result<DeleteError>> deleteResult =
          minioClient.removeObjects(
              RemoveObjectsArgs.builder().bucket(bucketName).objects(objectsToRemove).build());

      for (Result<DeleteError> result : deleteResult) {
        // Each result is a failed deletion. It is logged, not thrown, so the remaining objects are
        // still removed.
        DeleteError error = result.get();
        logger.warn(
            "Error in deleting object {} : {}", error.objectName(), error.message());
      }
    } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
      throw new MinioDalException(e);
    }
  }

  /**
   * Removes one object; a missing bucket returns quietly.
   */
  public void delete(@NonNull String bucketName, @NonNull String objectName)
      throws MinioDalException {
    try {
      boolean bucketExist =
          minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucketName).build());
      if (!bucketExist) {
        return;
      }
      minioClient.removeObject(
          RemoveObjectArgs.builder().bucket(bucketName).object(objectName).build());
    } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
      throw new MinioDalException(e);
    }
  }

  /**
   * Returns the names of objects that start with the prefix. A missing bucket gives an empty list.
   */
  public List<String> getObjectIdsWithPrefix(
      @NonNull String bucketName, @NonNull String prefix) throws MinioDalException {
    try {
      boolean bucketExist =
          minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucketName).build());
      if (!bucketExist) {
        return Collections.emptyList();
      }

      Iterable<Result<Item>> results =
          minioClient.listObjects(
              ListObjectsArgs.builder().bucket(bucketName).prefix(prefix).build());
      if (results == null) {
        return Collections.emptyList();
      }

      List<String> objectIds = new ArrayList<>();
      for (Result<Item> result : results) {
        // result.get() may throw a MinIO error, which ends up as MinioDalException.
        objectIds.add(result.get().objectName());
      }
      return objectIds;
    } catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
      throw new MinioDalException(e);
    }
  }
}
