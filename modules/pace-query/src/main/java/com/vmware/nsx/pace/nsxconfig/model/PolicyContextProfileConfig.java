/*
 * JSON model of a context profile: application ids, FQDNs, a sub-attributes string and a
 * system-owned flag. The two lists accept a bare value as well as an array, so "x" is read as
 * ["x"]. Lombok's default getter for fqdn and setter for isSystemOwned are switched off and
 * replaced by hand-written ones that carry the JSON names. equals and hashCode extend the parent's
 * comparison with all four fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@Setter(AccessLevel.PUBLIC)
@SuperBuilder
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyContextProfileConfig extends AbstractNsxConfigResource {

	public static final String APP_ID = "app_id";
	@JsonProperty(APP_ID)
	@JsonFormat(with = { JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY })
	private List<String> appId;

	public static final String FQDN = "fqdn";
	@Getter(AccessLevel.NONE)
	private List<String> fqdn;

	public static final String SUB_ATTRIBUTES = "sub_attributes";
	@Getter(onMethod = @__(@JsonProperty(SUB_ATTRIBUTES)))
	private String subAttributes;

	public static final String IS_SYSTEM_OWNED = "system_owned";
	@Getter(onMethod = @__(@JsonProperty(IS_SYSTEM_OWNED)))
	@Setter(AccessLevel.NONE)
	private boolean isSystemOwned;

	/**
	 * Replaces the suppressed Lombok getter, binding the list to "fqdn" under the method name
	 * getFQDN.
	 */
	@JsonProperty(FQDN)
	@JsonFormat(with = { JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY })
	public List<String> getFQDN() {
		return fqdn;
	}

	/**
	 * Written by hand so the setter carries the "system_owned" name; for a boolean field named
	 * isSystemOwned, Lombok would otherwise derive the name setSystemOwned.
	 */
	@JsonProperty(IS_SYSTEM_OWNED)
	public void setIsSystemOwned(boolean isSystemOwned) {
		this.isSystemOwned = isSystemOwned;
	}

	/**
	 * Prints only this class's four fields; inherited fields are left out.
	 */
	@Override
	public String toString() {
		return "PolicyContextProfileConfig{" +
				"appId=" + appId +
				", fqdn=" + fqdn +
				", subAttributes='" + subAttributes + '\'' +
				", isSystemOwned=" + isSystemOwned +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!super.equals(o))
			return false;
		if (!(o instanceof PolicyContextProfileConfig))
			return false;
		PolicyContextProfileConfig that = (PolicyContextProfileConfig) o;
		return Objects.equals(appId, that.appId)
				&& Objects.equals(fqdn, that.fqdn)
				&& Objects.equals(subAttributes, that.subAttributes)
				&& Objects.equals(isSystemOwned, that.isSystemOwned);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), appId, fqdn, subAttributes, isSystemOwned);
	}
}
