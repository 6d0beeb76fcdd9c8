package com.vmware.nsx.management.common.executor.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClass;
import com.vmware.nsx.management.common.exceptions.ErrorId;

/**
 * Base exception type that represents a TaskManager exception.
 */
public class TaskFailureException extends BaseException {

   /**
    * When set, this overrides both the error id and the localized message reported by this
    * exception.
    */
   private ErrorClass              details;

   /**
    * Constructor
    *
    * @param cause   the cause
    * @param message the message format
    * @param params  optional array of parameters for the message
    */
   public TaskFailureException(Throwable cause, String message,
                               Object... params) {
      super(cause, message, params);
   }

   /**
    * Constructor
    *
    * @param message the message format
    * @param params  optional array of parameters for the message
    */
   public TaskFailureException(String message, Object... params) {
      super(message, params);
   }

   /**
    * Passing null falls back to the id and message given to the constructor.
    */
   public void setDetails(ErrorClass details) {
      this.details = details;
   }

   @Override
   public ErrorId getErrorId() {
      if (details != null) {
         return details.getErrorCode();
      } else {
         return super.getErrorId();
      }
   }

   @Override
   public String getLocalizedMessage() {
      if (details != null) {
         return details.getDetails();
      } else {
         return super.getLocalizedMessage();
      }
   }
}
