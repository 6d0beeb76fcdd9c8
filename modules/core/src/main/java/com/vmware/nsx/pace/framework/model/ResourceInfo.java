/*
 * Pairs a resource id with its name. Both can be set fluently through id(...) and name(...) or
 * through setters, and are serialized as "id" and "name". Equality and hash code use both fields,
 * so instances can key a HashMap while neither field changes.
 */
package com.vmware.nsx.pace.framework.model;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * A resource by id and name.
 */
@ApiModel(description = "A resource by id and name.")
public class ResourceInfo implements Serializable {
    /**
     * Both fields are mutable. Changing either one after the object is placed in a hash-based
     * collection changes its hashCode, and the entry can then no longer be found.
     */
    protected String id;
    protected String name;

    public ResourceInfo id(String id) {
        this.id = id;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ResourceInfo name(String name) {
        this.name = name;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ResourceInfo that = (ResourceInfo) o;
        // Both fields must match, nulls included: ("a", null) equals ("a", null) but not ("a",
        // "x").
        return Objects.equals(id, that.id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        return "class ResourceInfo {" + "\n    id: " + id + "\n    name: " + name + "}";
    }
}
