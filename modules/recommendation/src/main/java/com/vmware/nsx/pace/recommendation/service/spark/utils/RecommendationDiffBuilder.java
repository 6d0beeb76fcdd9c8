/*
 * Turns Spark result rows for one recommendation into a RecommendationDiffDocument of new and
 * modified policy resources. Rows of new rules are first built into an NsxInfra, whose groups,
 * rules and services become the initial new resources. Each diff row is then routed by its
 * operation column: MODIFY rows on rules become ADD diffs on the rule's source and destination
 * groups, plus extra rules for groups that exceed the per-side limit, and NEW rows become group,
 * rule or service resources. The shared list of new resources grows as modified rules spill groups
 * into extra rules, and GroupReuseInfoMap is updated as each group is placed. Group and rule
 * display names take their numbers from instance counters, so numbering continues across calls on
 * the same builder.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.vmware.nsx.pace.framework.model.NsxChildDomain;
import com.vmware.nsx.pace.framework.model.NsxChildGroup;
import com.vmware.nsx.pace.framework.model.NsxChildRule;
import com.vmware.nsx.pace.framework.model.NsxChildSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxChildService;
import com.vmware.nsx.pace.framework.model.NsxConjunctionOperator;
import com.vmware.nsx.pace.framework.model.NsxDomain;
import com.vmware.nsx.pace.framework.model.NsxExpression;
import com.vmware.nsx.pace.framework.model.NsxExternalIDExpression;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxIPAddressExpression;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.RecommendationDiff;
import com.vmware.nsx.pace.framework.model.RecommendationDiffBase;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;
import com.vmware.nsx.pace.framework.model.RecommendationModifiedResource;
import com.vmware.nsx.pace.framework.model.RecommendationNewResource;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.common.PolicyResourceType;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.model.RecommendationOperationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.spark.sql.Row;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Not stateless: the two name counters below make each instance produce its own numbering
 * sequence, so a fresh builder restarts names at 1.
 */
public class RecommendationDiffBuilder {

  private static final Logger logger = LoggerFactory.getLogger(RecommendationDiffBuilder.class);


  /**
   * Next number for generated group display names; post-incremented in createNewGroup, so the
   * first group built by this instance gets 1.
   */
  private int groupCounter = 1;
  /**
   * Next number for generated rule display names; post-incremented in createNewRule, which both
   * NEW rule rows and the extra rules from MODIFY rows reach, so they share one sequence.
   */
  private int ruleCounter = 1;

  // CONSTANTS TO BE USED FOR GETTING STRINGS FROM ds Row
  public static String OPERATION = "operation";
  public static String POLICY_RESOURCE_PATH = "resourcePolicyPath";
  public static String RESOURCE_TYPE = "resourceType";
  public static String VIRTUAL_MACHINES = "effectiveVms";
  public static String PHYSICAL_SERVERS = "effectivePhysicalServers";
  public static String IP_ADDRESSES = "ipAddresses";
  /**
   * Read as a list column when a rule is modified but as a comma-separated string when a new rule
   * row is read.
   */
  public static String GROUPS_FOR_LEAKED_SOURCES = "groupsForLeakedSources";
  public static String GROUPS_FOR_LEAKED_DESTINATIONS = "groupsForLeakedDestinations";
  public static String SERVICES = "services";
  public static String COMPUTES = "effectiveComputeMembers";
  public static String GROUPS_FOR_LEAKED_NON_ANY_SOURCES = "groupsForLeakedNonAnySources";
  public static String GROUPS_FOR_LEAKED_NON_ANY_DESTINATIONS = "groupsForLeakedNonAnyDestinations";
  public static String ORIGINAL_SOURCE_GROUPS = "originalSourceGroups";
  public static String ORIGINAL_DESTINATION_GROUPS = "originalDestinationGroups";
  public static String ID = "id";
  /**
   * Read with getLong and narrowed to int when stored on a resource.
   */
  public static String REVISION = "revision";

  /**
   * Builds new resources from the infra first, so that list already exists when MODIFY rows append
   * their extra rules to it. Both lists then collect one entry per processed row. Returns null
   * instead of an empty document when neither list has entries, which needs the infra to yield no
   * groups, rules or services and no row to carry a known operation.
   */
  public RecommendationDiffDocument buildRecDiffDocument(
      Row[] rows,
      RecommendationEntity recommendationEntity,
      Row[] newRulesDs,
      Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
      GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
      Set<String> allComputesToBeExcluded,
      Integer maxServiceCountPerRule,
      Integer maxGroupCount) throws Exception {

    logger.info("Start building recommendation diff for recommendation {}", recommendationEntity.getId());

    RecommendationInfraBuilder infraBuilder = new RecommendationInfraBuilder();
    // The infra side gets the same group maps, exclusions and limits that the MODIFY path later
    // uses on groupReuseInfoMap.
    NsxInfra infra = infraBuilder.buildNsxInfraJson(
        newRulesDs,
        recommendationEntity,
        null,
        groupEffectiveComputeMap,
        groupReuseInfoMap,
        allComputesToBeExcluded,
        maxServiceCountPerRule,
        maxGroupCount
    );

    // Mutable list that stays shared: MODIFY rows append extra rules to it and NEW rows append
    // their own resources after the infra-derived ones.
    List<RecommendationNewResource> newResourceList = getNewResourcesFromInfra(infra, recommendationEntity);

    // Create Modified Resources
    List<RecommendationModifiedResource> modifiedResourceList = new ArrayList<>();

    // Rows without an operation column, or with a null or empty value, are passed over without a
    // log entry.
    for (Row row : rows) {
      // Getting operation type
      if (SparkUtil.rowContainsField(row, OPERATION)) {
        String operation = row.getString(row.fieldIndex(OPERATION));

        if (operation == null || operation.isEmpty()) {
            continue;
        }

        // A null lookup means the text matched no known operation, and such rows are likewise
        // skipped.
        RecommendationOperationType operationType = RecommendationOperationType.lookup(operation);
        if (operationType == null) {
            continue;
        }
        switch (operationType) {
          case MODIFY:
            // newResourceList is passed in because rule modifications can create extra rules that
            // have to ship with the diff.
            modifiedResourceList.add(getRecommendationModifiedResource(row, recommendationEntity, groupEffectiveComputeMap, groupReuseInfoMap, newResourceList, maxGroupCount));
            break;
          case NEW:
            newResourceList.add(getRecommendationNewResource(row, recommendationEntity));
            break;
          default:
            logger.warn("Unsupported operation type found in the dataset");
        }
      }
    }


    // Create the final document
    if (modifiedResourceList.isEmpty() && newResourceList.isEmpty()) {
      return null;
    }

    RecommendationDiffDocument recDiffDocument = new RecommendationDiffDocument();
    recDiffDocument.setModifiedResources(modifiedResourceList);
    recDiffDocument.setNewResources(newResourceList);

    return recDiffDocument;
  }

  /**
   * Flattens the infra tree into NEW_GROUP, NEW_RULE and NEW_SERVICE resources, in that order,
   * each with revision 0. Only the first child domain and, inside it, the first security policy
   * are read; get(0) throws IndexOutOfBoundsException if the infra has no domain or the domain has
   * no security policy.
   */
  public static List<RecommendationNewResource> getNewResourcesFromInfra(NsxInfra infra,
      RecommendationEntity recommendationEntity) {
    List<RecommendationNewResource> newResources = new ArrayList<>();
    NsxChildDomain cd = infra.getChildren().stream()
        .filter(c -> c instanceof NsxChildDomain)
        .map(c -> (NsxChildDomain) c)
        .collect(Collectors.toList()).get(0);
    NsxDomain domain = cd.getDomain();
    List<NsxGroup> groups = domain.getChildren().stream()
        .filter(c -> c instanceof NsxChildGroup)
        .map(c -> ((NsxChildGroup) c).getGroup()).collect(Collectors.toList());
    for (NsxGroup grp: groups) {
      RecommendationNewResource newResource = new RecommendationNewResource();
      newResource.setOp(RecommendationDiffBase.OpEnum.NEW_GROUP);
      // A group's path is derived from its id through RecommendationUtils, not read from the group
      // object.
      newResource.setPath(RecommendationUtils.buildGroupPath(grp.getId()));
      newResource.setValue(grp);
      newResources.add(newResource);
      newResource.setRevision(0);
    }
    List<NsxRule> nsxRules = domain.getChildren().stream()
        .filter(c -> c instanceof NsxChildSecurityPolicy)
        .map(c -> ((NsxChildSecurityPolicy) c).getSecurityPolicy())
        .collect(Collectors.toList()).get(0)
        .getChildren().stream()
        .filter(c -> c instanceof NsxChildRule)
        .map(c -> ((NsxChildRule) c).getRule()).collect(Collectors.toList());
    RecommendationEntityUtil recommendationEntityUtil = RecommendationEntityUtil.getInstance();
    for (NsxRule rule: nsxRules) {
      RecommendationNewResource newResource = new RecommendationNewResource();
      newResource.setOp(RecommendationDiffBase.OpEnum.NEW_RULE);
      // With a context security policy the rule path is rebuilt under the recommendation's policy
      // from the rule id; otherwise the path already on the rule is kept.
      if(recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity)) {
        newResource.setPath(RecommendationUtils.buildRulePath(recommendationEntity, rule.getId()));
      }
      else{
        newResource.setPath(rule.getPath());
      }
      newResource.setValue(rule);
      newResources.add(newResource);
      newResource.setRevision(0);
    }

    // Services sit directly under the infra, not under the domain like groups and rules.
    List<NsxService> services = infra.getChildren().stream()
        .filter(c -> c instanceof NsxChildService)
        .map(c -> ((NsxChildService) c).getService()).collect(Collectors.toList());
    for (NsxService service: services) {
      RecommendationNewResource newResource = new RecommendationNewResource();
      newResource.setOp(RecommendationDiffBase.OpEnum.NEW_SERVICE);
      // Service path is the fixed prefix followed by the service id.
      newResource.setPath(RecommendationConstants.SERVICE_PATH_PREFIX + service.getId());
      newResource.setValue(service);
      newResources.add(newResource);
      newResource.setRevision(0);
    }
    return newResources;
  }

  /**
   * Only the "Rule" resource type fills op, diff and revision; any other type logs a warning and
   * yields a resource that at most carries a path. The diff step may also append extra rules to
   * newResourceList and update groupReuseInfoMap.
   */
  private RecommendationModifiedResource getRecommendationModifiedResource(
      Row row,
      RecommendationEntity recommendationEntity,
      Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
      GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
      List<RecommendationNewResource> newResourceList,
      int maxGroupCount) {

    logger.info("Getting modified resources for recommendation {}", recommendationEntity.getId());

    RecommendationModifiedResource modifiedResource = new RecommendationModifiedResource();

    if (SparkUtil.rowContainsField(row, RESOURCE_TYPE)) {
      String resourceType = row.getString(row.fieldIndex(RESOURCE_TYPE));
      if (resourceType != null && !resourceType.isEmpty()) {
        switch (resourceType) {
        case "Rule":
          modifiedResource.setOp(RecommendationDiffBase.OpEnum.MODIFY_RULE);
          modifiedResource.setDiff(getRuleDiffResource(row, recommendationEntity, groupEffectiveComputeMap, groupReuseInfoMap, newResourceList, maxGroupCount));
          // The revision column is read only in the Rule branch, so other resource types leave the
          // revision unset.
          modifiedResource.setRevision((int) row.getLong(row.fieldIndex(REVISION)));
          break;
        default:
          logger.warn("Unsupported resource type for MODIFY operation.");
        }
      }
    }

    // The path is set independently of the resource type, whenever the row has the column.
    if (SparkUtil.rowContainsField(row, POLICY_RESOURCE_PATH)) {
      modifiedResource.setPath(row.getString(row.fieldIndex(POLICY_RESOURCE_PATH)));
    }

    return modifiedResource;
  }

  /**
   * Builds the diffs when the recommendation is to "MODIFY" an existing rule:
   * <ul>
   *   <li>Case 1: both the leaked sources and the leaked destinations contain "ANY". "ANY" is added to the
   *   source groups, covering groups are added to the destination groups up to the group limit, and new
   *   rules are created for the remaining destination groups and for the reused source groups.</li>
   *   <li>Case 2: otherwise, each side gets either "ANY" or its covering groups up to the group limit;
   *   the groups beyond the limit go into new affiliated rules.</li>
   * </ul>
   *
   * @param row                    the recommendation row
   * @param recommendationEntity   the recommendation entity
   * @param groupEffectiveComputeMap the datastructure holding the data for computes of each group
   * @param groupReuseInfoMap      group-reused/not-reused data structure
   * @param newResourcesForNsx     the new nsx objects created, including new groups and new rules
   * @param maxGroupCount          the maximum number of groups on each side of a rule
   *
   * @return The diffs for this particular Rule; the new rules are added to newResourcesForNsx
   */
  private List<RecommendationDiff> getRuleDiffResource(
      Row row,
      RecommendationEntity recommendationEntity,
      Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
      GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
      List<RecommendationNewResource> newResourcesForNsx,
      int maxGroupCount) {

    List<RecommendationDiff> recommendationDiffs = new ArrayList<>(); // Holder for the diffs from this Rule

    // These columns are read without the rowContainsField checks used elsewhere; Row.fieldIndex
    // throws IllegalArgumentException if a column is absent, so MODIFY rule rows must carry all of
    // them.
    String modifiedRulePath = row.getString(row.fieldIndex(POLICY_RESOURCE_PATH));
    List<String> originalSrcGroups = row.getList(row.fieldIndex(ORIGINAL_SOURCE_GROUPS));
    List<String> originalDstGroups = row.getList(row.fieldIndex(ORIGINAL_DESTINATION_GROUPS));
    List<String> groupsForLeakedSources = row.getList(row.fieldIndex(GROUPS_FOR_LEAKED_SOURCES));
    List<String> groupsForLeakedDestinations = row.getList(row.fieldIndex(GROUPS_FOR_LEAKED_DESTINATIONS));

    // The literal "ANY" marks a wildcard side; its presence on each side picks the case below.
    boolean srcGroupsContainANY = groupsForLeakedSources.contains("ANY");
    boolean dstGroupsContainANY = groupsForLeakedDestinations.contains("ANY");

    if (srcGroupsContainANY && dstGroupsContainANY) {
      // CASE 1
      RecommendationDiff srcDiff = new RecommendationDiff();
      // In this case the source diff is the single value ANY, regardless of the original source
      // groups.
      srcDiff.setOp(RecommendationDiff.OpEnum.ADD);
      srcDiff.setFieldName("source_groups");
      srcDiff.setFieldArrayValue(Collections.singletonList("ANY"));
      recommendationDiffs.add(srcDiff);

      // Unites the non-ANY and the plain leaked destination columns and drops ANY; the set removes
      // names found in both, e.g. [g1, ANY] and [g1, g2] give {g1, g2}.
      Set<String> dstCoveringGroupSet = Stream.of(GROUPS_FOR_LEAKED_NON_ANY_DESTINATIONS, GROUPS_FOR_LEAKED_DESTINATIONS)
          .map(g -> row.getList(row.fieldIndex(g)))
          .flatMap(List::stream)
          .map(Object::toString)
          .filter(g -> !g.equals("ANY"))
          .collect(Collectors.toSet());
      // GroupMatchUtil narrows the set using this rule's unmatched destination computes and IPs
      // and the group compute map.
      dstCoveringGroupSet = GroupMatchUtil.excludeRedundantMatchingGroups(dstCoveringGroupSet,
          groupReuseInfoMap.getUnmatchedDstComputesByRulePath(modifiedRulePath),
          groupReuseInfoMap.getUnmatchedDstIpsByRulePath(modifiedRulePath),
          groupEffectiveComputeMap);
      // Sorting fixes the order of the set so the limit/skip split below assigns groups
      // deterministically.
      List<String> sortedDstCoveringGroups = dstCoveringGroupSet.stream()
          .sorted()
          .collect(Collectors.toList());

      // Free destination slots on the existing rule, e.g. maxGroupCount 5 with 3 original groups
      // leaves 2, so covering [a, b, c, d] adds [a, b] and leaves [c, d] for new rules. limit and
      // skip reject a negative count, so the original side must not exceed maxGroupCount.
      int maxNewDstGroupCount = maxGroupCount - originalDstGroups.size();
      List<String> groupsAddedToExistingRuleDst = sortedDstCoveringGroups.stream()
          .limit(maxNewDstGroupCount)
          .collect(Collectors.toList());
      // A diff is emitted, and reuse recorded for the modified rule, only if at least one group
      // fits.
      if (!groupsAddedToExistingRuleDst.isEmpty()) {
        RecommendationDiff dstDiff = new RecommendationDiff();
        dstDiff.setOp(RecommendationDiff.OpEnum.ADD);
        dstDiff.setFieldName("destination_groups");
        dstDiff.setFieldArrayValue(new ArrayList<>(groupsAddedToExistingRuleDst));
        recommendationDiffs.add(dstDiff);
        groupReuseInfoMap.fillInDstGroupReuseDetailsOfModifiedRule(modifiedRulePath, new HashSet<>(groupsAddedToExistingRuleDst), groupEffectiveComputeMap);
      }

      // Skipping the same count as the limit above places each sorted group either on the existing
      // rule or in a new rule, never both.
      List<String> affiliatedNewRulesDstGroups = sortedDstCoveringGroups.stream()
          .skip(maxNewDstGroupCount)
          .collect(Collectors.toList());
      // Overflow groups go into new rules with source ANY, chunked by maxGroupCount; an empty
      // overflow list yields no rules.
      List<RecommendationNewResource> affiliatedNewRuleResources = createNewRuleResourcesWithDiffSrcDst(row,
          recommendationEntity, Collections.singletonList("ANY"), affiliatedNewRulesDstGroups, maxGroupCount);
      // The unmatched computes come from the modified rule's path and are applied to every extra
      // rule's reuse details.
      Set<String> unmatchedDstComputes = groupReuseInfoMap.getUnmatchedDstComputesByRulePath(modifiedRulePath);
      for (RecommendationNewResource affiliatedNewRuleResource : affiliatedNewRuleResources) {
        NsxRule affiliatedNewRule = (NsxRule) affiliatedNewRuleResource.getValue();
        Set<String> affiliatedNewRuleDstGroups = new HashSet<>(affiliatedNewRule.getDestinationGroups());
        groupReuseInfoMap.fillInDstGroupReuseDetails(affiliatedNewRuleResource.getPath(), affiliatedNewRuleDstGroups, unmatchedDstComputes, groupEffectiveComputeMap);
        newResourcesForNsx.add(affiliatedNewRuleResource); // The affiliatedNewRule goes along with recommendation diff
      }

      // Source groups for the new rules are built the same way as the destination set above: both
      // leaked columns, ANY dropped, then narrowed by GroupMatchUtil.
      Set<String> newRulesReusedSrcGroupSet = Stream.of(GROUPS_FOR_LEAKED_NON_ANY_SOURCES, GROUPS_FOR_LEAKED_SOURCES)
          .map(g -> row.getList(row.fieldIndex(g)))
          .flatMap(List::stream)
          .map(Object::toString)
          .filter(g -> !g.equals("ANY"))
          .collect(Collectors.toSet());
      newRulesReusedSrcGroupSet = GroupMatchUtil.excludeRedundantMatchingGroups(newRulesReusedSrcGroupSet,
          groupReuseInfoMap.getUnmatchedSrcComputesByRulePath(modifiedRulePath),
          groupReuseInfoMap.getUnmatchedSrcIpsByRulePath(modifiedRulePath),
          groupEffectiveComputeMap);
      List<String> sortedNewRulesReusedSrcGroups = newRulesReusedSrcGroupSet.stream()
          .sorted()
          .collect(Collectors.toList());
      // Original sources come first, then the sorted reused groups; with maxGroupCount 2, [o1, r1,
      // r2] against destination ANY gives two rules, [o1, r1] and [r2].
      List<String> newRulesSrcGroupList = Stream.concat(originalSrcGroups.stream(), sortedNewRulesReusedSrcGroups.stream()).collect(Collectors.toList());
      List<RecommendationNewResource> newRuleResources = createNewRuleResourcesWithDiffSrcDst(row,
          recommendationEntity, newRulesSrcGroupList, Collections.singletonList("ANY"), maxGroupCount);
      for (RecommendationNewResource newRuleResource : newRuleResources) {
        String newRulePath = newRuleResource.getPath();
        NsxRule newRule = (NsxRule) newRuleResource.getValue();
        Set<String> newRuleSrcGroups = new HashSet<>(newRule.getSourceGroups());
        // Only groups from the reused set are recorded, so original source groups copied into the
        // new rule are not reported as reuse.
        Set<String> newRuleReusedSrcGroups = newRuleSrcGroups.stream()
            .filter(newRulesReusedSrcGroupSet::contains)
            .collect(Collectors.toSet());
        groupReuseInfoMap.fillInSrcGroupReuseDetailsOfNewRuleWithModifiedRule(modifiedRulePath, newRulePath, newRuleReusedSrcGroups, groupEffectiveComputeMap);
        newResourcesForNsx.add(newRuleResource); // The newRule goes along with recommendation diff
      }
    } else {
      // CASE 2

      List<String> groupsAddedToSrc;
      Set<String> existingRuleSrcGroupsAfterChange;
      List<String> affiliatedNewRulesSrcGroups;
      // An ANY source side replaces the source with ANY and leaves nothing to spill into extra
      // rules.
      if (srcGroupsContainANY) {
        groupsAddedToSrc = Collections.singletonList("ANY");
        existingRuleSrcGroupsAfterChange = Collections.singleton("ANY");
        affiliatedNewRulesSrcGroups = Collections.emptyList();
      } else {
        // Unlike case 1, only the plain leaked-sources column is used here, not the non-ANY
        // column.
        Set<String> srcCoveringGroupSet = new HashSet<>(groupsForLeakedSources);
        srcCoveringGroupSet = GroupMatchUtil.excludeRedundantMatchingGroups(srcCoveringGroupSet,
            groupReuseInfoMap.getUnmatchedSrcComputesByRulePath(modifiedRulePath),
            groupReuseInfoMap.getUnmatchedSrcIpsByRulePath(modifiedRulePath),
            groupEffectiveComputeMap);
        List<String> sortedSrcCoveringGroups = srcCoveringGroupSet.stream()
            .sorted()
            .collect(Collectors.toList());
        // Same slot arithmetic as case 1: maxGroupCount minus the original source count.
        int maxNewSrcGroupCount = maxGroupCount - originalSrcGroups.size();
        groupsAddedToSrc = sortedSrcCoveringGroups.stream()
            .limit(maxNewSrcGroupCount)
            .collect(Collectors.toList());
        // Final source side of the existing rule; if both original and added lists are empty it is
        // treated as ANY, so extra rules paired with it still get a non-empty source list.
        existingRuleSrcGroupsAfterChange = Stream.concat(originalSrcGroups.stream(), groupsAddedToSrc.stream()).collect(Collectors.toSet());
        if (existingRuleSrcGroupsAfterChange.isEmpty()) {
          existingRuleSrcGroupsAfterChange = Collections.singleton("ANY");
        }
        affiliatedNewRulesSrcGroups = sortedSrcCoveringGroups.stream()
            .skip(maxNewSrcGroupCount)
            .collect(Collectors.toList());
      }
      // The ANY list also produces a diff, but reuse details are recorded only for real groups.
      if (!groupsAddedToSrc.isEmpty()) {
        RecommendationDiff srcDiff = new RecommendationDiff();
        srcDiff.setOp(RecommendationDiff.OpEnum.ADD);
        srcDiff.setFieldName("source_groups");
        srcDiff.setFieldArrayValue(new ArrayList<>(groupsAddedToSrc));
        recommendationDiffs.add(srcDiff);
        if (!Collections.singletonList("ANY").equals(groupsAddedToSrc)) {
          groupReuseInfoMap.fillInSrcGroupReuseDetailsOfModifiedRule(modifiedRulePath, new HashSet<>(groupsAddedToSrc), groupEffectiveComputeMap);
        }
      }

      List<String> groupsAddedToDst;
      Set<String> existingRuleDstGroupsAfterChange;
      List<String> affiliatedNewRulesDstGroups;
      if (dstGroupsContainANY) {
        groupsAddedToDst = Collections.singletonList("ANY");
        existingRuleDstGroupsAfterChange = Collections.singleton("ANY");
        affiliatedNewRulesDstGroups = Collections.emptyList();
      } else {
        Set<String> dstCoveringGroupSet = new HashSet<>(groupsForLeakedDestinations);
        dstCoveringGroupSet = GroupMatchUtil.excludeRedundantMatchingGroups(dstCoveringGroupSet,
            groupReuseInfoMap.getUnmatchedDstComputesByRulePath(modifiedRulePath),
            groupReuseInfoMap.getUnmatchedDstIpsByRulePath(modifiedRulePath),
            groupEffectiveComputeMap);
        List<String> sortedDstCoveringGroups = dstCoveringGroupSet.stream()
            .sorted()
            .collect(Collectors.toList());
        // Mirrors the source side: free slots, sorted covering groups split into added and
        // overflow parts.
        int maxNewDstGroupCount = maxGroupCount - originalDstGroups.size();
        groupsAddedToDst = sortedDstCoveringGroups.stream()
            .limit(maxNewDstGroupCount)
            .collect(Collectors.toList());
        existingRuleDstGroupsAfterChange = Stream.concat(originalDstGroups.stream(), groupsAddedToDst.stream()).collect(Collectors.toSet());
        // An empty destination side after the change counts as ANY for the extra rules below.
        if (existingRuleDstGroupsAfterChange.isEmpty()) {
          existingRuleDstGroupsAfterChange = Collections.singleton("ANY");
        }
        affiliatedNewRulesDstGroups = sortedDstCoveringGroups.stream()
            .skip(maxNewDstGroupCount)
            .collect(Collectors.toList());
      }
      if (!groupsAddedToDst.isEmpty()) {
        RecommendationDiff dstDiff = new RecommendationDiff();
        dstDiff.setOp(RecommendationDiff.OpEnum.ADD);
        dstDiff.setFieldName("destination_groups");
        dstDiff.setFieldArrayValue(new ArrayList<>(groupsAddedToDst));
        recommendationDiffs.add(dstDiff);
        if (!Collections.singletonList("ANY").equals(groupsAddedToDst)) {
          groupReuseInfoMap.fillInDstGroupReuseDetailsOfModifiedRule(modifiedRulePath, new HashSet<>(groupsAddedToDst), groupEffectiveComputeMap);
        }
      }

      // Extra rules cover the three pairings that involve overflow groups. A side that is ANY has
      // no overflow, so its pairings produce nothing; e.g. maxGroupCount 2, original sources [s0],
      // covering [a, b], destination ANY gives added [a], overflow [b], and one extra rule [b] to
      // [ANY].
      List<RecommendationNewResource> affiliatedNewRuleResources = new ArrayList<>();

      // New rules pairing the final src groups of the existing rule with the dst groups beyond the limit
      List<RecommendationNewResource> newRuleResourcesWithExistingRuleSrc = createNewRuleResourcesWithDiffSrcDst(row,
          recommendationEntity, new ArrayList<>(existingRuleSrcGroupsAfterChange), affiliatedNewRulesDstGroups, maxGroupCount);
      affiliatedNewRuleResources.addAll(newRuleResourcesWithExistingRuleSrc);
      // New rules pairing the src groups beyond the limit with the final dst groups of the existing rule
      List<RecommendationNewResource> newRuleResourcesWithExistingRuleDst = createNewRuleResourcesWithDiffSrcDst(row,
          recommendationEntity, affiliatedNewRulesSrcGroups, new ArrayList<>(existingRuleDstGroupsAfterChange), maxGroupCount);
      affiliatedNewRuleResources.addAll(newRuleResourcesWithExistingRuleDst);
      // New rules pairing the src groups beyond the limit with the dst groups beyond the limit
      List<RecommendationNewResource> newRuleResourcesWithExtraGroups = createNewRuleResourcesWithDiffSrcDst(row,
          recommendationEntity, affiliatedNewRulesSrcGroups, affiliatedNewRulesDstGroups, maxGroupCount);
      affiliatedNewRuleResources.addAll(newRuleResourcesWithExtraGroups);

      Set<String> unmatchedSrcComputes = groupReuseInfoMap.getUnmatchedSrcComputesByRulePath(modifiedRulePath);
      Set<String> unmatchedDstComputes = groupReuseInfoMap.getUnmatchedDstComputesByRulePath(modifiedRulePath);
      for (RecommendationNewResource affiliatedNewRuleResource : affiliatedNewRuleResources) {
        String newRulePath = affiliatedNewRuleResource.getPath();
        NsxRule newRule = (NsxRule) affiliatedNewRuleResource.getValue();
        // Reused groups are those not in the rule's original lists; a side that is only ANY gives
        // the set {ANY}, which is skipped below and never recorded as reuse.
        Set<String> newRuleReusedSrcGroups = newRule.getSourceGroups().stream().filter(g -> !originalSrcGroups.contains(g)).collect(Collectors.toSet());
        Set<String> newRuleReusedDstGroups = newRule.getDestinationGroups().stream().filter(g -> !originalDstGroups.contains(g)).collect(Collectors.toSet());
        if (!Collections.singleton("ANY").equals(newRuleReusedSrcGroups)) {
          groupReuseInfoMap.fillInSrcGroupReuseDetails(newRulePath, newRuleReusedSrcGroups, unmatchedSrcComputes, groupEffectiveComputeMap);
        }
        if (!Collections.singleton("ANY").equals(newRuleReusedDstGroups)) {
          groupReuseInfoMap.fillInDstGroupReuseDetails(newRulePath, newRuleReusedDstGroups, unmatchedDstComputes, groupEffectiveComputeMap);
        }
        newResourcesForNsx.add(affiliatedNewRuleResource); // The affiliatedNewRule goes along with recommendation diff
      }
    }
    return recommendationDiffs;
  }

  /**
   * Splits both lists into chunks of at most maxGroupCount and makes one rule for every pair of
   * chunks. For example 5 sources and 3 destinations with a limit of 2 give 3 × 2 = 6 rules; if
   * either list is empty no rule is made. maxGroupCount must be positive or the indexes never
   * advance.
   */
  private List<RecommendationNewResource> createNewRuleResourcesWithDiffSrcDst(
      Row row,
      RecommendationEntity recommendationEntity,
      List<String> srcGroups,
      List<String> dstGroups,
      int maxGroupCount) {

    List<RecommendationNewResource> newRuleResources = new ArrayList<>();
    for (int srcStartIndex = 0; srcStartIndex < srcGroups.size(); srcStartIndex += maxGroupCount) {
      int srcEndIndex = Math.min(srcStartIndex + maxGroupCount, srcGroups.size());
      // subList returns a view of srcGroups, so each rule's source list is backed by the caller's
      // list.
      List<String> srcGroupsForOneRule = srcGroups.subList(srcStartIndex, srcEndIndex);
      for (int dstStartIndex = 0; dstStartIndex < dstGroups.size(); dstStartIndex += maxGroupCount) {
        int dstEndIndex = Math.min(dstStartIndex + maxGroupCount, dstGroups.size());
        List<String> dstGroupsForOneRule = dstGroups.subList(dstStartIndex, dstEndIndex);
        newRuleResources.add(createNewRuleResource(row, recommendationEntity, srcGroupsForOneRule, dstGroupsForOneRule));
      }
    }

    return newRuleResources;
  }

  /**
   * This method gets objects of classes from general OpType "NEW"
   * - NEW_GROUP
   * - NEW_RULE
   * - NEW_SERVICE
   */
  private RecommendationNewResource getRecommendationNewResource(Row row,
                                                                 RecommendationEntity recommendationEntity) {

    logger.info("Getting new resources for recommendation {}", recommendationEntity.getId());
    RecommendationNewResource newResource = new RecommendationNewResource();

    // Without a resource-type column the returned resource is left empty and gets no revision.
    if (SparkUtil.rowContainsField(row, RESOURCE_TYPE)) {
      String resourceType = row.getString(row.fieldIndex(RESOURCE_TYPE));
      if (resourceType != null && !resourceType.isEmpty()) {
        switch (resourceType) {
          case "Group" :
            newResource = createNewGroupResource(row, recommendationEntity);
            break;
          case "Rule" : {
            List<String> sourceGroupsList = new ArrayList<>();
            if (SparkUtil.rowContainsField(row, GROUPS_FOR_LEAKED_SOURCES)) {
              // Here the leaked groups arrive as one string and are split on commas without
              // trimming, so "g1,g2" gives [g1, g2] but "g1, g2" keeps the leading space in " g2".
              String sourceGroups = row.getString(row.fieldIndex(GROUPS_FOR_LEAKED_SOURCES));
              if (sourceGroups != null && !sourceGroups.isEmpty()) {
                sourceGroupsList = new ArrayList<>(Arrays.asList(sourceGroups.split(",")));
              }
            }
            List<String> destinationGroupsList = new ArrayList<>();
            if (SparkUtil.rowContainsField(row, GROUPS_FOR_LEAKED_DESTINATIONS)) {
              String destinationGroups = row.getString(row.fieldIndex(GROUPS_FOR_LEAKED_DESTINATIONS));
              if (destinationGroups != null && !destinationGroups.isEmpty()) {
                destinationGroupsList = new ArrayList<>(Arrays.asList(destinationGroups.split(",")));
              }
            }
            newResource = createNewRuleResource(row, recommendationEntity, sourceGroupsList, destinationGroupsList);
            break;
          }
          case "Service" :
            newResource = createNewServiceResource(row, recommendationEntity);
            break;
          // An unrecognized type still returns the empty resource created above, with the revision
          // set below.
          default:
            logger.warn("Unrecognized resource type found.");
            break;
        }
      }
      // The revision is read for every row that has a resource-type column, including unrecognized
      // and empty types.
      newResource.setRevision((int) row.getLong(row.fieldIndex("revision")));
    }

    return newResource;
  }

  /**
   * helper method to better structure the code, to be used by getRecommendationNewResource
   * that takes from the original row the new Group and retrieves neccessary info
   */
  private RecommendationNewResource createNewGroupResource(Row row,
      RecommendationEntity recommendationEntity) {

    // The path is copied only if the row has it, but the group value is built either way.
    RecommendationNewResource newGroupResource = new RecommendationNewResource();

    newGroupResource.setOp(RecommendationDiffBase.OpEnum.NEW_GROUP);

    if (SparkUtil.rowContainsField(row, POLICY_RESOURCE_PATH)) {
      newGroupResource.setPath(row.getString(row.fieldIndex(POLICY_RESOURCE_PATH)));
    }

    newGroupResource.setValue(createNewGroup(row, recommendationEntity));

    return newGroupResource;
  }

  /**
   * helper method to better structure the code, to be used by createNewGroupResource
   */
  private NsxGroup createNewGroup(Row row, RecommendationEntity recommendationEntity) {

    NsxGroup group = new NsxGroup();
    group.setOverridden(null);
    group.setReference(null);
    group.setUniqueId(null);

    if (SparkUtil.rowContainsField(row, POLICY_RESOURCE_PATH)) {
      // The group id is the path with as many leading characters removed as the group path prefix
      // has; the path is not checked to actually start with that prefix.
      group.setId(row.getString(row.fieldIndex(POLICY_RESOURCE_PATH))
          .substring(RecommendationConstants.GROUP_PATH_PREFIX.length()));
    }

    // Post-increment: the first group gets number 1 and every later group from this instance a
    // higher one.
    String groupName = RecommendationUtils.generateNewGroupName(groupCounter++, recommendationEntity.getDisplayName());
    group.setDisplayName(groupName);

    group.setDescription("Created from " + recommendationEntity.getDisplayName());

    group.setResourceType(PolicyResourceType.GROUP.toString());

    List<String> ipGroups = null;
    List<String> vmGroups = null;
    List<String> bmGroups = null;

    // Each member list is taken only when its column exists and holds a non-null value.
    if (SparkUtil.rowContainsField(row, VIRTUAL_MACHINES) && row.get(row.fieldIndex(VIRTUAL_MACHINES)) != null) {
      vmGroups = row.getList(row.fieldIndex(VIRTUAL_MACHINES));
    }
    if (SparkUtil.rowContainsField(row, IP_ADDRESSES) && row.get(row.fieldIndex(IP_ADDRESSES)) != null) {
      ipGroups = row.getList(row.fieldIndex(IP_ADDRESSES));
    }
    if (SparkUtil.rowContainsField(row, PHYSICAL_SERVERS) && row.get(row.fieldIndex(PHYSICAL_SERVERS)) != null) {
      bmGroups = row.getList(row.fieldIndex(PHYSICAL_SERVERS));
    }

    List<NsxExpression> expression = new ArrayList<>();

    boolean isVmGroupsPresent = vmGroups != null && !vmGroups.isEmpty();
    boolean isIpGroupsPresent = ipGroups != null && !ipGroups.isEmpty();
    boolean isBmGroupsPresent = bmGroups != null && !bmGroups.isEmpty();

    if (isIpGroupsPresent) {
      // If the ipGroup have prefix {interfaceId}- then substring it
      ipGroups = ipGroups.stream().map(ip -> ip.substring(ip.indexOf("-") + 1)).collect(Collectors.toList());
    }

    // Expressions are appended in order VM, IP, physical server, with an OR between present parts
    // only; VM plus physical server gives [VM, OR, server], and IP alone gives [IP].
    if (isVmGroupsPresent) {
      NsxExternalIDExpression externalIDExpression = new NsxExternalIDExpression();
      externalIDExpression.setResourceType(PolicyResourceType.EXTERNAL_ID_EXPRESSION.toString());
      externalIDExpression.setMemberType(NsxExternalIDExpression.MemberTypeEnum.VIRTUALMACHINE);
      externalIDExpression.setExternalIds(vmGroups);
      externalIDExpression.setOverridden(null);
      externalIDExpression.setUniqueId(null);

      expression.add(externalIDExpression);
    }

    if (isVmGroupsPresent && isIpGroupsPresent) {
      NsxConjunctionOperator conjunctionOperator = new NsxConjunctionOperator();
      conjunctionOperator.setResourceType(PolicyResourceType.CONJUNCTION_OPERATOR.toString());
      conjunctionOperator.setConjunctionOperator(NsxConjunctionOperator.ConjunctionOperatorEnum.OR);
      conjunctionOperator.setOverridden(null);
      conjunctionOperator.setUniqueId(null);

      expression.add(conjunctionOperator);
    }

    if (isIpGroupsPresent) {
      NsxIPAddressExpression ipAddressExpression = new NsxIPAddressExpression();
      ipAddressExpression.setResourceType(PolicyResourceType.IPADDRESS_EXPRESSION.toString());
      ipAddressExpression.setIpAddresses(ipGroups);
      ipAddressExpression.setOverridden(null);
      ipAddressExpression.setUniqueId(null);

      expression.add(ipAddressExpression);
    }

    // The second OR joins physical servers to whichever of VM or IP came before them.
    if ((isVmGroupsPresent || isIpGroupsPresent) && isBmGroupsPresent) {
      NsxConjunctionOperator conjunctionOperator = new NsxConjunctionOperator();
      conjunctionOperator.setResourceType(PolicyResourceType.CONJUNCTION_OPERATOR.toString());
      conjunctionOperator.setConjunctionOperator(NsxConjunctionOperator.ConjunctionOperatorEnum.OR);
      conjunctionOperator.setOverridden(null);
      conjunctionOperator.setUniqueId(null);

      expression.add(conjunctionOperator);
    }

    if (isBmGroupsPresent) {
      NsxExternalIDExpression externalIDExpression = new NsxExternalIDExpression();
      externalIDExpression.setResourceType(PolicyResourceType.EXTERNAL_ID_EXPRESSION.toString());
      externalIDExpression.setMemberType(NsxExternalIDExpression.MemberTypeEnum.PHYSICALSERVER);
      externalIDExpression.setExternalIds(bmGroups);
      externalIDExpression.setOverridden(null);
      externalIDExpression.setUniqueId(null);

      expression.add(externalIDExpression);
    }

    // If no member list is present the group gets an empty expression list.
    group.setExpression(expression);

    return group;
  }

  /**
   * helper method to better structure the code, to be used by getRecommendationNewResource
   * that takes from the original row the new Rule and retrieves neccessary info
   */
  private RecommendationNewResource createNewRuleResource(Row row, RecommendationEntity recommendationEntity, List<String> sourceGroups, List<String> destinationGroups) {

    // The value has to be built first because the rule path is derived from the id that
    // createNewRule generates; new rules always start at revision 0.
    RecommendationNewResource newRuleResource = new RecommendationNewResource();

    newRuleResource.setOp(RecommendationDiffBase.OpEnum.NEW_RULE);
    newRuleResource.setValue(createNewRule(row, recommendationEntity, sourceGroups, destinationGroups));

    String lastPartOfNewRulePath = ((NsxRule) newRuleResource.getValue()).getId();
    String newRulePath = RecommendationUtils.buildRulePath(recommendationEntity, lastPartOfNewRulePath);
    newRuleResource.setPath(newRulePath);
    newRuleResource.setRevision(0);

    return newRuleResource;
  }

  /**
   * helper method to better structure the code, to be used by createNewRuleResource
   */
  private NsxRule createNewRule(Row row, RecommendationEntity recommendationEntity, List<String> sourceGroups, List<String> destinationGroups) {

    NsxRule rule = new NsxRule();

    // The id comes from the recommendation id through RecommendationUtils, while the display name
    // uses the instance rule counter.
    String ruleId = RecommendationUtils.generateNewRuleId(recommendationEntity.getId());
    rule.setId(ruleId);
    rule.setResourceType(PolicyResourceType.RULE.toString());
    String ruleName = RecommendationUtils.generateNewRuleName(ruleCounter++, recommendationEntity.getDisplayName());
    rule.setDisplayName(ruleName);
    // Every generated rule allows traffic.
    rule.setAction(NsxRule.ActionEnum.ALLOW);
    rule.setSourceGroups(sourceGroups);
    rule.setDestinationGroups(destinationGroups);
    // Services are set only when the row has a non-empty services list; otherwise the rule keeps
    // whatever default NsxRule has.
    if(SparkUtil.rowContainsField(row, SERVICES)) {
      List<String> services = row.getList(row.fieldIndex(SERVICES));
      if (services != null && !services.isEmpty()) {
        rule.setServices(services);
      }
    }
    rule.setDescription("Created from " + recommendationEntity.getDisplayName());
    // The rule's scope is the recommendation's context groups.
    rule.setScope(Arrays.asList(recommendationEntity.getContextGroupsArray()));

    return rule;
  }

  /**
   * helper method to be used by getRecommendationNewResource for a new Service;
   * currently returns an empty resource
   */
  private RecommendationNewResource createNewServiceResource(Row row, RecommendationEntity recommendationEntity) {

    // Returns a resource without op, path or value; getRecommendationNewResource then sets only
    // its revision.
    logger.info("Creating new Service for recommendation {}", recommendationEntity.getId());
    RecommendationNewResource recommendationNewResource = new RecommendationNewResource();

    return recommendationNewResource;
  }
}
