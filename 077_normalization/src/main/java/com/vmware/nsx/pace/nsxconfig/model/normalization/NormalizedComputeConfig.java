/*
 * Persists normalized compute configuration as a NormalizedComputeConfig row, adding the compute's
 * metadata to the fields inherited from NormalizedBaseConfig and folding it into equality, hashing
 * and the printed form.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Objects;
import java.util.StringJoiner;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "NormalizedComputeConfig")
public class NormalizedComputeConfig extends NormalizedBaseConfig {

	@JsonBackReference
	@Type(type = "jsonb")
	@Column(columnDefinition = "jsonb")
	protected ComputeMetaInfo metaInfo;

	public NormalizedComputeConfig() {
		super();
	}

	public ComputeMetaInfo getMetaInfo() {
		return this.metaInfo;
	}

	public void setMetaInfo(ComputeMetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Uses instanceof, so subclasses pass this check and are then compared by the base fields
		// and metaInfo.
		if (!(o instanceof NormalizedComputeConfig)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		NormalizedComputeConfig that = (NormalizedComputeConfig) o;
		return Objects.equals(getMetaInfo(), that.getMetaInfo());
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), getMetaInfo());
	}

	@Override
	public String toString() {
		return new StringJoiner(", ", NormalizedComputeConfig.class.getSimpleName() + "[", "]")
				.add("metaInfo=" + metaInfo)
				.add("compositeId=" + compositeId)
				.add("lastUpdatedTime=" + lastUpdatedTime)
				.add("deleted=" + deleted)
				.add("deletionTime=" + deletionTime)
				.add("revision=" + revision)
				.toString();
	}
}
