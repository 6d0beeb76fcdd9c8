package com.vmware.nsx.pace.featureservice.service;

import com.vmware.nsx.pace.featureservice.model.FeatureCreatorResult;
import com.vmware.nsx.pace.featureservice.model.FeatureName;

import javax.annotation.Nullable;

/**
 * The base interface for a feature
 *
 * @param <F> custom type for the result, must implement the {@link FeatureCreatorResult} marker interface
 */
public interface FeatureService<F extends FeatureCreatorResult> {
    /**
     * Stores the feature result for the given site.
     */
    void writeFeatureForSite(F result, String siteId);

    /**
     * Reads the previously stored feature for the given site and returns an object representation of the result.
     * The object used is customized to each feature.
     */
    F readFeatureResultForSite(@Nullable String siteId);

    /**
     * Reads a stored feature by its object ID instead of by site.
     */
    F readFeatureWithId(String id);

    /**
     * Removes stale feature objects.
     */
    void evictStaleObjects();

    /**
     * Identifies the single feature whose results this service stores and reads.
     */
    FeatureName getSupportedFeature();
}
