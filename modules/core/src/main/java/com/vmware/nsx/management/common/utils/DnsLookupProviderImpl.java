package com.vmware.nsx.management.common.utils;

import com.google.common.net.InetAddresses;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *         DNS or FQDN lookup helper class.
 */

public class DnsLookupProviderImpl implements DnsLookupProvider {
    private static final Logger logger = Logger.getLogger();

    private IpAddressUtils ipUtils = new IpAddressUtils();
    private Map<String, String> ipToFqdnMap = new ConcurrentHashMap<String, String>();
    private Map<String, String> fqdnToIpMap = new ConcurrentHashMap<String, String>();


    /* (non-Javadoc)
     * @see com.vmware.nsx.management.common.utils.DnsLookupProvider#setIpUtils(com.vmware.nsx.management.common.utils.IpAddressUtils)
     */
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

    /**
     * Returns FQDN given the IP address.
     * This function also verifies that ip is a valid IP address.
     *
     * @param String
     *            ip - IP address string
     * @return FDQN name string.
     */
    @Override
    public String getFqdnFromIp(final String ip, boolean useCache) throws InvalidArgumentException {

        // Only IP literals pass. Null or a host name is rejected with INVALID_IP_VALUE.
        if ((ip == null) || (!InetAddresses.isInetAddress(ip))) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, new Object[] { ip });
        }

        String fqdn = null;

        // With useCache false the maps are neither read nor updated.
        if (useCache) {
            fqdn = ipToFqdnMap.get(ip);
            if (fqdn == null) {
                // cache miss
                fqdn = ipUtils.getFqdnFromIp(ip);
                // When the lookup returns the IP itself, nothing is cached, so the next call looks
                // it up again.
                if (!ip.equalsIgnoreCase(fqdn)) {
                    ipToFqdnMap.put(ip, fqdn);
                }
                logger.debug("Cache: Reverse DNS lookup for IP address {} found FQDN {}", new Object[] { ip, fqdn });
            } else {
                logger.info("Reverse DNS lookup for IP address {} found FQDN {}", new Object[] { ip, fqdn });
            }
        } else {
            fqdn = ipUtils.getFqdnFromIp(ip);
        }

        return fqdn;
    }


    /**
     * Returns IP address given the FQDN.
     *
     * @param String fdqn - FQDN address string 
     * @return String  IP address string
     * @throws UnknownHostException - thrown if IP cannot be found.
     */
    @Override
    public String getIpFromFqdn(final String fqdn, boolean useCache) throws UnknownHostException {

        if (fqdn == null) {
            // A null name is reported as an unknown host rather than an invalid argument.
            throw new UnknownHostException();
        }

        String ip = null;

        if (useCache) {
            ip = fqdnToIpMap.get(fqdn);
            if (ip == null) {
                // Cache miss
                ip = ipUtils.getIpFromFqdn(fqdn);
                // Unlike reverse lookups, every forward result is cached.
                fqdnToIpMap.put(fqdn, ip);
                logger.debug("Cache: DNS lookup for FQDN {} found IP adress {}", new Object[] { fqdn, ip }); 
            } else {
                logger.info("DNS lookup for FQDN {} found IP adress {}", new Object[] { fqdn, ip }); 
            }
        } else {
            ip = ipUtils.getIpFromFqdn(fqdn);
        }

        return ip;
        
    }

    @Override
    public void clearCache() {

        // The getters return these same maps, so their callers see them emptied.
        ipToFqdnMap.clear();
        fqdnToIpMap.clear();

    }


}
