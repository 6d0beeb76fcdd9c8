/*
 * Rule verdicts; SimulatorData sends a rule's action as its constant name.
 */
package com.vmware.nsx.pace.simulator;

public enum Action {
    allow,
    block,
    drop
}
