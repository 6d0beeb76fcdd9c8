package com.vmware.nsx.management.common.utils.ldap;

import com.vmware.nsx.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Hex;

public class LdapsSocketFactory extends SocketFactory {

    /**
     * logging instance variable for this class
     */
    private static Logger logger = Logger.getLogger();


    /**
     * SecureAll ldap keystore path
     *
     */
    public static String LDAP_KEYSTORE_LOCATION = "/home/secureall/secureall/.store";

    /**
     * ldap key store name
     */
    public static final String LDAP_KEYSTORE_FILE = ".ldapKeyStore";

    /**
     * Key store password
     */
    private static final String keyStorePassphrase = "pkSentry";

    /**
     * handle to the SocketFactory delegate
     */
    private SocketFactory delegatedSocketFactory;

    /**
     * handle to the trust manager
     */
    private SavingTrustManager tm;

    /**
     * private constructor. we don't create this instance directly. So make it
     * private
     */
    private LdapsSocketFactory() throws Exception {
        createKeyStore();
        init();

    }

    /**
     * singleton instance variable of this class.
     */
    private static volatile LdapsSocketFactory _instance;

    /**
     * static method to return singleton instance of this class.
     * @return instance of the SSL Socket factory which uses the SSL keystore.
     * @throws Exception if we fail to create an instance of the factory.
     */
    public static LdapsSocketFactory getInstance() throws Exception {
        if (_instance == null) {
            synchronized (LdapsSocketFactory.class) {
                if (_instance == null) {
                    _instance = new LdapsSocketFactory();
                }
            }
        }
        return _instance;
    }

    /**
     * get certificate store file
     *
     * @return the keystore file instance on the file system.
     */
    private File getKeyStoreFile() {
        File keyStoreFile = new File(LDAP_KEYSTORE_LOCATION, LDAP_KEYSTORE_FILE);
        return keyStoreFile;
    }

    /**
     * Create socket.
     *
     * @param host the host
     * @param port the port
     *
     * @return the socket
     *
     * @throws IOException          Signals that an I/O exception has occurred.
     * @throws UnknownHostException the unknown host exception
     *
     * @see javax.net.SocketFactory#createSocket(java.lang.String, int)
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return setEnabledCipherSuitesAndProtocols(delegatedSocketFactory.createSocket(host, port));
    }

    /**
     * Create socket, delegate to ssl socket factory
     *
     * @param host the host
     * @param port the port
     *
     * @return the socket
     * @throws IOException Signals that an I/O exception has occurred.
     * @see javax.net.SocketFactory#createSocket(java.net.InetAddress,
     * int)
     */
    @Override
    public Socket createSocket(InetAddress host, int port)
            throws IOException {
        return setEnabledCipherSuitesAndProtocols(delegatedSocketFactory.createSocket(host, port));
    }


    /**
     * Create socket, delegate to ssl socket factory
     *
     * @param host      the host
     * @param port      the port
     * @param localHost the local host
     * @param localPort the local port
     *
     * @return the socket
     * @throws IOException          Signals that an I/O exception has occurred.
     * @throws UnknownHostException the unknown host exception
     * @see javax.net.SocketFactory#createSocket(java.lang.String, int,
     * java.net.InetAddress, int)
     */
    @Override
    public Socket createSocket(String host, int port,
                               InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return setEnabledCipherSuitesAndProtocols(delegatedSocketFactory.createSocket(host, port, localHost, localPort));
    }


    /**
     * Create socket, delegate to ssl socket factory
     *
     * @param address      the host
     * @param port         the port
     * @param localAddress the local host
     * @param localPort    the local port
     *
     * @return the socket
     * @throws IOException          Signals that an I/O exception has occurred.
     * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int,
     * java.net.InetAddress, int)
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return setEnabledCipherSuitesAndProtocols(delegatedSocketFactory.createSocket(address, port, localAddress, localPort));
    }


    /**
     * Gets the default.
     *
     * @return the default
     */
    public static SocketFactory getDefault() {
        LdapsSocketFactory factory = null;
        try {
            factory = LdapsSocketFactory.getInstance();
            return factory;
        } catch (Exception e) {
            logger.warn(e.getMessage());
            throw new IllegalStateException("Unable to create LDAPS socket factory", e);

        }

    }

    /**
     * get ldap key store.
     *
     * @return will return keystore containing certificates to create connection
     * to ldap server.
     */
    private KeyStore getKeyStore() throws Exception {

        char[] passphrase = keyStorePassphrase.toCharArray();


        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

        logger.debug("Loading KeySotre " + getKeyStoreFile() + "...");

        InputStream in = new FileInputStream(getKeyStoreFile());


        try {
            keyStore.load(in, passphrase);
        } finally {
            in.close();
        }
        return keyStore;
    }


    /**
     * Get ready SSLContext instance with certificate and key store.
     *
     * @param keyStore instance of the key store.
     * @return SSLContext that will be used to create SSLFactoryInstance.
     */
    private SSLContext getSSLContext(KeyStore keyStore) throws Exception {
        SSLContext context = SSLContext.getInstance(System.getProperty("nsx.tls.version", "TLSv1.2"));
        TrustManagerFactory tmf =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

        tm = new SavingTrustManager(defaultTrustManager);


        context.init(null, new TrustManager[]{ tm }, null);
        return context;
    }

    /**
     * Initialize the Socket Factory.
     *
     * @throws Exception in case of any error.
     */
    private void init() throws Exception {
        KeyStore keyStore = this.getKeyStore();
        SSLContext context = this.getSSLContext(keyStore);
        delegatedSocketFactory = context.getSocketFactory();
    }

    /**
     * Install certificates to keystore
     *
     * @param host server host
     * @param port server port
     * @throws Exception exceptions
     */
    public void installIfNeeded(String host, int port) throws Exception {


        KeyStore keyStore = this.getKeyStore();

        SSLContext context = this.getSSLContext(keyStore);
        SSLSocketFactory factory = context.getSocketFactory();

        logger.debug("Opening connection to " + host + ":" + port + "...");
        SSLSocket socket = (SSLSocket) factory.createSocket(host, port);

        boolean certificateTrusted = false;
        try {
            socket.setSoTimeout(10000);
            socket = (SSLSocket) setEnabledCipherSuitesAndProtocols(socket);
            logger.debug("Starting SSL handshake...");
            socket.startHandshake();

            if (logger.isDebugEnabled()) {
                logger.debug("");
                logger.debug("No errors, certificate is already trusted");
            }
            certificateTrusted = true;
        } catch (SSLException e) {
            logger.debug(e,"Hand shake with server give exception: ");
        } finally {

            socket.close();
        }


        X509Certificate[] chain = tm.chain;
        if (chain == null) {
            logger.warn("Could not obtain server certificate chain");
            return;
        }

        logger.debug("Server sent " + chain.length + " certificate(s), using the first one.");

        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        for (int i = 0; i < chain.length; i++) {
            X509Certificate cert = chain[i];
            logger.debug(" " + (i + 1)
                    + " Subject " + cert.getSubjectDN()
                    + ", Issuer " + cert.getIssuerDN());
            sha1.update(cert.getEncoded());
            logger.debug("   sha1    " + new String(Hex.encodeHex(sha1.digest())));
        }

        int k = 0;

        if (certificateTrusted) {
            logger.debug("KeyStore not changed");
            return;
        }


        char[] passphrase = keyStorePassphrase.toCharArray();

        X509Certificate cert = chain[k];
        String alias = host + "-" + (k + 1);
        keyStore.setCertificateEntry(alias, cert);
        OutputStream out = new FileOutputStream(this.getKeyStoreFile());
        try {
            keyStore.store(out, passphrase);
        } finally {
            out.close();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("-------------------- cert print start --------------------------");
            logger.debug(cert.toString());
            logger.debug("-------------------- cert print end ----------------------------");
            logger.debug("Added certificate to keystore using alias \"" + alias + "\"");
        }

        //Re-init the factory
        init();
    }


    /**
     * create an empty key store file if it does not exist yet
     */
    private void createKeyStore() throws Exception {

        File file = getKeyStoreFile();
        file.deleteOnExit();
        if (!file.exists()) {
            char[] passphrase = keyStorePassphrase.toCharArray();
            String keyStoreFileLocationStr = file.getName();
            logger.debug("Loading KeyStore " + keyStoreFileLocationStr + "...");

            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, passphrase);
            OutputStream out = new FileOutputStream(file);
            ks.store(out, passphrase);
            out.close();
        }
    }


    /**
     * Trust manager that remembers the server certificate chain
     */
    private static class SavingTrustManager implements X509TrustManager {

        private final X509TrustManager tm;

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        private X509Certificate[] chain;


        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            this.chain = chain;
            tm.checkServerTrusted(chain, authType);

        }

        SavingTrustManager(X509TrustManager tm) {
            this.tm = tm;
        }
    }

    /**
     * set appropriate protocols and cipher suites on the socket.
     *
     * @param socket socket to configure.
     */
    private Socket setEnabledCipherSuitesAndProtocols(Socket socket) {

        if (!(socket instanceof SSLSocket)) {
            return socket;
        }


        SSLSocket sslSocket = (SSLSocket) socket;
        String enabledProtocols = System.getProperty("https.protocols", "TLSv1.1,TLSv1.2");
        logger.debug("Enabling https protocols : "
                + enabledProtocols);

        sslSocket.setEnabledProtocols(enabledProtocols.split(","));

        final boolean fipsMode = Boolean.getBoolean("nsx.fipsmode");

        if (fipsMode) {
            final String httpsCipherSuites =
                  System.getProperty("https.cipherSuites",
                        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,"
                        + "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,"
                        + "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA,TLS_ECDH_RSA_WITH_AES_256_CBC_SHA,"
                        + "TLS_RSA_WITH_AES_256_CBC_SHA,TLS_RSA_WITH_AES_128_CBC_SHA,"
                        + "TLS_RSA_WITH_3DES_EDE_CBC_SHA");

            logger.debug("Enabling FIPS mode cipher suites on socket. Ciphere suite : " + httpsCipherSuites);
            final String[] enabledCipherSuites = httpsCipherSuites.split(",");
            sslSocket.setEnabledCipherSuites(enabledCipherSuites);
        }

        return sslSocket;
    }





}
