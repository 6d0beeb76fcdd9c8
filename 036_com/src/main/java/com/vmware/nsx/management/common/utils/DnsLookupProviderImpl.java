package com.vmware.nsx.management.common.utils;

import com.google.common.net.InetAddresses;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements a caching DNS look up provider
 *
 */
public class DnsLookupProviderImpl implements DnsLookupProvider {
    private static final Logger logger = Logger.getLogger();
    /**
     * This is the default resolver. Replacing it with setIpUtils leaves entries that are already
     * cached in place.
     */
    private IpAddressUtils ipUtils = new IpAddressUtils();

    // The maps are thread-safe and hold data until the cache is cleared
    private Map<String, String> ipToFqdnMap = new ConcurrentHashMap<>();
    private Map<String, String> fqdnToIpMap = new ConcurrentHashMap<>();


    @Override
    public void setIpUtils(IpAddressUtils ipUtils) {
        this.ipUtils = ipUtils;
    }

    @Override
    public Map<String, String> getIpToFqdnMap() {
        return ipToFqdnMap;
    }

    @Override
    public Map<String, String> getFqdnToIpMap() {
        return fqdnToIpMap;
    }


    @Override
    public String getFqdnFromIp(String ip, boolean useCache) throws InvalidArgumentException {

        // Check for valid IP address
        if (ip == null || !InetAddresses.isInetAddress(ip)) {
            // Only literal IPv4 or IPv6 addresses pass; hostnames are rejected before any DNS
            // query is made.
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, ip);
        }

        if (useCache) {

            // A cache hit skips DNS entirely. Entries never expire and stay until clearCache is
            // called.
            String fqdn = ipToFqdnMap.get(ip);

            if (fqdn == null) {
                // We need to get the FQDN from DNS
                fqdn = ipUtils.getFqdnFromIp(ip);

                // Cache it only if the lookup resolved to a name other than the IP itself
                if (!ip.equalsIgnoreCase(fqdn)) {
                    // A lookup that yields the IP itself is still returned but not cached, so it
                    // is retried on the next call.
                    ipToFqdnMap.put(ip, fqdn);
                }

                logger.debug("Cache: Reverse DNS lookup for IP address {} found FQDN {}", ip, fqdn);
            } else {
                logger.info("Reverse DNS lookup for IP address {} found FQDN {}", ip, fqdn);
            }
            return fqdn;
        } else {
            return ipUtils.getFqdnFromIp(ip);
        }
    }

    @Override
    public String getIpFromFqdn(String fqdn, boolean useCache) throws UnknownHostException {

        // Check for valid FQDN
        if (fqdn == null)
            throw new UnknownHostException();

        if (useCache) {

            String ip = fqdnToIpMap.get(fqdn);

            if (ip == null) {
                // We need to get the IP from DNS
                ip = ipUtils.getIpFromFqdn(fqdn);

                // Unlike the reverse lookup, every result is cached here. ConcurrentHashMap
                // rejects a null ip with NullPointerException.
                fqdnToIpMap.put(fqdn, ip);
                logger.debug("Cache: DNS lookup for FQDN {} found IP adress {}", fqdn, ip);
            } else {
                logger.info("DNS lookup for FQDN {} found IP adress {}", fqdn, ip);
            }

            return ip;
        } else {
            return ipUtils.getIpFromFqdn(fqdn);
        }
    }

    @Override
    public void clearCache() {
        ipToFqdnMap.clear();
        fqdnToIpMap.clear();
    }


}
