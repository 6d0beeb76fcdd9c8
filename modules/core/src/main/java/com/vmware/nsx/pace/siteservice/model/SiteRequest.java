/*
 * A serializable type with no fields beyond its serial version.
 */
package com.vmware.nsx.pace.siteservice.model;

import java.io.Serializable;

public class SiteRequest implements Serializable {
  private static final long serialVersionUID = 1L;
}
