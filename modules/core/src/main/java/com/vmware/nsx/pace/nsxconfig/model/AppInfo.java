/*
 * JPA entity in table "appInfo" that maps an integer application id, its primary key, to a display
 * name.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An application id with its display name.
 */
@Entity
@Table(name = "appInfo")
public class AppInfo implements Serializable {
	@Id
	private Integer id;

	private String displayName;

	/**
	 * JPA needs this no-argument constructor to build instances when loading rows; the
	 * two-argument constructor is for application code.
	 */
	public AppInfo() {
	}

	public AppInfo(Integer id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
