/*
 * Holds an IPv4 address packed into one int, read as unsigned for ordering and BigInteger
 * conversion, so high addresses stored as negative ints still sort and count correctly.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

import java.math.BigInteger;
import java.util.StringJoiner;

class IPv4Address extends AbstractIPAddress
{
    private final int octets;

    /**
     * intValue keeps only the low 32 bits, matching what toBigInteger returns.
     */
    IPv4Address(BigInteger octets)
    {
        this.octets = octets.intValue();
    }

    IPv4Address(String ip)
    {
        String normalizedIp = IpAddressUtil.normalizeIp(ip);
        if (normalizedIp == null)
        {
            throw new IllegalArgumentException(String.format("%s is not a valid IPv4 address", ip));
        }
        String[] octetArray = normalizedIp.split("\\.");
        int tmpOctets = 0;
        for (int i = 0;i < IpAddressUtil.IPV4_OCTET_COUNT;i++)
        {
            int octet = Integer.parseInt(octetArray[i]);
            tmpOctets <<= IpAddressUtil.IPV4_BITS_PER_OCTET;
            tmpOctets |= octet;
        }

        this.octets = tmpOctets;
    }

    @Override
    int compareTo(AbstractIPAddress other)
    {
        if (other == null || IPv4Address.class != other.getClass())
        {
            throw new IllegalArgumentException(String.valueOf(other));
        }
        return Integer.compareUnsigned(this.octets, ((IPv4Address) other).octets);
    }

    @Override
    BigInteger toBigInteger()
    {
        long unsignedOctets = this.octets & 0xFFFFFFFFL;
        return BigInteger.valueOf(unsignedOctets);
    }

    @Override
    public String toString()
    {
        StringJoiner stringJoiner = new StringJoiner(".");
        for (int i = 0;i < IpAddressUtil.IPV4_OCTET_COUNT;i++)
        {
            int octet = this.octets >>> (IpAddressUtil.IPV4_BIT_COUNT - IpAddressUtil.IPV4_BITS_PER_OCTET * (i + 1));
            stringJoiner.add(Integer.toString(octet & IpAddressUtil.bitMask(IpAddressUtil.IPV4_BITS_PER_OCTET)));
        }
        return stringJoiner.toString();
    }

    int getOctets()
    {
        return this.octets;
    }
}
