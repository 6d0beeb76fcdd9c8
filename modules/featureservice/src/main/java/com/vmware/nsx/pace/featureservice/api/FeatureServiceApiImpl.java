package com.vmware.nsx.pace.featureservice.api;

import com.vmware.nsx.pace.featureservice.model.FeatureName;
import com.vmware.nsx.pace.featureservice.server.api.FeatureserviceApi;

import javax.ws.rs.ext.Provider;

import org.springframework.stereotype.Service;

/**
 * Implementation backing up the REST API for feature service.
 */
@Provider
@Service
public class FeatureServiceApiImpl implements FeatureserviceApi {

    @Override
    public void getFeature(FeatureName featureName) {
    }
}
