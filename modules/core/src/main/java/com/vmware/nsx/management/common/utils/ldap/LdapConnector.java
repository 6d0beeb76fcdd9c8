/*
 * Declares how a connection to an LDAP server is opened from a protocol, host, port, credentials,
 * domain and base DN, how it is closed, and how extra environment settings are added.
 */
package com.vmware.nsx.management.common.utils.ldap;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

public interface LdapConnector {

    String getName();

    LdapContext connect(LdapProtocol protocol, String ldapServerName, int ldapServerPort,
            String ldapServerUserName, String ldapServerEncryptedPassword, String domainName,
            Name baseDn);

    void disconnect(LdapContext context) throws NamingException;

    void setExtraEnvironmentVariable(String name, String value);
}
