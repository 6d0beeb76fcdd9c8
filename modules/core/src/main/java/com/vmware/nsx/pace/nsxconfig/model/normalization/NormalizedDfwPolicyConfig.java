/*
 * Maps firewall policy rows, adding identity, path, ordering and classification fields to the
 * shared base columns and key. Equality and hash include the base fields. The generated
 * all-arguments constructor takes only the fields declared here, so the key and base values must
 * be set afterwards through setters or setId.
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
import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

@Entity
@Table (name = "NormalizedDfwPolicyConfig",
      indexes = @Index (columnList = "siteid", name = "dfw_policy_siteid_index"))
@FieldNameConstants
@TypeDefs ( { @TypeDef (
      name = "string-array",
      typeClass = StringArrayType.class), @TypeDef (
            name = "int-array",
            typeClass = IntArrayType.class), @TypeDef (
                  name = "json",
                  typeClass = JsonStringType.class), @TypeDef (
                        name = "jsonb",
                        typeClass = JsonBinaryType.class), @TypeDef (
                              name = "jsonb-node",
                              typeClass = JsonNodeBinaryType.class), @TypeDef (
                                    name = "json-node",
                                    typeClass = JsonNodeStringType.class)
   })
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode (callSuper = true)
public class NormalizedDfwPolicyConfig extends NormalizedBaseConfig {
   private String name;
   private String policyId;
   private String policyPath;
   // Sequence number and precedence are primitive longs, so a missing value reads as 0 rather than
   // null.
   private long sequenceNumber;
   private long precedence;
   // Each target is stored as up to 1024 characters in a database array whose column default is
   // empty.
   @Type (type = "string-array")
   @Column (columnDefinition = "varchar(1024)[] default '{}'")
   private String[] appliedTo;
   private String category;
   private String connectivityStrategy;
   private String ownership;
   // Boxed, so null can stand for an unknown value. Lombok names its accessors getIsDefault and
   // setIsDefault.
   private Boolean isDefault;
   private String description;
   private Integer ruleCount;
}
