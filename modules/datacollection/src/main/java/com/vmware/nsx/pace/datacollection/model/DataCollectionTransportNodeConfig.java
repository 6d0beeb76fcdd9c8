/*
 * Holds one transport node's data collection settings as a mutable bean; the @JsonProperty
 * annotations give the snake_case keys under which Jackson maps each field, and the Swagger
 * annotations describe the same fields for API documentation. Each of the eleven fields has a
 * getter, a setter and a same-named fluent method that assigns and returns this, so a config can
 * be built in one chain such as new DataCollectionTransportNodeConfig().id("n1").enabled(true).
 * equals, hashCode and toString all cover the same eleven fields. No method here validates input,
 * so any field, including those marked required, can hold null.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Transport node data collection configuration.
 */
@ApiModel(description = "Transport node data collection configuration.")

public class DataCollectionTransportNodeConfig implements Serializable {
    /**
     * Java serialization compares this value between the writing and the reading class; because it
     * stays fixed at 1, adding or removing fields does not by itself stop older streams from
     * loading.
     */
    private static final long serialVersionUID = 1L;

      
    /**
     * Transport node ID.
     */
  @JsonProperty("transport_node_id")
  private String transportNodeId;

  /**
   * The explicit null is the same as the default for an object field; the getter is marked
   * required for the API model, but nothing in this class rejects null.
   */
  @JsonProperty("transport_node_type")
  private DataCollectionTransportNodeType transportNodeType = null;

    /**
     * Display name of the transport node.
     */
  @JsonProperty("display_name")
  private String displayName;

    /**
     * Primary ID of transport node.
     */
  @JsonProperty("id")
  private String id;

    /**
     * Flag determining if data collection is enabled on the host.
     */
  @JsonProperty("enabled")
  private Boolean enabled;

    /**
     * Resource type of tranport node obj.
     */
  @JsonProperty("resource_type")
  private String resourceType;

    /**
     * Unique Id of transport node.
     */
  @JsonProperty("unique_id")
  private String uniqueId;

    /**
     * Realization Id of transport node.
     */
  @JsonProperty("realization_id")
  private String realizationId;

    /**
     * Policy path of transport node.
     */
  @JsonProperty("path")
  private String path;

    /**
     * Relative path of transport node.
     */
  @JsonProperty("relative_path")
  private String relativePath;

    /**
     * Parent path of transport node.
     */
  @JsonProperty("parent_path")
  private String parentPath;

  /**
   * Stores the value and returns this same instance, not a copy, so every call in a chain mutates
   * one object; each other field below follows this assign-and-return pattern.
   */
  public DataCollectionTransportNodeConfig transportNodeId(String transportNodeId) {
    this.transportNodeId = transportNodeId;
    return this;
  }

   /**
   * Transport node ID.
   * @return transportNodeId
  **/
  @ApiModelProperty(required = true, value = "Transport node ID.")
  public String getTransportNodeId() {
    return transportNodeId;
  }

  public void setTransportNodeId(String transportNodeId) {
    this.transportNodeId = transportNodeId;
  }

  public DataCollectionTransportNodeConfig transportNodeType(DataCollectionTransportNodeType transportNodeType) {
    this.transportNodeType = transportNodeType;
    return this;
  }

   /**
   * Get transportNodeType
   * @return transportNodeType
  **/
  @ApiModelProperty(required = true, value = "")
  public DataCollectionTransportNodeType getTransportNodeType() {
    return transportNodeType;
  }

  public void setTransportNodeType(DataCollectionTransportNodeType transportNodeType) {
    this.transportNodeType = transportNodeType;
  }

  public DataCollectionTransportNodeConfig displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

   /**
   * Display name of the transport node.
   * @return displayName
  **/
      
  @ApiModelProperty(value = "Display name of the transport node.")
  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public DataCollectionTransportNodeConfig id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Primary ID of transport node.
   * @return id
  **/
  @ApiModelProperty(required = true, value = "Primary ID of transport node.")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * enabled is a boxed Boolean, so an unset value is null rather than false, and unboxing
   * getEnabled() into a boolean throws a NullPointerException in that case.
   */
  public DataCollectionTransportNodeConfig enabled(Boolean enabled) {
    this.enabled = enabled;
    return this;
  }

   /**
   * Flag determining if data collection is enabled on the host.
   * @return enabled
  **/
  @ApiModelProperty(required = true, value = "Flag determining if data collection is enabled on the host.")
  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public DataCollectionTransportNodeConfig resourceType(String resourceType) {
    this.resourceType = resourceType;
    return this;
  }

   /**
   * Resource type of tranport node obj.
   * @return resourceType
  **/
      
  @ApiModelProperty(value = "Resource type of tranport node obj.")
  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public DataCollectionTransportNodeConfig uniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
    return this;
  }

   /**
   * Unique Id of transport node.
   * @return uniqueId
  **/
      
  @ApiModelProperty(value = "Unique Id of transport node.")
  public String getUniqueId() {
    return uniqueId;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public DataCollectionTransportNodeConfig realizationId(String realizationId) {
    this.realizationId = realizationId;
    return this;
  }

   /**
   * Realization Id of transport node.
   * @return realizationId
  **/
      
  @ApiModelProperty(value = "Realization Id of transport node.")
  public String getRealizationId() {
    return realizationId;
  }

  public void setRealizationId(String realizationId) {
    this.realizationId = realizationId;
  }

  public DataCollectionTransportNodeConfig path(String path) {
    this.path = path;
    return this;
  }

   /**
   * Policy path of transport node.
   * @return path
  **/
      
  @ApiModelProperty(value = "Policy path of transport node.")
  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public DataCollectionTransportNodeConfig relativePath(String relativePath) {
    this.relativePath = relativePath;
    return this;
  }

   /**
   * Relative path of transport node.
   * @return relativePath
  **/
      
  @ApiModelProperty(value = "Relative path of transport node.")
  public String getRelativePath() {
    return relativePath;
  }

  public void setRelativePath(String relativePath) {
    this.relativePath = relativePath;
  }

  public DataCollectionTransportNodeConfig parentPath(String parentPath) {
    this.parentPath = parentPath;
    return this;
  }

   /**
   * Parent path of transport node.
   * @return parentPath
  **/
      
  @ApiModelProperty(value = "Parent path of transport node.")
  public String getParentPath() {
    return parentPath;
  }

  public void setParentPath(String parentPath) {
    this.parentPath = parentPath;
  }


  /**
   * Two configs are equal only when all eleven fields match by Objects.equals, where two nulls
   * count as equal; configs differing only in displayName are unequal.
   */
  @Override
  public boolean equals(Object o) {
    // The same reference is equal without comparing fields.
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means a subclass instance never equals an instance of
    // this class, even with identical fields, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DataCollectionTransportNodeConfig dataCollectionTransportNodeConfig = (DataCollectionTransportNodeConfig) o;
    return Objects.equals(this.transportNodeId, dataCollectionTransportNodeConfig.transportNodeId) &&
        Objects.equals(this.transportNodeType, dataCollectionTransportNodeConfig.transportNodeType) &&
        Objects.equals(this.displayName, dataCollectionTransportNodeConfig.displayName) &&
        Objects.equals(this.id, dataCollectionTransportNodeConfig.id) &&
        Objects.equals(this.enabled, dataCollectionTransportNodeConfig.enabled) &&
        Objects.equals(this.resourceType, dataCollectionTransportNodeConfig.resourceType) &&
        Objects.equals(this.uniqueId, dataCollectionTransportNodeConfig.uniqueId) &&
        Objects.equals(this.realizationId, dataCollectionTransportNodeConfig.realizationId) &&
        Objects.equals(this.path, dataCollectionTransportNodeConfig.path) &&
        Objects.equals(this.relativePath, dataCollectionTransportNodeConfig.relativePath) &&
        Objects.equals(this.parentPath, dataCollectionTransportNodeConfig.parentPath);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals compares, so equal configs always get equal hash
    // codes; the hash changes whenever a field changes, so an instance must not be modified while
    // it sits in a HashSet or serves as a HashMap key.
    return Objects.hash(transportNodeId, transportNodeType, displayName, id, enabled, resourceType, uniqueId, realizationId, path, relativePath, parentPath);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces one "    name: value" line per field between this header and the closing brace;
    // unset fields print as null.
    sb.append("class DataCollectionTransportNodeConfig {\n");
    
    sb.append("    transportNodeId: ").append(toIndentedString(transportNodeId)).append("\n");
    sb.append("    transportNodeType: ").append(toIndentedString(transportNodeType)).append("\n");
    sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    enabled: ").append(toIndentedString(enabled)).append("\n");
    sb.append("    resourceType: ").append(toIndentedString(resourceType)).append("\n");
    sb.append("    uniqueId: ").append(toIndentedString(uniqueId)).append("\n");
    sb.append("    realizationId: ").append(toIndentedString(realizationId)).append("\n");
    sb.append("    path: ").append(toIndentedString(path)).append("\n");
    sb.append("    relativePath: ").append(toIndentedString(relativePath)).append("\n");
    sb.append("    parentPath: ").append(toIndentedString(parentPath)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Turns null into the text "null" instead of calling toString on it and throwing.
    if (o == null) {
      return "null";
    }
    // For "class X {\n    a: 1\n}" the result is "class X {\n        a: 1\n    }", so a nested
    // object's body and closing brace sit one level deeper inside the outer dump.
    return o.toString().replace("\n", "\n    ");
  }

}
