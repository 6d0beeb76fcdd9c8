/*
 * Decides TLS server trust in two steps. First, the SHA-256 digest of the leaf certificate, as
 * upper-case hex, is looked up in a set of pinned thumbprints. Only when that lookup misses is the
 * chain passed to an X509TrustManager built from an optional key store. The builder normalizes the
 * pinned values and, in build, creates that store trust manager through the default
 * TrustManagerFactory; without a store, an unknown thumbprint is rejected. Client certificates are
 * always refused.
 */
package com.vmware.nsx.management.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose certificate has one of the given SHA-256 thumbprints, or whose chain is
 * trusted by the given trust store.
 */
public class NsxTrustManager implements X509TrustManager {

    private final Set<String> serverThumbprints;
    private final X509TrustManager storeTrustManager;

    private NsxTrustManager(Set<String> serverThumbprints, X509TrustManager storeTrustManager) {
        this.serverThumbprints = serverThumbprints;
        this.storeTrustManager = storeTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        throw new CertificateException("Client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("No server certificate");
        }
        // Only the first, leaf certificate is pinned, and a match accepts the chain at once,
        // without any further check on the chain.
        if (serverThumbprints.contains(thumbprint(chain[0]))) {
            return;
        }
        if (storeTrustManager == null) {
            throw new CertificateException("Server certificate thumbprint is not trusted");
        }
        storeTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // With no trust store the list of accepted issuers is empty.
        return storeTrustManager != null ? storeTrustManager.getAcceptedIssuers()
                : new X509Certificate[0];
    }

    static String thumbprint(X509Certificate cert) throws CertificateException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two upper-case hex digits with no separator, so the 32-byte
                // digest gives a 64-character string in the same form that normalize produces.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    /**
     * Thumbprints are compared as hex digits without separators, in upper case.
     */
    static String normalize(String thumbprint) {
        // For example, " ab:cd:ef " loses its colons, is trimmed and becomes "ABCDEF".
        return thumbprint.replace(":", "").trim().toUpperCase(Locale.ROOT);
    }

    public static class NsxTrustManagerBuilder {
        /**
         * The set is empty by default, so without withServerThumbprints only the trust store can
         * accept a server.
         */
        private Set<String> serverThumbprints = Collections.emptySet();
        private NsxKeyStore serverTrustStore;

        public NsxTrustManagerBuilder withServerThumbprints(Set<String> thumbprints) {
            // Null entries are skipped, and each call replaces any thumbprints set before.
            Set<String> normalized = new HashSet<>();
            for (String t : thumbprints) {
                if (t != null) {
                    normalized.add(normalize(t));
                }
            }
            this.serverThumbprints = normalized;
            return this;
        }

        public NsxTrustManagerBuilder withServerTrustStore(NsxKeyStore trustStore) {
            this.serverTrustStore = trustStore;
            return this;
        }

        public NsxTrustManager build() {
            X509TrustManager storeTrustManager = null;
            if (serverTrustStore != null) {
                try {
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                            TrustManagerFactory.getDefaultAlgorithm());
                    // The factory uses this key store as its source of trust anchors.
                    tmf.init(serverTrustStore.getKeyStore());
                    // When the factory returns several X509TrustManagers, the last one is kept.
                    for (TrustManager tm : tmf.getTrustManagers()) {
                        if (tm instanceof X509TrustManager) {
                            storeTrustManager = (X509TrustManager) tm;
                        }
                    }
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException("Unable to read the trust store", e);
                }
            }
            return new NsxTrustManager(serverThumbprints, storeTrustManager);
        }
    }
}
