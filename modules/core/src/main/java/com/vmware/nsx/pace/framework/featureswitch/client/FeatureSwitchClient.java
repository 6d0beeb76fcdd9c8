package com.vmware.nsx.pace.framework.featureswitch.client;

import com.vmware.nsx.pace.common.model.App;
import com.vmware.nsx.pace.common.model.Feature;
import com.vmware.nsx.pace.common.model.FeatureFlag;

/**
 * Implementations decide where flags are looked up; callers get only a yes or no answer, never an
 * error.
 */
public interface FeatureSwitchClient {

  /**
   * Method to check whether a feature flag is enabled.
   * @param app app name
   * @param feature feature name
   * @param featureFlag feature flag name
   * @return true if feature flag is enabled, false otherwise
   */
  public boolean isFeatureFlagEnabled(App app, Feature feature, FeatureFlag featureFlag);
}
