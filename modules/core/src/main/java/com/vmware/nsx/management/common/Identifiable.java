package com.vmware.nsx.management.common;

/**
 * An object that has an {@link Identifier}.
 */
public interface Identifiable {

    Identifier getIdentifier();
}
