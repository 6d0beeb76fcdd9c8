/*
 * Maps one normalized distributed-firewall rule to a row of its own table, adding rule attributes
 * to the base config. Scalar attributes map to plain columns, while the six list-valued ones are
 * stored as PostgreSQL varchar arrays through the string-array type declared here. Lombok
 * generates accessors, both constructors, and an equals/hashCode that also includes the
 * superclass's state.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.vladmihalcea.hibernate.type.array.IntArrayType;
import com.vladmihalcea.hibernate.type.array.StringArrayType;
import com.vladmihalcea.hibernate.type.json.JsonBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeStringType;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

/**
 * The deletionTime and siteid indexes let queries that filter rules by those columns avoid a full
 * table scan.
 */
@Entity
@Table(name = "NormalizedDfwRuleConfig", indexes = {
            @Index(columnList = "deletionTime", name = "dfw_rule_deletion_time_index"),
            @Index(columnList = "siteid", name = "dfw_rule_siteid_index")
        })
@TypeDefs({
        // Only string-array is used by this class; jsonb is the name that the domain and group
        // entities' metaInfo fields refer to.
        @TypeDef(name = "string-array", typeClass = StringArrayType.class),
        @TypeDef(name = "int-array", typeClass = IntArrayType.class),
        @TypeDef(name = "json", typeClass = JsonStringType.class),
        @TypeDef(name = "jsonb", typeClass = JsonBinaryType.class),
        @TypeDef(name = "jsonb-node", typeClass = JsonNodeBinaryType.class),
        @TypeDef(name = "json-node", typeClass = JsonNodeStringType.class)
})
@Data
@EqualsAndHashCode(callSuper=true)
@AllArgsConstructor
@NoArgsConstructor
public class NormalizedDfwRuleConfig extends NormalizedBaseConfig {
    private String action;
    private String name;
    private String policyPath;
    private String parentPolicyPath;
    // As a primitive this defaults to 0 when unset, and a NULL in its column cannot be loaded into
    // it.
    private long sequenceNumber;

    private String ownership;
    // Unlike sequenceNumber, these Boolean wrappers can hold null, so a missing flag stays
    // distinct from false.
    private Boolean isDefault;
    private Boolean isDisabled;
    private String notes;

    private String direction;
    private String ipProtocol;
    private Boolean isLoggingEnabled;
    // Each element may be up to 1024 characters, and the DDL default is an empty array; the five
    // arrays below share this column shape, and Lombok's equals compares them by content.
    @Type(type = "string-array")
    @Column(columnDefinition = "varchar(1024)[] default '{}'")
    private String[] src;
    @Type(type = "string-array")
    @Column(columnDefinition = "varchar(1024)[] default '{}'")
    private String[] dst;
    @Type(type = "string-array")
    @Column(columnDefinition = "varchar(1024)[] default '{}'")
    private String[] appliedTo;
    @Type(type = "string-array")
    @Column(columnDefinition = "varchar(1024)[] default '{}'")
    private String[] services;
    @Type(type = "string-array")
    @Column(columnDefinition = "varchar(1024)[] default '{}'")
    private String[] serviceEntries;
    @Type(type = "string-array")
    @Column(columnDefinition = "varchar(1024)[] default '{}'")
    private String[] contextProfiles;

    // These strings must match the field names above by hand, so renaming a field without its
    // constant breaks any query built from it.
    public static final class Fields {
        public static final String action = "action";
        public static final String name = "name";
        public static final String policyPath = "policyPath";
        public static final String parentPolicyPath = "parentPolicyPath";
        public static final String sequenceNumber = "sequenceNumber";

        public static final String ownership = "ownership";
        public static final String isDefault = "isDefault";
        public static final String isDisabled = "isDisabled";
        public static final String notes = "notes";
        
        public static final String direction = "direction";
        public static final String ipProtocol = "ipProtocol";
        public static final String isLoggingEnabled = "isLoggingEnabled";
        public static final String src = "src";
        public static final String dst = "dst";
        public static final String appliedTo = "appliedTo";
        public static final String services = "services";
        public static final String serviceEntries = "serviceEntries";
        public static final String contextProfiles = "contextProfiles";
    }
}
