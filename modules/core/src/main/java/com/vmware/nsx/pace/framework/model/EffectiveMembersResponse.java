package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Provides the effective members for the specified referenced and recommended group Ids. 
 *
 */
@ApiModel(description = "The resource that provides the effective members for the specified referenced and recommended group Ids")
public class EffectiveMembersResponse implements Serializable {

	/**
	 * Both lists default to empty, so a fresh response returns empty lists from its getters, not
	 * null, unless a setter replaces them with null.
	 */
	@Valid
	private List<GroupToMembers> referencedGroupMembers = new ArrayList<>();
	@Valid
	private List<GroupToMembers> recommendedGroupMembers = new ArrayList<>();

	/**
	 * Keeps the caller's list reference without copying, so the caller and this response share one
	 * list.
	 */
	public EffectiveMembersResponse referencedGroupMembers(List<GroupToMembers> referencedGroupMembers) {
		this.referencedGroupMembers = referencedGroupMembers;
		return this;
	}

	/**
	 * Provides the mapping of referenced group ID to effective members
	 * 
	 * @return referencedGroupMembers
	 **/
	@ApiModelProperty("Provides the mapping of referenced group ID to effective members")
	@JsonProperty("referenced_group_members")
	public List<GroupToMembers> getReferencedGroupMembers() {
		return referencedGroupMembers;
	}

	public void setReferencedGroupMembers(List<GroupToMembers> referencedGroupMembers) {
		this.referencedGroupMembers = referencedGroupMembers;
	}

	public EffectiveMembersResponse recommendedGroupMembers(List<GroupToMembers> recommendedGroupMembers) {
		this.recommendedGroupMembers = recommendedGroupMembers;
		return this;
	}

	/**
	 * Provides the mapping of recommended group ID to effective members
	 * 
	 * @return recommendedGroupMembers
	 **/
	@ApiModelProperty("Provides the mapping of recommended group ID to effective members")
	@JsonProperty("recommended_group_members")
	public List<GroupToMembers> getRecommendedGroupMembers() {
		return recommendedGroupMembers;
	}

	public void setRecommendedGroupMembers(List<GroupToMembers> recommendedGroupMembers) {
		this.recommendedGroupMembers = recommendedGroupMembers;
	}

	/**
	 * Return true if this EffectiveMembersResponse object is equal to o.
	 **/
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		EffectiveMembersResponse effectiveMembersResponse = (EffectiveMembersResponse) o;
		// Compares the lists element by element in order, using GroupToMembers' own equals for
		// each element.
		return Objects.equals(this.referencedGroupMembers, effectiveMembersResponse.referencedGroupMembers)
				&& Objects.equals(this.recommendedGroupMembers, effectiveMembersResponse.recommendedGroupMembers);
	}

	@Override
	public int hashCode() {
		// The hash covers both lists, so it changes whenever either list's contents change.
		return Objects.hash(referencedGroupMembers, recommendedGroupMembers);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class EffectiveMembersResponse {\n");

		sb.append("    referencedGroupMembers: ").append(toIndentedString(referencedGroupMembers)).append("\n");
		sb.append("    recommendedGroupMembers: ").append(toIndentedString(recommendedGroupMembers)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Indents nested lines by four spaces, so a list whose elements print over several lines
		// stays aligned under its field name.
		return o.toString().replace("\n", "\n    ");
	}

}
