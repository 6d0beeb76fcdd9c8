package com.vmware.nsx.pace.featureservice.exceptions;

/**
 * RuntimeException when the feature service cannot read, cache or write its data.
 */
public class FeatureServiceException extends RuntimeException {
   public FeatureServiceException(String message) {
      super(message);
   }
}
