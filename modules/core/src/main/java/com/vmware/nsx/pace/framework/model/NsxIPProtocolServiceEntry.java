/*
 * Service entry that adds one nullable protocol number, serialized as "protocol_number". equals
 * and hashCode combine it with the inherited NsxServiceEntry state. toString prints only the class
 * name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxIPProtocolServiceEntry
 */
@ApiModel(description = "NsxIPProtocolServiceEntry")
public class NsxIPProtocolServiceEntry extends NsxServiceEntry {

    /**
     * Boxed, so it stays null when the JSON omits it. No range check is made here.
     */
    protected Integer protocolNumber;

    public NsxIPProtocolServiceEntry protocolNumber(Integer protocolNumber) {
        this.protocolNumber = protocolNumber;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("protocol_number")
    public Integer getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(Integer protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxIPProtocolServiceEntry that = (NsxIPProtocolServiceEntry) o;
        // Entries alike in every inherited field but holding 4 and 5 are unequal. Through
        // Objects.equals, null matches only null.
        return Objects.equals(protocolNumber, that.protocolNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), protocolNumber);
    }

    @Override
    public String toString() {
        return "class NsxIPProtocolServiceEntry {" + "}";
    }
}
