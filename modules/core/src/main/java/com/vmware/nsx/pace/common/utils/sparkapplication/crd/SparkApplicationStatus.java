/*
 * Holds the status block of a SparkApplication as Jackson reads and writes it. The executorState
 * and applicationState maps are bound by name, and any other status field goes into a catch-all
 * map, so unknown fields survive a read and write unchanged.
 */
package com.vmware.nsx.pace.common.utils.sparkapplication.crd;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.fabric8.kubernetes.api.model.KubernetesResource;

import java.util.HashMap;
import java.util.Map;

/**
 * JsonDeserializer.None replaces any deserializer inherited through KubernetesResource, so Jackson
 * binds this class as a plain bean; NON_NULL leaves unset maps out of the output.
 */
@JsonDeserialize(using = JsonDeserializer.None.class)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SparkApplicationStatus implements KubernetesResource {

   @JsonProperty("executorState")
   private Map<String, String> executorState;

   @JsonProperty("applicationState")
   private Map<String, String> applicationState;

   /**
    * The getter hands out this final map itself, so callers who change it change this object's
    * state.
    */
   @JsonIgnore
   private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

   @JsonProperty("executorState")
   public Map<String, String> getExecutorState() {
      return executorState;
   }

   @JsonProperty("applicationState")
   public Map<String, String> getApplicationState() {
      return applicationState;
   }

   @JsonProperty("executorState")
   public void setExecutorState(Map<String, String> executorState) {
      this.executorState = executorState;
   }

   @JsonProperty("applicationState")
   public void setApplicationState(Map<String, String> applicationState) {
      this.applicationState = applicationState;
   }

   /**
    * Entries are written as top-level fields beside the two named maps, not nested under a key.
    */
   @JsonAnyGetter
   public Map<String, Object> getAdditionalProperties() {
      return this.additionalProperties;
   }

   /**
    * A repeated field name overwrites the earlier value.
    */
   @JsonAnySetter
   public void setAdditionalProperty(String name, Object value) {
      this.additionalProperties.put(name, value);
   }

}
