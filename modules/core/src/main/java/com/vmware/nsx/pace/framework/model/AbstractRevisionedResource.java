/*
 * Base for JPA-persisted resources that keeps only a revision number marked @Version, which the
 * JPA provider uses for optimistic locking. Equality and hashing depend solely on that revision,
 * and a self-typed builder hierarchy lets subclasses chain revision() with their own setters.
 */
package com.vmware.nsx.pace.framework.model;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

@MappedSuperclass
public class AbstractRevisionedResource implements Serializable {
	@Version
	private Integer revision;

	// default constructor
	public AbstractRevisionedResource(){}
	public AbstractRevisionedResource(final Integer revision) {
		this.revision = revision;
	}


	protected AbstractRevisionedResource(AbstractRevisionedResourceBuilder<?, ?> b) {
		this.revision = b.revision;
	}

	/**
	 * Builds a plain AbstractRevisionedResource through the private implementation below.
	 */
	public static AbstractRevisionedResourceBuilder<?, ?> builder() {
		return new AbstractRevisionedResourceBuilderImpl();
	}

	public Integer getRevision() {
		return this.revision;
	}

	public void setRevision(final Integer revision) {
		this.revision = revision;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AbstractRevisionedResource)) return false;
		final AbstractRevisionedResource other = (AbstractRevisionedResource) o;
		// canEqual lets a subclass that overrides it refuse equality with a plain instance,
		// keeping equals symmetric.
		if (!other.canEqual(this)) return false;
		final Object thisRevision = this.getRevision();
		final Object otherRevision = other.getRevision();
		if (thisRevision == null ? otherRevision != null : !thisRevision.equals(otherRevision)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof AbstractRevisionedResource;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object revision = this.getRevision();
		// Example: revision 3 gives 59 + 3 = 62; a null revision gives 59 + 43 = 102.
		result = result * PRIME + (revision == null ? 43 : revision.hashCode());
		return result;
	}

	public abstract static class AbstractRevisionedResourceBuilder<C extends AbstractRevisionedResource, B extends AbstractRevisionedResourceBuilder<C, B>> {

		private Integer revision;

		protected abstract B self();

		public abstract C build();

		public B revision(Integer revision) {
			this.revision = revision;
			return self();
		}

		public String toString() {
			return "AbstractRevisionedResource.AbstractRevisionedResourceBuilder(revision=" + this.revision
					+ ")";
		}
	}

	/**
	 * Concrete builder used by builder(); self() returns this and build() passes it to the
	 * protected constructor.
	 */
	private static final class AbstractRevisionedResourceBuilderImpl extends
			AbstractRevisionedResourceBuilder<AbstractRevisionedResource, AbstractRevisionedResourceBuilderImpl> {

		protected AbstractRevisionedResourceBuilderImpl() {
		}

		protected AbstractRevisionedResourceBuilderImpl self() {
			return this;
		}

		public AbstractRevisionedResource build() {
			return new AbstractRevisionedResource(this);
		}
	}
}
