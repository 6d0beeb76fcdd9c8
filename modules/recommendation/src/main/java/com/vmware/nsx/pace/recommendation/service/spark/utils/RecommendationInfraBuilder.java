/*
 * Turns Spark rows of recommended flows into one NsxInfra tree: a child domain holding new groups
 * and security policies of ALLOW rules, followed by the new services those rules reference.
 * buildNsxInfraJson drives createChildDomain, which first computes the applied-to scope, then for
 * each row resolves service paths from policy_path and source and destination group paths, reusing
 * or creating groups, and splits them into size-bounded rules. Counters, the open policy with its
 * rule list, newGECMap and newServices live on the instance and are shared by every step. Nothing
 * resets them, so a second build on one instance carries over earlier counters and services.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.vmware.nsx.pace.framework.model.AlgFlowType;
import com.vmware.nsx.pace.framework.model.NsxALGTypeServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxApplicationConnectivityStrategy;
import com.vmware.nsx.pace.framework.model.NsxChildDomain;
import com.vmware.nsx.pace.framework.model.NsxChildGroup;
import com.vmware.nsx.pace.framework.model.NsxChildPolicyConfigResource;
import com.vmware.nsx.pace.framework.model.NsxChildRule;
import com.vmware.nsx.pace.framework.model.NsxChildSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxChildService;
import com.vmware.nsx.pace.framework.model.NsxConjunctionOperator;
import com.vmware.nsx.pace.framework.model.NsxDomain;
import com.vmware.nsx.pace.framework.model.NsxExpression;
import com.vmware.nsx.pace.framework.model.NsxExternalIDExpression;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxGroupMemberTypeListResult;
import com.vmware.nsx.pace.framework.model.NsxIPAddressExpression;
import com.vmware.nsx.pace.framework.model.NsxIPProtocolServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.NsxL4PortSetServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxPathExpression;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.NsxServiceEntry;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.common.PolicyResourceType;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.model.FlowMetadata;
import com.vmware.nsx.pace.recommendation.service.spark.model.PolicyCategoryType;
import com.vmware.nsx.pace.recommendation.service.spark.utils.ip.IpAddressUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.nsxServiceUtils.NsxServiceEntryCreatorSupervisor;
import com.vmware.nsx.pace.recommendation.service.spark.utils.groupReuse.GroupComputeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.spark.sql.Row;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecommendationInfraBuilder {

    private static final Logger logger = LoggerFactory.getLogger(com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationInfraBuilder.class);

    private static final int RULE_COUNT_LIMIT = 1000;

    /**
     * Caps the compacted entries placed in one consolidated service: 120 compacted entries become
     * three services holding 50, 50 and 20 entries, each adding one path to the row's service set.
     */
    private static final int MAX_SERVICE_ENTRY_COUNT_PER_SERVICE = 50;

    private static final String ENABLE_LOGGING_POSTFIX = "_ENABLE_LOGGING";

    private static final String PHYSERVER_PREFIX = "BM-";

    /**
     * Naming counters begin at 1 and only grow. groupCounter numbers applied-to groups and groups
     * made for unmatched members alike, so the applied-to group, when created, takes the first
     * number and row groups follow in creation order.
     */
    private int groupCounter = 1;
    private int policyCounter = 1;
    /**
     * ruleCounter numbers rule display names across every policy of the build; rules are named
     * when a row's rules are split, before they are placed in a policy, so names keep rising
     * across the 1000-rule policy boundary.
     */
    private int ruleCounter = 1;
    /**
     * Sequence numbers go only to rules of recommendations without a context security policy. This
     * counter is never reset when a new policy opens, so if the first policy holds rules numbered
     * 1 to 1000, the next policy's first rule gets 1001.
     */
    private int ruleSequenceNumber = 1;
    /**
     * Numbers the Consolidated-Service display names made during compaction; it runs across rows,
     * so the second compacted row continues the numbering of the first.
     */
    private int compactServiceCounter = 1;

    /**
     * Keyed by group path and holding only groups this builder creates. It is the pool
     * GroupMatchUtil searches when covering unmatched members, so a group created for one row can
     * cover members of a later row; each entry is also written to the caller's compute map.
     */
    private final Map<String, ManagerNSGroupConfig> newGECMap = new HashMap<>();
    /**
     * Used as the child domain id; the constructors other than the String one leave it at
     * "default".
     */
    private String securityPolicyDomain = "default";
    /**
     * Collects every service created while rows are processed; buildNsxInfraJson appends the whole
     * list after the domain, so services sit beside the domain under the infra root rather than
     * inside it.
     */
    private final List<NsxChildService> newServices = new ArrayList<>();

    /**
     * The policy currently taking rules, its wrapper and its rule list. createChildDomain sets all
     * three before the first row and checkAndCreateNewSecurityPolicy swaps them as a set;
     * rule-adding code run before createChildDomain would find them null.
     */
    private NsxChildSecurityPolicy childSecurityPolicy = null;
    private NsxSecurityPolicy securityPolicy = null;
    private List<NsxChildPolicyConfigResource> rules = null;

    /**
     * Paths for the path expression built by addContextPolicyGrpPathsAsSubsetToInputContextGrp;
     * that method removes the input context group's own path from this set in place.
     */
    private Set<String> contextPolicyGroupPaths = new HashSet<>();

    /**
     * Decides, per recommendation, whether rules get sequence numbers and whether rule paths are
     * built from the recommendation or from the open policy id.
     */
    private static final RecommendationEntityUtil recommendationEntityUtil = RecommendationEntityUtil.getInstance();

    /**
     * Builds both the single service entries used by createService and the compacted entries used
     * by the compaction path; one instance per builder.
     */
    private final NsxServiceEntryCreatorSupervisor nsxServiceEntryCreatorSupervisor =
            new NsxServiceEntryCreatorSupervisor();

    public static final boolean SUBSET_GRP_FLAG = false;

    /**
     * The below constructor is only used by test cases.
     */
    @VisibleForTesting
    public RecommendationInfraBuilder(final int ruleCounter, final int policyCounter) {
        // Seeds the rule and policy name counters so generated names start at the given numbers;
        // the group, service and sequence counters still start at 1.
        this.ruleCounter = ruleCounter;
        this.policyCounter = policyCounter;
    }

    /**
     * The below constructor is only used by test cases.
     */
    @VisibleForTesting
    public RecommendationInfraBuilder() { }

    /**
     * The security policies and groups are built under the given domain instead of "default".
     */
    public RecommendationInfraBuilder(final String securityPolicyDomain) {
        this.securityPolicyDomain = securityPolicyDomain;
    }

    /**
     * Delegates with the map from groupComputeMap.getGECMapForContext(); the build puts an entry
     * into that map for every group it creates, so that map gains the new groups.
     */
    public NsxInfra buildNsxInfraJson(final Row[] rows, final RecommendationEntity recommendationEntity,
            final Row[] appliedToRow, final GroupComputeMap groupComputeMap,
            final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap, final Set<String> allComputesToBeExcluded,
            final int maxServiceCountPerRule, final int maxGroupCount)
            throws Exception {
        return buildNsxInfraJson(rows, recommendationEntity, appliedToRow, groupComputeMap.getGECMapForContext(),
                groupReuseInfoMap, allComputesToBeExcluded, maxServiceCountPerRule, maxGroupCount);
    }

    /**
     * This method orchestrates nsx infra creation.
     * The method aims to create a default domain, then creates groups and rules. Once all the rules for all groups are created,
     * then under default domain, security policy is created that has all the rules created. Then finally
     * adds the newly created groups under the default domain as a sibling to security policy.
     * @param rows, these are list of groups and the flows.
     * @param recommendationEntity, this is the recommendation entity object.
     * @return NsxInfra.
     */
    public NsxInfra buildNsxInfraJson(final Row[] rows, final RecommendationEntity recommendationEntity,
            final Row[] appliedToRow,
            final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
            final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap, final Set<String> allComputesToBeExcluded,
            final int maxServiceCountPerRule, final int maxGroupCount)
            throws Exception {

        logger.info("Started building NsxInfra");

        NsxInfra infra = new NsxInfra();
        // The root id is the lowercased text, "infra"; the resource type comes from
        // PolicyResourceType.INFRA.
        infra.setId("Infra".toLowerCase());
        infra.setResourceType(PolicyResourceType.INFRA.toString());

        final List<NsxChildPolicyConfigResource> children = new ArrayList<>();

        // The domain must be built before getNewServices is read: services are created while
        // createChildDomain walks the rows, so reading the list earlier would miss every service
        // the rules point to.
        children.add(
                createChildDomain(rows,
                        securityPolicyDomain, recommendationEntity,
                        appliedToRow, groupEffectiveComputeMap, groupReuseInfoMap,
                        allComputesToBeExcluded, maxServiceCountPerRule, maxGroupCount));
        children.addAll(getNewServices());

        infra.setChildren(children);

        // With a single domain child, the list holds policies in domain order: policies sealed at
        // 1000 rules come first and the policy still open when rows ran out is last.
        final List<NsxChildSecurityPolicy> securityPolicies = getSecurityPolicies(children);
        securityPolicies.forEach(sp -> sp.getSecurityPolicy().setLoggingEnabled(null));

        infra.setOverridden(null);

        // Both setters index the last policy, which createChildDomain always appends, even for
        // zero rows; policies sealed earlier are not given the permissive mode or connectivity
        // preference here.
        setDefaultPermissiveMode(recommendationEntity, securityPolicies);
        setDefaultConnectivityPreference(securityPolicies, recommendationEntity);
        infra.setConnectivityStrategy(null);

        logger.info("Completed building NsxInfra");

        return infra;
    }

    /**
     * These getters return the next number to be handed out; starting from 1, a build that named 3
     * rules leaves getRuleCounter at 4.
     */
    public int getGroupCounter() {
        return groupCounter;
    }

    public int getPolicyCounter() {
        return policyCounter;
    }

    public int getRuleCounter() {
        return ruleCounter;
    }

    /**
     * Keeps only NsxChildDomain children, flattens their domains' children and keeps
     * NsxChildSecurityPolicy entries, so groups and services are skipped and order within each
     * domain is preserved.
     */
    private List<NsxChildSecurityPolicy> getSecurityPolicies(final List<NsxChildPolicyConfigResource> children) {
        final Stream<NsxChildDomain> domainStream = children.stream()
                .filter(childDomain -> childDomain instanceof NsxChildDomain)
                .map(cd -> (NsxChildDomain) cd);
        return domainStream.flatMap(domain -> domain
                .getDomain()
                .getChildren()
                .stream())
                .filter(child -> child instanceof NsxChildSecurityPolicy)
                .map(child -> (NsxChildSecurityPolicy) child)
                .collect(Collectors.toList());
    }

    /**
     * Reads the recommendation's preference as text; with logging on and a preference other than
     * NONE, a preference P becomes P_ENABLE_LOGGING before fromValue maps it to the policy enum,
     * while NONE stays NONE even with logging on. Only the last policy receives the result.
     */
    private void setDefaultConnectivityPreference(final List<NsxChildSecurityPolicy> securityPolicies,
            final RecommendationEntity recommendationEntity) {
        String recCs = recommendationEntity.getConnectivityPreference().toString();
        if (recommendationEntity.getConnectivityPreferenceLoggingEnabled()
                && !recCs.equals(Recommendation.ConnectivityPreferenceEnum.NONE.toString())) {
            //adding _ENABLE_LOGGING to the enum string to select the connectivity preference with logging.
            recCs = recCs + ENABLE_LOGGING_POSTFIX;
        }
        final NsxSecurityPolicy.ConnectivityPreferenceEnum connectivityPreference =
                NsxSecurityPolicy.ConnectivityPreferenceEnum
                        .fromValue(recCs);
        securityPolicies.get(securityPolicies.size() - 1)
                .getSecurityPolicy()
                .setConnectivityPreference(connectivityPreference);
    }

    /**
     * Maps the recommendation's permissive mode to a strategy list: ALLOW_INTRA_AND_EGRESS gives
     * [ALLOW_INTRA, ALLOW_EGRESS], ALLOW_INTRA gives [ALLOW_INTRA], ALLOW_EGRESS gives
     * [ALLOW_EGRESS], and any other mode gives an empty list, not null. A null mode throws at the
     * first equals call.
     */
    private void setDefaultPermissiveMode(final RecommendationEntity recommendationEntity,
            final List<NsxChildSecurityPolicy> securityPolicies) {
        List<NsxApplicationConnectivityStrategy> permissiveModes = null;

        permissiveModes = new ArrayList<>();
        final Recommendation.PermissiveModeEnum permissiveModeEnum = recommendationEntity.getPermissiveMode();

        if (permissiveModeEnum.equals(Recommendation.PermissiveModeEnum.ALLOW_INTRA_AND_EGRESS)) {
            final NsxApplicationConnectivityStrategy egressApplicationConnectivityPreference =
                    new NsxApplicationConnectivityStrategy();
            egressApplicationConnectivityPreference
                    .setApplicationConnectivityStrategy(
                            NsxApplicationConnectivityStrategy.ApplicationConnectivityStrategyEnum.ALLOW_EGRESS);

            final NsxApplicationConnectivityStrategy intraApplicationConnectivityPreference =
                    new NsxApplicationConnectivityStrategy();

            intraApplicationConnectivityPreference
                    .setApplicationConnectivityStrategy(
                            NsxApplicationConnectivityStrategy.ApplicationConnectivityStrategyEnum.ALLOW_INTRA);

            // Intra is added ahead of egress, so the list order does not follow the order the two
            // objects were built in.
            permissiveModes.add(intraApplicationConnectivityPreference);
            permissiveModes.add(egressApplicationConnectivityPreference);
        } else if (permissiveModeEnum.equals(Recommendation.PermissiveModeEnum.ALLOW_INTRA)) {
            final NsxApplicationConnectivityStrategy intraApplicationConnectivityPreference =
                    new NsxApplicationConnectivityStrategy();
            intraApplicationConnectivityPreference
                    .setApplicationConnectivityStrategy(
                            NsxApplicationConnectivityStrategy.ApplicationConnectivityStrategyEnum.ALLOW_INTRA);
            permissiveModes.add(intraApplicationConnectivityPreference);
        } else if (permissiveModeEnum.equals(Recommendation.PermissiveModeEnum.ALLOW_EGRESS)) {
            final NsxApplicationConnectivityStrategy egressApplicationConnectivityPreference =
                    new NsxApplicationConnectivityStrategy();
            egressApplicationConnectivityPreference
                    .setApplicationConnectivityStrategy(
                            NsxApplicationConnectivityStrategy.ApplicationConnectivityStrategyEnum.ALLOW_EGRESS);
            permissiveModes.add(egressApplicationConnectivityPreference);
        }
        // Like the connectivity preference, the strategy list goes only to the last policy in the
        // list.
        securityPolicies.get(securityPolicies.size() - 1)
                .getSecurityPolicy()
                .setApplicationConnectivityStrategy(permissiveModes);
    }


    /**
     * The method creates a child domain that's created for each reco.
     * The method iterates through all the rows and creates the groups, services and rules for each row,
     * rows with a context profile first when the policy type is L7.
     * @return NsxChildPolicyConfigResource
     */
    private NsxChildPolicyConfigResource createChildDomain(final Row[] rows, final String domainId, final RecommendationEntity recommendationEntity,
                                                           final Row[] appliedToRows, final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                           final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                                           final Set<String> allComputesToBeExcluded, final int maxServiceCountPerRule,
                                                           final int maxGroupCount) throws Exception {
        final NsxChildDomain childDomain = new NsxChildDomain();
        final String recName = recommendationEntity.getDisplayName();
        childDomain.setResourceType(PolicyResourceType.CHILD_DOMAIN.toString());
        childDomain.setId(domainId);
        childDomain.setMarkForOverride(null);

        final NsxDomain domain = createDomain(domainId, recName);
        childDomain.setDomain(domain);

        final List<NsxChildPolicyConfigResource> groupsAndPolicies = new ArrayList<>();

        //Initially the security policy is set under default domain.
        final String securityPolicyId = RecommendationUtils.generateNewSecurityPolicyId(recommendationEntity.getId());
        // policyCounter++ gives the first policy number 1 on a default builder; later policies
        // opened at the 1000-rule limit take 2, 3 and so on.
        final String securityPolicyName = RecommendationUtils.generateNewSecurityPolicyName(policyCounter++, recName);

        // Scope is computed before the first policy because createSecurityPolicy copies it into
        // the policy and every rule reuses it; when an applied-to group is built it is appended to
        // groupsAndPolicies here, so it precedes all row groups and policies.
        final Set<String> appliedToScope = createAppliedToScope(groupsAndPolicies,
                recommendationEntity, appliedToRows, groupEffectiveComputeMap, allComputesToBeExcluded);
        securityPolicy =
                createSecurityPolicy(securityPolicyId, securityPolicyName, recommendationEntity, appliedToScope);

        childSecurityPolicy = createChildSecurityPolicy();
        // The rule list must be fresh before any row runs, since checkAndCreateNewSecurityPolicy
        // counts it to decide when to seal.
        rules = new ArrayList<>();

        // Copied into an ArrayList because the list from Arrays.asList rejects removal, and the L7
        // pass below removes rows through its iterator.
        final List<Row> rowList = new ArrayList<>(Arrays.asList(rows));
        // For L7, rows with a non-empty context_profile_policy_path are processed first and
        // removed, so their rules come ahead of plain rules and fall into the earliest policies;
        // rows [A, B with profile, C] yield rules in the order B, A, C. Other policy types skip
        // this pass and ignore the profile column.
        if (recommendationEntity.getPolicyType().equals(Recommendation.PolicyTypeEnum.L7)) {
            Iterator<Row> iter = rowList.iterator();
            while (iter.hasNext()) {
                Row row = iter.next();
                // Read by name; a null or empty value keeps the row in the list for the second
                // pass without profiles.
                final String cpPresent = row.getAs("context_profile_policy_path");
                if (cpPresent != null && !cpPresent.isEmpty()) {
                    final List<String> contextProfiles = createAndReturnContextProfilePaths(row);
                    createServiceAndRules(recommendationEntity, row, groupsAndPolicies, contextProfiles, appliedToScope,
                            groupEffectiveComputeMap, groupReuseInfoMap, maxServiceCountPerRule, maxGroupCount);
                    iter.remove();
                }
            }
        }

        for (Row row : rowList) {
            // Rows left here get no context profiles; for non-L7 recommendations this is every
            // row.
            createServiceAndRules(recommendationEntity, row, groupsAndPolicies, Collections.EMPTY_LIST, appliedToScope,
                    groupEffectiveComputeMap, groupReuseInfoMap, maxServiceCountPerRule, maxGroupCount);
        }

        // The open policy takes the remaining rules, from 0 when rows yield none up to 1000;
        // exactly 1000 rules open no second policy because sealing happens only when a further
        // rule arrives.
        securityPolicy.setChildren(rules);

        childSecurityPolicy.setSecurityPolicy(securityPolicy);
        groupsAndPolicies.add(childSecurityPolicy);

        // Children end up in creation order: the applied-to group if any, then row groups and
        // sealed policies interleaved as they were made, with the last policy at the end.
        domain.setChildren(groupsAndPolicies);

        domain.setOverridden(null);
        domain.setUniqueId(null);
        childSecurityPolicy.setMarkForOverride(null);

        return childDomain;
    }

    /**
     * Builds a group reusing the first context group's id, keeping the text after the last '/', so
     * a/b/c gives id c and a value without '/' is used whole. Its expression is one path
     * expression over contextPolicyGroupPaths, or an empty list when none remain. An empty context
     * group list makes get(0) throw.
     */
    public NsxChildGroup addContextPolicyGrpPathsAsSubsetToInputContextGrp(final RecommendationEntity recommendationEntity) {
        final NsxChildGroup childGroup = createChildGroup();

        final NsxGroup group = new NsxGroup();
        group.setOverridden(null);
        group.setUniqueId(null);
        group.setReference(null);
        group.setResourceType(PolicyResourceType.GROUP.toString());
        final String contextGrpId = recommendationEntity.getContextGroups().get(0).getId();
        group.setId(contextGrpId.substring(contextGrpId.lastIndexOf("/") + 1));

        //The input context grp must not be a member of itself.
        if (contextPolicyGroupPaths.contains(contextGrpId)) {
            // The check and removal use the full id, not the trimmed one, and the removal edits
            // the field in place, so the path stays out for any later call as well.
            contextPolicyGroupPaths.remove(contextGrpId);
        }
        final List<NsxExpression> expression = new ArrayList<>();
        // With no paths left the group still gets an empty expression list rather than no
        // expression at all.
        if (!contextPolicyGroupPaths.isEmpty()) {
            final NsxPathExpression pathExpression = new NsxPathExpression();
            pathExpression.setPaths(contextPolicyGroupPaths.stream().collect(Collectors.toList()));
            expression.add(pathExpression);
        }
        group.setExpression(expression);
        childGroup.setGroup(group);
        childGroup.setMarkForOverride(null);
        return childGroup;
    }

    /**
     * Services are resolved once per row and shared by every rule the row yields. A row with ANY
     * on both sides takes the public-ANY path, which emits source-side rules with ANY destination
     * and destination-side rules with ANY source instead of one ANY-to-ANY rule; a row with ANY on
     * only one side goes through the sources-and-destinations path.
     */
    private void createServiceAndRules(final RecommendationEntity recommendationEntity, final Row row,
                                       final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                       final List<String> contextProfiles,
                                       final Set<String> appliedToScope,
                                       final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                       final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                       final int maxServiceCountPerRule, final int maxGroupCount
    ) {
        // Creating the row's services first fills newServices even when the row later produces no
        // rule.
        final Set<String> services = createServicesAndReturnPaths(recommendationEntity, row, maxServiceCountPerRule);

        if (containsAnyInSourcesAndDestinations(row)) {
            createAndAddPublicAnyRulesUsingSanitizedColumns(recommendationEntity, groupsAndPolicies, row, services, maxServiceCountPerRule
                    , contextProfiles, appliedToScope, groupEffectiveComputeMap, groupReuseInfoMap, maxGroupCount);
        } else {
            createAndAddRulesUsingSourcesAndDestinationsColumn(recommendationEntity, groupsAndPolicies, row, services, maxServiceCountPerRule,
                    contextProfiles, appliedToScope, groupEffectiveComputeMap, groupReuseInfoMap, maxGroupCount);
        }
    }

    /**
     * Seals the current security policy and opens a new one once it holds RULE_COUNT_LIMIT rules.
     * Every caller runs this first for each rule, before it builds the rule path and runs
     * rules.add, so the path names the policy that takes the rule, each policy carries at most 1000
     * rules and rule 1001 starts the next policy. Calling it after the add would let a policy reach
     * 1001.
     * The sealed policy goes into groupsAndPolicies at this point, ahead of any groups created
     * later. The last open policy is appended only by createChildDomain.
     */
    private void checkAndCreateNewSecurityPolicy(final RecommendationEntity recommendationEntity,
                                                 final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                 final Set<String> appliedToScope) {
        // Equality is enough: rules grows by one per add and every add follows this check, so the
        // size cannot pass 1000 between checks.
        if (rules.size() == RULE_COUNT_LIMIT) {
            securityPolicy.setChildren(rules);
            childSecurityPolicy.setSecurityPolicy(securityPolicy);
            groupsAndPolicies.add(childSecurityPolicy);

            // start for a new rule set
            rules = new ArrayList<>();
            final String securityPolicyId = RecommendationUtils.generateNewSecurityPolicyId(recommendationEntity.getId());
            final String securityPolicyName = RecommendationUtils.generateNewSecurityPolicyName(policyCounter++,
                    recommendationEntity.getDisplayName());
            // Each new policy repeats the first policy's applied-to scope and description; only
            // its id and numbered name differ.
            securityPolicy =
                    createSecurityPolicy(securityPolicyId, securityPolicyName, recommendationEntity, appliedToScope);
            childSecurityPolicy = createChildSecurityPolicy();
        }
    }

    /**
     * OBJECT_BASED recommendations read VM, physical-server and IP columns; every other group type
     * reads IP columns only.
     */
    private void createAndAddRulesUsingSourcesAndDestinationsColumn(final RecommendationEntity recommendationEntity,
                                                                    final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                                    final Row row, final Set<String> services,
                                                                    final int maxServiceCountPerRule,
                                                                    final List<String> contextProfiles,
                                                                    final Set<String> scope,
                                                                    final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                                    final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                                                    final int maxGroupCount) {
        if (recommendationEntity.getGroupType() == Recommendation.GroupTypeEnum.OBJECT_BASED) {
            createAndAddRulesUsingComputeBasedSourcesAndDestinationsColumn(recommendationEntity, groupsAndPolicies, row, services, maxServiceCountPerRule,
                    contextProfiles, scope, groupEffectiveComputeMap, groupReuseInfoMap, maxGroupCount);
        } else {
            createAndAddRulesUsingIpBasedSourcesAndDestinationsColumn(recommendationEntity, groupsAndPolicies, row, services, maxServiceCountPerRule,
                    contextProfiles, scope, groupEffectiveComputeMap, groupReuseInfoMap, maxGroupCount);
        }
    }

    private void createAndAddRulesUsingComputeBasedSourcesAndDestinationsColumn(final RecommendationEntity recommendationEntity,
                                                                                final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                                                final Row row, final Set<String> services,
                                                                                final int maxServiceCountPerRule,
                                                                                final List<String> contextProfiles,
                                                                                final Set<String> scope,
                                                                                final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                                                final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                                                                final int maxGroupCount) {
        Set<String> newRuleSrcGroups;
        final Set<String> newRuleSrcCoveredComputes;
        // ANY as a source leaves no covered computes, and the reuse step below skips a source side
        // that is exactly ANY.
        if (row.getBoolean(row.fieldIndex("sources_contain_ANY"))) {
            newRuleSrcGroups = Collections.singleton("ANY");
            newRuleSrcCoveredComputes = Collections.emptySet();
        } else {
            // Candidates are the groups already matched on the context and non-context sides plus
            // groups covering leftover unmatched members, either found among groups this build
            // created or newly created.
            newRuleSrcGroups = new HashSet<>();

            newRuleSrcGroups.addAll(row.getList(row.fieldIndex("context_src_matching_groups")));
            newRuleSrcGroups.addAll(row.getList(row.fieldIndex("noncontext_src_matching_groups")));

            // The context side passes no IP column, so context unmatched IPs are not read in
            // object-based mode; only the non-context side adds unmatched IPs.
            final Set<String> ctxSrcCoveringGroups = getNsxGroup(row, "context_src_unmatched_vms",
                    "context_src_unmatched_bms", null, groupsAndPolicies,
                    recommendationEntity, groupEffectiveComputeMap);

            final Set<String> nonCtxSrcCoveringGroups = getNsxGroup(row, "noncontext_src_unmatched_vms",
                    "noncontext_src_unmatched_bms", "noncontext_src_unmatched_ips",
                    groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

            newRuleSrcGroups.addAll(ctxSrcCoveringGroups);
            newRuleSrcGroups.addAll(nonCtxSrcCoveringGroups);

            // getList is untyped, so elements are turned into strings; covered computes are the
            // union of sanitized VM and physical-server sources from both sides.
            final Set<String> newRuleSrcCoveredVms = Stream.of("context_sanitized_vm_sources", "noncontext_sanitized_vm_sources")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            final Set<String> newRuleSrcCoveredBms = Stream.of("context_sanitized_phy_server_sources", "noncontext_sanitized_phy_server_sources")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            newRuleSrcCoveredComputes = Stream.of(newRuleSrcCoveredVms, newRuleSrcCoveredBms)
                    .flatMap(Set::stream)
                    .collect(Collectors.toSet());

            // Only non-context sanitized IPs count as covered here, in line with only the
            // non-context side supplying unmatched IPs.
            final Set<String> newRuleSrcCoveredIps = new HashSet<>(row.getList(row.fieldIndex("noncontext_sanitized_ip_sources")));

            // The candidates go to GroupMatchUtil together with what the row's sources cover, and
            // the returned set replaces them, so rules use only the groups it keeps.
            newRuleSrcGroups = GroupMatchUtil.excludeRedundantMatchingGroups(newRuleSrcGroups, newRuleSrcCoveredComputes,
                    newRuleSrcCoveredIps, groupEffectiveComputeMap);
        }

        Set<String> newRuleDstGroups;
        final Set<String> newRuleDstCoveredComputes;
        // Destinations repeat the source steps with the dst columns; ANY again means a single-ANY
        // set and no covered computes.
        if (row.getBoolean(row.fieldIndex("destinations_contain_ANY"))) {
            newRuleDstGroups = Collections.singleton("ANY");
            newRuleDstCoveredComputes = Collections.emptySet();
        } else {
            newRuleDstGroups = new HashSet<>();

            newRuleDstGroups.addAll(row.getList(row.fieldIndex("context_dst_matching_groups")));
            newRuleDstGroups.addAll(row.getList(row.fieldIndex("noncontext_dst_matching_groups")));

            final Set<String> ctxDstCoveringGroups = getNsxGroup(row, "context_dst_unmatched_vms",
                    "context_dst_unmatched_bms", null, groupsAndPolicies,
                    recommendationEntity, groupEffectiveComputeMap);
            final Set<String> nonCtxDstCoveringGroups = getNsxGroup(row, "noncontext_dst_unmatched_vms",
                    "noncontext_dst_unmatched_bms", "noncontext_dst_unmatched_ips",
                    groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

            newRuleDstGroups.addAll(ctxDstCoveringGroups);
            newRuleDstGroups.addAll(nonCtxDstCoveringGroups);

            final Set<String> newRuleDstCoveredVms = Stream.of("context_sanitized_vm_destinations", "noncontext_sanitized_vm_destinations")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            final Set<String> newRuleDstCoveredBms = Stream.of("context_sanitized_phy_server_destinations", "noncontext_sanitized_phy_server_destinations")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            newRuleDstCoveredComputes = Stream.of(newRuleDstCoveredVms, newRuleDstCoveredBms)
                    .flatMap(Set::stream)
                    .collect(Collectors.toSet());

            final Set<String> newRuleDstCoveredIps = new HashSet<>(row.getList(row.fieldIndex("noncontext_sanitized_ip_destinations")));

            newRuleDstGroups = GroupMatchUtil.excludeRedundantMatchingGroups(newRuleDstGroups, newRuleDstCoveredComputes,
                    newRuleDstCoveredIps, groupEffectiveComputeMap);
        }

        // All rules for the row are built and named here before any is placed, so a row's rules
        // may straddle two policies.
        final List<NsxChildRule> childRules = createChildRulesWithDiffSrcDstServices(recommendationEntity, newRuleSrcGroups,
                newRuleDstGroups, maxGroupCount, services, maxServiceCountPerRule, scope, contextProfiles);

        // Fill in group reuse details for each rule
        for (NsxChildRule childRule : childRules) {
            checkAndCreateNewSecurityPolicy(recommendationEntity, groupsAndPolicies, scope);
            NsxRule rule = childRule.getRule();
            String ruleId = rule.getId();
            // With a context security policy the path comes from the recommendation; otherwise it
            // uses the open policy id, which the preceding check may have just replaced.
            String rulePath = recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity)
                    ? RecommendationUtils.buildRulePath(recommendationEntity, ruleId)
                    : RecommendationUtils.buildRulePath(securityPolicy.getId(), ruleId);

            // Reuse details get the groups that landed in this one rule, not the row's full set; a
            // side that is exactly ANY is skipped.
            final Set<String> ruleSrcGroups = new HashSet<>(rule.getSourceGroups());
            if (!Collections.singleton("ANY").equals(ruleSrcGroups)) {
                groupReuseInfoMap.fillInSrcGroupReuseDetails(rulePath, ruleSrcGroups,
                        newRuleSrcCoveredComputes, groupEffectiveComputeMap);
            }
            final Set<String> ruleDstGroups = new HashSet<>(rule.getDestinationGroups());
            if (!Collections.singleton("ANY").equals(ruleDstGroups)) {
                groupReuseInfoMap.fillInDstGroupReuseDetails(rulePath, ruleDstGroups,
                        newRuleDstCoveredComputes, groupEffectiveComputeMap);
            }

            rules.add(childRule);
            logger.info("Created new rule={}, source groups={}, destination groups={}, services={}",
                    rulePath, ruleSrcGroups, ruleDstGroups, services);
        }
    }

    /**
     * IP-based counterpart: context and non-context unmatched IPs both feed group cover and
     * creation, covered IPs come from both sanitized IP columns, and no compute is ever counted as
     * covered.
     */
    private void createAndAddRulesUsingIpBasedSourcesAndDestinationsColumn(final RecommendationEntity recommendationEntity,
                                                                           final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                                           final Row row, final Set<String> services,
                                                                           final int maxServiceCountPerRule,
                                                                           final List<String> contextProfiles,
                                                                           final Set<String> scope,
                                                                           final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                                           final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                                                           final int maxGroupCount) {
        Set<String> newRuleSrcGroups;
        if (row.getBoolean(row.fieldIndex("sources_contain_ANY"))) {
            newRuleSrcGroups = Collections.singleton("ANY");
        } else {
            newRuleSrcGroups = new HashSet<>();

            newRuleSrcGroups.addAll(row.getList(row.fieldIndex("context_src_matching_groups")));
            newRuleSrcGroups.addAll(row.getList(row.fieldIndex("noncontext_src_matching_groups")));

            // Null VM and physical-server columns make getNsxGroup read IPs only, so groups
            // created here hold IP expressions alone.
            final Set<String> ctxSrcCoveringGroups = getNsxGroup(row, null,
                    null, "context_src_unmatched_ips", groupsAndPolicies,
                    recommendationEntity, groupEffectiveComputeMap);

            final Set<String> nonCtxSrcCoveringGroups = getNsxGroup(row, null,
                    null, "noncontext_src_unmatched_ips",
                    groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

            newRuleSrcGroups.addAll(ctxSrcCoveringGroups);
            newRuleSrcGroups.addAll(nonCtxSrcCoveringGroups);

            // Unlike the object-based path, both context and non-context sanitized IPs count as
            // covered.
            final Set<String> newRuleSrcCoveredIps = Stream.of("context_sanitized_ip_sources", "noncontext_sanitized_ip_sources")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());

            // No compute is passed as covered; only the sanitized IPs inform which candidates
            // GroupMatchUtil keeps.
            newRuleSrcGroups = GroupMatchUtil.excludeRedundantMatchingGroups(newRuleSrcGroups, Collections.emptySet(),
                    newRuleSrcCoveredIps, groupEffectiveComputeMap);
        }

        Set<String> newRuleDstGroups;
        if (row.getBoolean(row.fieldIndex("destinations_contain_ANY"))) {
            newRuleDstGroups = Collections.singleton("ANY");
        } else {
            newRuleDstGroups = new HashSet<>();

            newRuleDstGroups.addAll(row.getList(row.fieldIndex("context_dst_matching_groups")));
            newRuleDstGroups.addAll(row.getList(row.fieldIndex("noncontext_dst_matching_groups")));

            final Set<String> ctxDstCoveringGroups = getNsxGroup(row, null,
                    null, "context_dst_unmatched_ips",
                    groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);
            final Set<String> nonCtxDstCoveringGroups = getNsxGroup(row, null,
                    null, "noncontext_dst_unmatched_ips",
                    groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

            newRuleDstGroups.addAll(ctxDstCoveringGroups);
            newRuleDstGroups.addAll(nonCtxDstCoveringGroups);

            final Set<String> newRuleDstCoveredIps = Stream.of("context_sanitized_ip_destinations", "noncontext_sanitized_ip_destinations")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());

            newRuleDstGroups = GroupMatchUtil.excludeRedundantMatchingGroups(newRuleDstGroups, Collections.emptySet(),
                    newRuleDstCoveredIps, groupEffectiveComputeMap);
        }

        final List<NsxChildRule> childRules = createChildRulesWithDiffSrcDstServices(recommendationEntity, newRuleSrcGroups,
                newRuleDstGroups, maxGroupCount, services, maxServiceCountPerRule, scope, contextProfiles);

        // Fill in group reuse details for each rule
        for (NsxChildRule childRule : childRules) {
            checkAndCreateNewSecurityPolicy(recommendationEntity, groupsAndPolicies, scope);
            NsxRule rule = childRule.getRule();
            String ruleId = rule.getId();
            String rulePath = recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity)
                    ? RecommendationUtils.buildRulePath(recommendationEntity, ruleId)
                    : RecommendationUtils.buildRulePath(securityPolicy.getId(), ruleId);

            final Set<String> ruleSrcGroups = new HashSet<>(rule.getSourceGroups());
            if (!Collections.singleton("ANY").equals(ruleSrcGroups)) {
                // Reuse details get no covered computes in IP-based mode, matching the empty set
                // used when pruning.
                groupReuseInfoMap.fillInSrcGroupReuseDetails(rulePath, ruleSrcGroups,
                        Collections.emptySet(), groupEffectiveComputeMap);
            }
            final Set<String> ruleDstGroups = new HashSet<>(rule.getDestinationGroups());
            if (!Collections.singleton("ANY").equals(ruleDstGroups)) {
                groupReuseInfoMap.fillInDstGroupReuseDetails(rulePath, ruleDstGroups,
                        Collections.emptySet(), groupEffectiveComputeMap);
            }

            rules.add(childRule);
            logger.info("Created new rule={}, source groups={}, destination groups={}, services={}",
                    rulePath, ruleSrcGroups, ruleDstGroups, services);
        }
    }

    /**
     * Returns the union of groups from this build that cover the named columns' members and of new
     * groups made for whatever stays uncovered; any column name may be null to skip that column.
     */
    public Set<String> getNsxGroup(final Row row,
                                   final String vmColName,
                                   final String bmColName,
                                   final String ipColName, final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                   final RecommendationEntity recommendationEntity,
                                   final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {

        final Set<String> coveringGroups = getOrCreateNsxGroupAndAddToList(groupsAndPolicies, row,
                vmColName, bmColName, ipColName, recommendationEntity, groupEffectiveComputeMap);

        return coveringGroups;
    }

    /**
     * Splits the groups and services into one rule per source chunk, destination chunk and service
     * chunk, sorting first so the same input always chunks the same way. Example: 5 sources, 3
     * destinations and 7 services with maxGroupCount 2 and maxServiceCountPerRule 3 give 3 × 2 × 3
     * = 18 rules. An empty list on any side yields no rules; both limits must be at least 1, since
     * a zero step leaves a loop's start index unchanged.
     */
    private List<NsxChildRule> createChildRulesWithDiffSrcDstServices(final RecommendationEntity recommendationEntity, final Set<String> srcGroups,
                                                      final Set<String> dstGroups,
                                                      final int maxGroupCount, final Set<String> services,
                                                      final int maxServiceCountPerRule, final Set<String> scope,
                                                      final List<String> contextProfiles) {
        final List<String> srcGroupList = srcGroups.stream().sorted().collect(Collectors.toList());
        final List<String> dstGroupList = dstGroups.stream().sorted().collect(Collectors.toList());
        final List<String> serviceList = services.stream().sorted().collect(Collectors.toList());
        // Sequence numbers are skipped for recommendations with a context security policy.
        final boolean generateSeqNum = !(recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity));
        final List<NsxChildRule> childRules = new ArrayList<>();

        for (int srcStart = 0; srcStart < srcGroupList.size(); ) {
            final int srcEnd = Math.min(srcStart + maxGroupCount, srcGroupList.size());
            final Set<String> srcGroupsForOneRule = new HashSet<>(srcGroupList.subList(srcStart, srcEnd));

            for (int dstStart = 0; dstStart < dstGroupList.size(); ) {
                final int dstEnd = Math.min(dstStart + maxGroupCount, dstGroupList.size());
                final Set<String> dstGroupsForOneRule = new HashSet<>(dstGroupList.subList(dstStart, dstEnd));

                for (int svcStart = 0; svcStart < serviceList.size(); ) {
                    final int svcEnd = Math.min(svcStart + maxServiceCountPerRule, serviceList.size());
                    final Set<String> servicesForOneRule = new HashSet<>(serviceList.subList(svcStart, svcEnd));

                    final NsxChildRule childRule = new NsxChildRule();
                    childRule.setResourceType(PolicyResourceType.CHILD_RULE.toString());
                    final String ruleId = RecommendationUtils.generateNewRuleId(recommendationEntity.getId());
                    // ruleCounter advances once per rule created here, whichever policy the rule
                    // later lands in.
                    final String ruleName = RecommendationUtils.generateNewRuleName(ruleCounter++, recommendationEntity.getDisplayName());

                    final NsxRule rule = createRule(ruleId, ruleName, srcGroupsForOneRule, dstGroupsForOneRule,
                            servicesForOneRule, contextProfiles, recommendationEntity.getDisplayName(), scope, generateSeqNum);

                    childRule.setRule(rule);
                    childRule.setMarkForOverride(null);
                    childRules.add(childRule);

                    svcStart = svcEnd;
                }

                dstStart = dstEnd;
            }

            srcStart = srcEnd;
        }

        return childRules;
    }

    /**
     * Same group-type split as the sources-and-destinations path, for rows whose both sides
     * contain ANY.
     */
    private void createAndAddPublicAnyRulesUsingSanitizedColumns(final RecommendationEntity recommendationEntity,
                                                                 final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                                 final Row row, final Set<String> services,
                                                                 final int maxServiceCountPerRule,
                                                                 final List<String> contextProfiles,
                                                                 final Set<String> scope,
                                                                 final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                                 final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                                                 final int maxGroupCount) {
        if (recommendationEntity.getGroupType() == Recommendation.GroupTypeEnum.OBJECT_BASED) {
            createAndAddPublicAnyRulesUsingComputeBasedSanitizedColumns(recommendationEntity, groupsAndPolicies, row, services, maxServiceCountPerRule,
                    contextProfiles, scope, groupEffectiveComputeMap, groupReuseInfoMap, maxGroupCount);
        } else {
            createAndAddPublicAnyRulesUsingIpBasedSanitizedColumns(recommendationEntity, groupsAndPolicies, row, services, maxServiceCountPerRule,
                    contextProfiles, scope, groupEffectiveComputeMap, groupReuseInfoMap, maxGroupCount);
        }
    }

    /**
     * Emits at most two rule sets instead of ANY to ANY: sources against an ANY destination, then
     * an ANY source against destinations. Each side's candidate groups are gathered and pruned as
     * in the non-ANY path, and a side whose groups come out empty produces no rules.
     */
    private void createAndAddPublicAnyRulesUsingComputeBasedSanitizedColumns(final RecommendationEntity recommendationEntity,
                                                                             final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                                             final Row row, final Set<String> services,
                                                                             final int maxServiceCountPerRule,
                                                                             final List<String> contextProfiles,
                                                                             final Set<String> scope,
                                                                             final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                                             final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                                                             final int maxGroupCount) {
        // The first rule contains all groups + remaining vm + remaining bm + remaining noncontext ips from the source side, and ANY as the destination side
        Set<String> firstRuleSrcGroups = new HashSet<>();
        final Set<String> firstRuleDstGroups = Collections.singleton("ANY");

        firstRuleSrcGroups.addAll(row.getList(row.fieldIndex("context_src_matching_groups")));
        firstRuleSrcGroups.addAll(row.getList(row.fieldIndex("noncontext_src_matching_groups")));

        final Set<String> ctxSrcCoveringGroups = getNsxGroup(row, "context_src_unmatched_vms",
                "context_src_unmatched_bms", null, groupsAndPolicies,
                recommendationEntity, groupEffectiveComputeMap);

        final Set<String> nonCtxSrcCoveringGroups = getNsxGroup(row, "noncontext_src_unmatched_vms",
                "noncontext_src_unmatched_bms", "noncontext_src_unmatched_ips",
                groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

        firstRuleSrcGroups.addAll(ctxSrcCoveringGroups);
        firstRuleSrcGroups.addAll(nonCtxSrcCoveringGroups);

        // A row whose sources have neither matched groups nor uncovered members skips the
        // source-side rules entirely.
        if (!firstRuleSrcGroups.isEmpty()) {

            final Set<String> firstRuleSrcCoveredVms = Stream.of("context_sanitized_vm_sources", "noncontext_sanitized_vm_sources")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            final Set<String> firstRuleSrcCoveredBms = Stream.of("context_sanitized_phy_server_sources", "noncontext_sanitized_phy_server_sources")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            final Set<String> firstRuleSrcCoveredComputes = Stream.of(firstRuleSrcCoveredVms, firstRuleSrcCoveredBms)
                    .flatMap(Set::stream)
                    .collect(Collectors.toSet());

            final Set<String> firstRuleSrcCoveredIps = new HashSet<>(row.getList(row.fieldIndex("noncontext_sanitized_ip_sources")));

            firstRuleSrcGroups = GroupMatchUtil.excludeRedundantMatchingGroups(firstRuleSrcGroups, firstRuleSrcCoveredComputes,
                    firstRuleSrcCoveredIps, groupEffectiveComputeMap);

            final List<NsxChildRule> childRules = createChildRulesWithDiffSrcDstServices(recommendationEntity, firstRuleSrcGroups, firstRuleDstGroups,
                    maxGroupCount, services, maxServiceCountPerRule, scope, contextProfiles);

            // Fill in group reuse details for each rule
            for (NsxChildRule childRule: childRules) {
                checkAndCreateNewSecurityPolicy(recommendationEntity, groupsAndPolicies, scope);
                NsxRule rule = childRule.getRule();
                String ruleId = rule.getId();
                String rulePath = recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity)
                        ? RecommendationUtils.buildRulePath(recommendationEntity, ruleId)
                        : RecommendationUtils.buildRulePath(securityPolicy.getId(), ruleId);

                // Source reuse details are recorded for every rule here, without the ANY test used
                // in the non-ANY path.
                final Set<String> ruleSrcGroups = new HashSet<>(rule.getSourceGroups());
                groupReuseInfoMap.fillInSrcGroupReuseDetails(rulePath, ruleSrcGroups,
                        firstRuleSrcCoveredComputes, groupEffectiveComputeMap);

                rules.add(childRule);
                logger.info("Created new rule={}, source groups={}, destination groups={}, services={}",
                        rulePath, firstRuleSrcGroups, firstRuleDstGroups, services);
            }
        }

        // The second rule contains ANY as the source side, and all groups + remaining vm + remaining bm + remaining noncontext ips from the destination side
        final Set<String> secondRuleSrcGroups = Collections.singleton("ANY");
        // Destination groups are created only after the source-side rules are placed, so any
        // policy sealed during that placement precedes them in groupsAndPolicies.
        Set<String> secondRuleDstGroups = new HashSet<>();

        secondRuleDstGroups.addAll(row.getList(row.fieldIndex("context_dst_matching_groups")));
        secondRuleDstGroups.addAll(row.getList(row.fieldIndex("noncontext_dst_matching_groups")));

        final Set<String> ctxDstCoveringGroups = getNsxGroup(row, "context_dst_unmatched_vms",
                "context_dst_unmatched_bms", null, groupsAndPolicies,
                recommendationEntity, groupEffectiveComputeMap);

        final Set<String> nonCtxDstCoveringGroups = getNsxGroup(row, "noncontext_dst_unmatched_vms",
                "noncontext_dst_unmatched_bms", "noncontext_dst_unmatched_ips",
                groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

        secondRuleDstGroups.addAll(ctxDstCoveringGroups);
        secondRuleDstGroups.addAll(nonCtxDstCoveringGroups);

        if (!secondRuleDstGroups.isEmpty()) {
            final Set<String> secondRuleDstCoveredVms = Stream.of("context_sanitized_vm_destinations", "noncontext_sanitized_vm_destinations")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            final Set<String> secondRuleDstCoveredBms = Stream.of("context_sanitized_phy_server_destinations", "noncontext_sanitized_phy_server_destinations")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());
            final Set<String> secondRuleDstCoveredComputes = Stream.of(secondRuleDstCoveredVms, secondRuleDstCoveredBms)
                    .flatMap(Set::stream)
                    .collect(Collectors.toSet());

            final Set<String> secondRuleDstCoveredIps = new HashSet<>(row.getList(row.fieldIndex("noncontext_sanitized_ip_destinations")));

            secondRuleDstGroups = GroupMatchUtil.excludeRedundantMatchingGroups(secondRuleDstGroups, secondRuleDstCoveredComputes,
                    secondRuleDstCoveredIps, groupEffectiveComputeMap);

            final List<NsxChildRule> childRules = createChildRulesWithDiffSrcDstServices(recommendationEntity, secondRuleSrcGroups, secondRuleDstGroups,
                    maxGroupCount, services, maxServiceCountPerRule, scope, contextProfiles);

            // Fill in group reuse details for each rule
            for (NsxChildRule childRule: childRules) {
                checkAndCreateNewSecurityPolicy(recommendationEntity, groupsAndPolicies, scope);
                NsxRule rule = childRule.getRule();
                String ruleId = rule.getId();
                String rulePath = recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity)
                        ? RecommendationUtils.buildRulePath(recommendationEntity, ruleId)
                        : RecommendationUtils.buildRulePath(securityPolicy.getId(), ruleId);

                final Set<String> ruleDstGroups = new HashSet<>(rule.getDestinationGroups());
                groupReuseInfoMap.fillInDstGroupReuseDetails(rulePath, ruleDstGroups,
                        secondRuleDstCoveredComputes, groupEffectiveComputeMap);

                rules.add(childRule);
                logger.info("Created new rule={}, source groups={}, destination groups={}, services={}",
                        rulePath, secondRuleSrcGroups, secondRuleDstGroups, services);
            }
        }
    }

    /**
     * IP-only version of the ANY split: both sides read context and non-context unmatched IPs, and
     * both sanitized IP columns count as covered.
     */
    private void createAndAddPublicAnyRulesUsingIpBasedSanitizedColumns(final RecommendationEntity recommendationEntity,
                                                                        final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                                        final Row row, final Set<String> services,
                                                                        final int maxServiceCountPerRule,
                                                                        final List<String> contextProfiles,
                                                                        final Set<String> scope,
                                                                        final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                                        final GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap,
                                                                        final int maxGroupCount) {
        // The first rule contains all groups + remaining ips from the source side, and ANY as the destination side
        Set<String> firstRuleSrcGroups = new HashSet<>();
        final Set<String> firstRuleDstGroups = Collections.singleton("ANY");

        firstRuleSrcGroups.addAll(row.getList(row.fieldIndex("context_src_matching_groups")));
        firstRuleSrcGroups.addAll(row.getList(row.fieldIndex("noncontext_src_matching_groups")));

        Set<String> newGroupsBeforeGroupMatch = ImmutableSet.copyOf(newGECMap.keySet());

        final Set<String> ctxSrcCoveringGroups = getNsxGroup(row, null,
                null, "context_src_unmatched_ips",
                groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);
        final Set<String> nonCtxSrcCoveringGroups = getNsxGroup(row, null,
                null, "noncontext_src_unmatched_ips",
                groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

        firstRuleSrcGroups.addAll(ctxSrcCoveringGroups);
        firstRuleSrcGroups.addAll(nonCtxSrcCoveringGroups);

        if (!firstRuleSrcGroups.isEmpty()) {

            // Context and non-context sanitized IP sources both count as covered for the
            // source-side rules.
            final Set<String> firstRuleSrcCoveredIps = Stream.of("context_sanitized_ip_sources", "noncontext_sanitized_ip_sources")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());

            firstRuleSrcGroups = GroupMatchUtil.excludeRedundantMatchingGroups(firstRuleSrcGroups, Collections.emptySet(),
                    firstRuleSrcCoveredIps, groupEffectiveComputeMap);

            final List<NsxChildRule> childRules = createChildRulesWithDiffSrcDstServices(recommendationEntity, firstRuleSrcGroups, firstRuleDstGroups,
                    maxGroupCount, services, maxServiceCountPerRule, scope, contextProfiles);

            // Fill in group reuse details for each rule
            for (NsxChildRule childRule: childRules) {
                checkAndCreateNewSecurityPolicy(recommendationEntity, groupsAndPolicies, scope);
                NsxRule rule = childRule.getRule();
                String ruleId = rule.getId();
                String rulePath = recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity)
                        ? RecommendationUtils.buildRulePath(recommendationEntity, ruleId)
                        : RecommendationUtils.buildRulePath(securityPolicy.getId(), ruleId);

                final Set<String> ruleSrcGroups = new HashSet<>(rule.getSourceGroups());
                // No covered computes are passed, since this path deals in IPs alone.
                groupReuseInfoMap.fillInSrcGroupReuseDetails(rulePath, ruleSrcGroups,
                        Collections.emptySet(), groupEffectiveComputeMap);

                rules.add(childRule);
                logger.info("Created new rule={}, source groups={}, destination groups={}, services={}",
                        rulePath, firstRuleSrcGroups, firstRuleDstGroups, services);
            }
        }

        // The second rule contains ANY as the source side, and all groups + remaining ips from the destination side
        final Set<String> secondRuleSrcGroups = Collections.singleton("ANY");
        Set<String> secondRuleDstGroups = new HashSet<>();

        secondRuleDstGroups.addAll(row.getList(row.fieldIndex("context_dst_matching_groups")));
        secondRuleDstGroups.addAll(row.getList(row.fieldIndex("noncontext_dst_matching_groups")));

        newGroupsBeforeGroupMatch = ImmutableSet.copyOf(newGECMap.keySet());

        final Set<String> ctxDstCoveringGroups = getNsxGroup(row, null,
                null, "context_dst_unmatched_ips",
                groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);
        final Set<String> nonCtxDstCoveringGroups = getNsxGroup(row, null,
                null, "noncontext_dst_unmatched_ips",
                groupsAndPolicies, recommendationEntity, groupEffectiveComputeMap);

        secondRuleDstGroups.addAll(ctxDstCoveringGroups);
        secondRuleDstGroups.addAll(nonCtxDstCoveringGroups);

        if (!secondRuleDstGroups.isEmpty()) {

            final Set<String> secondRuleDstCoveredIps = Stream.of("context_sanitized_ip_destinations", "noncontext_sanitized_ip_destinations")
                    .flatMap(colName -> row.getList(row.fieldIndex(colName)).stream().map(Object::toString))
                    .collect(Collectors.toSet());

            secondRuleDstGroups = GroupMatchUtil.excludeRedundantMatchingGroups(secondRuleDstGroups, Collections.emptySet(),
                    secondRuleDstCoveredIps, groupEffectiveComputeMap);

            final List<NsxChildRule> childRules = createChildRulesWithDiffSrcDstServices(recommendationEntity, secondRuleSrcGroups, secondRuleDstGroups,
                    maxGroupCount, services, maxServiceCountPerRule, scope, contextProfiles);

            // Fill in group reuse details for each rule
            for (NsxChildRule childRule: childRules) {
                checkAndCreateNewSecurityPolicy(recommendationEntity, groupsAndPolicies, scope);
                NsxRule rule = childRule.getRule();
                String ruleId = rule.getId();
                String rulePath = recommendationEntityUtil.hasContextSecurityPolicy(recommendationEntity)
                        ? RecommendationUtils.buildRulePath(recommendationEntity, ruleId)
                        : RecommendationUtils.buildRulePath(securityPolicy.getId(), ruleId);

                final Set<String> ruleDstGroups = new HashSet<>(rule.getDestinationGroups());
                groupReuseInfoMap.fillInDstGroupReuseDetails(rulePath, ruleDstGroups,
                        Collections.emptySet(), groupEffectiveComputeMap);

                rules.add(childRule);
                logger.info("Created new rule={}, source groups={}, destination groups={}, services={}",
                        rulePath, secondRuleSrcGroups, secondRuleDstGroups, services);
            }
        }
    }

    /**
     * Each policy_path entry is either a SystemRecommended flow description, which becomes a new
     * service, or an existing service-entry path, trimmed to its service path. When the row has
     * more entries than maxServiceCountPerRule, flow descriptions are compacted into consolidated
     * services; otherwise each gets its own service. The count includes existing paths: 40
     * existing and 20 flow entries with a limit of 50 trigger compaction.
     */
    private Set<String> createServicesAndReturnPaths(RecommendationEntity recommendationEntity, Row row, int maxServiceCountPerRule) {
        final List<String> serviceStringRepList = row.getList(row.fieldIndex("policy_path"));
        if (serviceStringRepList.size() > maxServiceCountPerRule) {
            final List<FlowMetadata> flowMetadataList = serviceStringRepList.stream()
                    .filter(s -> s.startsWith("SystemRecommended"))
                    .map(FlowMetadata::fromString)
                    .collect(Collectors.toList());
            final Set<String> newCompactServicePaths = createCompactedServicesAndReturnPaths(recommendationEntity, flowMetadataList);
            // An existing entry path x/service-entries/e becomes x, and two entries of one service
            // collapse into one set member. Such an entry must contain /service-entries, or
            // indexOf gives -1 and substring throws.
            final Set<String> existingServicePaths = serviceStringRepList.stream()
                    .filter(s -> !s.startsWith("SystemRecommended"))
                    .map(s -> s.substring(0, s.indexOf("/service-entries")))
                    .collect(Collectors.toSet());

            // Existing and consolidated paths are merged into one set; flow descriptions never
            // appear as paths themselves.
            return Stream.of(existingServicePaths, newCompactServicePaths).flatMap(Set::stream).collect(Collectors.toSet());
        }
        return createUnCompactedServicesAndReturnPaths(recommendationEntity, serviceStringRepList);
    }

    /**
     * Sorts flow descriptions into three kinds: a protocol other than TCP or UDP becomes an
     * IP-protocol entry; TCP or UDP whose ALG flow type is not ALG_FLOW_CONTROL becomes an L4
     * port-set entry; the rest become ALG entries. Each kind is compacted by the supervisor, then
     * entries are concatenated L4, ALG, IP and cut into consolidated services.
     */
    private Set<String> createCompactedServicesAndReturnPaths(RecommendationEntity recommendationEntity, List<FlowMetadata> flowMetadataList) {
        final List<FlowMetadata> nsxL4PortSetServiceEntryFlowMetadataList = new ArrayList<>();
        final List<FlowMetadata> nsxAlgTypeServiceEntryFlowMetadataList = new ArrayList<>();
        final List<FlowMetadata> nsxIpProtocolServiceEntryFlowMetadataList = new ArrayList<>();

        for (FlowMetadata flowMetadata : flowMetadataList) {
            final String protocol = flowMetadata.getProtocol();
            final String algFlowType = flowMetadata.getAlgFlowType();

            if (!protocol.equals(NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value()) &&
                    !protocol.equals(NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value())) {
                nsxIpProtocolServiceEntryFlowMetadataList.add(flowMetadata);
            } else if (!algFlowType.equals(AlgFlowType.ALG_FLOW_CONTROL.name())) {
                nsxL4PortSetServiceEntryFlowMetadataList.add(flowMetadata);
            } else {
                nsxAlgTypeServiceEntryFlowMetadataList.add(flowMetadata);
            }
        }

        final List<NsxL4PortSetServiceEntry> newL4PortSetServiceEntries =
                nsxServiceEntryCreatorSupervisor.createCompactL4PortSetServiceEntries(recommendationEntity, nsxL4PortSetServiceEntryFlowMetadataList);
        final List<NsxALGTypeServiceEntry> newALGTypeServiceEntries =
                nsxServiceEntryCreatorSupervisor.createCompactALGTypeServiceEntries(recommendationEntity, nsxAlgTypeServiceEntryFlowMetadataList);
        final List<NsxIPProtocolServiceEntry> newIPProtocolServiceEntries =
                nsxServiceEntryCreatorSupervisor.createCompactIPProtocolServiceEntries(recommendationEntity, nsxIpProtocolServiceEntryFlowMetadataList);

        final List<NsxServiceEntry> newServiceEntries = Stream.of(newL4PortSetServiceEntries,
                newALGTypeServiceEntries, newIPProtocolServiceEntries).flatMap(List::stream).collect(Collectors.toList());

        final Set<String> newServicePaths = new HashSet<>();

        // No entries means no service and an empty set, so the row then relies on its existing
        // paths alone.
        for (int entryStart = 0; entryStart < newServiceEntries.size(); ) {
            final int entryEnd = Math.min(entryStart + MAX_SERVICE_ENTRY_COUNT_PER_SERVICE, newServiceEntries.size());

            // Each chunk gets a fresh id and name; its path is returned for the rules and the
            // service is queued in newServices for the infra root.
            final NsxService newCompactService = createServiceWithoutServiceEntries(recommendationEntity);
            newCompactService.setServiceEntries(newServiceEntries.subList(entryStart, entryEnd));

            newServicePaths.add(RecommendationUtils.buildServicePath(newCompactService.getId()));

            final NsxChildService childService = createChildService();
            childService.setService(newCompactService);
            newServices.add(childService);

            entryStart = entryEnd;
        }

        return newServicePaths;
    }

    /**
     * Builds one single-entry service per SystemRecommended entry and maps existing entry paths to
     * their service path, collecting both into one set.
     */
    private Set<String> createUnCompactedServicesAndReturnPaths(RecommendationEntity recommendationEntity, List<String> serviceStringRepList) {
        final Set<String> ruleServicePaths = new HashSet<>();
        serviceStringRepList.forEach(sp -> {
            if (sp.startsWith("SystemRecommended")) {
                final FlowMetadata flowMetadata = FlowMetadata.fromString(sp);
                final int port = flowMetadata.getPort();
                final String portValue;
                // Ports from EPHEMERAL_PORT_START_RANGE upward all become the whole range written
                // start-end, so every high port yields the same port value; lower ports stay
                // single.
                if (port >= RecommendationConstants.EPHEMERAL_PORT_START_RANGE) {
                    portValue = String.format("%d-%d", RecommendationConstants.EPHEMERAL_PORT_START_RANGE, RecommendationConstants.EPHEMERAL_PORT_END_RANGE);
                } else {
                    portValue = String.valueOf(port);
                }
                final String protocol = flowMetadata.getProtocol();
                final String flowType = flowMetadata.getAlgFlowType();
                final String algType = flowMetadata.getAlgType();

                // For a protocol string TCP and port 443 the name is Service-TCP-443; the id comes
                // from the recommendation id, not from the name.
                final String serviceName = "Service-" + protocol + "-" + portValue;
                final String serviceId = RecommendationUtils.generateNewServiceId(recommendationEntity.getId());
                final NsxService service = createService(serviceId, serviceName,
                        Collections.singletonList(portValue), protocol, flowType, algType, recommendationEntity);

                final NsxChildService childService = createChildService();
                childService.setService(service);
                newServices.add(childService);

                // Reassigning the lambda parameter changes only the local value; the input list
                // stays as it was.
                sp = RecommendationUtils.buildServicePath(serviceId);
            } else {
                sp = sp.substring(0, sp.indexOf("/service-entries"));
            }

            ruleServicePaths.add(sp);
        });

        return ruleServicePaths;
    }

    /**
     * Returns a one-element list holding the row's profile path, or the shared immutable empty
     * list when the path is null or empty.
     */
    private List<String> createAndReturnContextProfilePaths(final Row row) {
        final List<String> contextProfiles = new ArrayList<>();
        final String contextProfilePath = row.getAs("context_profile_policy_path");
        if (contextProfilePath != null && !contextProfilePath.isEmpty()) {
            contextProfiles.add(contextProfilePath);
            return contextProfiles;
        } else {
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * True only when both flags are set; rows with ANY on one side only go through the
     * sources-and-destinations path.
     */
    public static boolean containsAnyInSourcesAndDestinations(final Row row) {
        return row.getBoolean(row.fieldIndex("sources_contain_ANY")) &&
                row.getBoolean(row.fieldIndex("destinations_contain_ANY"));
    }

    /**
     * Null column names read as empty lists. VMs and physical servers are merged into one compute
     * set, and GroupMatchUtil looks for covering groups only in newGECMap, the groups this build
     * has already made. Whatever stays uncovered is split back by kind and placed in new groups,
     * and the covering and new group paths are returned together.
     */
    private Set<String> getOrCreateNsxGroupAndAddToList(final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                       final Row row, final String vmColumnName, final String bmColumnName,
                                                       final String ipColumnName, final RecommendationEntity recommendationEntity,
                                                       final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {
        final List<String> vmList = (vmColumnName != null) ? row.getList(row.fieldIndex(vmColumnName)) : Collections.emptyList();
        final List<String> bmList = (bmColumnName != null) ? row.getList(row.fieldIndex(bmColumnName)) : Collections.emptyList();
        final List<String> ipList = (ipColumnName != null) ? row.getList(row.fieldIndex(ipColumnName)) : Collections.emptyList();

        final Set<String> unmatchedComputeSet = Stream.concat(vmList.stream(), bmList.stream()).collect(Collectors.toSet());
        final Set<String> unmatchedIpSet = new HashSet<>(ipList);

        final GroupMatchUtil.GroupCoverInformation groupCoverInformation =
                GroupMatchUtil.findMatchingGroupCoverSetForComputesUsingThreshold(recommendationEntity, unmatchedComputeSet, unmatchedIpSet, newGECMap);

        final Set<String> coveringGroupPaths = groupCoverInformation.getCoveringGroups();
        final Set<String> leftOverUnmatchedComputeSet = groupCoverInformation.getUnMatchedComputes();
        final Set<String> leftOverUnmatchedIpSet = groupCoverInformation.getUnMatchedIps();

        // Leftovers are split by membership in the original lists, so an id present in both the VM
        // and physical-server lists lands in both sets.
        final Set<String> unmatchedVms = vmList.stream()
                .filter(leftOverUnmatchedComputeSet::contains)
                .collect(Collectors.toSet());
        final Set<String> unmatchedBms = bmList.stream()
                .filter(leftOverUnmatchedComputeSet::contains)
                .collect(Collectors.toSet());
        // Leftover IPs that IpAddressUtil accepts as neither IPv4 nor IPv6 fall in neither set and
        // get no group.
        final Set<String> unmatchedV4Ips = leftOverUnmatchedIpSet.stream()
                .filter(IpAddressUtil::isIPv4Address)
                .collect(Collectors.toSet());
        final Set<String> unmatchedV6Ips = leftOverUnmatchedIpSet.stream()
                .filter(IpAddressUtil::isIPv6Address)
                .collect(Collectors.toSet());

        final Set<String> newGroupPaths = createGroupsByGroupCountLimitAndReturnPaths(groupsAndPolicies,
                unmatchedVms, unmatchedBms, unmatchedV4Ips, unmatchedV6Ips,
                recommendationEntity, groupEffectiveComputeMap);

        return Stream.of(coveringGroupPaths, newGroupPaths).flatMap(Set::stream).collect(Collectors.toSet());
    }

    /**
     * Lays the four sets end to end in one list and cuts it into MAX_GROUP_SIZE chunks, each
     * becoming one group. Example: 3 VMs, 2 servers, 4 IPv4 and no IPv6 give boundaries 0, 3, 5,
     * 9; with a chunk size of 4 the chunk from 4 to 8 takes one server and three IPv4 addresses.
     * Empty input creates no group.
     */
    private Set<String> createGroupsByGroupCountLimitAndReturnPaths(final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                                    final Set<String> vms, final Set<String> bms,
                                                                    final Set<String> v4Ips, final Set<String> v6Ips,
                                                                    final RecommendationEntity recommendationEntity,
                                                                    final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {
        final List<String> unmatchedList = Stream.of(vms, bms, v4Ips, v6Ips)
                .flatMap(Set::stream)
                .collect(Collectors.toList());

        final int vmStartIndex = 0;
        final int bmStartIndex = vmStartIndex + vms.size();
        final int v4IpStartIndex = bmStartIndex + bms.size();
        final int v6IpStartIndex = v4IpStartIndex + v4Ips.size();

        final Set<String> newGroupPaths = new HashSet<>();

        // at most 500 members per new group
        for (int start = 0; start < unmatchedList.size(); ) {
            final int end = Math.min(start + RecommendationConstants.MAX_GROUP_SIZE, unmatchedList.size());

            final Set<String> vmsForOneGroup = getGroupMembersFromUnmatchedListByIndex(unmatchedList, start, end,
                    vmStartIndex, bmStartIndex);
            final Set<String> bmsForOneGroup = getGroupMembersFromUnmatchedListByIndex(unmatchedList, start, end,
                    bmStartIndex, v4IpStartIndex);
            final Set<String> v4IpsForOneGroup = getGroupMembersFromUnmatchedListByIndex(unmatchedList, start, end,
                    v4IpStartIndex, v6IpStartIndex);
            final Set<String> v6IpsForOneGroup = getGroupMembersFromUnmatchedListByIndex(unmatchedList, start, end,
                    v6IpStartIndex, unmatchedList.size());

            // create one group at a time with the current subList
            final NsxGroup newGroup = createNsxGroupAndUpdateRelevantFields(groupsAndPolicies, vmsForOneGroup,
                    bmsForOneGroup, v4IpsForOneGroup, v6IpsForOneGroup,
                    recommendationEntity, groupEffectiveComputeMap);
            // Only the path is returned; the group itself is already appended to groupsAndPolicies
            // and both compute maps.
            newGroupPaths.add(RecommendationUtils.buildGroupPath(newGroup.getId()));

            start = end;
        }

        return newGroupPaths;
    }

    /**
     * Clamps the chunk [i, j) to one kind's index range [configStart, configEnd); an empty overlap
     * gives an empty set. With chunk [4, 8) and the VM range [0, 3), start 4 exceeds end 3, so no
     * VMs.
     */
    private static Set<String> getGroupMembersFromUnmatchedListByIndex(List<String> unmatchedList, int i, int j,
                                                                       int configStartIndex, int configEndIndex) {
        final int startIndex = Math.max(i, configStartIndex);
        final int endIndex = Math.min(j, configEndIndex);
        return (startIndex < endIndex) ? new HashSet<>(unmatchedList.subList(startIndex, endIndex)) : Collections.emptySet();
    }

    /**
     * Creates one group, records it in the caller's compute map and in newGECMap so later rows can
     * match it, and appends its child wrapper to groupsAndPolicies in creation order.
     */
    private NsxGroup createNsxGroupAndUpdateRelevantFields(final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                           final Set<String> vms, final Set<String> bms,
                                                           final Set<String> v4Ips, final Set<String> v6Ips,
                                                           final RecommendationEntity recommendationEntity,
                                                           final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap) {
        final String groupId = RecommendationUtils.generateNewGroupId(recommendationEntity.getId());
        final String groupName = RecommendationUtils.generateNewGroupName(groupCounter++, recommendationEntity.getDisplayName());

        final NsxGroup group = createGroup(groupId, groupName, vms, bms, v4Ips, v6Ips, recommendationEntity.getDisplayName());
        updateGroupEffectiveComputeMap(groupEffectiveComputeMap, group);
        updateGroupEffectiveComputeMap(newGECMap, group);

        final NsxChildGroup childGroup = createChildGroup();
        childGroup.setGroup(group);

        groupsAndPolicies.add(childGroup);

        return group;
    }

    /**
     * Derives the compute-map entry for a new group from its expressions: external-ID members
     * become effective computes, IP expression addresses become IP set contents, and each kind
     * found adds a membership type. Conjunction operators are skipped. put replaces any entry
     * already stored under the same path.
     */
    private static void updateGroupEffectiveComputeMap(final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                       final NsxGroup newGroup) {
        logger.info("Adding a new group {} to group effective compute map.", newGroup.toString());
        final String groupPath = RecommendationUtils.buildGroupPath(newGroup.getId());
        final List<String> groupEffectiveComputes = new ArrayList<>();
        final List<String> groupIPSetContents = new ArrayList<>();
        final Set<String> groupMembershipTypes = new HashSet<>();
        // A group with VMs and IPs yields the VIRTUALMACHINE and IPADDRESS type values; the set
        // keeps each type once even with several IP expressions.
        for (NsxExpression nsxExpr: newGroup.getExpression()) {
            if (nsxExpr instanceof NsxExternalIDExpression) {
                final NsxExternalIDExpression extIDExpr = (NsxExternalIDExpression) nsxExpr;
                groupEffectiveComputes.addAll(extIDExpr.getExternalIds());
                final NsxExternalIDExpression.MemberTypeEnum membershipType = extIDExpr.getMemberType();
                String membershipTypeString;
                switch (membershipType) {
                    case VIRTUALMACHINE:
                        membershipTypeString = NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALMACHINE.value();
                        break;
                    case PHYSICALSERVER:
                        membershipTypeString = NsxGroupMemberTypeListResult.ResultsEnum.PHYSICALSERVER.value();
                        break;
                    default:
                        membershipTypeString = null;
                        logger.error("Unexpected membership type {} found for group {}", membershipType.toString(), groupPath);
                        break;
                }

                groupMembershipTypes.add(membershipTypeString);
            } else if (nsxExpr instanceof NsxIPAddressExpression) {
                final NsxIPAddressExpression ipAddrExpr = (NsxIPAddressExpression) nsxExpr;
                groupIPSetContents.addAll(ipAddrExpr.getIpAddresses());
                groupMembershipTypes.add(NsxGroupMemberTypeListResult.ResultsEnum.IPADDRESS.value());
            }
        }
        final ManagerNSGroupConfig groupConfig = new ManagerNSGroupConfig();
        groupConfig.setPolicyIntentPath(groupPath);
        groupConfig.setEffectiveAndRelatedComputeMembers(groupEffectiveComputes);
        groupConfig.setIpSetContents(groupIPSetContents);
        groupConfig.setMembershipTypes(new ArrayList<>(groupMembershipTypes));
        // Creation time is always 0 for entries built here.
        groupConfig.setCreateTime(0L);
        groupEffectiveComputeMap.put(groupPath, groupConfig);
        logger.info("Finished adding {} to group effective map", groupConfig.toString());
    }

    /**
     * Three cases: null applied-to rows give just the context groups; non-empty rows add each
     * row's policy_path_from_tag; an empty array builds one applied-to group from the context VMs
     * and physical servers, if there are any.
     */
    private Set<String> createAppliedToScope(final List<NsxChildPolicyConfigResource> groupsAndPolicies,
                                                 final RecommendationEntity recommendationEntity, final Row[] appliedToRows,
                                                 final Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
                                                 final Set<String> allComputesToBeExcluded) throws Exception {

        logger.info("Creating appliedTo scope for recommendation {}", recommendationEntity.getId());

        final Set<String> appliedToScope = recommendationEntityUtil.getContextGroups(recommendationEntity);

        if (appliedToRows == null) {
            // No applied-to group is built in this case, so groupCounter is not advanced.
            return appliedToScope;
        } else if (appliedToRows.length > 0) {
            return Stream.concat(appliedToScope.stream(),
                    Arrays.stream(appliedToRows).map(row -> row.getString(row.fieldIndex("policy_path_from_tag"))))
                    .collect(Collectors.toSet());
        } else {
            final Set<String> contextVmSet = recommendationEntityUtil.getContextVms(recommendationEntity);
            logger.info("Context vms list initially selected by user - {}", contextVmSet);

            final Set<String> contextPhyServerSet = recommendationEntityUtil.getContextPhyServers(recommendationEntity);
            logger.info("Context phy servers list initially selected by user - {}", contextPhyServerSet);

            // The sorted list only serves the empty test and the exclusion check; the group itself
            // is built from the two sets.
            final List<String> sortedContextComputes = Stream.concat(contextVmSet.stream(),
                    contextPhyServerSet.stream()).sorted().collect(Collectors.toList());

            if (!sortedContextComputes.isEmpty()) {
                final NsxChildGroup childGroup = createChildGroup();
                childGroup.setMarkForOverride(null);

                final NsxGroup contextVmAppliedToGrp = createAppliedToGroup(recommendationEntity,
                        contextVmSet, contextPhyServerSet);
                childGroup.setGroup(contextVmAppliedToGrp);

                final Set<String> intersection = new HashSet<>(sortedContextComputes);
                // The applied-to group is entered into both compute maps only when none of its
                // computes is in allComputesToBeExcluded.
                intersection.retainAll(allComputesToBeExcluded);

                if (intersection.isEmpty()) {
                    updateGroupEffectiveComputeMap(groupEffectiveComputeMap, contextVmAppliedToGrp);
                    updateGroupEffectiveComputeMap(newGECMap, contextVmAppliedToGrp);
                }

                groupsAndPolicies.add(childGroup);

                // The scope gains the applied-to group's path, and the group joins the domain,
                // even when exclusion kept it out of the compute maps.
                appliedToScope.add(RecommendationUtils.buildGroupPath(contextVmAppliedToGrp.getId()));

            }

            return appliedToScope;
        }
    }

    /**
     * Takes a number from groupCounter, so row groups created afterwards number from one higher.
     */
    private NsxGroup createAppliedToGroup(final RecommendationEntity recommendationEntity,
                                              final Set<String> contextVms, final Set<String> contextBms) {
        final String groupId = RecommendationUtils.generateNewGroupId(recommendationEntity.getId());
        final String groupName = RecommendationUtils.generateNewGroupName(groupCounter++,
                recommendationEntity.getDisplayName());

        return createGroup(groupId, groupName, contextVms, contextBms, Collections.emptySet(),
                Collections.emptySet(), recommendationEntity.getDisplayName());
    }

    private static NsxDomain createDomain(final String id, final String displayName) {
        final NsxDomain domain = new NsxDomain();
        domain.setId(id);
        domain.setResourceType(PolicyResourceType.DOMAIN.toString());
        return domain;
    }

    public static NsxChildGroup createChildGroup() {
        final NsxChildGroup childGroup = new NsxChildGroup();
        childGroup.setMarkForOverride(null);
        childGroup.setResourceType(PolicyResourceType.CHILD_GROUP.toString());
        return childGroup;
    }

    /**
     * Drops IPs that fail validation with a warning, cuts the rest into MAX_IPS_PER_EXPRESSION
     * chunks per family, and emits expressions in the order VM external IDs, IPv4 chunks, IPv6
     * chunks, physical-server external IDs, with OR operators between them. All sets empty gives
     * an empty expression list.
     */
    public static NsxGroup createGroup(final String groupId, final String groupName,
                                       final Set<String> vms, final Set<String> bms,
                                       final Set<String> v4Ips, final Set<String> v6Ips,
                                       final String recoName) {
        // Validation runs here as well as in callers, so a family set holding a foreign address
        // loses it here instead of producing an invalid expression.
        final List<String> v4IpList = v4Ips.stream().filter(ip -> {
            if (IpAddressUtil.isIPv4Address(ip)) {
                return true;
            }
            logger.warn("{} is not a valid IPv4 address. It won't be added to the new group {}", ip, groupId);
            return false;
        }).collect(Collectors.toList());

        final List<Set<String>> v4IpSetList = new ArrayList<>();

        // at most 4000 addresses per ip address expression
        for (int v4Start = 0; v4Start < v4IpList.size();) {
            final int v4End = Math.min(v4Start + RecommendationConstants.MAX_IPS_PER_EXPRESSION, v4IpList.size());
            v4IpSetList.add(new HashSet<>(v4IpList.subList(v4Start, v4End)));
            v4Start = v4End;
        }

        final List<String> v6IpList = v6Ips.stream().filter(ip -> {
            if (IpAddressUtil.isIPv6Address(ip)) {
                return true;
            }
            logger.warn("{} is not a valid IPv6 address. It won't be added to the new group {}", ip, groupId);
            return false;
        }).collect(Collectors.toList());

        final List<Set<String>> v6IpSetList = new ArrayList<>();

        for (int v6Start = 0; v6Start < v6IpList.size();) {
            final int v6End = Math.min(v6Start + RecommendationConstants.MAX_IPS_PER_EXPRESSION, v6IpList.size());
            v6IpSetList.add(new HashSet<>(v6IpList.subList(v6Start, v6End)));
            v6Start = v6End;
        }

        final NsxGroup group = new NsxGroup();
        group.setOverridden(null);
        group.setReference(null);
        group.setUniqueId(null);
        group.setId(groupId);
        group.setDisplayName(groupName);
        group.setDescription("Created from " + recoName);
        group.setResourceType(PolicyResourceType.GROUP.toString());

        final List<NsxExpression> expression = new ArrayList<>();

        final boolean isVmGroupsPresent = !vms.isEmpty();
        final boolean isBmGroupsPresent = !bms.isEmpty();

        if(isVmGroupsPresent) {
            final NsxExternalIDExpression externalIDExpression = new NsxExternalIDExpression();
            externalIDExpression.setResourceType(PolicyResourceType.EXTERNAL_ID_EXPRESSION.toString());
            externalIDExpression.setMemberType(NsxExternalIDExpression.MemberTypeEnum.VIRTUALMACHINE);
            externalIDExpression.setExternalIds(new ArrayList<>(vms));
            externalIDExpression.setOverridden(null);
            externalIDExpression.setUniqueId(null);
            expression.add(externalIDExpression);
        }

        for (Set<String> v4IpSet : v4IpSetList) {
            // An odd size means the list ends with an expression, so an OR goes in first; the
            // first entry is never preceded by one. VMs, two IPv4 chunks and servers give VM, OR,
            // IPv4, OR, IPv4, OR, server.
            if ((expression.size() & 1) == 1) {
                expression.add(createConjunctionOperator());
            }

            final NsxIPAddressExpression ipv4AddressExpression = new NsxIPAddressExpression();
            ipv4AddressExpression.setResourceType(PolicyResourceType.IPADDRESS_EXPRESSION.toString());
            ipv4AddressExpression.setIpAddresses(new ArrayList<>(v4IpSet));
            ipv4AddressExpression.setOverridden(null);
            ipv4AddressExpression.setUniqueId(null);
            expression.add(ipv4AddressExpression);
        }

        for (Set<String> v6IpSet : v6IpSetList) {
            if ((expression.size() & 1) == 1) {
                expression.add(createConjunctionOperator());
            }

            final NsxIPAddressExpression ipv6AddressExpression = new NsxIPAddressExpression();
            ipv6AddressExpression.setResourceType(PolicyResourceType.IPADDRESS_EXPRESSION.toString());
            ipv6AddressExpression.setIpAddresses(new ArrayList<>(v6IpSet));
            ipv6AddressExpression.setOverridden(null);
            ipv6AddressExpression.setUniqueId(null);
            expression.add(ipv6AddressExpression);
        }

        if (isBmGroupsPresent) {
            if ((expression.size() & 1) == 1) {
                expression.add(createConjunctionOperator());
            }

            final NsxExternalIDExpression externalIDExpression = new NsxExternalIDExpression();
            externalIDExpression.setResourceType(PolicyResourceType.EXTERNAL_ID_EXPRESSION.toString());
            externalIDExpression.setMemberType(NsxExternalIDExpression.MemberTypeEnum.PHYSICALSERVER);
            externalIDExpression.setExternalIds(new ArrayList<>(bms));
            externalIDExpression.setOverridden(null);
            externalIDExpression.setUniqueId(null);
            expression.add(externalIDExpression);
        }

        group.setExpression(expression);
        return group;
    }

    /**
     * Every operator placed between expressions is OR.
     */
    private static NsxConjunctionOperator createConjunctionOperator() {
        final NsxConjunctionOperator conjunctionOperator = new NsxConjunctionOperator();
        conjunctionOperator.setResourceType(PolicyResourceType.CONJUNCTION_OPERATOR.toString());
        conjunctionOperator.setConjunctionOperator(NsxConjunctionOperator.ConjunctionOperatorEnum.OR);
        conjunctionOperator.setOverridden(null);
        conjunctionOperator.setUniqueId(null);
        return conjunctionOperator;
    }

    private static NsxChildSecurityPolicy createChildSecurityPolicy() {
        final NsxChildSecurityPolicy childSecurityPolicy = new NsxChildSecurityPolicy();
        childSecurityPolicy.setResourceType(PolicyResourceType.CHILD_SECURITY_POLICY.toString());
        return childSecurityPolicy;
    }

    /**
     * Every policy is stateful, in the APPLICATION category, with the scope copied into a new
     * list.
     */
    private static NsxSecurityPolicy createSecurityPolicy(final String id, final String name,
                                                          final RecommendationEntity recommendationEntity,
                                                          final Set<String> appliedToScope) {

        final NsxSecurityPolicy securityPolicy = new NsxSecurityPolicy();
        securityPolicy.setId(id);
        securityPolicy.setDisplayName(name);
        securityPolicy.setCategory(PolicyCategoryType.APPLICATION.getName());
        securityPolicy.setResourceType(PolicyResourceType.SECURITY_POLICY.toString());
        securityPolicy.setStateful(true);
        securityPolicy.setDescription("Created from " + recommendationEntity.getDisplayName());
        securityPolicy.setScope(new ArrayList<>(appliedToScope));
        return securityPolicy;
    }

    /**
     * Builds an ALLOW rule with list copies of sources, destinations, services and scope;
     * contextProfiles is set as given. A sequence number is taken from ruleSequenceNumber only
     * when generateSequenceNumber is true, so rules built without one leave no gap.
     */
    public NsxRule createRule(final String ruleId, final String ruleName, final Set<String> srcs, final Set<String> dsts,
                        final Set<String> services, final List<String> contextProfiles, final String recName,
                        final Set<String> appliedToScope, final boolean generateSequenceNumber) {

        final NsxRule rule = new NsxRule();
        rule.setResourceType(PolicyResourceType.RULE.toString());
        rule.setId(ruleId);
        rule.setDisplayName(ruleName);
        rule.setAction(NsxRule.ActionEnum.ALLOW);
        rule.setSourceGroups(new ArrayList<>(srcs));
        rule.setDestinationGroups(new ArrayList<>(dsts));
        rule.setServices(new ArrayList<>(services));
        rule.setProfiles(contextProfiles);
        rule.setDescription("Created from " + recName);
        if(generateSequenceNumber) {
            rule.setSequenceNumber(ruleSequenceNumber++);
        }
        rule.setScope(new ArrayList<>(appliedToScope));
        return rule;
    }

    private static NsxChildService createChildService() {
        final NsxChildService childService = new NsxChildService();
        childService.setResourceType(PolicyResourceType.CHILD_SERVICE.toString());
        return childService;
    }



    /**
     * Picks the entry kind with the same test as compaction: a protocol other than TCP or UDP
     * gives an IP-protocol entry and ignores the ports; TCP or UDP with a flow type other than
     * ALG_FLOW_CONTROL gives an L4 port-set entry; otherwise an ALG entry built from algType.
     * flowType is read only for TCP or UDP.
     */
    public NsxService createService(final String serviceId, final String name, final List<String> ports,
                                    final String protocol, final String flowType, final String algType,
                                    final RecommendationEntity recommendationEntity) {
        final String recName = recommendationEntity.getDisplayName();
        final NsxService service = new NsxService();
        service.setResourceType(PolicyResourceType.SERVICE.toString());
        service.setId(serviceId);
        service.setDisplayName(name);
        service.setDescription("Created from " + recName);

        final List<NsxServiceEntry> serviceEntries = new ArrayList<>();
        if (!protocol.equals(NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value()) &&
                !protocol.equals(NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value())) {
            serviceEntries.add(nsxServiceEntryCreatorSupervisor.createIPProtocolServiceEntry(recommendationEntity, protocol));
        } else if (!flowType.equals(AlgFlowType.ALG_FLOW_CONTROL.name())) {
            serviceEntries.add(nsxServiceEntryCreatorSupervisor.createL4PortSetServiceEntry(recommendationEntity, ports, protocol));
        } else {
            serviceEntries.add(nsxServiceEntryCreatorSupervisor.createALGTypeServiceEntry(recommendationEntity, ports, algType));
        }

        service.setServiceEntries(serviceEntries);
        return service;
    }

    /**
     * Returns a service with a fresh id and a Consolidated-Service-N name but no entries; the
     * caller attaches them.
     */
    public NsxService createServiceWithoutServiceEntries(final RecommendationEntity recommendationEntity) {
        final String recId = recommendationEntity.getId();
        final String recName = recommendationEntity.getDisplayName();
        final NsxService service = new NsxService();
        service.setResourceType(PolicyResourceType.SERVICE.toString());
        service.setId(RecommendationUtils.generateNewServiceId(recId));
        service.setDisplayName("Consolidated-Service-" + compactServiceCounter++);
        service.setDescription("Created from " + recName);
        return service;
    }

    /**
     * Returns the builder's own list, not a copy.
     */
    private List<NsxChildService> getNewServices() {
        return newServices;
    }


    /**
     * Builds a constant tree for tests: one default domain with two groups and one policy holding
     * one rule, independent of any rows; the root id here is "Infra", not lowercased.
     */
    @VisibleForTesting
    public NsxInfra buildNsxInfra(final RecommendationEntity recommendationEntity, final Set<String> appliedToScope) {

        final NsxInfra infra = new NsxInfra();
        infra.setId("Infra");
        infra.setResourceType("Infra");

        final List<NsxChildPolicyConfigResource> children = new ArrayList<>();
        children.add(createChildDomainForTest("default", "default", recommendationEntity, appliedToScope));

        infra.setChildren(children);
        return infra;
    }

    private NsxChildPolicyConfigResource createChildDomainForTest(final String domainId, final String displayName,
                                                                  final RecommendationEntity recommendationEntity,
                                                                  final Set<String> appliedToScope) {
        // Uses locals named like the fields, so the builder's open policy and rule list stay
        // untouched; it still consumes policyCounter and, through createRule, ruleSequenceNumber.
        final String recommendationId = recommendationEntity.getId();
        final String recName = recommendationEntity.getDisplayName();
        final NsxChildDomain child = new NsxChildDomain();
        child.setResourceType("ChildDomain");
        child.setId(domainId);

        final NsxDomain domain = createDomain(domainId, displayName);
        child.setDomain(domain);

        final List<NsxChildPolicyConfigResource> groupsAndPolicies = new ArrayList<>();

        final String securityId = RecommendationUtils.generateNewSecurityPolicyId(recommendationId);
        final String securityPolicyName = "Policy-" + policyCounter++;
        final NsxSecurityPolicy securityPolicy = createSecurityPolicy(securityId, securityPolicyName, recommendationEntity, appliedToScope);


        final NsxChildSecurityPolicy childSecurityPolicy = createChildSecurityPolicy();

        final List<NsxChildPolicyConfigResource> rules = new ArrayList<>();


        // The local counter names the groups Group-0 and Group-1 and the rule Rule-2.
        int counter = 0;

        final NsxChildGroup childGroup = createChildGroup();
        final String srcGroupId = RecommendationUtils.generateNewGroupId(recommendationId);
        final String srcGroupName = "Group-" + counter++;

        final Set<String> srcVms = new HashSet<>(Arrays.asList("vmId1", "vmId2"));
        final Set<String> srcV4Ips = Collections.singleton("192.168.1.1");

        // Two VMs and one IPv4 address give the expression VM, OR, IPv4.
        final NsxGroup srcGroup = createGroup(srcGroupId, srcGroupName, srcVms, Collections.emptySet(),
                srcV4Ips, Collections.emptySet(), recommendationEntity.getDisplayName());
        childGroup.setGroup(srcGroup);
        groupsAndPolicies.add(childGroup);

        final NsxChildGroup dstChildGroup = createChildGroup();
        final String dstGroupId = RecommendationUtils.generateNewGroupId(recommendationId);
        final String dstGroupName = "Group-" + counter++;

        final Set<String> dstVms = new HashSet<>(Arrays.asList("vmId3", "vmId4"));
        final Set<String> dstV4Ips = Collections.singleton("192.168.1.2");

        final NsxGroup dstGroup = createGroup(dstGroupId, dstGroupName, dstVms, Collections.emptySet(),
                dstV4Ips, Collections.emptySet(), recommendationEntity.getDisplayName());
        dstChildGroup.setGroup(dstGroup);
        groupsAndPolicies.add(dstChildGroup);

        final NsxChildRule childRule = new NsxChildRule();
        childRule.setMarkForOverride(null);
        childRule.setResourceType("ChildRule");
        // The random UUID suffix makes the child rule id differ on every call.
        childRule.setId(recommendationId + "-ChildRule-" + UUID.randomUUID());

        final String ruleId = RecommendationUtils.generateNewRuleId(recommendationId);
        final String ruleName = "Rule-" + counter++;

        final Set<String> sources = new HashSet<>();
        sources.add(RecommendationUtils.buildGroupPath(srcGroup.getId()));
        final Set<String> dst = new HashSet<>();
        dst.add(RecommendationUtils.buildGroupPath(dstGroup.getId()));

        final Set<String> services = new HashSet<>();
        final String servicePath = "/infra/services/HTTP";
        services.add(servicePath);

        final Set<String> scope = new HashSet<>(Arrays.asList("g3", "g4"));
        final String contextProfilePath = "/infra/context-profiles/LDAP";

        final List<String> contextProfiles = new ArrayList<>();
        contextProfiles.add(contextProfilePath);

        final NsxRule rule = createRule(ruleId, ruleName, sources, dst, services, contextProfiles, recName, scope,true);

        childRule.setRule(rule);
        rules.add(childRule);

        securityPolicy.setChildren(rules);
        childSecurityPolicy.setSecurityPolicy(securityPolicy);

        groupsAndPolicies.add(childSecurityPolicy);

        domain.setChildren(groupsAndPolicies);

        return child;
    }

}
