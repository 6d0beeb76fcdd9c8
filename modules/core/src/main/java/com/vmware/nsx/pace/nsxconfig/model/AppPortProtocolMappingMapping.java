/*
 * JPA entity linking an integer app id to a port-protocol mapping id, keyed by one string id built
 * from both. The two-argument constructor derives that key, stamps the creation time and marks the
 * row valid; the no-argument constructor leaves every field at its default for the persistence
 * provider. Equality and hashing use only the id, so two instances with the same pair compare
 * equal whatever their timestamp or valid flag.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class AppPortProtocolMappingMapping implements Serializable {

	@Id
	private String id;	//app id and the port protocol mapping id
	private int appId;
	private String portProtocolMappingId;
	private long lastUpdateTimeStamp;
	private boolean valid;


	public AppPortProtocolMappingMapping(int appId, String portProtocolMappingId) {
		// Composite key: appId 42 and mapping id "tcp-80" give "42:tcp-80". setAppId and
		// setPortProtocolMappingId do not rebuild it, so changing either after construction leaves
		// the id out of step.
		this.id = appId + ":" +portProtocolMappingId;
		this.appId = appId;
		this.portProtocolMappingId = portProtocolMappingId;
		this.lastUpdateTimeStamp = System.currentTimeMillis();
		this.valid = true;

	}

	public AppPortProtocolMappingMapping(){}

	public String getId() {
		return id;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getPortProtocolMappingId() {
		return portProtocolMappingId;
	}

	public void setPortProtocolMappingId(String portProtocolMappingId) {
		this.portProtocolMappingId = portProtocolMappingId;
	}

	public long getLastUpdateTimeStamp() {
		return lastUpdateTimeStamp;
	}

	public void setLastUpdateTimeStamp(long lastUpdateTimeStamp) {
		this.lastUpdateTimeStamp = lastUpdateTimeStamp;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	@Override
	public boolean equals(Object that) {
		if (that == this) {
			return true ;
		}
		if (that == null || that.getClass() != this.getClass()) {
			return false;
		}
		AppPortProtocolMappingMapping thatAppMappingInfo = (AppPortProtocolMappingMapping) that;
		// The id must be set before comparing: on an instance from the no-argument constructor
		// this id is null and the call throws NullPointerException.
		return this.id.equals(thatAppMappingInfo.id);
	}

	@Override
	public String toString(){
		return "AppPortProtocolMappingMapping{" +
				"id='" + id + '\'' +
				", appId=" + appId +
				", portProtocolMappingId='" + portProtocolMappingId + '\'' +
				", lastUpdateTimeStamp=" + lastUpdateTimeStamp +
				", valid=" + valid +
				'}';
	}
}
