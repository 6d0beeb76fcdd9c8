/*
 * Nullable policy epoch time for the continuous monitoring job, where null means the option is
 * absent. equals and hashCode depend only on that value, so two instances with null times are
 * equal. ContinuousMonitoringCommandLineParser fills it and serializes it.
 */
package com.vmware.nsx.pace.recommendation.common;

import java.util.Objects;

public class ContinuousMonitoringArgs {

  private Long policyEpochTime;

  public Long getPolicyEpochTime() {
    return policyEpochTime;
  }

  public void setPolicyEpochTime(Long policyEpochTime) {
    this.policyEpochTime = policyEpochTime;
  }

  @Override
  public String toString() {
    return "ContinuousMonitoringArgs{" + "policyEpochTime = " + policyEpochTime + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ContinuousMonitoringArgs that = (ContinuousMonitoringArgs) o;
    return Objects.equals(policyEpochTime, that.policyEpochTime);
  }

  @Override
  public int hashCode() {
    return Objects.hash(policyEpochTime);
  }
}
