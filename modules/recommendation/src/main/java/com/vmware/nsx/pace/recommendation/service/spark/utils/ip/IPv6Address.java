/*
 * Holds a 128-bit IPv6 address as two longs, the upper and lower 64 bits, each compared and
 * converted as unsigned. Text parsing fills the first four segments into highSegments and the rest
 * into lowSegments; toString reverses this, printing all eight groups in hex without leading zeros
 * or :: compression.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

import java.math.BigInteger;
import java.util.StringJoiner;

class IPv6Address extends AbstractIPAddress
{
    private final long highSegments;
    private final long lowSegments;

    /**
     * shiftRight(64) yields the upper half and the and with 2^64 - 1 the lower half; longValue
     * keeps those 64 bits even when the top one is set, giving a negative long that the unsigned
     * methods read back correctly.
     */
    IPv6Address(BigInteger segments)
    {
        this.highSegments = segments.shiftRight(Long.SIZE).longValue();
        this.lowSegments = segments.and(BigInteger.ONE.shiftLeft(Long.SIZE).subtract(BigInteger.ONE)).longValue();
    }

    IPv6Address(String ip)
    {
        String normalizedIp = IpAddressUtil.normalizeIp(ip);
        if (normalizedIp == null)
        {
            throw new IllegalArgumentException(String.format("%s is not a valid IPv6 address", ip));
        }
        String[] segmentArray = normalizedIp.split(":");
        long tmpHighSegments = 0L;
        for (int i = 0;i < 4;i++)
        {
            int segment = Integer.parseInt(segmentArray[i], 16);
            tmpHighSegments <<= IpAddressUtil.IPV6_BITS_PER_SEGMENT;
            tmpHighSegments |= segment;
        }
        this.highSegments = tmpHighSegments;

        long tmpLowSegments = 0L;
        for (int i = 4;i < IpAddressUtil.IPV6_SEGMENT_COUNT;i++)
        {
            int segment = Integer.parseInt(segmentArray[i], 16);
            tmpLowSegments <<= IpAddressUtil.IPV6_BITS_PER_SEGMENT;
            tmpLowSegments |= segment;
        }
        this.lowSegments = tmpLowSegments;
    }

    /**
     * Negative longs have their top bit set, so they are split into two 32-bit halves, each
     * widened unsigned, then rejoined; -1L thus becomes 2^64 - 1 instead of -1.
     */
    private static BigInteger longToUnsignedBigInteger(long val)
    {
        if (val >= 0L)
        {
            return BigInteger.valueOf(val);
        }
        int higherBits = (int) (val >>> 32);
        int lowerBits = (int) (val & IpAddressUtil.bitMask(32));
        return BigInteger.valueOf(Integer.toUnsignedLong(higherBits))
            .shiftLeft(32).or(BigInteger.valueOf(Integer.toUnsignedLong(lowerBits)));
    }

    @Override
    int compareTo(AbstractIPAddress o)
    {
        if (o == null || IPv6Address.class != o.getClass())
        {
            throw new IllegalArgumentException(String.valueOf(o));
        }
        IPv6Address other = (IPv6Address) o;
        // The upper half decides the order unless it ties, and unsigned comparison keeps addresses
        // with the top bit set above smaller ones.
        int highBitsCmp = Long.compareUnsigned(this.highSegments, other.highSegments);
        if (highBitsCmp != 0)
        {
            return highBitsCmp;
        }
        return Long.compareUnsigned(this.lowSegments, other.lowSegments);
    }

    @Override
    BigInteger toBigInteger()
    {
        BigInteger highSegmentsAsInt = longToUnsignedBigInteger(this.highSegments);
        BigInteger lowSegmentsAsInt = longToUnsignedBigInteger(this.lowSegments);
        return highSegmentsAsInt.shiftLeft(Long.SIZE).or(lowSegmentsAsInt);
    }

    @Override
    public String toString()
    {
        StringJoiner stringJoiner = new StringJoiner(":");
        for (int i = 0;i < 4;i++)
        {
            long segment = this.highSegments >>> (Long.SIZE - IpAddressUtil.IPV6_BITS_PER_SEGMENT * (i + 1));
            stringJoiner.add(Long.toHexString(segment & IpAddressUtil.bitMask(IpAddressUtil.IPV6_BITS_PER_SEGMENT)));
        }
        for (int i = 0;i < 4;i++)
        {
            long segment = this.lowSegments >>> (Long.SIZE - IpAddressUtil.IPV6_BITS_PER_SEGMENT * (i + 1));
            stringJoiner.add(Long.toHexString(segment & IpAddressUtil.bitMask(IpAddressUtil.IPV6_BITS_PER_SEGMENT)));
        }
        return stringJoiner.toString();
    }
}
