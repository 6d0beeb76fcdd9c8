/*
 * Wraps an optional Identifier and forwards each Identifier method to it. When no delegate is set,
 * the getters return null, the boolean checks return false, compareTo returns -1, and equals,
 * hashCode and toString fall back to Object's versions. The public constructor leaves the delegate
 * null, and subclasses supply one through the protected constructor.
 */
package com.vmware.nsx.management.common;

import java.io.Serializable;
import java.util.UUID;

/**
 * Identifier delegate. Forwards all calls to a wrapped Identifier, if one is set.
 *
 */
@Deprecated
public class IdentifierDelegate implements Identifier {
	private Identifier delegate;

	public IdentifierDelegate() {
		super();
	}

	protected IdentifierDelegate(Identifier delegate) {
		super();
		this.delegate = delegate;
	}

	protected Identifier getDelegate() {
		return delegate;
	}

	/** {@inheritDoc} */
	@Override
	public String getObjectType() {
		return delegate != null ? delegate.getObjectType() : null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean objectTypeEquals(Class type) {
		if (delegate != null && delegate.objectTypeEquals(type)) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public String getStringId() {
		return delegate != null ? delegate.getStringId() : null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isUuid() {
		if (delegate != null && delegate.isUuid()) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public UUID getUuid() {
		return delegate != null ? delegate.getUuid() : null;
	}

	/** {@inheritDoc} */
	@Override
	public Serializable getId() {
		return delegate != null ? delegate.getId() : null;
	}

	/** {@inheritDoc} */
	@Override
	public String getIdAsString() {
		// This forwards to the delegate's getStringId, not to its getIdAsString.
		return delegate != null ? delegate.getStringId() : null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isSelected(Selector selector) {
		if (delegate != null && delegate.isSelected(selector)) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public int compareTo(Identifier o) {
		// With no delegate, this orders itself before every other identifier, including another
		// empty delegate.
		return delegate != null ? delegate.compareTo(o) : -1;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		return delegate != null ? delegate.equals(o) : super.equals(o);
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		return delegate != null ? delegate.hashCode() : super.hashCode();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return delegate != null ? delegate.toString() : super.toString();
	}
}
