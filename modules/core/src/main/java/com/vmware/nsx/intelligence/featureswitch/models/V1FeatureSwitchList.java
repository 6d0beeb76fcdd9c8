/*
 * Gson model of a FeatureSwitch list response as the generic client returns it: list metadata plus
 * the items, each a V1FeatureSwitch. Its fields are set only by deserialization.
 */
package com.vmware.nsx.intelligence.featureswitch.models;

import com.google.gson.annotations.SerializedName;

import io.kubernetes.client.common.KubernetesListObject;
import io.kubernetes.client.openapi.models.V1ListMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of FeatureSwitch custom resources.
 */
public class V1FeatureSwitchList implements KubernetesListObject {
    @SerializedName("apiVersion")
    private String apiVersion;

    @SerializedName("kind")
    private String kind;

    @SerializedName("metadata")
    private V1ListMeta metadata;

    /**
     * Starts as an empty list, so getItems gives an empty list rather than null when the response
     * has no items key.
     */
    @SerializedName("items")
    private List<V1FeatureSwitch> items = new ArrayList<>();

    @Override
    public V1ListMeta getMetadata() {
        return metadata;
    }

    @Override
    public List<V1FeatureSwitch> getItems() {
        return items;
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public String getKind() {
        return kind;
    }
}
