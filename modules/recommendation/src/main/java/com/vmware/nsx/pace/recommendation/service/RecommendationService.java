/*
 * Declares the operations on recommendations: listing and counting by request parameters, reading,
 * starting, updating, patching, rerunning, validating and deleting them, plus effective-member
 * computation, group-reuse queries and job kickoff. The job monitor pages through pending
 * recommendations with the count and id-list methods and marks failures through the status update.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.model.EffectiveMembersRequest;
import com.vmware.nsx.pace.framework.model.EffectiveMembersResponse;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoDetails;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoListResults;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationPatchRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.RecommendationValidation;
import com.vmware.nsx.pace.recommendation.common.RecommendationScope;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.validation.Valid;

public interface RecommendationService {

    Optional<Boolean> deleteRecommendation(String recommendationId);

    /**
     * Returns one page of ids for the given filter, sort and cursor; the job monitor pairs it with
     * getRecommendationSize and advances the cursor by the page size.
     */
    List<String> getAllRecommendationIds(RecommendationListRequestParameters recommendationListRequestParameters);

    Set<String> getEntityIdsWithRecommendations(RecommendationListRequestParameters recommendationListRequestParameters,
          RecommendationScope scope);

    List<Recommendation>
          getAllRecommendations(RecommendationListRequestParameters recommendationListRequestParameters);

    RecommendationDetails getRecommendation(PacePathId pathId);

    RecommendationDetails getRecommendationFromDiffs(PacePathId pathId);

    Recommendation startRecommendationSession(@Valid RecommendationSession recommendationRequestParameters);

    RecommendationDetails updateRecommendation(@Valid RecommendationDetails recommendationDetails);

    /**
     * Total count for the same parameters, ignoring the cursor as the monitor uses it, which makes
     * it the bound of the monitor's paging loop.
     */
    long getRecommendationSize(RecommendationListRequestParameters recommendationListRequestParameters);

    RecommendationDetails patchRecommendation(PacePathId actionId,
          @Valid RecommendationPatchRequestParameters requestParameters);

    /**
     * The monitor passes Optional.empty() as the pricing plan name when it marks recommendations
     * FAILED.
     */
    Recommendation updateRecommendationStatus(String recommendationRequestId, RecommendationStatus status,
          Optional<String> pacePricingPlanName);

    Recommendation rerunRecommendation(String recommendationRequestId, RecommendationSession session);

    RecommendationValidation validateRecommendation(String recommendationId, Boolean includeDetails,
          Boolean skipNcpSync);

    EffectiveMembersResponse computeEffectiveMembers(EffectiveMembersRequest effectiveMembersRequest);

    int getMaxEffectiveComputeMembers();

    long getMaxJobRuntime();

    GroupReuseInfoListResults getGroupReuseInfo(boolean forceUpdate, String pacePricingPlan);

    GroupReuseInfoDetails getGroupInfoDetails(boolean forceUpdate, String uuid, String pacePricingPlan);

    void invokeJobKickoff(RecommendationSession session);
}
