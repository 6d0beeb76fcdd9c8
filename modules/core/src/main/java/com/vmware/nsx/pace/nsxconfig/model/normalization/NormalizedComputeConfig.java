/*
 * Maps compute configuration rows onto their own table, adding a JSON metadata field to the shared
 * base columns. Indexes on deletion time and site id serve lookups by those columns.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Type;

@Entity
@Table (
      name = "NormalizedComputeConfig",
      indexes = {
            @Index (columnList = "deletionTime", name = "compute_config_deletion_time_index"),
            @Index (columnList = "siteid", name = "compute_config_siteid_index")
      })
@Data
@NoArgsConstructor (force = true)
@AllArgsConstructor
@EqualsAndHashCode (callSuper = true)
public class NormalizedComputeConfig extends NormalizedBaseConfig {
   // Written as jsonb through the type name registered on the base class. Jackson skips this
   // property when serializing the entity.
   @JsonBackReference
   @Type (type = "jsonb")
   @Column (columnDefinition = "jsonb")
   protected ComputeMetaInfo metaInfo;
}
