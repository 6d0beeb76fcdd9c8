/*
 * Builds IP objects from text by checking what characters it holds. A colon selects IPv6 and a dot
 * selects IPv4; in create only, the word "any" selects the shared IPAny. Null or anything else
 * throws InvalidIPFormatException. Other methods build list collections, single addresses, or an
 * address with a prefix taken from a length, a dotted mask, or an existing address.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.googlecode.ipv6.IPv6NetworkMask;
import com.vmware.nsx.management.common.IpAddressType;

public abstract class IPObjectFactory {

    public static IPObject create(String ipObjectString) {
        if(ipObjectString == null) {
            throw new InvalidIPFormatException(ipObjectString);
        } else if (ipObjectString.contains(":")) {
            return IPv6ObjectFactory.create(ipObjectString);
        } else if (ipObjectString.contains(".")) {
            return IPv4ObjectFactory.create(ipObjectString);
        } else if (ipObjectString.trim().equalsIgnoreCase(IPAny.ANY_STRING)) {
            return IPAny.ANY;
        }
        throw new InvalidIPFormatException(ipObjectString);
    }

    public static IPCollection<? extends IPObject> createIPList(String ipObjectString) {
        if(ipObjectString == null) {
            throw new InvalidIPFormatException(ipObjectString);
        } else if (ipObjectString.contains(":")) {
            return new IPv6ObjectList(ipObjectString);
        } else if (ipObjectString.contains(".")) {
            return new IPv4ObjectList(ipObjectString);
        }
        throw new InvalidIPFormatException(ipObjectString);
    }


    public static IPAddress create(String primaryIp, String subnetMaskorPrefixLength) {
        if(primaryIp == null) {
            throw new InvalidIPFormatException(primaryIp);
        }
        if (primaryIp.contains(":")) {
            // For IPv6 the second argument is appended after a slash as given, with no mask
            // conversion.
            return new IPv6Address(primaryIp + "/" + subnetMaskorPrefixLength);
        } else if (primaryIp.contains(".")) {
            // A value without a dot, such as "24", is used as the prefix length directly. A dotted
            // mask is converted through IPv4Address.getNumMaskBits before the "address/prefix"
            // string is built.
            if(isPrefixLength(subnetMaskorPrefixLength)) {
                return new IPv4Address(primaryIp + "/" + subnetMaskorPrefixLength);
            }
            return new IPv4Address(primaryIp + "/" + IPv4Address.getNumMaskBits(subnetMaskorPrefixLength));
        }
        throw new InvalidIPFormatException(primaryIp);
    }

    public static IPAddress create(String primaryIp, int prefixLength) {
        return create(primaryIp,String.valueOf(prefixLength));
    }

    public static IPAddress create(IPAddress primaryIp, int prefixLength) {
        // Anything not typed as an IPv4 address is cast to IPv6Address; only the start address is
        // kept, and the prefix is replaced by the given length.
        if (primaryIp.getAddressType() == IpAddressType.IPv4Address) {
            return new IPv4Address(((IPv4Address)primaryIp).getStartIp() , prefixLength);
        } else {
            return new IPv6Address(((IPv6Address)primaryIp).getStartAddress(),
                                   IPv6NetworkMask.fromPrefixLength(prefixLength));
        }
    }

    public static IPAddress createIPAddress(String ipObjectString) {
        if(ipObjectString == null) {
            throw new InvalidIPFormatException(ipObjectString);
        } else if (ipObjectString.contains(":")) {
            return new IPv6Address(ipObjectString);
        } else if (ipObjectString.contains(".")) {
            return new IPv4Address(ipObjectString);
        }
        throw new InvalidIPFormatException(ipObjectString);
    }

    private static boolean isPrefixLength(String subnetMaskorPrefixLength) {
        // Only the presence of a dot is checked here; the value itself is not validated.
        if(subnetMaskorPrefixLength.contains(".")) {
            return false;
        }
        return true;
    }
}
