/*
 * Gson model of one FeatureSwitch resource. Its fields are filled only by deserialization, matched
 * by the serialized names, and read back through getters, so a key missing from the JSON leaves
 * its getter returning null.
 */
package com.vmware.nsx.intelligence.featureswitch.models;

import com.google.gson.annotations.SerializedName;

import io.kubernetes.client.common.KubernetesObject;
import io.kubernetes.client.openapi.models.V1ObjectMeta;

/**
 * A FeatureSwitch custom resource.
 */
public class V1FeatureSwitch implements KubernetesObject {
    @SerializedName("apiVersion")
    private String apiVersion;

    @SerializedName("kind")
    private String kind;

    @SerializedName("metadata")
    private V1ObjectMeta metadata;

    /**
     * Holds the featureName and enabled values of the switch.
     */
    @SerializedName("spec")
    private V1FeatureSwitchSpec spec;

    @Override
    public V1ObjectMeta getMetadata() {
        return metadata;
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public String getKind() {
        return kind;
    }

    public V1FeatureSwitchSpec getSpec() {
        return spec;
    }
}
