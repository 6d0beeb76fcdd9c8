/*
 * Sends one JSON POST to a Druid endpoint and returns the response body, failing on any status
 * other than 200. For https URLs, a socket factory built from the truststore and keystore named in
 * the options is created once. It is then kept in a shared field for every later https call in the
 * JVM, whatever options those calls pass. Each call logs the status and latency, and it also logs
 * the request body when the call takes longer than largeDruidQueryTime milliseconds.
 */
package com.vmware.nsx.pace.spark.druid.datasource

import org.apache.log4j.{Level, LogManager, Logger}

import java.io.{FileInputStream, IOException}
import java.security.cert.CertificateException
import java.security.{KeyManagementException, KeyStore, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException}
import javax.net.ssl.{KeyManagerFactory, SSLContext, SSLSocketFactory, TrustManagerFactory}
import scalaj.http.{Http, HttpOptions}

object DruidRestClient {

  /**
   * Volatile so that the double-checked test in queryDruid sees a fully built factory set by
   * another thread.
   */
  @volatile var SSL_SOCKET_FACTORY: SSLSocketFactory = null;

  def queryDruid(url: String,
                 requestBody: String,
                 connectionTimeout: Integer,
                 readTimeout: Integer,
                 additionalParameters: Map[String, String]
                ): String = {

    val log = LogManager.getRootLogger
    log.setLevel(Level.INFO)

    // Each scalaj builder call returns a new request, so its result must be reassigned to take
    // effect.
    var httpCon = Http(url)
      .postData(requestBody)
      .header("content-type", "application/json")

    httpCon = httpCon.timeout(connectionTimeout, readTimeout)

    if (url.startsWith("https")) {
      if (SSL_SOCKET_FACTORY == null) {
        this.synchronized {
          // Checked again under the lock, so concurrent first calls build the factory only once.
          if (SSL_SOCKET_FACTORY == null) {
            SSL_SOCKET_FACTORY = getSSLSocketFactory(additionalParameters, log)
          }
        }
      }
      httpCon = httpCon.option(HttpOptions.sslSocketFactory(SSL_SOCKET_FACTORY))
    } else {
      httpCon.option(HttpOptions.allowUnsafeSSL)
    }

    val queryStartTime = System.currentTimeMillis
    val response = httpCon.asString
    val resp = response.body
    val httpResponseCode = response.code

    log.info(s"Druid query HTTP response code : $httpResponseCode")
    log.info(s"Druid query latency is : ${System.currentTimeMillis - queryStartTime}ms")
    // The elapsed time is measured again here, so it can be slightly larger than the logged
    // latency; with largeDruidQueryTime "5000", a 7200 ms call logs its request body.
    if ((System.currentTimeMillis - queryStartTime) > additionalParameters("largeDruidQueryTime").toLong) {
      log.info(s"Query processing took more than: ${additionalParameters("largeDruidQueryTime")}ms" +
        s" for request:\n$requestBody")
    }

    // Any other status, including other 2xx codes, throws with the response body in the message.
    if (200 != httpResponseCode) {
      val errorMessage = s"Error when querying Druid REST API: $resp"
      log.error(errorMessage)
      throw new RuntimeException(errorMessage)
    }

    resp
  }

  /**
   * Loads the truststore and keystore and initializes the SSL Context
   */
  @throws[CertificateException]
  @throws[IOException]
  @throws[KeyManagementException]
  @throws[UnrecoverableKeyException]
  @throws[KeyStoreException]
  @throws[NoSuchAlgorithmException]
  private def getSSLSocketFactory(properties: Map[String, String], log: Logger): SSLSocketFactory = {
    log.info("building SSL Socket Factory")
    // The protocol, store paths, store types and factory algorithms all come from the options,
    // while the password options hold the names of environment variables.
    val sslContext: SSLContext = SSLContext.getInstance(properties("ssl.protocol"))
    // Validate server certificates with truststore
    val truststore = loadStore(
      properties("ssl.truststore.path"),
      properties("ssl.truststore.type"),
      System.getenv(properties("ssl.truststore.password")),
      log
    )
    val tmf = TrustManagerFactory.getInstance(properties("ssl.trustmanagerfactory.algorithm"))
    tmf.init(truststore)
    // Send client certificates from keystore
    val keystore = loadStore(
      properties("ssl.keystore.path"),
      properties("ssl.keystore.type"),
      System.getenv(properties("ssl.keystore.password")),
      log
    )
    val kmf = KeyManagerFactory.getInstance(properties("ssl.keymanagerfactory.algorithm"))
    // The keystore password variable is read again here and must be set, since toCharArray is
    // called on it directly.
    kmf.init(keystore, System.getenv(properties("ssl.keystore.password")).toCharArray)

    val keyManagers = kmf.getKeyManagers

    // A null SecureRandom makes the context use the default source of randomness.
    sslContext.init(keyManagers, tmf.getTrustManagers, null)
    log.info("created ssl context and returning factory ")
    sslContext.getSocketFactory
  }

  /**
   * Helper method to load a key store from the given path
   */
  @throws[NoSuchAlgorithmException]
  @throws[CertificateException]
  @throws[IOException]
  @throws[KeyStoreException]
  private def loadStore(path: String,
                        storeType: String,
                        password: String,
                        log: Logger): KeyStore = {
    log.debug(s"Loading key store for storeType {}$storeType")
    val ks = KeyStore.getInstance(storeType)
    // An unset password variable gives null here, and the store is then loaded without an
    // integrity check.
    val passwordChars = if (password != null) {
      password.toCharArray
    } else {
      null
    }
    val in = new FileInputStream(path)
    try {
      ks.load(in, passwordChars)
    } finally {
      if (in != null) in.close()
    }
    log.debug("loaded truststoreType")
    ks
  }
}
