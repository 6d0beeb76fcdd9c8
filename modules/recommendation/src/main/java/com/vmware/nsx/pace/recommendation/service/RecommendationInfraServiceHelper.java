/*
 * Builds an NSX policy Infra tree from a batch response of security policies and a recommendation
 * diff document. buildInfra validates both inputs, turns the HTTP 200 bodies into security
 * policies, and hangs them under a fresh Infra > ChildDomain > Domain shell. As it does so, it
 * moves each policy's rules into rulesMap. It then applies new resources and after that modified
 * resources, mutating the same tree in place. Rule edits read their source rules from rulesMap, so
 * policies must be stashed before any MODIFY_RULE diff is applied. Rules reach the output only
 * when wrapped as ChildRule entries in a policy's children.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.model.NsxChildDomain;
import com.vmware.nsx.pace.framework.model.NsxChildGroup;
import com.vmware.nsx.pace.framework.model.NsxChildPolicyConfigResource;
import com.vmware.nsx.pace.framework.model.NsxChildRule;
import com.vmware.nsx.pace.framework.model.NsxChildSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxChildService;
import com.vmware.nsx.pace.framework.model.NsxDomain;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationDiff;
import com.vmware.nsx.pace.framework.model.RecommendationDiffBase;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;
import com.vmware.nsx.pace.framework.model.RecommendationModifiedResource;
import com.vmware.nsx.pace.framework.model.RecommendationNewResource;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchResponse;
import com.vmware.nsx.pace.recommendation.common.PolicyResourceType;
import com.vmware.nsx.pace.recommendation.converters.RecommendationDiffToJsonConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.cfg.NotYetImplementedException;

/**
 * rulesMap lives on the instance, so entries put by one buildInfra call stay visible to later
 * calls on the same object.
 */
public class RecommendationInfraServiceHelper {


   /**
    * Marker value in list fields; once a field holds it, later ADD diffs leave that field
    * untouched.
    */
   private static final String ANY = "ANY";
   /**
    * One shared mapper does both directions: loose bodies or maps into model types, and model
    * rules into field maps.
    */
   private static ObjectMapper mapper = new RecommendationDiffToJsonConverter().getObjectMapper();
   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   // Rules of each security policy, keyed by policy path; they are detached from the policy itself
   private Map<String, List<NsxRule>> rulesMap = new HashMap<>();

   /**
    * The checks run in a fixed order: an empty or absent batch, then a batch flagged with errors
    * (a null flag counts as no errors), then a diff document with neither new nor modified
    * resources. Each failure is logged and thrown as a BaseException before any tree is built.
    */
   public NsxInfra buildInfra(NsxBatchResponse policyBatchResponse, RecommendationDetails recommendationDetails) {
      log.info("Starting Recommendation service Infra Build");
      RecommendationDiffDocument diffs = recommendationDetails.getRecommendationDiffs();

      if (policyBatchResponse == null || policyBatchResponse.getResults() == null
            || policyBatchResponse.getResults().size() == 0) {
         log.warn("Recommendation : {0} policy : {1} batch response is empty.", recommendationDetails.getId(),
               recommendationDetails.getContextSecurityPolicies());
         throw new BaseException(PaceErrorCode.RECOMMENDATION_EMPTY_POLICY_BATCH_RESPONSE, recommendationDetails.getId(),
               recommendationDetails.getContextSecurityPolicies());
      }else if (policyBatchResponse.getHasErrors() != null &&  policyBatchResponse.getHasErrors()){
         log.warn("Recommendation : {0} policy : {1} batch request failed with error : {2}.", recommendationDetails.getId(),
                 recommendationDetails.getContextSecurityPolicies(), policyBatchResponse.getResults());
         throw new BaseException(PaceErrorCode.RECOMMENDATION_POLICY_BATCH_RESPONSE_ERROR, recommendationDetails.getId(),
                 recommendationDetails.getContextSecurityPolicies(), policyBatchResponse.getResults());
      }

      if (diffs == null
            || ((diffs.getNewResources() == null || diffs.getNewResources().size() == 0) && (diffs.getModifiedResources() == null || diffs.getModifiedResources().size() == 0))) {
         log.warn("Recommendation : {0} service Infra builder failed missing both diff document properties.",
               recommendationDetails.getId());
         throw new BaseException(PaceErrorCode.RECOMMENDATION_DIFF_DOCUMENT_MISSING_MODIFIED_AND_NEW_RESOURCE,
                 recommendationDetails.getId());
      }

      // Only results with code 200 are kept, and the others are dropped without error. For
      // example, codes 200, 404, 200 with hasErrors false yield two policies.
      List<NsxSecurityPolicy> securityPolicies = policyBatchResponse.getResults().stream()
          .filter(response -> response.getCode() == 200)
          .map(response -> response.getBody())
          .map(body -> mapper.convertValue(body, NsxSecurityPolicy.class))
          .collect(Collectors.toList());
      log.debug("Building default Infra");
      // A new shell is built on each call, so nothing from earlier trees carries over except
      // rulesMap.
      NsxInfra infra = buildDefaultInfra();


      log.debug("Adding SecurityPolicy batch response to default Infra");
      // This must come before modified resources, since modifyExistingRule finds rules only
      // through the rulesMap entries filled here.
      updateInfraWithNewSecurityPolicies(infra, securityPolicies);

      // New resources go first, so a new policy's rules are already stashed in rulesMap when
      // modified resources are applied.
      if (diffs.getNewResources() != null && diffs.getNewResources().size() > 0) {
         log.debug("Build Infra with newResources");
         buildWithNewResources(infra, diffs.getNewResources());
      }

      if (diffs.getModifiedResources() != null && diffs.getModifiedResources().size() > 0) {
         log.debug("Build Infra with modifiedResources");
         buildWithModifiedResources(infra, diffs.getModifiedResources());
      }
      log.info("Completed Recommendation service Infra building completed");
      return infra;
   }

   /**
    * Each policy is wrapped as a ChildSecurityPolicy and appended to the domain's children. Its
    * rules list is stored under its path, replacing any earlier entry with the same path, and both
    * same-path policies still appear as children.
    */
   private void updateInfraWithNewSecurityPolicies(NsxInfra infra, List<NsxSecurityPolicy> securityPolicies) {
      log.debug("Starting update Infra with security policies");
      NsxDomain domain = getNsxDomain(infra);
      List<NsxChildPolicyConfigResource> children = domain.getChildren();
      if (children == null) {
         children = new ArrayList<>();
      }
      for (NsxSecurityPolicy securityPolicy : securityPolicies) {
         rulesMap.put(securityPolicy.getPath(), securityPolicy.getRules());
         // Clearing the rules keeps them out of the serialized policy; only rules later added as
         // ChildRule children show up.
         securityPolicy.setRules(null);
         NsxChildSecurityPolicy childSecurityPolicy = new NsxChildSecurityPolicy();
         childSecurityPolicy.setResourceType(PolicyResourceType.CHILD_SECURITY_POLICY.toString());
         childSecurityPolicy.setSecurityPolicy(securityPolicy);
         children.add(childSecurityPolicy);
      }
      domain.setChildren(children);
      log.debug("Infra updated with security policies");
   }

   /**
    * Applies the resources in list order and returns the same infra reference it was given, now
    * mutated.
    */
   public NsxInfra buildWithModifiedResources(NsxInfra infra,
         List<RecommendationModifiedResource> modifiedResources) {
      log.debug("Starting building Infra with modified Resources");
      for (RecommendationModifiedResource modifiedResource : modifiedResources) {
         infra = updateInfraWithModifiedResources(infra, modifiedResource);
      }
      log.debug("Completed building with modified Resources");
      return infra;
   }

   /**
    * Dispatches on the op. An op that matches none of the branches leaves infra unchanged.
    */
   private NsxInfra updateInfraWithModifiedResources(NsxInfra infra,
         RecommendationModifiedResource modifiedResource) {
      if (modifiedResource.getOp()
            .equals(RecommendationDiffBase.OpEnum.MODIFY_GROUP)) {
         log.warn("Service Infra builder with Modified Group - Not Yet Implemented");
         throw new NotYetImplementedException("Service Infra builder with Modified Group - Not Yet Implemented");

      } else if (modifiedResource.getOp()
            .equals(RecommendationDiffBase.OpEnum.MODIFY_RULE)) {
         modifyExistingRule(infra, modifiedResource.getPath(), modifiedResource.getDiff());
      } else if (modifiedResource.getOp()
            .equals(RecommendationDiffBase.OpEnum.MODIFY_SECURITY_POLICY)) {
         log.warn("Service Infra builder with Modified Policy - Not Yet Implemented");
         throw new NotYetImplementedException("Service Infra builder with Modified Policy -  Not Yet Implemented");

      } else if (modifiedResource.getOp()
            .equals(RecommendationDiffBase.OpEnum.MODIFY_SERVICE)) {
         log.warn("Service Infra builder with Modified Service - Not Yet Implemented");
         throw new NotYetImplementedException("Service Infra builder with Modified Service - Not Yet Implemented");
      }
      return infra;
   }

   /**
    * Looks at each domain child that is a security policy whose path is a prefix of rulePath. In
    * that policy's stashed rules it finds the rule with exactly that path, applies the diffs to a
    * copy, and appends the copy as a ChildRule. The stashed list keeps the unmodified rule. If no
    * rule path matches, nothing is added.
    */
   private void modifyExistingRule(NsxInfra infra, String rulePath,
         List<RecommendationDiff> diffs) {
      log.debug("Starting building Infra with modifcation of Rule with path: {}", rulePath);
      NsxDomain domain = getNsxDomain(infra);
      for (NsxChildPolicyConfigResource  domainChild: domain.getChildren()) {
         if (domainChild instanceof NsxChildSecurityPolicy) {
            NsxSecurityPolicy securityPolicy = ((NsxChildSecurityPolicy)domainChild).getSecurityPolicy();
            // This is a prefix test on the policy path followed by a slash. A rule goes only under
            // the policy whose path starts the rule path, such as a policy at /p and a rule at /p/rules/r1.
            if (rulePath.startsWith(securityPolicy.getPath() + "/")) {
               List<NsxRule> rules = rulesMap.get(securityPolicy.getPath());
               for (int i = 0; i < rules.size(); i++) {
                  NsxRule rule = rules.get(i);
                  if (rulePath.equals(rule.getPath())) {
                     // Turning the rule into a map lets diffs address fields by name, using the
                     // mapper's JSON property names.
                     Map<String, Object> ruleFieldMap = mapper.convertValue(rule,
                           new TypeReference<Map<String, Object>>() {
                           });
                     if (ruleFieldMap == null) {
                        log.error(PaceErrorCode.RECOMMENDATION_OBJECT_MAPPER_FAILED_IN_MAPPING_RULE_OBJECT.getId(),
                              "Unable to find Object mapping for rule path: {} modifyExistingRule, expected a object  NsxRule.class found. {}",
                              rulePath, rule.toString());
                        throw new BaseException(
                              PaceErrorCode.RECOMMENDATION_OBJECT_MAPPER_FAILED_IN_MAPPING_RULE_OBJECT,
                              "Rule", rulePath, "NsxRule.class", rule.toString());
                     }

                     // Changes only the map; the rule object read from rulesMap is not touched.
                     updateFieldsValues(diffs, ruleFieldMap);

                     // Converts back to a new NsxRule instance that carries the applied diffs.
                     rule = mapper.convertValue(ruleFieldMap, NsxRule.class);
                     NsxChildRule childRule = new NsxChildRule();
                     childRule.setRule(rule);
                     childRule.setResourceType(PolicyResourceType.CHILD_RULE.toString());
                     List<NsxChildPolicyConfigResource> children = securityPolicy.getChildren();
                     if (children == null) {
                        children = new ArrayList<>();
                     }
                     children.add(childRule);
                     securityPolicy.setChildren(children);
                     // Stops at the first rule with this path in this policy, so duplicate rule
                     // paths in one list are edited only once.
                     break;
                  }
               }
            }
         }
      }
      log.debug("Completed building Infra with modifcation of Rule with path: {}", rulePath);
   }

   /**
    * Only ADD diffs have an effect; other ops are skipped. For ADD, a missing or null field
    * becomes an empty list. Values are then merged unless the diff's list is null or empty or the
    * field already holds ANY. Example: a field holding [a, b] plus a diff of [b, c] gives a, b and
    * c once each, in HashSet order. A field holding [ANY] stays [ANY].
    */
   private void updateFieldsValues(List<RecommendationDiff> diffs,
         Map<String, Object> fieldMap) {
      for (RecommendationDiff diff : diffs) {
         if (diff.getOp().equals(RecommendationDiff.OpEnum.ADD)) {
            // HashMap.putIfAbsent also replaces a key mapped to null, so a field the mapper wrote
            // as null becomes an empty list here.
            fieldMap.putIfAbsent(diff.getFieldName(), new ArrayList<>());
            // The cast assumes the field is a JSON array; the map stores arrays as lists.
            List existingValue = (List) fieldMap.get(diff.getFieldName());
            if (diff.getFieldArrayValue() != null && diff.getFieldArrayValue().size() != 0
                  && !existingValue.contains(ANY)) {
               if (diff.getFieldArrayValue().contains(ANY)) {
                  // ANY supersedes every other value of the field
                  fieldMap.put(diff.getFieldName(), Arrays.asList(ANY));
               } else {
                  // The set removes duplicates but does not keep the original order of the values.
                  Set<Object> updatedValues = new HashSet((Collection) fieldMap.get(diff.getFieldName()));
                  updatedValues.addAll(diff.getFieldArrayValue());
                  fieldMap.put(diff.getFieldName(), updatedValues.stream().collect(Collectors.toList()));
               }
            }
         }
      }
   }

   /**
    * Applies the resources in list order and returns the same mutated infra.
    */
   public NsxInfra buildWithNewResources(NsxInfra infra,
         List<RecommendationNewResource> newResources) {
      log.debug("Starting building Infra with New Resources of size: {}", newResources.size());
      for (RecommendationNewResource newResource : newResources) {
         infra = updateInfraWithNewResources(infra, newResource);
      }
      log.debug("Completed building Infra with New Resources");
      return infra;
   }

   /**
    * Each op turns the diff's value into its model type through the shared mapper.
    * NEW_SECURITY_POLICY goes through the same stashing path as batch policies, so its rules land
    * in rulesMap and are cleared from the policy. An unmatched op leaves infra unchanged.
    */
   private NsxInfra updateInfraWithNewResources(NsxInfra infra,
         RecommendationNewResource newResource) {
      if (newResource.getOp().equals(RecommendationDiffBase.OpEnum.NEW_GROUP)) {
         updateInfraWithNewGroup(infra, (NsxGroup) mapper.convertValue(newResource.getValue(), NsxGroup.class));
      } else if (newResource.getOp().equals(RecommendationDiffBase.OpEnum.NEW_RULE)) {
         updateInfraWithNewRule(infra, (NsxRule) mapper.convertValue(newResource.getValue(), NsxRule.class),
               newResource.getPath());
      } else if (newResource.getOp().equals(RecommendationDiffBase.OpEnum.NEW_SECURITY_POLICY)) {
         updateInfraWithNewSecurityPolicies(infra, Arrays
               .asList((NsxSecurityPolicy)mapper.convertValue(newResource.getValue(), NsxSecurityPolicy.class)));
      } else if (newResource.getOp().equals(RecommendationDiffBase.OpEnum.NEW_SERVICE)) {
         updateInfraWithNewService(infra, (NsxService) mapper.convertValue(newResource.getValue(), NsxService.class)); 
      }
      return infra;
   }

   /**
    * Services hang directly under Infra, next to the child domain, not inside the domain. This
    * relies on the children list that buildDefaultInfra creates.
    */
   private void updateInfraWithNewService(NsxInfra infra, NsxService nsxService) {
      log.debug("Starting update Infra with nsxService: {}", nsxService.getDisplayName());
      NsxChildService childService = new NsxChildService();
      childService.resourceType(PolicyResourceType.CHILD_SERVICE.toString());
      childService.setService(nsxService);
      List<NsxChildPolicyConfigResource> children = infra.getChildren();
      children.add(childService);
      infra.setChildren(children);
      log.debug("Completed update Infra with nsxService: {}", nsxService.getDisplayName());
   }

   /**
    * The rule is attached under every security policy whose path, followed by a slash, starts
    * rulePath. It is not added to rulesMap, so a later MODIFY_RULE on this path finds it only if
    * the policy's stashed rules already hold it.
    */
   private void updateInfraWithNewRule(NsxInfra infra, NsxRule rule, String rulePath) {
      log.debug("Starting update Infra with NewRule: {} with path: {}",rule.getDisplayName(), rulePath);
      NsxDomain domain = getNsxDomain(infra);
      for (NsxChildPolicyConfigResource child : domain.getChildren()) {
         if (child instanceof NsxChildSecurityPolicy) {
            NsxSecurityPolicy securityPolicy = ((NsxChildSecurityPolicy) child).getSecurityPolicy();
            if (rulePath.startsWith(securityPolicy.getPath() + "/")) {
               List<NsxChildPolicyConfigResource> childPolicyConfigResources = securityPolicy.getChildren();
               if (childPolicyConfigResources == null) {
                  childPolicyConfigResources = new ArrayList<>();
               }
               NsxChildRule childRule = new NsxChildRule();
               childRule.setResourceType(PolicyResourceType.CHILD_RULE.toString());
               childRule.setRule(rule);
               childPolicyConfigResources.add(childRule);
               securityPolicy.setChildren(childPolicyConfigResources);
            }
         }
      }
      log.debug("c update Infra with NewRule: {} with path: {}", rule.getDisplayName(), rulePath);
   }

   /**
    * Groups go into the domain's children next to the security policies. This relies on the list
    * that createChildDomain creates being present.
    */
   private void updateInfraWithNewGroup(NsxInfra infra, NsxGroup group) {
      log.debug("Starting update Infra with NewGroup: {}", group.getDisplayName());
      NsxDomain domain = getNsxDomain(infra);
      List<NsxChildPolicyConfigResource> resources = domain.getChildren();
      NsxChildGroup childGroup = new NsxChildGroup();
      childGroup.setResourceType(PolicyResourceType.CHILD_GROUP.toString());
      childGroup.setGroup(group);
      resources.add(childGroup);
      domain.setChildren(resources);
      log.debug("Completed update Infra with NewGroup: {}", group.getDisplayName());

   }

   /**
    * Returns the domain of the first NsxChildDomain among the Infra children. get(0) throws
    * IndexOutOfBoundsException if there is none, and the default shell always has exactly one.
    */
   private NsxDomain getNsxDomain(NsxInfra infra) {
      return ((NsxChildDomain) infra.getChildren().stream()
            .filter(child -> child instanceof NsxChildDomain).collect(Collectors.toList())
            .get(0))
            .getDomain();
   }

   /**
    * Creates the empty tree: an Infra with id "Infra" and one child domain. Its children list is a
    * mutable ArrayList so that later services can be appended.
    */
   public static NsxInfra buildDefaultInfra() {
      log.debug("Started building Infra default shell");
      NsxInfra infra = new NsxInfra();
      infra.setId("Infra");
      infra.setResourceType(PolicyResourceType.INFRA.toString());
      List<NsxChildPolicyConfigResource> children = new ArrayList<>();
      children.add(createChildDomain());
      infra.setChildren(children);
      log.debug("Completed building Infra default shell");
      return infra;
   }

   /**
    * Both the child wrapper and the domain get id "default". The domain gets an empty mutable list
    * so groups and policies can be added later.
    */
   private static NsxChildPolicyConfigResource createChildDomain() {
      log.debug("Started building Child Domain Infra default shell");
      NsxChildDomain childDomain = new NsxChildDomain();
      childDomain.setResourceType(PolicyResourceType.CHILD_DOMAIN.toString());
      childDomain.setId("default");
      List<NsxChildPolicyConfigResource> groupsAndPolicies = new ArrayList<>();
      NsxDomain domain = createDomain("default");
      childDomain.setDomain(domain);
      domain.setChildren(groupsAndPolicies);
      log.debug("Completed building Child Domain Infra default shell");
      return childDomain;
   }

   /**
    * Sets only the id and resource type; the caller supplies the children.
    */
   private static NsxDomain createDomain(String id) {
      NsxDomain domain = new NsxDomain();
      domain.setId(id);
      domain.setResourceType(PolicyResourceType.DOMAIN.toString());
      return domain;
   }
}
