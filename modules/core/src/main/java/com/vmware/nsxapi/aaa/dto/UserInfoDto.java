/*
 * Describes a user by name plus an array of NsxRoleDto entries, serialized with user_name before
 * roles. Setters store a value and raise a matching has-flag, which stays false for a field never
 * set. Equality, hashing and the text form compare only the two values and hand each role to
 * NsxRoleDto's own methods.
 */
package com.vmware.nsxapi.aaa.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.nsx.management.common.application.annotations.InVersions;

import java.util.Arrays;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@JsonAutoDetect(
fieldVisibility=Visibility.NONE, 
getterVisibility=Visibility.NONE, 
isGetterVisibility=Visibility.NONE, 
creatorVisibility=Visibility.NONE, 
setterVisibility=Visibility.NONE
)
@JsonPropertyOrder({
"user_name",
"roles"
})
public class UserInfoDto {
	
	@NotNull
	@InVersions({
		"2.4.1.0.0",
		"2.5.0.0.0",
		"2.5.1.0.0",
		"3.0.0.0.0",
		"3.1.0.0.0",
	})
	private String userName;
	
	
			private boolean hasUserName;
			
		@JsonProperty("user_name")
		public String getUserName() {
			return userName;
		}	
		
		public boolean hasUserName() {
			return hasUserName;
		}
		
		public void setUserName(String userName) {
			this.userName = userName;
			this.hasUserName = true;
		}
			
	
	// Valid makes Bean Validation check each role element too, so a role with a null name fails
	// validation of the enclosing user.
	@NotNull
	@Valid
	@InVersions({
		"2.4.1.0.0",
		"2.5.0.0.0",
		"2.5.1.0.0",
		"3.0.0.0.0",
		"3.1.0.0.0",
	})
	private NsxRoleDto[] roles;
	
	
			// Raised only by setRoles, so it is true after setRoles(null) as well.
			private boolean hasRoles;
			
		@JsonProperty("roles")
		public NsxRoleDto[] getRoles() {
			return roles;
		}	
		
		public boolean hasRoles() {
			return hasRoles;
		}
		
		public void setRoles(NsxRoleDto[] roles) {
			this.roles = roles;
			this.hasRoles = true;
		}
			
	
	
	@Override
	public int hashCode() {
		
		final int prime = 31;
		int hashRes = 1;
		
				hashRes = prime * hashRes + ((this.userName == null) ? 0 : userName.hashCode());
				// deepHashCode calls NsxRoleDto.hashCode for each element, so users with equal
				// names and equal roles in the same order hash alike.
				hashRes = prime * hashRes + ((this.roles == null) ? 0 : Arrays.deepHashCode(roles));
					
		return hashRes;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			
			return false;
		}
		
		if (getClass() != obj.getClass()) {
			
			return false;
		}
			
		UserInfoDto other = (UserInfoDto) obj; 
		
			if (this.userName == null) {
				if (other.userName != null) {
					return false;
				}
			} else if (!this.userName.equals(other.userName)) {
				return false;
			}
				
			if (this.roles == null) {
				if (other.roles != null) {
					return false;
				}
			} else if (!Arrays.deepEquals(roles, other.roles)) {
				return false;
			}
				
		return true;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints each role through NsxRoleDto.toString, and prints null for a
		// missing array, giving roles='null'.
		return new StringBuilder()
			.append("UserInfoDto{")
				.append("userName='")
					.append(userName).append('\'')
				
				.append(", roles='")
					.append(Arrays.toString(roles)).append('\'')
				
				.append('}')
			.toString();
	}
	
}
