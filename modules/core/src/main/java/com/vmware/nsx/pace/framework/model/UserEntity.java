/*
 * Carries a user's id, name, domain name, site id and group count. Values are filled only through
 * fluent methods such as name(...), because the class has no setters, and are serialized with
 * snake_case keys like "domain_name" and "ad_group_count". Equality and hash code cover all five
 * fields, so a HashSet drops exact duplicates.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.Objects;

/**
 * A directory user seen in flows: DFW user key, name, domain, site and AD group count.
 */
@ApiModel(description = "User Entity")
public class UserEntity implements Serializable {
    private String id;
    private String name;
    private String domainName;
    private String siteId;
    /**
     * Boxed Long, so an absent count is null, which is distinct from a count of 0. equals treats
     * null and 0L as different values.
     */
    private Long adGroupCount;

    public UserEntity id(String id) {
        this.id = id;
        return this;
    }

    public UserEntity name(String name) {
        this.name = name;
        return this;
    }

    public UserEntity domainName(String domainName) {
        this.domainName = domainName;
        return this;
    }

    public UserEntity siteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public UserEntity adGroupCount(Long adGroupCount) {
        this.adGroupCount = adGroupCount;
        return this;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("domain_name")
    public String getDomainName() {
        return domainName;
    }

    @JsonProperty("site_id")
    public String getSiteId() {
        return siteId;
    }

    @JsonProperty("ad_group_count")
    public Long getAdGroupCount() {
        return adGroupCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        UserEntity that = (UserEntity) o;
        // All five fields must match. Two users with the same id but siteId "s1" and "s2" count as
        // distinct entries.
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(domainName, that.domainName)
                && Objects.equals(siteId, that.siteId) && Objects.equals(adGroupCount, that.adGroupCount);
    }

    /**
     * The class does not override toString, so logging an instance prints the class name and
     * identity hash rather than its fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, domainName, siteId, adGroupCount);
    }
}
