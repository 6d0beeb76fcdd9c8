/*
 * Models one user record as a JSON-mapped resource keyed by its user DFW key. The string constants
 * serve as JSON property names and as the names handed to the dimension, aggregator and filter
 * annotations. The constructor sets all eight fields and defaults a missing site id. equals and
 * hashCode compare the superclass state plus every field, including wellKnownUser.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.Objects;

/**
 * userDfwKey is the sole DimensionSpec field and is named as the primary key dimension.
 */
@PrimaryKey(dimension = UserMetadata.USER_DFW_KEY)
public class UserMetadata extends BaseResource {
    @FilterableField(keyName = "key", hideColumn = false)
    public static final String USER_DFW_KEY = "userDfwKey";
    @FilterableField(keyName = "name", hideColumn = false)
    public static final String USER_NAME = "userName";
    public static final String SITE_ID = "siteId";
    /**
     * DOMAIN_NAME is filterable but has no keyName, unlike USER_DFW_KEY and USER_NAME; the
     * remaining constants carry no FilterableField.
     */
    @FilterableField(hideColumn = false)
    public static final String DOMAIN_NAME = "domainName";
    public static final String AD_GROUP_COUNT = "adGroupCount";
    public static final String AD_GROUP_HASH = "adGroupHash";
    public static final String TIME_STAMP = "timestamp";
    public static final String WELL_KNOWN_USER = "wellKnownUser";

    @JsonProperty(USER_DFW_KEY)
    @DimensionSpec(name = USER_DFW_KEY)
    String userDfwKey;

    @JsonProperty(USER_NAME)
    @AggregatorSpec(name = USER_NAME)
    String userName;

    @JsonProperty(SITE_ID)
    @AggregatorSpec(name = SITE_ID)
    String siteId;

    @JsonProperty(DOMAIN_NAME)
    @AggregatorSpec(name = DOMAIN_NAME)
    String domainName;

    /**
     * The two AD group values are Long aggregator fields, so they stay null when not supplied.
     */
    @JsonProperty(AD_GROUP_COUNT)
    @AggregatorSpec(name = AD_GROUP_COUNT)
    Long adGroupCount;

    @JsonProperty(AD_GROUP_HASH)
    @AggregatorSpec(name = AD_GROUP_HASH)
    Long adGroupHash;

    /**
     * timestamp and wellKnownUser have JSON names but no aggregator spec.
     */
    @JsonProperty(TIME_STAMP)
    Long timestamp;

    /**
     * wellKnownUser has no getter or setter in this class; the constructor, the field's JSON
     * mapping, equals and hashCode are what touch it.
     */
    @JsonProperty(WELL_KNOWN_USER)
    Boolean wellKnownUser;

    /**
     * Parameter order is not field order: domainName comes third and siteId last, so positional
     * callers must follow this list. The JSON names on the parameters are upper-case identifier
     * strings such as USER_DFW_KEY rather than the camel-case constant values.
     */
    public UserMetadata(
            @JsonProperty("USER_DFW_KEY") String userDfwKey,
            @JsonProperty("USER_NAME") String userName,
            @JsonProperty("DOMAIN_NAME")String domainName,
            @JsonProperty("AD_GROUP_COUNT") Long adGroupCount,
            @JsonProperty("AD_GROUP_HASH") Long adGroupHash,
            @JsonProperty("TIME_STAMP")Long timestamp,
            @JsonProperty("WELL_KNOWN_USER")Boolean wellKnownUser,
            @JsonProperty("SITE_ID")String siteId
    ) {
        // A null siteId is replaced with "default", matching the string in SiteIdType.DEFAULT; any
        // non-null value, even an empty string, is kept as given.
        if (siteId == null) {
            this.siteId = "default";
        } else {
            this.siteId = siteId;
        }
        this.userDfwKey = userDfwKey;
        this.userName = userName;
        this.domainName = domainName;
        this.adGroupCount = adGroupCount;
        this.adGroupHash = adGroupHash;
        this.timestamp = timestamp;
        this.wellKnownUser = wellKnownUser;
    }

    @JsonProperty
    public String getUserDfwKey() {
        return userDfwKey;
    }

    public void setUserDfwKey(String userDfwKey) {
        this.userDfwKey = userDfwKey;
    }

    @JsonProperty
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty
    public String getSiteId() {
        return siteId;
    }

    /**
     * No default is applied here, so a null passed in stays null.
     */
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    @JsonProperty
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @JsonProperty
    public Long getAdGroupCount() {
        return adGroupCount;
    }

    public void setAdGroupCount(Long adGroupCount) {
        this.adGroupCount = adGroupCount;
    }

    /**
     * This getter has no JsonProperty annotation of its own; adGroupHash reaches JSON through its
     * field annotation.
     */
    public Long getAdGroupHash() {
        return adGroupHash;
    }

    public void setAdGroupHash(Long adGroupHash) {
        this.adGroupHash = adGroupHash;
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
        // The exact class is compared, so a subclass instance is never equal to a UserMetadata.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        // Every field counts, so records that differ only in timestamp, or in wellKnownUser such
        // as true versus null, are unequal.
        UserMetadata that = (UserMetadata) o;
        return Objects.equals(userDfwKey, that.userDfwKey) &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(siteId, that.siteId) &&
                Objects.equals(domainName, that.domainName) &&
                Objects.equals(adGroupCount, that.adGroupCount) &&
                Objects.equals(adGroupHash, that.adGroupHash) &&
                Objects.equals(timestamp, that.timestamp) &&
                Objects.equals(wellKnownUser, that.wellKnownUser);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus the superclass hash, so equal objects
        // hash alike.
        return Objects.hash(super.hashCode(), userDfwKey, userName, siteId, domainName, adGroupCount, adGroupHash, timestamp, wellKnownUser);
    }
}
