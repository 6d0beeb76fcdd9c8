package com.vmware.nsx.management.security;

import java.security.KeyStore;

/**
 * A key store holding trusted certificates.
 */
public interface NsxKeyStore {

    KeyStore getKeyStore();
}
