package com.vmware.nsx.pace.featureservice.exceptions;

/**
 * RuntimeException when the DataIdType expected for feature creation is not
 * supported.
 */
public class DataIdTypeMismatchException extends RuntimeException {
   /**
    * Unchecked, so methods that throw it need not declare it in a throws clause.
    */
   public DataIdTypeMismatchException(String message) {
      super(message);
   }

}
