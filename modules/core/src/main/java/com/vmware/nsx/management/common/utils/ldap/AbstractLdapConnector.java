package com.vmware.nsx.management.common.utils.ldap;

import com.vmware.nsx.logging.Logger;

import java.util.Hashtable;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

public abstract class AbstractLdapConnector implements LdapConnector {

    private static final Logger logger = Logger.getLogger();

    public static final String USERNAME_HOLDER = "#username#";
    public static final String DOMAINNAME_HOLDER = "#domainname#";

    private static final String CUSTOM_SOCKET_FACTORY_PROPERTY_NAME = "java.naming.ldap.factory.socket";

    // Pattern used to build the principal; USERNAME_HOLDER and DOMAINNAME_HOLDER
    // are replaced. If null, the user name is used as is.
    protected String principalPattern;

    // The environment for the InitialDirContext creation
    // Should be copied when creating a DirContext
    protected Hashtable<String, String> env = new Hashtable();

    /**
     *
     * @param ldapServerName
     * @return the provider URL for the given server, port and base DN
     */
    protected String getProviderUrl(LdapProtocol protocol, String ldapServerName, int ldapServerPort, Name baseDn) {
        StringBuffer sb = new StringBuffer();
        // prepare service URL for connection
        sb.append("ldap");
        if (LdapProtocol.LDAPS.equals(protocol)) {
            sb.append("s");
        }
        sb.append("://").append(ldapServerName);

        // The port is left out when it is 0 or when protocol.match accepts it. protocol is
        // dereferenced only for a nonzero port.
        if (ldapServerPort != 0 && !protocol.match(ldapServerPort)) {
            sb.append(":").append(ldapServerPort);
        }
        sb.append("/");
        if (baseDn != null) {
            sb.append(baseDn.toString());
        }
        return sb.toString();
    }


    /**
     * {@inheritDoc}
     *
     * @return null if ctx creation is failed or context instance
     */
    @Override
    public LdapContext connect(LdapProtocol protocol, String ldapServerName, int ldapServerPort,
                               String ldapServerUserName, String ldapServerEncryptedPassword,
                               String domainName, Name baseDn)  {
        // Any exception, including one from internalConnect, is logged and turned into a null
        // return, so callers must check for null.
        try {
            logger.info(this.getName() + " start to connect to " + ldapServerName);
            if (LdapProtocol.LDAPS.equals(protocol)) {
                LdapsSocketFactory sf = LdapsSocketFactory.getInstance();
                // Port 0 means the protocol's default port, so the socket factory is set up for
                // the port actually used.
                sf.installIfNeeded(ldapServerName,
                        ldapServerPort != 0 ? ldapServerPort : protocol.getPort());
                this.env.put(CUSTOM_SOCKET_FACTORY_PROPERTY_NAME, LdapsSocketFactory.class.getName());
            } else {
                // env is shared by every connect call on this instance. Removing the property
                // keeps an earlier LDAPS call from applying its socket factory to a plain LDAP
                // connection.
                this.env.remove(CUSTOM_SOCKET_FACTORY_PROPERTY_NAME);
            }

            LdapContext ctx = this.internalConnect(protocol, ldapServerName, ldapServerPort,
                    ldapServerUserName, ldapServerEncryptedPassword, domainName, baseDn);
            logger.debug(this.getName() + " connected to " + ldapServerName);
            return ctx;
        } catch (Exception e) {
            logger.warn(e, "ldap conection failed");
            return null;
        }
    }

    /**
     * Performs the specific "connect" operation with the LDAP server. This is called from the connect method,
     * after some generic processing is done.
     *
     * @param protocol
     * @param ldapServerName
     * @param ldapServerPort
     * @param ldapServerUserName
     * @param ldapServerEncryptedPassword
     * @param domainName
     * @param baseDn
     * @return the connected context
     * @throws NamingException
     */
    protected abstract LdapContext internalConnect(LdapProtocol protocol, String ldapServerName, int ldapServerPort,
                                                   String ldapServerUserName, String ldapServerEncryptedPassword,
                                                   String domainName, Name baseDn) throws NamingException;

    /**
     *
     * @param ldapServerUserName
     * @param domainName
     * @return the principal built from principalPattern, or the user name if no pattern is set
     */
    protected String getPrincipal(String ldapServerUserName, String domainName) {
        String username = ldapServerUserName;
        String pattern = this.principalPattern;
        if (pattern != null) {
            username = pattern.replace(USERNAME_HOLDER, username);
            username = username.replace(DOMAINNAME_HOLDER, domainName);
        }
        return username;
    }

    protected String getCredential(String encryptedPassword) {
        return encryptedPassword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnect(LdapContext context) throws NamingException {
        // context must not be null.
        context.close();
        logger.debug(this.getName() + " disconnected.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setExtraEnvironmentVariable(String name, String value) {
        this.env.put(name, value);
    }

    public void setEnv(Hashtable<String, String> env) {
        // Stores a shallow copy, so later changes to the caller's table do not reach this
        // connector. getEnv, by contrast, returns the live table.
        this.env = (Hashtable)env.clone();
    }

    public Hashtable<String, String> getEnv() {
        return this.env;
    }

    /**
     * @param principalPattern the principalPattern to set
     */
    public void setPrincipalPattern(String principalPattern) {
        // The pattern is stored trimmed. A null argument throws NullPointerException.
        this.principalPattern = principalPattern.trim();
    }

}
