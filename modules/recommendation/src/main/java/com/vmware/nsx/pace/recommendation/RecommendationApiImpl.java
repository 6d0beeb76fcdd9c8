/*
 * A JAX-RS resource that serves the recommendation REST operations. Each method checks its
 * request, turns a recommendation id into a PacePathId through pacePathRegistry using
 * RecommendationPaceRegistryResource.RECOMMENDATION, and hands the work to RecommendationService.
 * The two list endpoints share one path: setDefault fills in missing paging and sort values, the
 * service fetches the page, and convertRecoListToListResult builds the next cursor and the total
 * count. Starting and rerunning a session both go through validateRecommendationSessionObject.
 * Spring and JAX-RS inject the collaborators, unless the test constructor is used.
 */
package com.vmware.nsx.pace.recommendation;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.api.RecommendationsApi;
import com.vmware.nsx.pace.framework.model.EffectiveMembersRequest;
import com.vmware.nsx.pace.framework.model.EffectiveMembersResponse;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoDetails;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoListResults;
import com.vmware.nsx.pace.framework.model.RbacPermissionList;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationListResult;
import com.vmware.nsx.pace.framework.model.RecommendationPatchRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationSession;
import com.vmware.nsx.pace.framework.model.RecommendationValidation;
import com.vmware.nsx.pace.framework.model.ResourceLink;
import com.vmware.nsx.pace.framework.rbac.ApiFacades;
import com.vmware.nsx.pace.framework.rbac.RbacPermissionService;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.service.RecommendationService;

import java.net.URI;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;

@Provider
public class RecommendationApiImpl implements RecommendationsApi {

   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   /**
    * Maximum number of characters allowed in a session name, checked in
    * validateRecommendationSessionObject. A 50-character name passes and a 51-character name is
    * rejected.
    */
   private static int RECOMMENDATION_NAME_LENGTH = 50;

   @Autowired
   RecommendationService recommendationService;

   @Autowired
   PacePathRegistry pacePathRegistry;

   @Autowired
   RbacPermissionService rbacPermissionService;

   /**
    * JAX-RS injects this field with the current request's URI data. getResourceLinks builds hrefs
    * from its absolute path.
    */
   @Context
   UriInfo uriInfo;

   /**
    * Assigns only three collaborators. rbacPermissionService is not set here, so
    * getRecommendationRbacPermissions needs it assigned some other way.
    */
   @VisibleForTesting
   public RecommendationApiImpl(RecommendationService recommendationService, UriInfo uriInfo,
         PacePathRegistry pacePathRegistry) {
      this.recommendationService = recommendationService;
      this.uriInfo = uriInfo;
      this.pacePathRegistry = pacePathRegistry;
   }

   public RecommendationApiImpl() {
      //Do nothing
   }

   @Override
   public void deleteRecommendation(String recommendationId) {
      log.info("Started delete recommendation {}", recommendationId);
      // The Optional is read only for logging and nothing is returned to the caller. true logs
      // completion, false logs not-found, and an empty Optional logs nothing.
      Optional<Boolean> rec = recommendationService.deleteRecommendation(recommendationId);
      rec.map(flag -> {
         if (flag) {
            log.info("Completed Delete Recommendation {}", recommendationId);

         } else {
            log.info("Recommendation not found for Deleting {}", recommendationId);
         }
         return flag;
      });

   }

   @Override
   public RecommendationDetails getInfraFromDiffs(String recommendationId) {
      // The raw id is wrapped as a RECOMMENDATION-typed path, because the service looks
      // recommendations up by PacePathId rather than by plain id.
      PacePathId pacePathId = pacePathRegistry.buildPath(
            RecommendationPaceRegistryResource.RECOMMENDATION, recommendationId);
      log.info("Starting building Infra from diffs");
      RecommendationDetails recommendationFromDiffs = recommendationService.getRecommendationFromDiffs(
            pacePathId);
      log.info("Completed building Infra from diffs");
      return recommendationFromDiffs;

   }

   @Override
   public RecommendationDetails getRecommendation(String recommendationId) {
      log.info("Started Get recommendation {}", recommendationId);
      PacePathId pacePathId = pacePathRegistry.buildPath(
            RecommendationPaceRegistryResource.RECOMMENDATION, recommendationId);

      RecommendationDetails recommendationDetails = recommendationService.getRecommendation(
            pacePathId);
      log.info("Completed Get Recommendation with {}", recommendationId);
      return recommendationDetails;
   }

   @Override
   public RecommendationListResult listAllRecommendations(String cursor, String includedFields,
         Integer pageSize, Boolean sortAscending, String sortBy) {
      log.info("Started Get recommendations {}");
      // The query-string values are copied into the same parameter object that the POST-style
      // listRecommendations receives, so both list endpoints share the defaults, the service call
      // and the conversion.
      RecommendationListRequestParameters listRequestParameters =
            new RecommendationListRequestParameters();
      listRequestParameters.setCursor(cursor);
      listRequestParameters.setIncludedFields(includedFields);
      listRequestParameters.setPageSize(pageSize);
      listRequestParameters.setSortAscending(sortAscending);
      listRequestParameters.setSortBy(sortBy);
      // This must run before the service call and the conversion, because
      // convertRecoListToListResult parses the cursor and would fail on a null value.
      setDefault(listRequestParameters);
      List<Recommendation> recos = recommendationService.getAllRecommendations(listRequestParameters);
      RecommendationListResult listResult = convertRecoListToListResult( recos,
            uriInfo, listRequestParameters);
      log.info("Completed Get All Recommendation {}");
      return listResult;
   }

   private RecommendationListResult convertRecoListToListResult(List<Recommendation> recos,
         UriInfo uriInfo, RecommendationListRequestParameters params) {
      log.debug("converting Recommendatons to list result");
      RecommendationListResult recommendationListResult = new RecommendationListResult();
      recommendationListResult.setRecommendations(recos);
      // The next cursor is the offset right after the returned page
      recommendationListResult.setCursor(String.valueOf(Integer.parseInt(params.getCursor()) + recos.size()));
      // The total count comes from a separate service query using the same parameters, so it
      // reflects every match and not just the current page.
      recommendationListResult.setResultCount(recommendationService.getRecommendationSize(params));
      recommendationListResult.setSortAscending(params.getSortAscending());
      recommendationListResult.setSortBy(params.getSortBy());
      log.debug("converted Recommendations to List result");
      return recommendationListResult;
   }

   /**
    * Builds one GET link per recommendation. The href is the request's absolute path with the id
    * appended, and rel is the id. For example, a request to .../recommendations and id "r1" give
    * .../recommendations/r1.
    */
   private List<ResourceLink> getResourceLinks(List<Recommendation> recos,
         UriInfo uriInfo) {
      log.debug("Get ResourceLinks stated");
      return recos.stream()
            .map(r -> {
               log.debug(r.toString());
               ResourceLink resourceLink = new ResourceLink();
               URI recoHref = uriInfo.getAbsolutePathBuilder().path(r.getId()).build();
               resourceLink.setHref(recoHref.toString());
               resourceLink.setRel(r.getId());
               resourceLink.setAction("GET");
               return resourceLink;
            }).collect(Collectors.toList());
   }

   @Override
   public RecommendationListResult listRecommendations(
         @Valid RecommendationListRequestParameters listRequestParameters) {
      // The null check comes first because setDefault dereferences the parameters. A missing body
      // is reported as NULL_OBJECT instead of a NullPointerException.
      if (listRequestParameters == null) {
         throw new BaseException(PaceErrorCode.NULL_OBJECT, "Request should not have null body"
               + " but RecommendationListRequestParameters found null");
      }
      log.info("Started Get recommendations {}");
      // This fills defaults directly into the caller's parameter object, so the service and the
      // result both see the filled-in values.
      setDefault(listRequestParameters);
      List<Recommendation> recos = recommendationService.getAllRecommendations(listRequestParameters);
      log.debug("Got all recommendations, now convert RecoLists to List result");
      RecommendationListResult listResult = convertRecoListToListResult(recos,
            uriInfo,
            listRequestParameters);
      log.info("Completed Get All Recommendations ended {}");
      return listResult;
   }

   @Override
   public RecommendationDetails patchRecommendation(String recommendationId,
         @Valid RecommendationPatchRequestParameters
               recommendationPatchRequestParameters) {
      log.info("Patching recommendation:" + recommendationId);
      if (recommendationPatchRequestParameters == null) {
         throw new BaseException(PaceErrorCode.NULL_OBJECT, "Request should not have null body"
               + " but RecommendationPatchRequestParameters found null");
      }
      PacePathId pacePathId = pacePathRegistry.buildPath(
            RecommendationPaceRegistryResource.RECOMMENDATION, recommendationId);
      // The service receives the typed path, not the raw id, along with the patch parameters.
      return recommendationService
            .patchRecommendation(pacePathId, recommendationPatchRequestParameters);
   }

   @Override
   public Recommendation rerunRecommendation(String recommendationId,
         @Valid RecommendationSession recommendationSession) {
      log.info("Rerunning recommendation: " + recommendationId);
      // Checks that the body is present, that the name length is within the limit, and that the
      // path id equals the body's recommendationId. The id-format regex applied in
      // startRecommendationSession is not called here.
      validateRecommendationSessionObject(recommendationId, recommendationSession);

      return recommendationService.rerunRecommendation(recommendationId, recommendationSession);
   }

   /**
    * Changes the object in place. The defaults are page size 50, sort by "displayName", ascending
    * order and cursor "0". For string fields an empty string counts as missing, so sortBy ""
    * becomes "displayName". Values that are already present are left unchanged.
    */
   private void setDefault(@Valid RecommendationListRequestParameters listRequestParameters) {
      if (listRequestParameters.getPageSize() == null) {
         listRequestParameters.setPageSize(50);
      }
      if (isEmpty(listRequestParameters.getSortBy())) {
         listRequestParameters.setSortBy("displayName");
      }
      if (listRequestParameters.getSortAscending() == null) {
         listRequestParameters.setSortAscending(true);
      }
      if (isEmpty(listRequestParameters.getCursor())) {
         listRequestParameters.setCursor("0");
      }
   }

   private boolean isEmpty(String param) {
      return param == null || param.isEmpty();
   }

   @Override
   public Recommendation startRecommendationSession(
         String recommendationSessionId,
         @Valid RecommendationSession recommendationSession) {

      log.info("Starting new recommendation: " + recommendationSessionId);
      // The id format is checked before the body, so a badly formed id is reported even when the
      // body is null.
      validateRecommendationId(recommendationSessionId);
      validateRecommendationSessionObject(recommendationSessionId, recommendationSession);
      Recommendation rec = recommendationService.startRecommendationSession(recommendationSession);
      return rec;

   }

   /**
    * Ids consist of lower-case letters, digits and '-', and must start and end with a letter or
    * digit; several such parts may be joined by '.'. For example, "abc-1" and "a.b" pass, while
    * "-abc" and "Abc" are rejected.
    */
   public void validateRecommendationId(String recommendationSessionId) {
      // matches requires the whole string to fit the pattern. "a" passes, "a-" fails because it
      // ends with '-', and "a..b" fails because each dot-separated part must be non-empty. A null
      // id throws NullPointerException here.
      if (!recommendationSessionId.matches(
            "[a-z0-9]([-a-z0-9]*[a-z0-9])?(\\.[a-z0-9]([-a-z0-9]*[a-z0-9])?)*")) {
         log.warn(
               "Recommendation Id should contain only numeric characters , '-' or lower case character and "
                     + "id must qualify regex '"
                     + "[a-z0-9]([-a-z0-9]*[a-z0-9])?(\\.[a-z0-9]([-a-z0-9]*[a-z0-9])?)*"
                     + "' for :" + recommendationSessionId);
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NON_COMPLAINT_RECOMMENDATION_ID,
               recommendationSessionId);
      }
   }

   @Override
   public RecommendationDetails updateRecommendation(String recommendationId,
         @Valid RecommendationDetails recommendationDetails) {
      if (recommendationDetails == null) {
         throw new BaseException(PaceErrorCode.NULL_OBJECT, "Request should not have null body"
               + " but RecommendationDetails found null");
      }
      // The ids are compared case-insensitively, so path id "Reco1" matches body id "reco1". This
      // differs from the exact match used for sessions.
      if (!recommendationId.equalsIgnoreCase(recommendationDetails.getId())) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_RECOMMENDATION_ID_MISMATCH, recommendationId,
               recommendationDetails.getId());
      }

      // The canonical path is built from the URL id and must equal the body's path, ignoring case.
      // This keeps an update from pointing the stored object at a different path.
      PacePathId recoPathIdFromRecoId = pacePathRegistry
            .buildPath(RecommendationPaceRegistryResource.RECOMMENDATION, recommendationId);

      if (!recoPathIdFromRecoId.getStringPath().equalsIgnoreCase(recommendationDetails.getPath())) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NEW_RECOMMENDATION_ID,
               recoPathIdFromRecoId.getStringPath(), recommendationDetails.getPath());
      }

      RecommendationDetails updatedRecDetails = recommendationService
            .updateRecommendation(recommendationDetails);
      log.info("Completed Update Recommendation {}", recommendationId);
      return updatedRecDetails;
   }

   @Override
   public RecommendationValidation validateRecommendation(
         String recommendationId, Boolean missing, Boolean staleCheck) {
      // Passes the id and both flags to the service unchanged, with no null checks here.
      return recommendationService.validateRecommendation(recommendationId, missing, staleCheck);
   }

   @Override
   public EffectiveMembersResponse computeEffectiveMembers(@Valid
   EffectiveMembersRequest request) {
      // Without this check, a missing body would reach the service as null. Here it is rejected as
      // NULL_OBJECT instead.
      if (request == null) {
         throw new BaseException(PaceErrorCode.NULL_OBJECT, "Request should not have null body"
               + " but EffectiveMembersRequest found null");
      }
      return recommendationService.computeEffectiveMembers(request);
   }

   private void validateRecommendationSessionObject(String recommendationId,
         @Valid RecommendationSession recommendationSession) {
      if (recommendationSession == null) {
         throw new BaseException(PaceErrorCode.NULL_OBJECT, "Request should not have null body"
               + " but RecommendationSession found null");
      }

      // A null name would throw NullPointerException at length() rather than raise a
      // BaseException.
      if (recommendationSession.getName().length() > RECOMMENDATION_NAME_LENGTH) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_NAME_CHARACTER_LENGTH_EXCEEDED,
               RECOMMENDATION_NAME_LENGTH,
               recommendationSession.getName(),
               recommendationSession.getName().length());
      }

      // This comparison is case-sensitive, unlike updateRecommendation. The path id "abc" and the
      // body id "ABC" are reported as a mismatch.
      if (!recommendationId.equals(recommendationSession.getRecommendationId())) {
         throw new BaseException(PaceErrorCode.RECOMMENDATION_RECOMMENDATION_ID_MISMATCH,
               recommendationId,
               recommendationSession.getRecommendationId());
      }
   }

   @Override
   public RbacPermissionList getRecommendationRbacPermissions() {
      // Returns the permission list registered for the recommendation API facade.
      return rbacPermissionService.getRbacPermissionList(ApiFacades.RECOMMENDATION_API);
   }

   @Override
   public GroupReuseInfoDetails getGroupReuseDetails(String recommendationId,
         String securityPolicyId, String ruleId, String groupId, Boolean isSource) {
      // The table path is built from the recommendation, policy and rule ids, and the lookup then
      // narrows to one group. isSource is passed on unchanged to choose which side of the rule is
      // meant.
      String path = RecommendationUtils
            .buildGroupReuseTablePath(recommendationId, securityPolicyId, ruleId);
      return recommendationService.getGroupInfoDetails(isSource, path, groupId);
   }

   @Override
   public GroupReuseInfoListResults getGroupReuseInfo(String recommendationId,
         String securityPolicyId, String ruleId, Boolean isSource) {
      // Uses the same path construction as getGroupReuseDetails, but returns reuse info for every
      // group at that path instead of a single group.
      String path = RecommendationUtils
            .buildGroupReuseTablePath(recommendationId, securityPolicyId, ruleId);
      return recommendationService.getGroupReuseInfo(isSource, path);
   }
}
