package com.vmware.nsx.management.common.executor;

/**
 * Tasks of a lower priority ordinal are taken from the queue first.
 */
public enum TaskPriority {
   regular
}
