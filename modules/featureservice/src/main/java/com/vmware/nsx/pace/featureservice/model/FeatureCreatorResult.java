package com.vmware.nsx.pace.featureservice.model;

import java.io.Serializable;

/**
 * FeatureCreatorResult is the parent interface for all the feature results that would be created.
 * */
public interface FeatureCreatorResult extends Serializable {
}
