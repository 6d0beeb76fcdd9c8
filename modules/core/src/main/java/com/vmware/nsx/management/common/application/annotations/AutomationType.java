package com.vmware.nsx.management.common.application.annotations;

/**
 * Holds the information on the automation capability for security related operations. Depending on
 * an operation it could be automated or not in the policy framework.
 */
public enum AutomationType {
    /** the operation is disabled from automated processing. */
    none,

    /** the operation is enabled to be processed automatically. */
    auto
}
