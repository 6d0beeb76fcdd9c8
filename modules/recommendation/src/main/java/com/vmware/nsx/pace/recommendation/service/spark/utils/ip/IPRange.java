package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

import java.math.BigInteger;

public interface IPRange
{
    /**
     * Parses a {@link String} into an {@link IPRange} instance.
     *
     * @param stringRep the string representation of the IP range to be parsed, having one of the
     * following forms: <i>ip</i>, <i>ip1/ipBitmaskCount</i>, <i>ip1-ip2</i>
     * @return the parsed IPRange instance, or null if the string is not a valid range
     */
    static IPRange fromString(String stringRep)
    {
        // Any colon selects IPv6 parsing. Everything else is parsed as IPv4.
        if (stringRep.indexOf(':') == -1)
        {
            return IPv4Range.fromString(stringRep);
        }
        return IPv6Range.fromString(stringRep);
    }

    /**
     * Exactly one of these two holds for every range.
     */
    boolean isIPv4Range();

    boolean isIPv6Range();

    /**
     * Both bounds are inclusive. A string of the other IP family returns false.
     */
    boolean isInRange(String ip);

    BigInteger getIPCount();
}
