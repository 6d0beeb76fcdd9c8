/*
 * Static helpers for the search module: a preconfigured Jackson ObjectMapper, shortening of
 * overlong object ids, and loading PEM files into an SSLContext for mutual TLS. The PEM helpers
 * chain together: readPrivateKey and getCert turn files, such as the paths in
 * OpenSearchClientParams, into key and certificate objects. buildSSLContext then places those
 * objects in in-memory key and trust stores. getCNFromCertificate reuses getCert to pull out the
 * subject common name. Checked exceptions pass to callers unchanged.
 */
package com.vmware.nsx.management.search.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.net.ssl.SSLContext;

import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

public class SearchUtils {
    /**
     * The limit is counted in UTF-8 bytes, not in characters.
     */
    private static final int MAX_ID_LIMIT = 512;

    /**
     * Each call builds a new mapper. It writes compact output and still writes empty arrays. It
     * omits null fields and null map values, and ignores unknown properties on read.
     */
    public static ObjectMapper createJsonMapper() {
        ObjectMapper jsonMapper = new ObjectMapper();
        jsonMapper.configure(SerializationFeature.INDENT_OUTPUT, false);
        jsonMapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, true);
        jsonMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        return jsonMapper;
    }

    public static String generateInternalId(String objId) {
        String generatedId = null;
        // Number of characters kept from each end of an overlong id.
        int substrChars = 25;
        // Counts bytes, so a 300-character id made of two-byte characters such as "é" is 600 bytes
        // and gets shortened. A null objId throws NullPointerException here.
        if (objId.getBytes(StandardCharsets.UTF_8).length > MAX_ID_LIMIT) {
            // Result is the first 25 characters, then hashCode (which may carry a minus sign),
            // then the last 25 characters. A 600-character id becomes at most 61 characters. Two
            // long ids with the same ends and the same hash produce the same result.
            generatedId = objId.substring(0, Math.min(objId.length(), substrChars))
                    + objId.hashCode() + objId.substring(Math.max(0,
                            objId.length() - substrChars));
        } else {
            // Ids at or under the limit, including exactly 512 bytes, are returned unchanged.
            generatedId = objId;
        }
        return generatedId;
    }

    public static PrivateKey readPrivateKey(String keyPath) throws IOException {
        // Reads the file in the platform default charset. Closing the parser also closes the
        // reader.
        try (PEMParser pemParser = new PEMParser(new FileReader(keyPath))) {
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            Object object = pemParser.readObject();
            // A traditional key file ("BEGIN RSA PRIVATE KEY") parses to a PEMKeyPair, while
            // PKCS#8 ("BEGIN PRIVATE KEY") parses to PrivateKeyInfo. Any other object, such as a
            // certificate, fails the cast with ClassCastException.
            if (object instanceof PEMKeyPair) {
                KeyPair kp = converter.getKeyPair((PEMKeyPair) object);
                return kp.getPrivate();
            } else {
                PrivateKey privateKey = converter.getPrivateKey((PrivateKeyInfo) object);
                return privateKey;
            }
        }
    }

    public static X509Certificate getCert(String certFilePath) throws CertificateException,
            IOException {
        X509Certificate x509Certificate = null;
        // generateCertificate reads only the first certificate in the stream, so extra
        // certificates in a chain file are ignored.
        try (FileInputStream in = new FileInputStream(certFilePath);) {
            CertificateFactory certificateFactory =
                    CertificateFactory.getInstance("X.509");
            Certificate certificate =
                    certificateFactory.generateCertificate(in);
            x509Certificate = (X509Certificate) certificate;
        }
        return x509Certificate;
    }

    public static SSLContext buildSSLContext(X509Certificate clientCert, X509Certificate caCert, PrivateKey privateKey)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException,
                    UnrecoverableKeyException, KeyManagementException {
        // Loading with null creates an empty in-memory PKCS12 store. It holds only the CA
        // certificate, so servers are trusted only if they chain to it.
        KeyStore trustStore = KeyStore.getInstance("pkcs12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("ca", caCert);
        //Setup client KeyStore
        KeyStore keystore = KeyStore.getInstance("JKS");
        // Empty in-memory JKS store that will hold the client certificate and its private key.
        keystore.load(null);
        keystore.setCertificateEntry("cert-alias", clientCert);
        // The key entry's password must match the one passed to loadKeyMaterial below, or building
        // the key managers fails. The chain holds only the client certificate.
        keystore.setKeyEntry("key-alias", privateKey, "changeit".toCharArray(),
                new java.security.cert.Certificate[] { clientCert });
        // A null trust strategy means the server certificate is checked against the trust store
        // alone.
        SSLContextBuilder sslContextBuilder = SSLContexts.custom()
                .loadTrustMaterial(trustStore, null).loadKeyMaterial(keystore, "changeit".toCharArray());
        return sslContextBuilder.build();
    }

    public static String getCNFromCertificate(String pemCertPath)
            throws InvalidNameException, CertificateException, IOException {
        X509Certificate certificate = getCert(pemCertPath);
        // getName returns the RFC 2253 form, for example "CN=search,O=Example", which yields
        // "search". LdapName lists RDNs from right to left, so if there are several CNs, the
        // rightmost one is chosen. A subject with no CN makes get() throw NoSuchElementException.
        return new LdapName(certificate.getSubjectX500Principal()
                .getName()).getRdns().stream()
                .filter(rdn -> rdn.getType().equalsIgnoreCase("CN"))
                .findFirst().get().getValue().toString();
    }
}
