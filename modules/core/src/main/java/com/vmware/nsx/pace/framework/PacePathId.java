/*
 * Carries one concrete path string along with the resource type whose meta path it matched, that
 * type's entity class, and the values of its variable segments keyed by segment type in path
 * order. PacePathRegistry builds instances and fills the values through setValuesMap after
 * construction.
 */
package com.vmware.nsx.pace.framework;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class PacePathId<T> {
	private String path = null;
	private Class<T> entityClass;
	/**
	 * Replaced as a whole by setValuesMap, so getValue reads whatever map the registry supplied,
	 * in segment order.
	 */
	private Map<PaceResourceType<?>, String> valuesMap = new LinkedHashMap<PaceResourceType<?>, String>();
	private PaceResourceType<T> policyResourceType;

	public PacePathId(String path, PaceResourceType<T> type) {
		this.path = path;
		this.policyResourceType = type;
		this.entityClass = type.getEntityClass();
	}


	public String getStringPath() {
		return this.path;
	}

	public void setStringPath(String path) {
		this.path = path;
	}

	public Class<T> getEntityClass() {
		return this.entityClass;
	}

	public void setEntityClass(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public void setValuesMap(Map<PaceResourceType<?>, String> values) {
		this.valuesMap = values;
	}

	public String getValue(PaceResourceType type) {
		return this.valuesMap.get(type);
	}

	public Map<PaceResourceType<?>, String> getValues() {
		return this.valuesMap;
	}

	public PaceResourceType getPaceResourceType() {
		return this.policyResourceType;
	}

	@Override
	public String toString() {
		return this.path;
	}

	/**
	 * All four fields, including the settable path and map, feed equality and hashing, so calling
	 * a setter changes the hash code.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PacePathId)) return false;
		PacePathId<?> that = (PacePathId) o;
		return Objects.equals(this.path, that.path)
				&& Objects.equals(entityClass, that.entityClass)
				&& Objects.equals(valuesMap, that.valuesMap)
				&& Objects.equals(policyResourceType, that.policyResourceType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.path, entityClass, valuesMap, policyResourceType);
	}

}
