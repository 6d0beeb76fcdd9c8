/*
 * Maps a normalized group to its own table, adding a manager id plus group and domain meta info
 * held as jsonb columns. It also exposes a display name that the database derives from the stored
 * group meta info.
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

import org.hibernate.annotations.Formula;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "NormalizedGroupConfig", indexes = {
            @Index(columnList = "managerId", name = "manager_id_index"),
            @Index(columnList = "siteid", name = "group_config_siteid_index")
        })
@Data
@EqualsAndHashCode(callSuper=true)
@NoArgsConstructor
@AllArgsConstructor
public class NormalizedGroupConfig extends NormalizedBaseConfig {

    protected String managerId;
    // Jackson omits both jsonb fields when serializing the entity.
    @JsonBackReference
    @Type(type = "jsonb")
    @Column(columnDefinition = "jsonb")
    protected GroupMetaInfo metaInfo;
    @JsonBackReference
    @Type(type = "jsonb")
    @Column(columnDefinition = "jsonb")
    protected DomainMetaInfo domainMetaInfo;
    // Read-only: Hibernate evaluates this SQL on load, pulling groupDisplayName out of the
    // metainfo column as text, so this value is never written and changes must go through
    // metaInfo.
    @Formula("(metainfo->>'groupDisplayName')")
    private String displayName;

    // The constants only cover fields declared in this class, not inherited ones.
    public static final class Fields {
        public static final String managerId = "managerId";
        public static final String metaInfo = "metaInfo";
        public static final String domainMetaInfo = "domainMetaInfo";
        public static final String displayName = "displayName";
    }
}
