/*
 * Models one process record as a JSON-mapped resource keyed by its process DFW key. The public
 * string constants serve as the JSON property names and as the names given to the dimension,
 * aggregator and filter annotations, so renaming a constant changes all of them at once. The
 * constructor fills every field and substitutes a site id when none is given. equals and hashCode
 * combine the superclass state with all six fields.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.Objects;

/**
 * The primary key dimension is the processDfwKey field, which is the only field marked with
 * DimensionSpec.
 */
@PrimaryKey(dimension = ProcessMetadata.PROCESS_DFW_KEY)
public class ProcessMetadata extends BaseResource {
    /**
     * Four constants carry FilterableField and SITE_ID and TIME_STAMP do not, so those two are not
     * declared filterable here. The keyName values (key, name, commandLine, hash) differ from the
     * constant values they annotate.
     */
    @FilterableField(keyName = "key", hideColumn = false)
    public static final String PROCESS_DFW_KEY = "processDfwKey";
    @FilterableField(keyName = "name", hideColumn = false, searchProcessor = "ContextSearchProcessor")
    public static final String PROCESS_NAME = "processName";
    public static final String SITE_ID = "siteId";
    @FilterableField(keyName = "commandLine", hideColumn = false, searchProcessor = "ContextSearchProcessor")
    public static final String COMMAND_LINE = "commandLine";
    @FilterableField(keyName = "hash", hideColumn = false, searchProcessor = "ContextSearchProcessor")
    public static final String SHA256 = "sha256";
    public static final String TIME_STAMP = "timestamp";

    @JsonProperty(PROCESS_DFW_KEY)
    @DimensionSpec(name = PROCESS_DFW_KEY)
    String processDfwKey;

    @JsonProperty(PROCESS_NAME)
    @AggregatorSpec(name = PROCESS_NAME)
    String processName;

    @JsonProperty(SITE_ID)
    @AggregatorSpec(name = SITE_ID)
    String siteId;

    @JsonProperty(COMMAND_LINE)
    @AggregatorSpec(name = COMMAND_LINE)
    String commandLine;

    @JsonProperty(SHA256)
    @AggregatorSpec(name = SHA256)
    String sha256;

    /**
     * Unlike the string fields, timestamp has a JSON name but no aggregator spec.
     */
    @JsonProperty(TIME_STAMP)
    Long timestamp;

    /**
     * The JSON names on the parameters are upper-case identifier strings such as PROCESS_DFW_KEY,
     * not the constant values such as processDfwKey that the fields and getters use. Positional
     * callers must pass siteId last, after timestamp.
     */
    public ProcessMetadata(
            @JsonProperty("PROCESS_DFW_KEY") String processDfwKey,
            @JsonProperty("PROCESS_NAME") String processName,
            @JsonProperty("COMMAND_LINE") String commandLine,
            @JsonProperty("SHA256") String sha256,
            @JsonProperty("TIME_STAMP") Long timestamp,
            @JsonProperty("SITE_ID") String siteId
    ) {
        // A null siteId becomes "default", the same string SiteIdType.DEFAULT holds, so an
        // instance built here never starts with a null site.
        if (siteId == null) {
            this.siteId = "default";
        } else {
            this.siteId = siteId;
        }
        this.processDfwKey = processDfwKey;
        this.processName = processName;
        this.commandLine = commandLine;
        this.sha256 = sha256;
        this.timestamp = timestamp;
    }

    @JsonProperty
    public String getProcessDfwKey() {
        return processDfwKey;
    }

    public void setProcessDfwKey(String processDfwKey) {
        this.processDfwKey = processDfwKey;
    }

    @JsonProperty
    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    @JsonProperty
    public String getSiteId() {
        return siteId;
    }

    /**
     * No default is applied here, so setSiteId(null) leaves the site id null.
     */
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    @JsonProperty
    public String getCommandLine() {
        return commandLine;
    }

    public void setCommandLine(String commandLine) {
        this.commandLine = commandLine;
    }

    @JsonProperty
    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    @JsonProperty
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared rather than using instanceof, so a subclass instance never
        // equals a ProcessMetadata.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        // Timestamp takes part in equality, so two records with the same key and name but
        // timestamps 1 and 2 are unequal.
        ProcessMetadata that = (ProcessMetadata) o;
        return Objects.equals(processDfwKey, that.processDfwKey) &&
                Objects.equals(processName, that.processName) &&
                Objects.equals(siteId, that.siteId) &&
                Objects.equals(commandLine, that.commandLine) &&
                Objects.equals(sha256, that.sha256) &&
                Objects.equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), processDfwKey, processName, siteId, commandLine, sha256, timestamp);
    }
}
