/*
 * Models a service entry that adds an application-level gateway kind and a list of destination
 * port strings to the fields of NsxServiceEntry. The nested enum converts between its constants
 * and their JSON strings. The fluent and plain setters fill the two fields. equals and hashCode
 * fold both fields in after the parent's own checks pass.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxALGTypeServiceEntry
 */
@ApiModel(description = "NsxALGTypeServiceEntry")
public class NsxALGTypeServiceEntry extends NsxServiceEntry {
    public enum AlgEnum {
        ORACLE_TNS("ORACLE_TNS"),
        FTP("FTP"),
        SUN_RPC_TCP("SUN_RPC_TCP"),
        SUN_RPC_UDP("SUN_RPC_UDP"),
        MS_RPC_TCP("MS_RPC_TCP"),
        MS_RPC_UDP("MS_RPC_UDP"),
        NBNS_BROADCAST("NBNS_BROADCAST"),
        NBDG_BROADCAST("NBDG_BROADCAST"),
        TFTP("TFTP");

        private final String value;

        AlgEnum(String value) {
            this.value = value;
        }

        /**
         * Jackson writes each constant as this string, which for every constant equals its name,
         * such as "SUN_RPC_TCP".
         */
        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static AlgEnum fromValue(String value) {
            // Scans the constants in declared order and matches case-sensitively, so "ftp" or null
            // matches nothing and reaches the exception below.
            for (AlgEnum b : AlgEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }


    protected AlgEnum alg;

    /**
     * Sets the gateway kind and returns this so calls chain, as in new
     * NsxALGTypeServiceEntry().alg(AlgEnum.FTP).destinationPorts(ports).
     */
    public NsxALGTypeServiceEntry alg(AlgEnum alg) {
        this.alg = alg;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("alg")
    public AlgEnum getAlg() {
        return alg;
    }

    public void setAlg(AlgEnum alg) {
        this.alg = alg;
    }

    protected List<String> destinationPorts;

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up in this entry.
     */
    public NsxALGTypeServiceEntry destinationPorts(List<String> destinationPorts) {
        this.destinationPorts = destinationPorts;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("destination_ports")
    public List<String> getDestinationPorts() {
        return destinationPorts;
    }

    public void setDestinationPorts(List<String> destinationPorts) {
        this.destinationPorts = destinationPorts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain NsxALGTypeServiceEntry.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxALGTypeServiceEntry that = (NsxALGTypeServiceEntry) o;
        return Objects.equals(alg, that.alg) && Objects.equals(destinationPorts, that.destinationPorts);
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash with both fields, the same values equals compares, so equal
        // entries hash alike.
        return Objects.hash(super.hashCode(), alg, destinationPorts);
    }

    @Override
    public String toString() {
        return "class NsxALGTypeServiceEntry {" + "}";
    }
}
