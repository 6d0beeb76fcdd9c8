/*
 * States of a task: still running, or finished with success or error.
 */
package com.vmware.nsx.management.common.api.task;

public enum TaskStatus {
   RUNNING,
   SUCCESS,
   ERROR
}
