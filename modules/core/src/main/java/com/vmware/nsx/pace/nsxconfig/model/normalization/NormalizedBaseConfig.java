/*
 * Holds the columns that every normalized configuration table shares: a composite key of site, id
 * and version, timestamps, a deletion flag with its time, a revision, and scope-tag pairs.
 * Subclass entities inherit these mappings. The type names registered here let fields in this
 * class or in a subclass refer to array and JSON column types by name.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.vladmihalcea.hibernate.type.array.IntArrayType;
import com.vladmihalcea.hibernate.type.array.StringArrayType;
import com.vladmihalcea.hibernate.type.json.JsonBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeStringType;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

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
@MappedSuperclass
@Data
@NoArgsConstructor (force = true)
@AllArgsConstructor
public class NormalizedBaseConfig implements Serializable {
   // The key is the embedded VersionedId, so two rows may share an id when their site or version
   // differs.
   @Id
   protected VersionedId compositeId;
   protected long lastUpdatedTime;
   // The database default of 0 fills this column for rows inserted without it.
   @Column (columnDefinition = "bigint default '0'")
   protected long createTime;
   protected boolean deleted;
   protected long deletionTime;
   protected long revision;
   // Stored as a database array through the "string-array" type registered above, with an empty
   // array as the column default.
   @Type (type = "string-array")
   @Column (columnDefinition = "varchar(512)[] default '{}'")
   private String[] scopeTagPair;

   // Replaces the whole key, so any version held before resets to 0.
   public void setId(String siteId, String id) {
         this.compositeId = new VersionedId(siteId, id);
      }

   // Builds the key through the single-argument constructor, so the site becomes "default" and the
   // version 0.
   public void setId(String id) {
      this.compositeId = new VersionedId(id);
   }

   @Embeddable
   @Data
   @NoArgsConstructor (force = true)
   @AllArgsConstructor
   @FieldNameConstants
   public static class VersionedId implements Serializable {
      private String siteId = "default";
      private String id;
      private long version;

      // Delegates to the (id, version) constructor, which leaves siteId at its initializer
      // "default".
      public VersionedId(String id) {
         this(id, 0);
      }

      public VersionedId(String siteId, String id) {
         this(siteId, id, 0);
      }

      public VersionedId(String id, long version) {
         this.id = id;
         this.version = version;
      }
   }
}
