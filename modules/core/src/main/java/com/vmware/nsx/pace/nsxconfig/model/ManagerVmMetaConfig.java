/*
 * Extends the manager VM configuration with one free-form string, vmMetaInfo. The annotated getter
 * writes it to JSON under the "vmMetaInfo" key, and the single-argument creator reads it back.
 * Equality and hashing add this string to the parent's comparison, while toString prints only this
 * string and none of the inherited fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Setter(AccessLevel.PUBLIC)
@SuperBuilder
@NoArgsConstructor
public class ManagerVmMetaConfig extends ManagerVirtualMachineConfig {
    public static final String VM_META_INFO = "vmMetaInfo";
    @Getter(onMethod = @__(@JsonProperty(VM_META_INFO)))
    private String vmMetaInfo;

    @JsonCreator
    public ManagerVmMetaConfig(
            @JsonProperty(VM_META_INFO) String vmMetaInfo) {
        this.vmMetaInfo = vmMetaInfo;
    }

    public void setVmMetaInfo(String vmMetaInfo) { this.vmMetaInfo = vmMetaInfo; }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Parent fields are checked first, so two objects with the same vmMetaInfo still differ if
        // any inherited field differs.
        if (!super.equals(o))
            return false;
        if (!(o instanceof ManagerVmMetaConfig))
            return false;
        ManagerVmMetaConfig that = (ManagerVmMetaConfig) o;
        return Objects.equals(vmMetaInfo, that.vmMetaInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), vmMetaInfo);
    }

    @Override
    public String toString() {
        return "VmMetaConfig{, vmMetaInfo='" + vmMetaInfo + "'}";
    }
}
