/*
 * Stateless checked exception. The VDS template's start method catches it.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

public class SparkJobInterruptException extends Exception {
}
