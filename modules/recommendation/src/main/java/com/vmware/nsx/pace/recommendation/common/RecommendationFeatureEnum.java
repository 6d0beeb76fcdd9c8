/*
 * Named recommendation features; the constants carry no values or behaviour.
 */
package com.vmware.nsx.pace.recommendation.common;

public enum RecommendationFeatureEnum {
   RECCONTINOUSMONITORING,
   RECOMMENDATION,
   RECCONNECTIVITYSTRATEGY,
   RECPERMISSIVEMODE,
   BAREMETALSUPPORT,
   RECGROUPINGINPUT;
}
