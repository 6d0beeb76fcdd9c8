package com.vmware.nsx.reputationservice.utils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts a server chain if either the single proxy certificate or the platform default trust
 * store accepts it. Client chains are checked against the defaults only.
 */
public class NsxProxyTrustManager implements X509TrustManager {

    private X509TrustManager proxyTm;
    private X509TrustManager defaultTm;

    /**
     * Initialize X509TrustManager's for proxy certificates and default certificates
     * @param x509Cert proxy certificate
     * @param trustStoreType keystore type. Examples PKCS12, BCFKS, and JKS
     * @throws KeyStoreException
     * @throws CertificateException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public NsxProxyTrustManager(X509Certificate x509Cert, String trustStoreType)
            throws KeyStoreException,
            CertificateException,
            IOException,
            NoSuchAlgorithmException {
        KeyStore trustStore = KeyStore.getInstance(trustStoreType);
        // Loading from a null stream creates an empty in-memory store, so the proxy certificate
        // becomes the only trust anchor behind proxyTm.
        trustStore.load(null, null);
        trustStore.setCertificateEntry(Constants.NSX_PROXY_CERT_ALIAS, x509Cert);

        // Initialize a TrustManager for proxy certificates
        TrustManagerFactory proxyTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        proxyTmf.init(trustStore);

        // Keeps the first X509TrustManager the factory returns and ignores any later ones.
        for (TrustManager tm : proxyTmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                this.proxyTm = (X509TrustManager) tm;
                break;
            }
        }

        // Initialize a default TrustManager
        TrustManagerFactory defaultTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory fall back to the JRE's default trust store.
        defaultTmf.init((KeyStore) null);

        for (TrustManager tm : defaultTmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                this.defaultTm = (X509TrustManager) tm;
                break;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        defaultTm.checkClientTrusted(x509Certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        try {

            // First check whether the certificate is signed by CA configured in the proxy
            proxyTm.checkServerTrusted(x509Certificates, s);
        } catch (CertificateException ex) {

            // If above check failed, then, do the standard check using default trust managers
            defaultTm.checkServerTrusted(x509Certificates, s);
        }
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mergeCertificates();
    }

    /**
     * Merge default certificates and proxy certificates
     */
    private X509Certificate[] mergeCertificates() {

        ArrayList<X509Certificate> mergedCerts = new ArrayList<>();

        // Default issuers come first, then the proxy certificate. Duplicates are not removed.
        mergedCerts.addAll(Arrays.asList(defaultTm.getAcceptedIssuers()));
        mergedCerts.addAll(Arrays.asList(proxyTm.getAcceptedIssuers()));

        return mergedCerts.toArray(new X509Certificate[mergedCerts.size()]);
    }
}
