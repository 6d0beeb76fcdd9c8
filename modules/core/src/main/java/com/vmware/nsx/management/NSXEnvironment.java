package com.vmware.nsx.management;

/**
 * Name for NSX deployment
 */
public enum NSXEnvironment {
   /**
    * Constants are lowercase, and Enum.valueOf matches names exactly, so "Production" would not
    * resolve.
    */
   development,
   staging,
   integration,
   verification,
   production,
   production_beta,
   local,
   unknown
}
