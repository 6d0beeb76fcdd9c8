/*
 * JPA entity for table recommendation_exclusion, where each row is identified by a path plus an
 * exclusion reason through the composite key class RecommendationExclusionEntityKey. It holds four
 * string arrays of excluded VMs and physical servers, split into context and non-context groups.
 * These are stored as array columns through the "string-array" Hibernate type. A lazy many-to-one
 * link ties each row to its RecommendationEntity through the recommendation_path column. Each
 * array has two setters: one stores a caller's array directly, and one builds a new array from a
 * Set.
 */
package com.vmware.nsx.pace.recommendation.entity;

import com.vladmihalcea.hibernate.type.array.StringArrayType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

@TypeDefs(
        @TypeDef(
                name = "string-array",
                typeClass = StringArrayType.class
        )
)
@Entity
@IdClass(RecommendationExclusionEntityKey.class)
@Table(name = "recommendation_exclusion")
public class RecommendationExclusionEntity implements Serializable {

    @Id
    @Column(name = "path", columnDefinition = "varchar(1024)", insertable = false, updatable = false)
    private String path;

    @Id
    @Column(name = "exclusion_reason", columnDefinition = "varchar(1024)")
    private String exclusionReason;
    /**
     * When Hibernate generates the schema, this column definition gives an empty array as the
     * database default; the Java field itself starts as null.
     */
    @Column(name = "excluded_context_vms", columnDefinition = "varchar(1024)[] default '{}'")
    @Type(type = "string-array")
    private String[] excludedContextVms;
    @Column(name = "excluded_context_physical_servers", columnDefinition = "varchar(1024)[] default '{}'")
    @Type(type = "string-array")
    private String[] excludedContextPhysicalServers;
    @Column(name = "excluded_non_context_vms", columnDefinition = "varchar(1024)[] default '{}'")
    @Type(type = "string-array")
    private String[] excludedNonContextVms;
    @Column(name = "excluded_non_context_physical_servers", columnDefinition = "varchar(1024)[] default '{}'")
    @Type(type = "string-array")
    private String[] excludedNonContextPhysicalServers;

    /**
     * With lazy fetching, the RecommendationEntity is loaded only when it is first accessed, which
     * needs an open persistence session at that point.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "recommendation_path")
    private RecommendationEntity recommendationEntity;


    public RecommendationExclusionEntity() {
    }

    /**
     * Sets only the path, so the exclusion reason and every array stay null until their setters
     * run.
     */
    public RecommendationExclusionEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller that changes elements
     * changes this entity's state.
     */
    public String[] getExcludedContextVms() {
        return excludedContextVms;
    }

    public String[] getExcludedContextPhysicalServers() {
        return excludedContextPhysicalServers;
    }

    public String[] getExcludedNonContextVms() {
        return excludedNonContextVms;
    }

    public String getExclusionReason() {
        return exclusionReason;
    }

    public String[] getExcludedNonContextPhysicalServers() {
        return excludedNonContextPhysicalServers;
    }

    public RecommendationEntity getRecommendationEntity() {
        return recommendationEntity;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setExcludedContextVms(String[] excludedContextVms) {
        this.excludedContextVms = excludedContextVms;
    }

    /**
     * Set overload: the array order follows the set's iteration order, and no duplicates can
     * appear because the input is a Set.
     */
    public void setExcludedContextVms(Set<String> excludedContextVms) {
        this.excludedContextVms = setToArrayConverter(excludedContextVms);
    }

    public void setExcludedContextPhysicalServers(String[] excludedContextPhysicalServers) {
        this.excludedContextPhysicalServers = excludedContextPhysicalServers;
    }

    public void setExcludedContextPhysicalServers(Set<String> excludedContextPhysicalServers) {
        this.excludedContextPhysicalServers = setToArrayConverter(excludedContextPhysicalServers);
    }

    public void setExcludedNonContextVms(String[] excludedNonContextVms) {
        this.excludedNonContextVms = excludedNonContextVms;
    }

    public void setExcludedNonContextVms(Set<String> excludedNonContextVms) {
        this.excludedNonContextVms = setToArrayConverter(excludedNonContextVms);
    }

    public void setExcludedNonContextPhysicalServers(String[] excludedNonContextPhysicalServers) {
        this.excludedNonContextPhysicalServers = excludedNonContextPhysicalServers;
    }

    public void setExcludedNonContextPhysicalServers(Set<String> excludedNonContextPhysicalServers) {
        this.excludedNonContextPhysicalServers = setToArrayConverter(excludedNonContextPhysicalServers);
    }

    public void setExclusionReason(String exclusionReason) {
        this.exclusionReason = exclusionReason;
    }

    /**
     * toArray with a zero-length template returns a new array of exactly the set's size, for
     * example {"vm1","vm2"} gives a length-2 array and an empty set gives an empty array, never
     * null; a null set throws NullPointerException.
     */
    private String[] setToArrayConverter(Set<String> set) {
        return set.toArray(new String[0]);
    }

    public void setRecommendationEntity(RecommendationEntity recommendationEntity) {
        this.recommendationEntity = recommendationEntity;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for arrays that were never set, and leaving out
        // recommendationEntity keeps this method from triggering the lazy load.
        return "RecommendationExclusionEntity{" +
                "path='" + path + '\'' +
                ", exclusionReason='" + exclusionReason + '\'' +
                ", excludedContextVms=" + Arrays.toString(excludedContextVms) +
                ", excludedContextPhysicalServers=" + Arrays.toString(excludedContextPhysicalServers) +
                ", excludedNonContextVms=" + Arrays.toString(excludedNonContextVms) +
                ", excludedNonContextPhysicalServers=" + Arrays.toString(excludedNonContextPhysicalServers) +
                '}';
    }
}
