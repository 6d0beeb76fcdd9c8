/*
 * Base json shape of NSX resources: id, display name and resource type, each with a getter and a
 * setter. Two instances are equal when all three fields match under Objects.equals, so two nulls
 * count as a match.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Fields every managed NSX resource carries.
 */
public class NsxManagedResource implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("id")
  private String id;

  @JsonProperty("display_name")
  private String displayName;

  @JsonProperty("resource_type")
  private String resourceType;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass instead of instanceof, so an instance of a subclass never equals a plain
    // NsxManagedResource, even with the same three fields; this keeps equals symmetric with
    // NsxPolicyConfigResource, which compares more fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NsxManagedResource other = (NsxManagedResource) o;
    return Objects.equals(this.id, other.id) &&
        Objects.equals(this.displayName, other.displayName) &&
        Objects.equals(this.resourceType, other.resourceType);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the three fields that equals compares, so equal objects get equal hashes.
    return Objects.hash(id, displayName, resourceType);
  }
}
