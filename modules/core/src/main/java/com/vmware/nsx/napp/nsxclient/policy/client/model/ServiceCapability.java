/*
 * Carries two service-capability flags as boxed Booleans, mapped by Jackson to snake_case JSON
 * keys. Each flag has a fluent setter that returns this, a getter and a setter, and equals,
 * hashCode and toString cover both flags.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

@ApiModel(description="Service capabilities that will be inherited by service VMs created using a service definition that contains this service capability. ")
public class ServiceCapability implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to false for a new object or a JSON document without this key, but as a Boolean it
	 * can still hold null after an explicit JSON null or a setter call, so readers must handle
	 * three states.
	 */
	@JsonProperty("nsh_liveness_support_enabled")
	private Boolean nshLivenessSupportEnabled = false;
	@JsonProperty("can_decrement_si")
	private Boolean canDecrementSi = false;

	/**
	 * Returns this so both flags can be set in one chain, for example new
	 * ServiceCapability().nshLivenessSupportEnabled(true).canDecrementSi(false).
	 */
	public ServiceCapability nshLivenessSupportEnabled(Boolean nshLivenessSupportEnabled) {
		this.nshLivenessSupportEnabled = nshLivenessSupportEnabled;
		return this;
	}

	@ApiModelProperty(
			value = "Indicating whether service supports NSH liveness detection.")
	public Boolean getNshLivenessSupportEnabled() {
		return nshLivenessSupportEnabled;
	}

	public void setNshLivenessSupportEnabled(Boolean nshLivenessSupportEnabled) {
		this.nshLivenessSupportEnabled = nshLivenessSupportEnabled;
	}

	public ServiceCapability canDecrementSi(Boolean canDecrementSi) {
		this.canDecrementSi = canDecrementSi;
		return this;
	}

	@ApiModelProperty(
			value = "Indicating whether service is configured to decrement SI field in NSH metadata.")
	public Boolean getCanDecrementSi() {
		return canDecrementSi;
	}

	public void setCanDecrementSi(Boolean canDecrementSi) {
		this.canDecrementSi = canDecrementSi;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ServiceCapability serviceCapability = (ServiceCapability) o;
		// Objects.equals defers to Boolean.equals, so false and null count as different, and a
		// default object does not equal one whose flags were set to null.
		return Objects.equals(this.nshLivenessSupportEnabled, serviceCapability.nshLivenessSupportEnabled)
				&& Objects.equals(this.canDecrementSi, serviceCapability.canDecrementSi);
	}

	@Override
	public int hashCode() {
		return Objects.hash(nshLivenessSupportEnabled, canDecrementSi);
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ServiceCapability {\n");

		sb.append("    nshLivenessSupportEnabled: ").append(toIndentedString(nshLivenessSupportEnabled)).append("\n");
		sb.append("    canDecrementSi: ").append(toIndentedString(canDecrementSi)).append("\n");
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		// Boolean text never contains a newline, so the replace changes nothing here; only the
		// null branch above matters for these fields.
		return o.toString().replace("\n", "\n    ");
	}
}
