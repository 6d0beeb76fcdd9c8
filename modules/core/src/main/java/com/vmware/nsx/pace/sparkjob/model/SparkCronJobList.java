/*
 * A serializable type with no fields beyond its serial version.
 */
package com.vmware.nsx.pace.sparkjob.model;

import java.io.Serializable;

public class SparkCronJobList implements Serializable {
  private static final long serialVersionUID = 1L;
}
