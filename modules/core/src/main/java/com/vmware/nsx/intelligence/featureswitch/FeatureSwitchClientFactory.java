/*
 * Builds a generic Kubernetes API client for FeatureSwitch custom resources, addressed by the
 * group, version and plural below, from the in-cluster configuration of the running pod. Each
 * create call builds a new client, and the class cannot be instantiated.
 */
package com.vmware.nsx.intelligence.featureswitch;

import com.vmware.nsx.intelligence.featureswitch.models.V1FeatureSwitch;
import com.vmware.nsx.intelligence.featureswitch.models.V1FeatureSwitchList;

import io.kubernetes.client.openapi.ApiClient;
import io.kubernetes.client.util.ClientBuilder;
import io.kubernetes.client.util.generic.GenericKubernetesApi;

import java.io.IOException;

/**
 * Client of the FeatureSwitch custom resources of the cluster the pod runs in.
 */
public final class FeatureSwitchClientFactory {

    public static final String GROUP = "intelligence.nsx.vmware.com";
    public static final String VERSION = "v1";
    public static final String PLURAL = "featureswitches";

    private FeatureSwitchClientFactory() {
    }

    public static GenericKubernetesApi<V1FeatureSwitch, V1FeatureSwitchList> create() throws IOException {
        // Reads the in-cluster service account configuration; the IOException comes from here when
        // it cannot be read.
        ApiClient client = ClientBuilder.cluster().build();
        return new GenericKubernetesApi<>(V1FeatureSwitch.class, V1FeatureSwitchList.class, GROUP, VERSION, PLURAL, client);
    }
}
