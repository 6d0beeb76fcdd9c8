package com.vmware.nsx.management.common;

/**
 * Picks identifiers, e.g. to filter a list.
 */
public interface Selector {

    boolean isSelected(Identifier identifier);
}
