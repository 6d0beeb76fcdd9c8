package com.vmware.nsx.pace.featureservice.creator;

import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.DataServiceResult;
import com.vmware.nsx.pace.featureservice.model.FeatureCreatorResult;
import com.vmware.nsx.pace.featureservice.model.FeatureName;

/**
 * An object that handles converting certain fields that can be accessed from a {@code DataServiceResult} into a
 * {@code FeatureCreatorResult}. Used to create features for the model when running inference.
 */
public interface FeatureCreator<D extends DataServiceResult, F extends FeatureCreatorResult> {

    /**
     * Create a featureset from a given {@code DataServiceResult}.
     *
     * @param dataServiceResult a result that encapsulates fields that will result in some features
     * @return a set of features created from {@code dataServiceResult}
     */
    F createFeaturesFrom(D dataServiceResult);

    /**
     * Return the name of the features that will be put into {@code FeatureVector}.
     *
     * @return the feature name associated with this creator
     */
    FeatureName getName();

    /**
     * Return the type specified by the generic {@code D} associated with this creator.
     *
     * @return the data service name that produces the type that is processed by this creator
     */
    DataServiceName getSupportedDataService();
}
