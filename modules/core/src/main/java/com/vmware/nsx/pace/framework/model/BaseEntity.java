/*
 * Base model that carries only a name, set either by the chaining name(...) call or by setName.
 * equals compares getClass, so a subclass instance never equals a plain BaseEntity, even when the
 * names match.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Base of the topology entities: the entity's name.
 */
@ApiModel(description = "Base topology entity")
public class BaseEntity {
    protected String name;

    /**
     * Returns this, so the call can be chained while the entity is built.
     */
    public BaseEntity name(String name) {
        this.name = name;
        return this;
    }

    @ApiModelProperty("Name of the entity")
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
        return Objects.equals(name, ((BaseEntity) o).name);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null name, which fits equals treating two null names as
        // equal.
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "class BaseEntity {\n    name: " + name + "\n}";
    }
}
