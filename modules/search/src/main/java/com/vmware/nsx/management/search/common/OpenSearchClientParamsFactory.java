package com.vmware.nsx.management.search.common;

/**
 * Source of client parameters. The default implementation builds a new instance on every
 * loadParams call.
 */
public interface OpenSearchClientParamsFactory {
   /**
    * Method loadParams gets the openSearch client params.
    * @return OpenSearchClientParams populated with OpenSearch config parameters.
    */
   OpenSearchClientParams loadParams();
}
