package com.vmware.nsx.pace.siteservice.model;

/**
 * Onboarding state of a site.
 */
public enum SiteStatus {
  ONBOARDED,
  ONBOARD_IN_PROGRESS,
  ONBOARD_FAILED,
  OFFBOARD_IN_PROGRESS,
  OFFBOARDED,
  OFFBOARD_FAILED;
}
