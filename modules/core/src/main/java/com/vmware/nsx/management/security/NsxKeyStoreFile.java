/*
 * Loads a key store of the platform's default type from one file, unlocked with a password that
 * PasswordReader reads from a second file. Loading happens on the first getKeyStore call, and the
 * store is kept for later calls; the method is synchronized, so concurrent first calls load it
 * only once.
 */
package com.vmware.nsx.management.security;

import com.vmware.nsx.management.common.trust.PasswordReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * A key store file whose password is kept in another file; loaded when first asked for.
 */
public class NsxKeyStoreFile implements NsxKeyStore {

    private final String storeLocation;
    private final String passwordLocation;
    private KeyStore keyStore;

    public NsxKeyStoreFile(String storeLocation, String passwordLocation) {
        this.storeLocation = storeLocation;
        this.passwordLocation = passwordLocation;
    }

    @Override
    public synchronized KeyStore getKeyStore() {
        // A failed load leaves keyStore null, so the next call tries again; each failure reaches
        // the caller as an IllegalStateException with the cause attached.
        if (keyStore == null) {
            try (InputStream in = new FileInputStream(storeLocation)) {
                char[] password = PasswordReader.getInstance().readPassword(passwordLocation)
                        .toCharArray();
                KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                ks.load(in, password);
                // The field is assigned only after load succeeds, so a partly loaded store is
                // never handed out.
                keyStore = ks;
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("Unable to load key store " + storeLocation, e);
            }
        }
        return keyStore;
    }
}
