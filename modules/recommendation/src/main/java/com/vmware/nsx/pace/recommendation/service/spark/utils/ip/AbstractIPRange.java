/*
 * Shared parsing and arithmetic for inclusive IP ranges over one address family. fromStringImpl
 * picks a form from the text and delegates to one of three private parsers, each given the
 * family's validator, bit count and constructors, so the same code yields IPv4 or IPv6 ranges.
 * Parse failures detected here are logged at info and return null rather than throwing. The
 * resulting range holds a low and a high address that the parsers keep in order.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

import java.math.BigInteger;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class AbstractIPRange<E extends AbstractIPAddress> implements IPRange
{
    private static final Logger logger = LoggerFactory.getLogger(AbstractIPRange.class);

    /**
     * Inclusive bounds; the parsers keep lowAddress no greater than highAddress, which getIPCount
     * and range checks rely on.
     */
    protected final E lowAddress;
    protected final E highAddress;

    protected AbstractIPRange(E lowAddress, E highAddress)
    {
        this.lowAddress = lowAddress;
        this.highAddress = highAddress;
    }

    /**
     * U is the address type and R the range type; the constructor functions let this shared code
     * create the concrete subclass objects.
     */
    protected static <U extends AbstractIPAddress, R extends AbstractIPRange<U>>
        R fromStringImpl(
        String stringRep,
        Function<String, Boolean> ipAddressValidator,
        int ipBitCount,
        Function<String, U> ipAddressStringConstructor,
        Function<BigInteger, U> ipAddressBigIntegerConstructor,
        BiFunction<U, U, R> ipRangeConstructor
    )
    {
        // The dash test runs before the slash test, so text holding both, like a-b/c, is handled
        // as a dash range.
        if (stringRep.contains("-"))
        {
            return fromIPRangeString(
                stringRep,
                ipAddressValidator,
                ipAddressStringConstructor,
                ipRangeConstructor
            );
        }
        if (stringRep.contains("/"))
        {
            return fromCidrString(
                stringRep,
                ipAddressValidator,
                ipBitCount,
                ipAddressStringConstructor,
                ipAddressBigIntegerConstructor,
                ipRangeConstructor
            );
        }
        return fromIPString(
            stringRep,
            ipAddressValidator,
            ipAddressStringConstructor,
            ipRangeConstructor
        );
    }

    private static <U extends AbstractIPAddress, R extends AbstractIPRange<U>>
        R fromIPString(
        String ip,
        Function<String, Boolean> ipAddressValidator,
        Function<String, U> ipAddressStringConstructor,
        BiFunction<U, U, R> ipRangeConstructor
    )
    {
        if (!ipAddressValidator.apply(ip))
        {
            logger.info("Ip address validation failed for {}", ip);
            return null;
        }
        U ipAddress = ipAddressStringConstructor.apply(ip);
        return ipRangeConstructor.apply(ipAddress, ipAddress);
    }

    private static <U extends AbstractIPAddress, R extends AbstractIPRange<U>>
        R fromIPRangeString(
        String ipRange,
        Function<String, Boolean> ipAddressValidator,
        Function<String, U> ipAddressStringConstructor,
        BiFunction<U, U, R> ipRangeConstructor
    )
    {
        String[] ipArray = ipRange.split("-");
        if (ipArray.length != 2)
        {
            logger.info("{} is not a valid ip range: an ip range delimiter should be between 2 ip addresses",
                ipRange);
            return null;
        }
        String firstIp = ipArray[0];
        String lastIp = ipArray[1];
        if (!ipAddressValidator.apply(firstIp) || !ipAddressValidator.apply(lastIp))
        {
            logger.info("Ip address validation failed for {} and {}", firstIp, lastIp);
            return null;
        }
        U lowAddress = ipAddressStringConstructor.apply(firstIp);
        U highAddress = ipAddressStringConstructor.apply(lastIp);
        // Equal bounds are allowed and give a one-address range; a reversed pair returns null
        // rather than being swapped.
        if (lowAddress.compareTo(highAddress) > 0)
        {
            logger.info("A valid ip range's start address should be no greater than the end address. start={}, end={}",
                lowAddress, highAddress);
            return null;
        }
        return ipRangeConstructor.apply(lowAddress, highAddress);
    }

    private static <U extends AbstractIPAddress, R extends AbstractIPRange<U>>
        R fromCidrString(
        String cidr,
        Function<String, Boolean> ipAddressValidator,
        int ipBitCount,
        Function<String, U> ipAddressStringConstructor,
        Function<BigInteger, U> ipAddressBigIntegerConstructor,
        BiFunction<U, U, R> ipRangeConstructor
    )
    {
        String[] addressAndMask = cidr.split("/");
        if (addressAndMask.length != 2)
        {
            logger.info("{} is not a valid cidr: a slash should be between the start ip and the mask bit count",
                cidr);
            return null;
        }
        String address = addressAndMask[0];
        if (!ipAddressValidator.apply(address))
        {
            logger.info("Ip address validation failed for {}", address);
            return null;
        }
        String mask = addressAndMask[1];
        // A non-numeric mask returns null.
        int maskInt;
        try
        {
            maskInt = Integer.parseInt(mask);
        }
        catch (NumberFormatException e)
        {
            logger.info("The mask bit count {} is not a number", mask);
            return null;
        }
        // Both ends are inclusive: a mask of 0 spans the whole address space and a mask equal to
        // the bit count yields a single address.
        if (maskInt < 0 || maskInt > ipBitCount)
        {
            logger.info("The mask bit count {} is out of range. It should be between {} and {}",
                maskInt, 0, ipBitCount);
            return null;
        }

        BigInteger ipAsInt = ipAddressStringConstructor.apply(address).toBigInteger();
        BigInteger lowerBitsMask = BigInteger.ONE.shiftLeft(ipBitCount - maskInt).subtract(BigInteger.ONE);
        BigInteger firstIpAsInt = ipAsInt.xor(ipAsInt.and(lowerBitsMask));
        BigInteger lastIpAsInt = firstIpAsInt.or(lowerBitsMask);

        return ipRangeConstructor.apply(
            ipAddressBigIntegerConstructor.apply(firstIpAsInt),
            ipAddressBigIntegerConstructor.apply(lastIpAsInt)
        );
    }

    /**
     * Derived from the subclass's isIPv4Range, so a subclass only defines the IPv4 answer.
     */
    @Override
    public boolean isIPv6Range()
    {
        return !isIPv4Range();
    }

    @Override
    public BigInteger getIPCount()
    {
        return highAddress.toBigInteger()
            .subtract(lowAddress.toBigInteger())
            .add(BigInteger.ONE);
    }
}
