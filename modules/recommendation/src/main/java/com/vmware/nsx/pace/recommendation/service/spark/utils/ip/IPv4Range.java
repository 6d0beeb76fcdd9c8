/*
 * Binds the shared range parser to IPv4 validation, bit count and constructors.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

class IPv4Range extends AbstractIPRange<IPv4Address>
{
    private IPv4Range(IPv4Address lowAddress, IPv4Address highAddress)
    {
        super(lowAddress, highAddress);
    }

    /**
     * IPv4Address::new resolves to the String constructor for the text parser and to the
     * BigInteger one for CIDR bounds.
     */
    static IPv4Range fromString(String stringRep)
    {
        return fromStringImpl(
            stringRep,
            IpAddressUtil::isIPv4Address,
            IpAddressUtil.IPV4_BIT_COUNT,
            IPv4Address::new,
            IPv4Address::new,
            IPv4Range::new
        );
    }

    @Override
    public boolean isIPv4Range()
    {
        return true;
    }

    @Override
    public boolean isInRange(String ip)
    {
        // Non-IPv4 text, including IPv6, returns false instead of throwing; the check is inclusive
        // at both ends.
        if (!IpAddressUtil.isIPv4Address(ip))
        {
            return false;
        }
        IPv4Address ipAddress = new IPv4Address(ip);
        return (lowAddress.compareTo(ipAddress) <= 0 && highAddress.compareTo(ipAddress) >= 0);
    }

    @Override
    public String toString()
    {
        return String.format("IPv4Range{%s-%s}", lowAddress.toString(), highAddress.toString());
    }
}
