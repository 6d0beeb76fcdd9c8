/*
 * Base for IP addresses that compare and convert to BigInteger.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

import java.math.BigInteger;

abstract class AbstractIPAddress
{
    abstract int compareTo(AbstractIPAddress other);

    abstract BigInteger toBigInteger();
}
