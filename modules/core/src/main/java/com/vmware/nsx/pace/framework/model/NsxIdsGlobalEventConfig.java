/*
 * Holds IDS event publishing settings, a topic name and an on/off flag, as a JSON- and
 * Swagger-described model on top of a policy config resource. Each field has a fluent setter
 * returning this for chaining, plus a plain getter and setter. Equality and hashing use only these
 * two fields, while toString also prints the inherited part.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Represents IDS event publishing configuration for NSX-I and NDR. 
 */
@ApiModel(description = "Represents IDS event publishing configuration for NSX-I and NDR. ")

public class NsxIdsGlobalEventConfig extends NsxPolicyConfigResource implements Serializable {
    /**
     * Defaults to "ids_data" until a caller or deserialized JSON sets it.
     */
    @Valid
    private String idsDataTopicName = "ids_data";

    /**
     * Boxed Boolean defaulting to false; the setter can still set it to null, which the getter
     * then returns.
     */
    @Valid
    private Boolean publishIdsEvents = false;

    public NsxIdsGlobalEventConfig idsDataTopicName(String idsDataTopicName) {
        this.idsDataTopicName = idsDataTopicName;
        return this;
    }

    /**
     * kafka topic into which to publish IDS events.
     * @return idsDataTopicName
    **/
    @ApiModelProperty(value = "kafka topic into which to publish IDS events.")
    @JsonProperty("ids_data_topic_name")
    public String getIdsDataTopicName() {
        return idsDataTopicName;
    }

    public void setIdsDataTopicName(String idsDataTopicName) {
        this.idsDataTopicName = idsDataTopicName;
    }

    public NsxIdsGlobalEventConfig publishIdsEvents(Boolean publishIdsEvents) {
        this.publishIdsEvents = publishIdsEvents;
        return this;
    }

    /**
     * When this flag is set to true, IDS events will be sent to kafka, for consumption by components such as NSX-I and NDR. 
     * @return publishIdsEvents
    **/
    @ApiModelProperty(value = "When this flag is set to true, IDS events will be sent to kafka, for consumption by components such as NSX-I and NDR. ")
    @JsonProperty("publish_ids_events")
    public Boolean getPublishIdsEvents() {
        return publishIdsEvents;
    }

    public void setPublishIdsEvents(Boolean publishIdsEvents) {
        this.publishIdsEvents = publishIdsEvents;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals an instance of this class,
        // even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NsxIdsGlobalEventConfig nsxIdsGlobalEventConfig = (NsxIdsGlobalEventConfig) o;
        // Inherited fields take no part, so two configs that differ only in them compare equal.
        return Objects.equals(this.idsDataTopicName, nsxIdsGlobalEventConfig.idsDataTopicName) &&
            Objects.equals(this.publishIdsEvents, nsxIdsGlobalEventConfig.publishIdsEvents);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(idsDataTopicName, publishIdsEvents);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NsxIdsGlobalEventConfig {\n");
        // The inherited toString output is nested as the first entry, its line breaks re-indented
        // by toIndentedString.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    idsDataTopicName: ").append(toIndentedString(idsDataTopicName)).append("\n");
        sb.append("    publishIdsEvents: ").append(toIndentedString(publishIdsEvents)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null values print as the text "null" instead of failing on toString.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
