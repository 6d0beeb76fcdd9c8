/*
 * Declares how callers read a site's cached feature result, clear the cached features and data,
 * and check the format of stored data object names.
 */
package com.vmware.nsx.pace.featureservice.client;

import com.vmware.nsx.pace.featureservice.model.FeatureCreatorResult;
import com.vmware.nsx.pace.featureservice.model.FeatureName;

public interface FeatureServiceClient {
  // get site level features
  FeatureCreatorResult getFeatureFromCacheForSite(FeatureName featureName, String siteId);

  // delete feature and data
  void deleteAllFeatureAndDataServiceFromCache();

  /**
   * Returns true when a stored object name has the wrong number of parts.
   */
  Boolean checkIfFlowDataObjectNotInRightFormat();

  Boolean checkIfNameDataObjectNotInRightFormat();
}
