/*
 * JPA entity that stores one row per site in the NormalizedSiteConfig table, keyed by siteId,
 * holding the site's name, type, IDS signature versions, deletion status, alarms already sent and
 * onboarding time. Lombok supplies accessors, equality and both constructors.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "NormalizedSiteConfig")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NormalizedSiteConfig {
    @Id
    private String siteId;
    private String siteDisplayName;
    private String siteType;
    private String idsActiveSignatureVersion;
    private String inProgressIdsSignatureVersion;
    private String deleteSiteStatus;
    /**
     * The JPA converter turns the whole list into a single column value and back on each read.
     */
    @Convert(converter = StringListConverter.class)
    private List<String> sentAlarms;
    private Date siteOnboardingTime;

    /**
     * Declares a unique constraint, so no two sites may hold the same partition number.
     */
    @Column(unique=true)
    private Integer partition;

}
