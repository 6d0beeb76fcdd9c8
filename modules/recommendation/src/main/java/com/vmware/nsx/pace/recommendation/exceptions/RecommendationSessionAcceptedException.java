/*
 * Unchecked recommendation exception carrying only a message, catchable as
 * RecommendationAppBaseException.
 */
package com.vmware.nsx.pace.recommendation.exceptions;

public class RecommendationSessionAcceptedException extends RecommendationAppBaseException {

   public RecommendationSessionAcceptedException(String message) {
      super(message);
   }
}
