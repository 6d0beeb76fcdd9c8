package com.vmware.nsx.management.common.utils;

import java.net.UnknownHostException;
import java.util.Map;

/**
 *         DNS or FQDN lookup helper class.
 */

public interface DnsLookupProvider {

    /**
     * Returns FQDN given the IP address.
     *
     * @param ip
     *            IP address string
     * @return FQDN string
     */
    String getFqdnFromIp(String ip, boolean useCache);

    /**
     * Returns IP address given the FQDN.
     *
     * @param fqdnAddress
     *            FQDN address string
     * @return the IP address string
     */
    String getIpFromFqdn(String fqdnAddress, boolean useCache) throws UnknownHostException;

    /**
     * Clears the cache.
     */
    void clearCache();

    /**
     * Sets ip utils helper.
     *
     * @param ipUtils
     *            the ip utils helper to set.
     */
    void setIpUtils(IpAddressUtils ipUtils);

    /**
     * Returns ip to FQDN map.
     *
     * @return
     *         ip to FQDN map.
     */
    Map<String, String> getIpToFqdnMap();

    /**
     * Returns FQDN to ip map.
     *
     * @return
     *         FQDN to ip map.
     */
    Map<String, String> getFqdnToIpMap();

}
