/*
 * Serves feature requests by handing each FeatureName to the FeatureService that reports it as its
 * supported feature, and works on MinIO storage through MinioDal. The constructor builds the
 * lookup map once from every injected FeatureService. The map, config and DAL are then shared by
 * all methods. Clearing empties two buckets through the DAL. The two format checks list the
 * data-service bucket by a prefix and count the colon-separated parts of each object name.
 */
package com.vmware.nsx.pace.featureservice.client;

import com.vmware.nsx.pace.featureservice.config.MinioConfig;
import com.vmware.nsx.pace.featureservice.dal.MinioDal;
import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.FeatureCreatorResult;
import com.vmware.nsx.pace.featureservice.model.FeatureName;
import com.vmware.nsx.pace.featureservice.service.FeatureService;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.springframework.stereotype.Service;

@Service
public class FeatureServiceClientImpl implements FeatureServiceClient {
  /**
   * Expected part counts after splitting an object name on ':', e.g. "<name-prefix>a:b" gives 3
   * and "<flow-prefix>a:b:c" gives 4.
   */
  private static final int NAME_OBJECT_NAME_PARTS = 3;
  private static final int FLOW_OBJECT_NAME_PARTS = 4;

  Map<FeatureName, FeatureService> featureServiceMap;
  MinioConfig minioConfig;
  MinioDal minioDal;

  public FeatureServiceClientImpl(
      @NonNull Collection<FeatureService> featureServices,
      @NonNull MinioDal minioDal,
      @NonNull MinioConfig minioConfig) {
    // Collectors.toMap throws IllegalStateException on a duplicate key, so two services that
    // report the same feature stop construction.
    this.featureServiceMap =
        featureServices
            .stream()
            .collect(Collectors.toMap(FeatureService::getSupportedFeature, Function.identity()));
    this.minioConfig = minioConfig;
    this.minioDal = minioDal;
  }

  @Override
  public FeatureCreatorResult getFeatureFromCacheForSite(
      @NonNull FeatureName featureName, String siteId) {
    // A FeatureName with no registered service gets null from the map, so this call throws
    // NullPointerException.
    return featureServiceMap.get(featureName).readFeatureResultForSite(siteId);
  }

  @Override
  public void deleteAllFeatureAndDataServiceFromCache() {
    // The feature bucket is emptied first; if that throws, the data-service bucket is left as it
    // is.
    minioDal.truncateBucket(minioConfig.getFeatureServiceBucketName());
    minioDal.truncateBucket(minioConfig.getDataServiceBucketName());
  }

  @Override
  public Boolean checkIfFlowDataObjectNotInRightFormat() {
    // A missing bucket yields an empty list, so the check returns false.
    List<String> flowDataIds =
        minioDal.getObjectIdsWithPrefix(
            minioConfig.getDataServiceBucketName(), String.format("%s:", DataServiceName.FLOW));
    for (String dataId : flowDataIds) {
      // String.split drops trailing empty strings, so "p:a:b:" counts as 3 parts, not 4.
      List<String> idParts = Arrays.asList(dataId.split(":"));
      if (idParts.size() != FLOW_OBJECT_NAME_PARTS) {
        // Stops at the first bad name, so at most one mismatch is ever found per call.
        return true;
      }
    }
    return false;
  }

  @Override
  public Boolean checkIfNameDataObjectNotInRightFormat() {
    List<String> nameDataIds =
        minioDal.getObjectIdsWithPrefix(
            minioConfig.getDataServiceBucketName(), String.format("%s:", DataServiceName.NAME));
    for (String dataId : nameDataIds) {
      List<String> idParts = Arrays.asList(dataId.split(":"));
      // Same rule as the flow check, but three parts are required.
      if (idParts.size() != NAME_OBJECT_NAME_PARTS) {
        return true;
      }
    }
    return false;
  }
}
