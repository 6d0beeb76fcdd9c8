/*
 * JPA entity stored in table l7Info describing one layer-7 entry, identified by the pair of
 * localId and categoryId through the L7Id id class. The five-argument constructor fills the
 * descriptive fields and marks the entry valid, while the no-argument constructor leaves valid
 * false and every reference null.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@Table(name = "l7Info")
@IdClass(L7Id.class)
public class L7Info implements Serializable {


	@Id
	private Integer localId;

	@Id
	private String categoryId;

	//not including here
	private String appString;
	private String displayName;
	/**
	 * Widens the description column to 1024 characters; the database may reject longer text.
	 */
	@Column(length = 1024)
	private String description;
	@Column
	private String appEnum;
	private boolean valid;

	public L7Info() {
	}

	public L7Info(Integer localId, String categoryId, String displayName, String description, String appEnum) {
		this.localId = localId;
		this.categoryId = categoryId;
		this.displayName = displayName;
		this.description = description;
		// New entries start valid; only setValid changes the flag after that.
		this.valid = true;
		this.appEnum = appEnum;
	}
	@Override
	public String toString() {
		return "L7Info{" +
				"localId=" + localId +
				", categoryId='" + categoryId + '\'' +
				", displayName='" + displayName + '\'' +
				", description='" + description + '\'' +
				", appEnum='" + appEnum + '\'' +
				", valid=" + valid +
				'}';
	}

	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getAppEnum() {
		return appEnum;
	}

	public void setAppEnum(String appEnum) {
		this.appEnum = appEnum;
	}
}
