package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

import java.math.BigInteger;
import java.util.StringJoiner;

class IPv4Address extends AbstractIPAddress
{
    private final int octets;

    /**
     * intValue keeps the low 32 bits. For example, 4294967295 becomes -1, which still represents
     * 255.255.255.255.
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
        for (int i = 0;i < 4;i++)
        {
            int octet = Integer.parseInt(octetArray[i]);
            tmpOctets <<= 8;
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
        // Widening with this mask keeps the value non-negative. For example, 0xC0A80001 becomes
        // 3232235521.
        long unsignedOctets = this.octets & 0xFFFFFFFFL;
        return BigInteger.valueOf(unsignedOctets);
    }

    @Override
    public String toString()
    {
        StringJoiner stringJoiner = new StringJoiner(".");
        for (int i = 0;i < 4;i++)
        {
            int octet = this.octets >>> (32 - 8 * (i + 1));
            stringJoiner.add(Integer.toString(octet & IpAddressUtil.bitMask(8)));
        }
        return stringJoiner.toString();
    }

    int getOctets()
    {
        return this.octets;
    }
}
