/*
 * Unchecked exception in the recommendation hierarchy that carries only a message.
 */
package com.vmware.nsx.pace.recommendation.exceptions;

public class RecommendationAlreadyExistsException extends RecommendationAppBaseException {

   public RecommendationAlreadyExistsException(String s) {
      super(s);
   }

}
