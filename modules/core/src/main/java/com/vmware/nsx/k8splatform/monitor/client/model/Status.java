/*
 * Describes a resource's health and usage as a JSON object mapped by Jackson: a health value, a
 * CPU list, and current and allocated figures for memory, storage and CPU. It is the base class of
 * ClusterStatus. Properties are set through fluent methods that return this or through bean
 * setters, and the CPU list also accepts single appends. equals, hashCode and toString cover all
 * seven fields, and ClusterStatus calls each of them through super, so changes here also change
 * its results.
 */
package com.vmware.nsx.k8splatform.monitor.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Detailed status of a resource or service.
 **/
@ApiModel(description = "Detailed status of a resource or service.")
public class Status implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("health")
  private HealthStatus health = null;

  /**
   * Starts as an empty ArrayList so that addCpuItem works on a new instance; a null from JSON or
   * from a setter replaces it.
   */
  @JsonProperty("cpu")
  private List<Float> cpu = new ArrayList<>();

  @JsonProperty("memory")
  private Float memory;

  @JsonProperty("storage")
  private Float storage;

  @JsonProperty("allocated_cpu")
  private Float allocatedCpu;

  @JsonProperty("allocated_memory")
  private Float allocatedMemory;

  @JsonProperty("allocated_storage")
  private Float allocatedStorage;

  public Status health(HealthStatus health) {
    this.health = health;
    return this;
  }

   /**
   * Get health
   * @return health
  **/
  @ApiModelProperty(required = true, value = "")
  public HealthStatus getHealth() {
    return health;
  }

  public void setHealth(HealthStatus health) {
    this.health = health;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up here and in
   * equals and hashCode.
   */
  public Status cpu(List<Float> cpu) {
    this.cpu = cpu;
    return this;
  }

  /**
   * Appends to whatever list is currently held. After cpu(null) or setCpu(null) this throws
   * NullPointerException, and if an unmodifiable list was passed in it throws
   * UnsupportedOperationException.
   */
  public Status addCpuItem(Float cpuItem) {
    this.cpu.add(cpuItem);
    return this;
  }

   /**
   * 1 min/5 min/15 min tuple of average CPU usage.
   * @return cpu
  **/
  @ApiModelProperty(required = true, value = "1 min/5 min/15 min tuple of average CPU usage.")
  public List<Float> getCpu() {
    // Returns the live list, so edits made through it change this object's state.
    return cpu;
  }

  public void setCpu(List<Float> cpu) {
    this.cpu = cpu;
  }

  public Status memory(Float memory) {
    this.memory = memory;
    return this;
  }

   /**
   * Current memory usage in GBs
   * @return memory
  **/
  @ApiModelProperty(required = true, value = "Current memory usage in GBs")
  public Float getMemory() {
    return memory;
  }

  public void setMemory(Float memory) {
    this.memory = memory;
  }

  public Status storage(Float storage) {
    this.storage = storage;
    return this;
  }

   /**
   * Current storage usage in GB.
   * @return storage
  **/
  @ApiModelProperty(required = true, value = "Current storage usage in GB.")
  public Float getStorage() {
    return storage;
  }

  public void setStorage(Float storage) {
    this.storage = storage;
  }

  public Status allocatedCpu(Float allocatedCpu) {
    this.allocatedCpu = allocatedCpu;
    return this;
  }

   /**
   * Total allocated CPU
   * @return allocatedCpu
  **/
  @ApiModelProperty(required = true, value = "Total allocated CPU")
  public Float getAllocatedCpu() {
    return allocatedCpu;
  }

  public void setAllocatedCpu(Float allocatedCpu) {
    this.allocatedCpu = allocatedCpu;
  }

  public Status allocatedMemory(Float allocatedMemory) {
    this.allocatedMemory = allocatedMemory;
    return this;
  }

   /**
   * Total allocated memory in GBs.
   * @return allocatedMemory
  **/
  @ApiModelProperty(required = true, value = "Total allocated memory in GBs.")
  public Float getAllocatedMemory() {
    return allocatedMemory;
  }

  public void setAllocatedMemory(Float allocatedMemory) {
    this.allocatedMemory = allocatedMemory;
  }

  public Status allocatedStorage(Float allocatedStorage) {
    this.allocatedStorage = allocatedStorage;
    return this;
  }

   /**
   * Total allocated storage in GBs.
   * @return allocatedStorage
  **/
  @ApiModelProperty(required = true, value = "Total allocated storage in GBs.")
  public Float getAllocatedStorage() {
    return allocatedStorage;
  }

  public void setAllocatedStorage(Float allocatedStorage) {
    this.allocatedStorage = allocatedStorage;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because of the exact class check, a Status never equals a ClusterStatus; when ClusterStatus
    // calls super.equals, both objects share that class and the check passes.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Status status = (Status) o;
    // List equality compares elements in order, so [0.5, 0.4, 0.3] is not equal to [0.3, 0.4,
    // 0.5]. The Float fields compare by bit pattern through Float.equals.
    return Objects.equals(this.health, status.health) &&
        Objects.equals(this.cpu, status.cpu) &&
        Objects.equals(this.memory, status.memory) &&
        Objects.equals(this.storage, status.storage) &&
        Objects.equals(this.allocatedCpu, status.allocatedCpu) &&
        Objects.equals(this.allocatedMemory, status.allocatedMemory) &&
        Objects.equals(this.allocatedStorage, status.allocatedStorage);
  }

  @Override
  public int hashCode() {
    // Includes the CPU list's hash, which changes whenever the list is mutated, so an instance
    // used as a HashMap key or HashSet element cannot be found again after its list changes.
    return Objects.hash(health, cpu, memory, storage, allocatedCpu, allocatedMemory, allocatedStorage);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Status {\n");
    sb.append("    health: ").append(toIndentedString(health)).append("\n");
    // The list prints through its own toString, e.g. [0.5, 0.4, 0.3], and a null list prints as
    // null.
    sb.append("    cpu: ").append(toIndentedString(cpu)).append("\n");
    sb.append("    memory: ").append(toIndentedString(memory)).append("\n");
    sb.append("    storage: ").append(toIndentedString(storage)).append("\n");
    sb.append("    allocatedCpu: ").append(toIndentedString(allocatedCpu)).append("\n");
    sb.append("    allocatedMemory: ").append(toIndentedString(allocatedMemory)).append("\n");
    sb.append("    allocatedStorage: ").append(toIndentedString(allocatedStorage)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break so that nested multi-line text lines up under its
    // field label.
    return o.toString().replace("\n", "\n    ");
  }
}
