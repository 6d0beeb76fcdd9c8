/*
 * Deprecated JPA entity recording that a rule relates to a compute object within a site, together
 * with when that link was last updated. Its key is the embedded RuleComputeRelation triple of
 * site, rule and compute ids. Lombok generates the accessors, toString, equals, hashCode and
 * constructors for both the entity and the key. The table is indexed on rule and site together,
 * and separately on the update time.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Deprecated
@Entity
@Table(name = "DfwRuleComputeRelationshipConfig",
        indexes = {
                @Index(columnList = "ruleid, siteid", name = "dfw_ruleid_siteid_idx"),
                @Index(columnList = "last_updated_time", name = "last_updated_time_index")
        })
@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class DfwRuleComputeRelationshipConfig {

    @Embeddable
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class RuleComputeRelation implements Serializable {

        /**
         * The two-argument constructor and the no-argument one keep "default" as the site. The
         * Lombok all-arguments constructor takes the site explicitly, in field order siteId,
         * ruleId, computeId.
         */
        private String siteId = "default";
        private String ruleId;
        private String computeId;

        public RuleComputeRelation(String ruleId, String computeId) {
            this.computeId = computeId;
            this.ruleId = ruleId;
        }
    }

    // Mapped to last_updated_time, the column that the second table index names, so queries on
    // update time can use that index.
    @Column(name = "last_updated_time")
    private long lastUpdatedTime;

    @EmbeddedId
    private RuleComputeRelation relId;

}
