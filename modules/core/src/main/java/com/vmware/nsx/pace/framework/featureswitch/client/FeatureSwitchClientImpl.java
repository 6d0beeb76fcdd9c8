/*
 * Answers whether one feature flag is on by reading feature-switch custom resources from the
 * current pod's Kubernetes namespace. It joins the app, feature and flag names into one key, lists
 * every switch there, and returns the enabled value of the first switch whose feature name, turned
 * into a record and printed back, equals the key. Outside Kubernetes, without POD_NAMESPACE, with
 * no match, or on an API or I/O error the answer is false.
 */
package com.vmware.nsx.pace.framework.featureswitch.client;

import com.vmware.nsx.intelligence.featureswitch.FeatureSwitchClientFactory;
import com.vmware.nsx.intelligence.featureswitch.models.V1FeatureSwitch;
import com.vmware.nsx.intelligence.featureswitch.models.V1FeatureSwitchList;
import com.vmware.nsx.intelligence.featureswitch.models.V1FeatureSwitchSpec;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.model.App;
import com.vmware.nsx.pace.common.model.Feature;
import com.vmware.nsx.pace.common.model.FeatureFlag;
import com.vmware.nsx.pace.common.model.FeatureSwitchRecord;
import com.vmware.nsx.pace.common.utils.K8sUtils;

import io.kubernetes.client.openapi.ApiException;
import io.kubernetes.client.util.generic.GenericKubernetesApi;

import java.io.IOException;

import org.springframework.stereotype.Component;

@Component
public class FeatureSwitchClientImpl implements FeatureSwitchClient {
    public static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    @Override
    public boolean isFeatureFlagEnabled(final App app, final Feature feature, final FeatureFlag featureFlag) {
        // This check comes first, so a process running outside a cluster never builds a client or
        // calls the API.
        if (!K8sUtils.isInsideKubernetes()) {
            return false;
        }
        // If the three names are a, b and c, the key is a-b-c.
        final String queriedFeatureSwitchName = String.join("-", app.getName(), feature.getName(), featureFlag.getName());
        try {
            final String namespace = System.getenv("POD_NAMESPACE");
            if (namespace == null) {
                return false;
            }
            // A fresh client is built and the whole namespace listed on each call; no result is
            // cached.
            final GenericKubernetesApi<V1FeatureSwitch, V1FeatureSwitchList> featureSwitchClient = FeatureSwitchClientFactory.create();
            final V1FeatureSwitchList featureSwitchList = featureSwitchClient.list(namespace).throwsApiException().getObject();
            for (final V1FeatureSwitch item : featureSwitchList.getItems()) {
                final V1FeatureSwitchSpec spec = item.getSpec();
                if (spec == null) {
                    continue;
                }
                final String featureSwitchName = spec.getFeatureName();
                if (featureSwitchName == null) {
                    continue;
                }
                final FeatureSwitchRecord featureSwitchRecord = FeatureSwitchRecord.of(featureSwitchName);
                if (featureSwitchRecord != null && featureSwitchRecord.toString().equals(queriedFeatureSwitchName)) {
                    return item.getSpec() != null && item.getSpec().getEnabled();
                }
            }
            return false;
        } catch (IOException | ApiException e) {
            logger.error(PaceErrorCode.FEATURE_SWITCH_K8S_API_EXCEPTION.getId(), e,
                    "Exception occurred while retrieving feature switch info.");
        }
        return false;
    }
}
