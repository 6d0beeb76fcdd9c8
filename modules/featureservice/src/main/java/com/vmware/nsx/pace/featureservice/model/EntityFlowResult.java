/*
 * Carries the correlated flows fetched for feature creation, keyed by date, kept apart for
 * computes and for groups as one kind of data service result. The two-argument builder() fills
 * both maps, leaving only build() to call.
 */
package com.vmware.nsx.pace.featureservice.model;

import com.vmware.nsx.pace.framework.model.CorrelatedFlow;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder(builderClassName = "EntityFlowResultBuilder", builderMethodName = "privateBuilder")
public class EntityFlowResult implements DataServiceResult {
   /**
    * Lombok rejects null for both maps with NullPointerException in the setters and in the
    * all-args constructor that build() uses, though the no-args constructor leaves them null.
    */
   @NonNull
   Map<LocalDate, List<CorrelatedFlow>> computeFlows;
   @NonNull
   Map<LocalDate, List<CorrelatedFlow>> groupFlows;

   public static EntityFlowResultBuilder builder() {
      return privateBuilder();
   }

   public static EntityFlowResultBuilder builder(Map<LocalDate, List<CorrelatedFlow>> computeFlows,
         Map<LocalDate, List<CorrelatedFlow>> groupFlows) {
      return privateBuilder()
            .computeFlows(computeFlows)
            .groupFlows(groupFlows);
   }

}
