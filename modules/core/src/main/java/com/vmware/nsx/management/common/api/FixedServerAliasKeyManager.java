/*
 * Wraps an X509KeyManager so every TLS handshake picks one configured alias, on client and server
 * side and over both plain sockets and SSLEngine. Alias choice ignores the offered key types and
 * issuers, while alias listing and certificate and key lookup go to the delegate.
 */
package com.vmware.nsx.management.common.api;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

/**
 * Presents the key of one fixed alias of the key store, whatever the peer asks for.
 */
public class FixedServerAliasKeyManager extends X509ExtendedKeyManager {

   private final X509KeyManager delegate;
   private final String alias;

   /**
    * The delegate supplies the keys and certificates; the alias should name one of its entries.
    */
   public FixedServerAliasKeyManager(X509KeyManager delegate, String alias) {
      this.delegate = delegate;
      this.alias = alias;
   }

   @Override
   public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
      // No check is made that the alias exists or fits the requested key types.
      return alias;
   }

   /**
    * X509ExtendedKeyManager's default engine methods return null, so these overrides are what make
    * SSLEngine connections pick the alias too.
    */
   @Override
   public String chooseEngineClientAlias(String[] keyType, Principal[] issuers, SSLEngine engine) {
      return alias;
   }

   @Override
   public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
      return alias;
   }

   @Override
   public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
      return alias;
   }

   @Override
   public String[] getClientAliases(String keyType, Principal[] issuers) {
      return delegate.getClientAliases(keyType, issuers);
   }

   @Override
   public String[] getServerAliases(String keyType, Principal[] issuers) {
      return delegate.getServerAliases(keyType, issuers);
   }

   @Override
   public X509Certificate[] getCertificateChain(String alias) {
      // The JSSE passes in the alias a choose method returned, which here is always the fixed one.
      return delegate.getCertificateChain(alias);
   }

   @Override
   public PrivateKey getPrivateKey(String alias) {
      return delegate.getPrivateKey(alias);
   }
}
