/*
 * JSON model pairing a site id with a count, both held as strings under "site_id" and "count".
 * Auto-detection is off, so of this class's fields only these two annotated ones bind, and Lombok
 * supplies accessors, a builder and toString. Because callSuper is false, equality and hashing
 * look only at siteId and count and ignore all inherited fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@EqualsAndHashCode(callSuper = false)
@ToString
public class PolicyConfigTypeCount extends AbstractNsxConfigResource {
    public static final String SITE_ID = "site_id";

    @JsonProperty(SITE_ID)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_CASE_INSENSITIVE_VALUES})
    private String siteId;

    /**
     * Kept as a String rather than a number, so no numeric parsing happens on this field.
     */
    public static final String COUNT = "count";
    @JsonProperty(COUNT)
    @JsonFormat(with = {JsonFormat.Feature.ACCEPT_CASE_INSENSITIVE_VALUES})
    private String count;
}
