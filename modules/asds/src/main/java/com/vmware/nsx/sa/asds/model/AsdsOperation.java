/*
 * Names the cache operation an attribute update batch carries, each with a fixed integer code.
 */
package com.vmware.nsx.sa.asds.model;

public enum AsdsOperation {
    OPERATION_INVALID(0),
    OPERATION_ADD(1),
    OPERATION_UPDATE(2),
    OPERATION_REMOVE(3);

    private int value;
    AsdsOperation(int value){
        this.value = value;
    }
    public int getValue(){
        return  this.value;
    }
}
