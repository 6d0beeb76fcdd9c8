/*
 * Carries the latest epoch recorded for a site, read from the JSON keys site_id and latest_epoch.
 * Lombok adds a builder and a no-argument constructor, and the hand-written accessors stand in
 * place of the ones Lombok would generate. Equality and hashing ignore inherited fields because
 * callSuper is false.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import static com.fasterxml.jackson.annotation.JsonFormat.Feature.ACCEPT_CASE_INSENSITIVE_VALUES;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
@EqualsAndHashCode(callSuper = false)
@SuperBuilder
@NoArgsConstructor
public class PolicyMaxEpochConfig extends AbstractNsxConfigResource {

    /**
     * Held in this class and reached through overrides of the superclass accessors, so calls made
     * through the superclass type read and write this field.
     */
    private String siteId;
    /**
     * Boxed so an absent value stays null and, under NON_NULL, is left out when written.
     */
    private Long latestEpoch;
    public static final String SITE_ID = "site_id";
    public static final String LATEST_EPOCH = "latest_epoch";


    @JsonProperty(SITE_ID)
    @Override
    @JsonFormat(with = ACCEPT_CASE_INSENSITIVE_VALUES)
    public String getSiteId() {
        return siteId;
    }

    @JsonProperty(LATEST_EPOCH)
    @JsonFormat(with = ACCEPT_CASE_INSENSITIVE_VALUES)
    public Long getLatestEpoch() {
        return latestEpoch;
    }

    @Override
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setLatestEpoch(Long latestEpoch) {
        this.latestEpoch = latestEpoch;
    }

}
