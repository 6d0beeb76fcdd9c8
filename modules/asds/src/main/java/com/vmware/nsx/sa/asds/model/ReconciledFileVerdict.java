/*
 * Enumerates reconciled file verdicts, each with a fixed integer code from 0 for invalid up to 6.
 * Both attribute models default to VERDICT_INVALID.
 */
package com.vmware.nsx.sa.asds.model;

public enum ReconciledFileVerdict {
    VERDICT_INVALID(0),
    VERDICT_HIGHLY_TRUSTED(1),
    VERDICT_TRUSTED(2),
    VERDICT_BENIGN(3),
    VERDICT_SUSPICIOUS(4),
    VERDICT_MALICIOUS(5),
    VERDICT_UNINPSECTED(6);

    private int value;
    ReconciledFileVerdict(int value){
        this.value = value;
    }
    public int getValue(){
        return  this.value;
    }
}
