/*
 * Root unchecked exception for the recommendation module, so its subclasses can be caught together
 * through this type. Each constructor passes its message and cause unchanged to RuntimeException.
 */
package com.vmware.nsx.pace.recommendation.exceptions;

public class RecommendationAppBaseException extends RuntimeException {

   public RecommendationAppBaseException() {
      super();
   }

   public RecommendationAppBaseException(String message) {
      super(message);
   }

   public RecommendationAppBaseException(Throwable cause) {
      super(cause);
   }

   public RecommendationAppBaseException(String message, Throwable cause) {
      super(message, cause);
   }
}
