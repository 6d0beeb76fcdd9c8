package com.vmware.nsx.management.common.utils.ldap;

import com.vmware.nsx.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.PartialResultException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

public class LdapFetcher {
    private static final Logger logger = Logger.getLogger();

    // ldap server supported version 3
    public static final String VERSION_3 = "3";

    // ldap server Supported attribute
    public static final String SUPPORTED_LDAP_VERSION = "supportedLDAPVersion";

    // Default name context attribute name to get base DN
    public static final String DEFAULT_NAMINGCONTEXT_ATTRIBUTE_NAME = "defaultNamingContext";
    public static final String DISTINGUISHED_NAME_ATTRIBUTE_NAME = "distinguishedName";

    // the object class filter to fetch group nodes
    public static final String GROUP_NODE_OBJECTCLASS_FILTER = "(objectClass=group)";

    public static final int MAX_MATCHED_GROUP_NODES = 50;

    /**
     * The naming-context attributes with supportedLDAPVersion appended. With the default hook this
     * is {"defaultNamingContext", "supportedLDAPVersion"}.
     */
    private String[] getAllAttributes() {
        String[] oattrs = getDefaultNamingContextAttributes();
        String[] ret = new String[oattrs.length + 1];
        for (int i = 0; i < oattrs.length; i++) {
            ret[i] = oattrs[i];
        }
        ret[oattrs.length] = SUPPORTED_LDAP_VERSION;

        return ret;
    }

    private void checkVersion(Attributes attributes) throws Exception {
        // A server that does not report supportedLDAPVersion makes the whole lookup fail.
        Attribute attr = attributes.get(SUPPORTED_LDAP_VERSION);
        if (attr == null) {
            throw new Exception("Cannot get attribute for " + SUPPORTED_LDAP_VERSION);
        }
        // Returns as soon as any reported version equals "3".
        for (NamingEnumeration<?> val = attr.getAll(); val.hasMore();) {
            Object o = val.next();
            if (VERSION_3.equals(o.toString())) {
                /* supports ldap 3 */
                return;
            }
        }
        throw new Exception("LDAP server does not support version " + VERSION_3);
    }

    private Attributes retrieveAttributes(LdapContext ctx) throws Exception {
        // Object scope with an empty name reads only the entry the context itself names. Limits of
        // 0 mean no count or time limit, and only the listed attributes come back.
        SearchControls sc =
                new SearchControls(SearchControls.OBJECT_SCOPE,
                        0,
                        0,
                        getAllAttributes(),
                        false,
                        false);
        Attributes attrs = null;
        NamingEnumeration<SearchResult> results = null;
        try {
            results = ctx.search("", "(objectClass=*)", sc);
            // Only the first result is used. With no result, null is returned.
            if (results.hasMore()) {
                SearchResult result = results.next();
                attrs = result.getAttributes();
                // check the supported versions of the ldap server
                checkVersion(attrs);
            }
        } finally {
            // The enumeration is closed even when checkVersion throws.
            if (results != null) {
                results.close();
                results = null;
            }
        }
        return attrs;
    }

    /**
     * Fetch the base DN of an ldap context instance
     *
     * @param ctx (required)
     * @return String of the base DN
     */
    public String fetchBaseDN(LdapContext ctx) throws Exception {
        if (ctx == null) {
            throw new IllegalArgumentException("LdapContext cannot be null.");
        }
        Attributes attrs = retrieveAttributes(ctx);
        Attribute attr = attrs == null ? null : attrs.get(DEFAULT_NAMINGCONTEXT_ATTRIBUTE_NAME);
        if (attr == null) {
            throw new Exception("Cannot get attribute for " + DEFAULT_NAMINGCONTEXT_ATTRIBUTE_NAME);
        }
        String baseDn = (String) attr.get();
        return baseDn;
    }

    /**
     * Fetch group node DNs from ldap server
     *
     * @param ctx (required) - ldap context instance
     * @param baseDN (required) - base Distinguished Name
     * @param pattern (required) - user input string used to build LDAP filter
     * @return String[] of the matching group node DNs
     */
    public String[] fetchGroupNodes(LdapContext ctx, String baseDN, String pattern) throws Exception {
        // Subtree search capped at MAX_MATCHED_GROUP_NODES (50) entries, with no time limit.
        SearchControls sc =
                new SearchControls(SearchControls.SUBTREE_SCOPE,
                        MAX_MATCHED_GROUP_NODES,
                        0,
                        getGroupNodeAttributes(),
                        false,
                        false);
        List<String> groupNodes = new ArrayList<String>();
        // The user text is escaped before being placed in the filter. Example: pattern "ops(1)"
        // gives "(&(objectClass=group)(name=*ops\281\29*))".
        String nameFilter = new StringBuilder("(name=*").append(escapeFilterValue(pattern)).append("*").append(")").toString();
        String filter = new StringBuilder("(&").append(GROUP_NODE_OBJECTCLASS_FILTER).append(nameFilter).append(")").toString();
        // ctx must not be null.
        NamingEnumeration<SearchResult> results = ctx.search(baseDN, filter, sc);

        try {
            // Entries without a distinguishedName are logged and skipped.
            while (results != null && results.hasMore()) {
                SearchResult result = results.next();
                Attributes attrs = result.getAttributes();
                Attribute attr = attrs.get(DISTINGUISHED_NAME_ATTRIBUTE_NAME);
                if (attr == null) {
                    logger.warn(baseDN + ": cannot get attribute for " + DISTINGUISHED_NAME_ATTRIBUTE_NAME + " with pattern: " + pattern);
                } else {
                    String syncNode = (String) attr.get();
                    groupNodes.add(syncNode);
                }
            }
        }
        catch (PartialResultException e) {
            // Entries behind referrals or continuation references that could not be
            // contacted are not returned; keep what has been collected so far.
            logger.trace("Partial result: more data will come if followed reference.");
        }
        catch (SizeLimitExceededException e) {
            // More entries matched than MAX_MATCHED_GROUP_NODES; keep what has been collected so far.
            logger.trace("Size limit reached: only the first " + MAX_MATCHED_GROUP_NODES + " group nodes are returned.");
        }
        finally {
            if (results != null) {
                try {
                    results.close();
                    results = null;
                } catch (RuntimeException e) {
                    // closing may fail; log it and go on
                    logger.warn("Exception when close NamingEnumeration. Error message: " + e.getMessage());
                    logger.debug(e, "Detail exception stack: ");
                }
            }
        }
        // An empty array when nothing matched.
        return groupNodes.toArray(new String[0]);
    }

    // Escapes characters that would change the structure of an LDAP filter.
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Subclasses may override this to ask for other attributes. getAllAttributes always adds
     * supportedLDAPVersion to the list.
     */
    protected String[] getDefaultNamingContextAttributes() {
        return new String[] { DEFAULT_NAMINGCONTEXT_ATTRIBUTE_NAME };
    }

    protected String[] getGroupNodeAttributes() {
        return new String[] { DISTINGUISHED_NAME_ATTRIBUTE_NAME };
    }
}
