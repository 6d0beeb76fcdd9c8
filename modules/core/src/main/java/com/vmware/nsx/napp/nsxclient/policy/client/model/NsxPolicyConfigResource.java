/*
 * Adds the policy identity fields (unique id, realization id, path, relative path and parent path)
 * to NsxManagedResource and widens its value equality to cover them. Only realizationId has a
 * setter; the other four are filled from json.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Fields every policy configuration resource carries.
 */
public class NsxPolicyConfigResource extends NsxManagedResource implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("unique_id")
  private String uniqueId;

  @JsonProperty("realization_id")
  private String realizationId;

  @JsonProperty("path")
  private String path;

  @JsonProperty("relative_path")
  private String relativePath;

  @JsonProperty("parent_path")
  private String parentPath;

  public String getUniqueId() {
    return uniqueId;
  }

  public String getRealizationId() {
    return realizationId;
  }

  public void setRealizationId(String realizationId) {
    this.realizationId = realizationId;
  }

  public String getPath() {
    return path;
  }

  public String getRelativePath() {
    return relativePath;
  }

  public String getParentPath() {
    return parentPath;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NsxPolicyConfigResource other = (NsxPolicyConfigResource) o;
    // Compares its own five fields first, then calls super.equals, which repeats the class check
    // and compares id, display name and resource type. Subclasses that don't override equals are
    // therefore compared on these eight fields alone.
    return Objects.equals(this.uniqueId, other.uniqueId) &&
        Objects.equals(this.realizationId, other.realizationId) &&
        Objects.equals(this.path, other.path) &&
        Objects.equals(this.relativePath, other.relativePath) &&
        Objects.equals(this.parentPath, other.parentPath) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    // super.hashCode folds the three inherited fields in, matching the super.equals call.
    return Objects.hash(uniqueId, realizationId, path, relativePath, parentPath, super.hashCode());
  }
}
