/*
 * Holds one named role with the permission strings granted under it, written to JSON with the role
 * key before permissions. Each field has a has-flag that only its setter raises, so callers can
 * tell a value set to null from one never set. Equality, hashing and the text form use only the
 * two values and ignore the flags.
 */
package com.vmware.nsxapi.aaa.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.nsx.management.common.api.validation.annotations.EachEnum;
import com.vmware.nsx.management.common.application.annotations.InVersions;

import java.util.Arrays;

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
"role",
"permissions"
})
public class NsxRoleDto {
	
	@NotNull
	@InVersions({
		"2.4.1.0.0",
		"2.5.0.0.0",
		"2.5.1.0.0",
		"3.0.0.0.0",
		"3.1.0.0.0",
	})
	private String role;
	
	
			// Stays false until setRole runs, and becomes true even if that call passes null.
			private boolean hasRole;
			
		@JsonProperty("role")
		public String getRole() {
			return role;
		}	
		
		public boolean hasRole() {
			return hasRole;
		}
		
		public void setRole(String role) {
			this.role = role;
			this.hasRole = true;
		}
			
	
	@EachEnum({
		
		"read-api",
		"read-write-api",
		"crud",
		"read",
		"execute",
		"none",
		
	})
	@InVersions({
		"2.4.1.0.0",
		"2.5.0.0.0",
		"2.5.1.0.0",
		"3.0.0.0.0",
		"3.1.0.0.0",
	})
	private String[] permissions;
	
	
			private boolean hasPermissions;
			
		@JsonProperty("permissions")
		public String[] getPermissions() {
			return permissions;
		}	
		
		public boolean hasPermissions() {
			return hasPermissions;
		}
		
		// Keeps the caller's array itself, so later changes to its elements change this object's
		// equality and hash.
		public void setPermissions(String[] permissions) {
			this.permissions = permissions;
			this.hasPermissions = true;
		}
			
	
	
	@Override
	public int hashCode() {
		
		final int prime = 31;
		int hashRes = 1;
		
				// Each field is folded in as 31 times the running value plus the field's hash;
				// with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
				hashRes = prime * hashRes + ((this.role == null) ? 0 : role.hashCode());
				hashRes = prime * hashRes + ((this.permissions == null) ? 0 : Arrays.deepHashCode(permissions));
					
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
			
		NsxRoleDto other = (NsxRoleDto) obj; 
		
			if (this.role == null) {
				if (other.role != null) {
					return false;
				}
			} else if (!this.role.equals(other.role)) {
				return false;
			}
				
			if (this.permissions == null) {
				if (other.permissions != null) {
					return false;
				}
			} else if (!Arrays.deepEquals(permissions, other.permissions)) {
				return false;
			}
				
		return true;
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append("NsxRoleDto{")
				.append("role='")
					.append(role).append('\'')
				
				.append(", permissions='")
					.append(Arrays.toString(permissions)).append('\'')
				
				.append('}')
			.toString();
	}
	
}
