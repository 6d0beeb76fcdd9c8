package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.NsxGroupMemberTypeListResult;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetails;
import com.vmware.nsx.pace.recommendation.common.GroupReuseDetailsCollection;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;
import com.vmware.nsx.pace.recommendation.service.spark.utils.ip.IPRange;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.expressions.UserDefinedFunction;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.collection.mutable.WrappedArray;

public class GroupMatchUtil {

    private static final Logger logger = LoggerFactory.getLogger(GroupMatchUtil.class);

    /**
     * The UDF is registered under this name, and Spark SQL calls refer to it by this string.
     */
    public static final String groupMatchUdf1Name = "groupMatchUdf1";
    public static final String determineUnmatchedUdfName = "determineUnmatchedUdf";

    /**
     * This is a UDF that iterates over unmatched computes of each row (where each row is 1 rule)
     * and finds group (or a collection of groups) that are "composed" out of those computes.
     *
     * The method {@link #findMatchingGroupCoverSetForComputesUsingThreshold(RecommendationEntity, Set, Set, Map)}
     * goes through all possible computes from a given computeSet (comprised of only computes from a rule or collection of rules)
     * and it finds out which of them belong to same group or groups.
     * The assumption is that once computes are found in the same group, then those computes should ideally have same intent, 
     * which basically means that we can substitute all of them with that group itself.
     *
     * The UDF returns two arrays: the covering group paths and the computes and IPs that are still unmatched.
     */
    public static void registerGroupMatchUdf1(
        SparkSession sparkSession,
        RecommendationEntity recommendationEntity,
        Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap
    ) {

        // This is a read-only view captured by the UDF closure, so the UDF cannot modify the group
        // map. It is a view, not a copy.
        final Map<String, ManagerNSGroupConfig> unmodifiableGECMap = Collections.unmodifiableMap(groupEffectiveComputeMap);

        UserDefinedFunction groupMatchUdf1 = functions.udf(
            (UDF1<WrappedArray<String>, String[][]>) unmatchedComputes -> {

                // Copies the Scala array into a Java set, so repeated ids collapse to one.
                final Set<String> unmatchedSet = IntStream
                    .range(0, unmatchedComputes.size())
                    .mapToObj(unmatchedComputes::apply)
                    .collect(Collectors.toSet());

                // Extract out IPs from `unmatchedSet`
                final Set<String> unmatchedIpSet = filterIpsFromComputesSet(unmatchedSet);

                // Remove IP-'s from `unmatchedSet` and get `unmatchedComputeSet`
                final Set<String> unmatchedComputeSet = unmatchedSet.stream()
                    .filter(c -> !c.startsWith("IP-"))
                    .collect(Collectors.toSet());

                GroupCoverInformation groupCoverInformation = findMatchingGroupCoverSetForComputesUsingThreshold(
                    recommendationEntity, unmatchedComputeSet, unmatchedIpSet,
                    unmodifiableGECMap
                );

                // arr[0] includes matching groups where each group is stored as a string
                String[] coveringGroups = groupCoverInformation.getCoveringGroups().toArray(new String[0]);
                // arr[1] includes unmatched computes
                // if it's IP, add it as IP-xx.xx.xx.xx
                String[] unMatchedComputesAndIps = Stream.concat(
                    groupCoverInformation.getUnMatchedComputes().stream(),
                    groupCoverInformation.getUnMatchedIps()
                        .stream()
                        .map(ip -> "IP-" + ip)
                ).toArray(String[]::new);

                // Index 0 holds the covering group paths, and index 1 holds the leftover computes
                // followed by the leftover IPs. IPs get the "IP-" prefix back so they can be told
                // apart as on input. Order within each array follows set iteration, not the
                // ranking.
                return Stream.of(coveringGroups, unMatchedComputesAndIps)
                    .toArray(String[][]::new);

            },
            DataTypes.createArrayType(SparkUtil.StringArrayType, false)
        );
        // Spark is told the function is nondeterministic, so its optimizer does not assume
        // repeated calls on the same input give the same result.
        sparkSession.udf().register(groupMatchUdf1Name, groupMatchUdf1.asNondeterministic());
    }

    public static Set<String> filterIpsFromComputesSet(Set<String> set) {
        return set
                .stream()
                .filter(id -> id.startsWith("IP-"))
                .map(ip -> ip.substring("IP-".length()))
                .collect(Collectors.toSet());
    }

    /**
     * This function can contain any set of computes, mostly it comes from `unMatchedComputes`.
     *
     * 1. Get Intersection of ruleComputeSet and GECComputeSet for every group.
     *      Group->NSGroupConfig => filter(computes)
     *
     * 2. Find match percentage, filter out groups with match % below the threshold,
     *      sort based on match ratio, match count, contextness and create time.
     *
     * 3. Iterate over every group removing any compute already covered from the computes set
     *      of rule, and keep only groups that cover something left over. The same is then done for IPs.
     */
    public static GroupCoverInformation findMatchingGroupCoverSetForComputesUsingThreshold(
        RecommendationEntity recommendationEntity,
        Set<String> unMatchedComputes,
        Set<String> unMatchedIps,
        Map<String, ManagerNSGroupConfig> gEComputeMap
    ) {

        final String recId = recommendationEntity.getId();
        // This is read as a percentage out of 100 when the threshold ratio is built.
        final int groupMatchThreshold = recommendationEntity.getGroupReuseThreshold();
        // Context groups only act as a tie-breaker in both sorts.
        final Set<String> contextGroups = Arrays.stream(recommendationEntity.getContextGroupsArray())
                .collect(Collectors.toSet());

        // 1. Create a map between group name and computes in a group that are also in GetUnMatchedSourceComputes.
        // This is where we find intersection of compute members of a group and compute members of rules.

        logger.info("Looking to match {} computes for recommendation {}", unMatchedComputes.size(), recId);
        logger.info("Unmatched computes={}", unMatchedComputes);

        // FIXME: Duplicated computes in
        // allEffectiveComputeGroups might hurt
        Map<String, Set<String>> groupMatchedComputesMap = gEComputeMap.values()
                .stream()
                .collect(Collectors.toMap(
                        ManagerNSGroupConfig::getPolicyIntentPath,
                        g -> g.getEffectiveAndRelatedComputeMembers()
                        .stream()
                        // Filter out un-matched computes from
                        // the original set of compute members of g
                        .filter(unMatchedComputes::contains)
                        .collect(Collectors.toSet())
                ));

        // TODO: Possible optimization? Change to lazy-evaluation if necessary
        // Map from `g` to matching ratio
        // computeCountInG: Rules are based on compute, so we choose to come up with matching metric based on compute too
        Map<String, GroupMatchRatio> groupComputeMatchRatioMap = groupMatchedComputesMap.entrySet()
                .stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        e -> {
                            // An empty intersection returns ZERO_PERCENT instead of calling of(0,
                            // size). A group with no compute members would give a zero
                            // denominator, and of would throw. Otherwise the ratio is matched
                            // members over all members: if 3 of a group's 4 members are in the
                            // unmatched set, the ratio is 3/4.
                            if (e.getValue().isEmpty()) {
                                return GroupMatchRatio.ZERO_PERCENT;
                            }

                            // TODO: We could have filtered G based on IPs < Threshold
                            // but it would be filtered again in the next step if there's no match
                            return GroupMatchRatio.of(
                                    e.getValue().size(),
                                    gEComputeMap.get(e.getKey())
                                            .getEffectiveAndRelatedComputeMembers()
                                            .size()
                            );
                        }
                ));

        // The threshold is read as a percentage, so it must lie in 0..100 or of throws
        // IllegalArgumentException. With a threshold of 75, a group matching 3 of 4 members
        // compares equal (300 vs 300) and still passes the >= filter. With a threshold of 0 every
        // group passes, including ZERO_PERCENT ones, but the greedy loop never adds a group whose
        // matched set is empty.
        final GroupMatchRatio thresholdMatchRatio = GroupMatchRatio.of(groupMatchThreshold, 100);

        // 2. Filter out groups with match ratio below defined threshold and sort those groups
        // such that we attempt to match selected sources with groups that match most with our set
        // of unmatched sources.

        List<String> sortedEligibleComputeGroups = groupComputeMatchRatioMap.entrySet()
                .stream()
                // NOTE: When group percentage or matched size is 0, we should not add them to be able to cover
                // any compute or IP of the rules effected.
                .filter((e) -> e.getValue().compareTo(thresholdMatchRatio) >= 0)
                .sorted(
                        (e1, e2) -> {
                            // Sort in descending order
                            GroupMatchRatio g1MatchRatio = e1.getValue();
                            GroupMatchRatio g2MatchRatio = e2.getValue();
                            // The ordering keys, all descending, are: match ratio, match count,
                            // context group first, then latest create time.
                            int matchRatioCmp = g2MatchRatio.compareTo(g1MatchRatio);
                            if (matchRatioCmp != 0) {
                                return matchRatioCmp;
                            }

                            final String g1GroupPath = e1.getKey();
                            final String g2GroupPath = e2.getKey();
                            // if g1MatchRatio == g2MatchRatio, we should pick the group with more compute matched
                            //
                            // Example:
                            // ==> g1MatchRatio.equals(g2MatchRatio) == true
                            // g1:  100 out of 100 -> 100%
                            // g2: 1000 out of 1000 -> 100%
                            // g2 should be chosen since it can cover more computes
                            final int g1MatchCount = groupMatchedComputesMap.get(g1GroupPath).size();
                            final int g2MatchCount = groupMatchedComputesMap.get(g2GroupPath).size();

                            // Sort in descending order given that g2 can cover more compute than g1
                            int matchCountCmp = Integer.compare(g2MatchCount, g1MatchCount);
                            if (matchCountCmp != 0) {
                                return matchCountCmp;
                            }

                            // If g1MatchRatio == g2MatchRatio == 100% and g1MatchCount == g2MatchCount
                            // we should pick context group
                            //
                            // Example:
                            // ==> g1MatchRatio.equals(g2MatchRatio) == true &&
                            // g1MatchCount == g2MatchCount
                            // g1:  100 out of 100 -> 100%
                            // g2: 100 out of 100 -> 100%
                            final int g1IsContext = (contextGroups.contains(g1GroupPath)) ? 1 : 0;
                            final int g2IsContext = (contextGroups.contains(g2GroupPath)) ? 1 : 0;
                            // Context groups sort ahead of non-context ones when ratio and count
                            // tie.
                            int contextCmp = Integer.compare(g2IsContext, g1IsContext);
                            if (contextCmp != 0) {
                                return contextCmp;
                            }

                            // If g1MatchRatio == g2MatchRatio == 100% and g1MatchCount == g2MatchCount
                            // and both of them are context or not context, then we pick the most
                            // recently-created group, which has higher value in CreateTime
                            final long g1CreateTime = gEComputeMap.get(g1GroupPath).getCreateTime();
                            final long g2CreateTime = gEComputeMap.get(g2GroupPath).getCreateTime();
                            // A larger create time sorts first.
                            return Long.compare(g2CreateTime, g1CreateTime);
                        }
                )
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        logger.info(
                "Sorted group paths by compute match ratio, match count, contextness and create time={}",
                sortedEligibleComputeGroups
        );

        // Add groups to covering group set greedily

        Set<String> leftOverUnMatchedComputes = new HashSet<>(unMatchedComputes);
        // Shared by the compute and IP passes. As a set, it holds a group chosen in both passes
        // only once.
        Set<String> coveringGroups = new HashSet<>();

        // Greedy cover: groups are tried best-first, and a group is kept only if it removes at
        // least one compute that is still uncovered. If A matches {a,b,c} and B matches {b,c}, A
        // is added and B is skipped.
        for (String groupPath : sortedEligibleComputeGroups) {
            // 1. Covered all compute members.
            // we continue to look for a group to match IPs, for this
            // we break here not return
            if (leftOverUnMatchedComputes.isEmpty()) {
                // This only ends the compute pass; IP matching below still runs even when every
                // compute is covered.
                break;
            }

            logger.info("There's {} leftover compute(s) in this iteration for recommendation {}", leftOverUnMatchedComputes.size(), recId);
            logger.info("Computes looking for match = {} for recommendation {}", leftOverUnMatchedComputes, recId);

            Set<String> groupMatchedComputes = groupMatchedComputesMap.get(groupPath);
            GroupMatchRatio matchRatio = groupComputeMatchRatioMap.get(groupPath);
            int matchCount = groupMatchedComputes.size();
            logger.info("{} can cover {} in unmatched computes, match ratio={}, match count={}", groupPath, groupMatchedComputes, matchRatio, matchCount);

            // Remove matched computes from unmatched computes and check if there's any removal
            if (leftOverUnMatchedComputes.removeAll(groupMatchedComputes)) {
                logger.info("Adding {} to covering groups as it can cover some leftover unmatched computes", groupPath);
                coveringGroups.add(groupPath);
            } else {
                logger.info("Not adding {} to covering groups as it can't cover any leftover compute", groupPath);
            }
        }

        // Now that we have unMatchedComputes in our hand
        // we try to find matching IP to the rest of ips
        // after eliminated ones.
        Map<String, List<IPRange>> groupIpRangeMap = gEComputeMap.values()
                .stream()
                .collect(Collectors.toMap(
                        ManagerNSGroupConfig::getPolicyIntentPath,
                        g -> g.getIpSetContents() == null
                                ? Collections.emptyList()
                                : g.getIpSetContents()
                                        .stream()
                                        .map(IPRange::fromString)
                                        .collect(Collectors.toList())
                ));

        // For each group, these are the unmatched IPs that fall inside any of its ranges. A group
        // with null IP set contents has no ranges, so it maps to an empty set.
        Map<String, Set<String>> groupMatchedIpsMap = groupIpRangeMap.entrySet()
                .stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        // Iterate over every unmatched ips and check if exists any ipSets in the intersect group.
                        // we have a list of ipRanges in the group when each ipRange can have 1 or more ipRangeContents in them.
                        e -> unMatchedIps.stream()
                                .filter(ip -> e.getValue().stream().anyMatch(ipRange -> ipRange.isInRange(ip)))
                                .collect(Collectors.toSet())
                ));

        // A working copy, so the caller's set is not modified.
        Set<String> leftOverUnMatchedIps = new HashSet<>(unMatchedIps);

        // Groups already picked for computes are credited with the IPs they also contain before
        // the IP-only pass, so that pass only has to place what is left. Every covering group is a
        // key of groupMatchedIpsMap, because both maps are built from the same gEComputeMap
        // values.
        coveringGroups.forEach(groupPath -> {
            Set<String> groupMatchedIps = groupMatchedIpsMap.get(groupPath);
            // If the group *can* cover some IPs that are already been covered we should still pick the group but
            // better to check what's happening here
            if (!groupMatchedIps.isEmpty()) {
                logger.info("Group {} is picked to cover computes but it also covers IPs={}", groupPath, groupMatchedIps);
                leftOverUnMatchedIps.removeAll(groupMatchedIps);
            }
        });

        // The denominator is the sum of getIPCount over all of the group's ranges, kept as
        // BigInteger because the total can exceed an int. For example, 3 matched IPs against
        // ranges counting 256 and 1 give 3/257.
        Map<String, GroupMatchRatio> groupIpMatchRatioMap = groupMatchedIpsMap.entrySet()
                .stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        e -> {
                            // This also covers a group with no IP ranges, whose summed count is
                            // zero and would make of throw.
                            if (e.getValue().isEmpty()) {
                                return GroupMatchRatio.ZERO_PERCENT;
                            }

                            // Better to alert if ipRanges are already have been checked before.
                            return GroupMatchRatio.of(
                                    e.getValue().size(),
                                    groupIpRangeMap.get(e.getKey())
                                            .stream()
                                            .map(IPRange::getIPCount)
                                            .reduce(BigInteger.ZERO, BigInteger::add)
                            );
                        }
                ));

        // The IP match ratio is never compared with the threshold here. A group passes if it has
        // no compute members, since it can only ever cover IPs, or if its compute ratio reached
        // the threshold. Groups with no matching IP also pass, but the loop below never adds them.
        // Groups already picked for computes add nothing new, because their IPs were removed
        // above.
        List<String> sortedEligibleIpGroups = groupIpMatchRatioMap.entrySet()
                .stream()
                // NOTE: remove this filter when moving to efficient group calculation where we also
                //  check contribution of a group to the normal number of groups.
                //
                // If the compute member set of the group is empty, then we do not check compute match ratio to filter out.
                // Such a group has no compute members yet it can cover the IPs.
                // Use `||` here to capture both situations.
                .filter(e ->
                    gEComputeMap.get(e.getKey())
                        .getEffectiveAndRelatedComputeMembers()
                        .isEmpty()
                        || groupComputeMatchRatioMap.get(e.getKey())
                        .compareTo(thresholdMatchRatio) >= 0
                )
                .sorted(
                        (e1, e2) -> {
                            // Sort in descending order
                            GroupMatchRatio g1MatchRatio = e1.getValue();
                            GroupMatchRatio g2MatchRatio = e2.getValue();
                            int matchRatioCmp = g2MatchRatio.compareTo(g1MatchRatio);
                            if (matchRatioCmp != 0) {
                                return matchRatioCmp;
                            }

                            final String g1GroupPath = e1.getKey();
                            final String g2GroupPath = e2.getKey();
                            // if g1MatchRatio == g2MatchRatio, we should pick the group with more IPs matched
                            //
                            // Example:
                            // ==> g1MatchRatio.equals(g2MatchRatio) == true
                            // g1:  100 out of 100 -> 100%
                            // g2: 1000 out of 1000 -> 100%
                            // g2 should be chosen since it can cover more IPs
                            final int g1MatchCount = groupMatchedIpsMap.get(g1GroupPath).size();
                            final int g2MatchCount = groupMatchedIpsMap.get(g2GroupPath).size();

                            // Sort in descending order given that g2 can cover more IPs than g1
                            int matchCountCmp = Integer.compare(g2MatchCount, g1MatchCount);
                            if (matchCountCmp != 0) {
                                return matchCountCmp;
                            }

                            // If g1MatchRatio == g2MatchRatio == 100% and g1MatchCount == g2MatchCount
                            // we should pick context group
                            //
                            // Example:
                            // ==> g1MatchRatio.equals(g2MatchRatio) == true &&
                            // g1MatchCount == g2MatchCount
                            // g1:  100 out of 100 -> 100%
                            // g2: 100 out of 100 -> 100%
                            final int g1IsContext = (contextGroups.contains(g1GroupPath)) ? 1 : 0;
                            final int g2IsContext = (contextGroups.contains(g2GroupPath)) ? 1 : 0;
                            int contextCmp = Integer.compare(g2IsContext, g1IsContext);
                            if (contextCmp != 0) {
                                return contextCmp;
                            }

                            // If g1MatchRatio == g2MatchRatio == 100% and g1MatchCount == g2MatchCount
                            // and both of them are context or not context, then we pick the most
                            // recently-created group, which has higher value in CreateTime
                            final long g1CreateTime = gEComputeMap.get(g1GroupPath).getCreateTime();
                            final long g2CreateTime = gEComputeMap.get(g2GroupPath).getCreateTime();
                            return Long.compare(g2CreateTime, g1CreateTime);
                        }
                )
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        logger.info(
                "Sorted group paths by IP match ratio, match count, contextness and create time={}",
                sortedEligibleIpGroups
        );
        logger.info("Looking to match {} ips for recommendation {}", leftOverUnMatchedIps.size(), recId);
        logger.info("Unmatched ips={}", leftOverUnMatchedIps);

        // The same greedy rule as for computes, applied to IPs.
        for (String groupPath : sortedEligibleIpGroups) {
            if (leftOverUnMatchedIps.isEmpty()) {
                break;
            }

            logger.info("There's {} leftover IP(s) in this iteration for recommendation {}", leftOverUnMatchedIps.size(), recId);
            logger.info("IPs looking for match = {} for recommendation {}", leftOverUnMatchedIps, recId);

            Set<String> groupMatchedIps = groupMatchedIpsMap.get(groupPath);
            GroupMatchRatio matchRatio = groupIpMatchRatioMap.get(groupPath);
            int matchCount = groupMatchedIps.size();
            logger.info("{} can cover {} in unmatched IPs, match ratio={}, match count={}", groupPath, groupMatchedIps, matchRatio, matchCount);

            // Remove matched IPs from unmatched IPs and check if there's any removal
            if (leftOverUnMatchedIps.removeAll(groupMatchedIps)) {
                logger.info("Adding {} to covering groups as it can cover some leftover unmatched IPs", groupPath);
                coveringGroups.add(groupPath);
            } else {
                logger.info("Not adding {} to covering groups as it can't cover any leftover IP", groupPath);
            }
        }

        // The returned sets are the working copies built here, not the caller's inputs.
        GroupCoverInformation groupCoverInformation = new GroupCoverInformation();
        groupCoverInformation.setCoveringGroups(coveringGroups);
        groupCoverInformation.setUnMatchedComputes(leftOverUnMatchedComputes);
        groupCoverInformation.setUnMatchedIps(leftOverUnMatchedIps);

        logger.info("Finished finding matching groups for unmatched computes and IPs for recommendation {}. {}", recId, groupCoverInformation.toString());

        return groupCoverInformation;
    }

    /**
     * This method adds the membershipTypes to groups created during rule modification,
     * based on the members listed in the final change rows of resourceType Group.
     *
     * @param groupEffectiveComputeMap The group effective compute map. This method will fill in the already created ManagerNSGroupConfig for new groups with resourceType of Group
     * @param finalChangeRows          An array of rows from which membershipTypes in groups can be obtained
     */
    public static void addMembershipTypesOfNewGroupsFromFinalChangesToGroupEffectiveComputeMap(
        Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap,
        Row[] finalChangeRows
    ) {
        logger.info("Starting to fill in membership types of groups created during rule modification");

        // Only rows of resourceType "Group" are used. Membership types are listed in a fixed
        // order: virtual machine, physical server, IP address. Each is added only when its list is
        // non-empty.
        for (Row changeRow : finalChangeRows) {
            if (! changeRow.getString(changeRow.fieldIndex("resourceType")).equals("Group")) {
                continue;
            }

            List<String> membershipTypes = new ArrayList<>();
            List<String> effectiveVms = changeRow.getList(changeRow.fieldIndex("effectiveVms"));
            if (! effectiveVms.isEmpty()) {
                membershipTypes.add(NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALMACHINE.value());
            }

            List<String> effectivePhysicalServers = changeRow.getList(changeRow.fieldIndex("effectivePhysicalServers"));
            if (! effectivePhysicalServers.isEmpty()) {
                membershipTypes.add(NsxGroupMemberTypeListResult.ResultsEnum.PHYSICALSERVER.value());
            }

            List<String> ipAddresses = changeRow.getList(changeRow.fieldIndex("ipAddresses"));
            if (! ipAddresses.isEmpty()) {
                membershipTypes.add(NsxGroupMemberTypeListResult.ResultsEnum.IPADDRESS.value());
            }

            String groupPath = changeRow.getString(changeRow.fieldIndex("resourcePolicyPath"));
            logger.info("Group {} contains {}", groupPath, membershipTypes);
            // Every Group row's resourcePolicyPath must already be a key of the map; this call
            // only sets its membership types.
            groupEffectiveComputeMap.get(groupPath)
                    .setMembershipTypes(membershipTypes);
        }
        logger.info("Completed filling in membership types of groups created during rule modification");
    }

    /**
     * Drops covering groups whose matched computes and IPs are all still covered by more than one
     * remaining group, so that redundant groups are pruned.
     */
    public static Set<String> excludeRedundantMatchingGroups(
            Set<String> coveringGroups,
            Set<String> matchedComputes,
            Set<String> matchedIps,
            Map<String, ManagerNSGroupConfig> gECMap
    ) {
            // Counts, for each matched compute, how many covering groups list it among their
            // members.
            Map<String, Long> computeCoverCountMap = coveringGroups.stream()
                            .flatMap(g -> gECMap.get(g).getEffectiveAndRelatedComputeMembers().stream())
                            .filter(matchedComputes::contains)
                            .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));

            // Null IP set contents give an empty list, so such a group covers no IP.
            Map<String, List<IPRange>> groupIpRangesMap = coveringGroups.stream()
                            .collect(Collectors.toMap(
                                            Function.identity(),
                                            g -> gECMap.get(g).getIpSetContents() == null
                                                            ? Collections.<IPRange>emptyList()
                                                            : gECMap.get(g).getIpSetContents().stream()
                                                            .map(IPRange::fromString)
                                                            .collect(Collectors.toList())));

            // Counts, for each matched IP, how many covering groups have a range containing it.
            Map<String, Long> ipCoverCountMap = matchedIps.stream()
                            .collect(Collectors.toMap(
                                            Function.identity(),
                                            ip -> coveringGroups.stream()
                                                            .filter(g -> groupIpRangesMap.get(g).stream()
                                                                            .anyMatch(ipRange -> ipRange.isInRange(ip)))
                                                            .count()));

            Set<String> excludedGroups = new HashSet<>();

            // Which of two overlapping groups survives depends on the iteration order of
            // coveringGroups.
            for (String groupPath : coveringGroups) {
                    List<String> groupComputes = gECMap.get(groupPath).getEffectiveAndRelatedComputeMembers();
                    List<IPRange> groupIpRanges = groupIpRangesMap.get(groupPath);

                    List<String> groupCoveredComputes = groupComputes.stream()
                                    .filter(matchedComputes::contains)
                                    .collect(Collectors.toList());

                    List<String> groupCoveredIps = matchedIps.stream()
                                    .filter(ip -> groupIpRanges.stream().anyMatch(ipRange -> ipRange.isInRange(ip)))
                                    .collect(Collectors.toList());

                    // A group is redundant when every matched compute and IP it covers is also
                    // covered by at least one other remaining group. A group that covers no
                    // matched compute and no matched IP passes both allMatch checks on empty
                    // lists, so it is dropped as well. Every lookup here hits, since both count
                    // maps were built from the same covering groups and matched sets.
                    if (groupCoveredComputes.stream()
                                    .allMatch(c -> computeCoverCountMap.get(c) > 1
                                    )
                                    && groupCoveredIps.stream()
                                                    .allMatch(ip -> ipCoverCountMap.get(ip) > 1)) {

                            excludedGroups.add(groupPath);
                            // Counts are lowered as groups are dropped, so later groups see the
                            // reduced coverage; without this, two groups that only cover each
                            // other would both be dropped. Example: A and B each cover just x, so
                            // x starts at 2. A is dropped and x falls to 1, so B is kept.
                            groupCoveredComputes.forEach(coveredCompute -> computeCoverCountMap.merge(coveredCompute, -1L,
                                            Long::sum));
                            groupCoveredIps.forEach(coveredIp -> ipCoverCountMap.merge(coveredIp, -1L, Long::sum));
                    }
            }

            return coveringGroups.stream()
                            .filter(g -> !excludedGroups.contains(g))
                            .collect(Collectors.toSet());
    }

    public static class GroupReuseInfoMap {
        private static final Logger logger = LoggerFactory.getLogger(GroupReuseInfoMap.class);

        private final Set<String> currentVMSet;
        private final Set<String> currentBMSet;

        private final Map<String, List<GroupReuseDetails>> srcGroupReuseDetailsMap = new HashMap<>();
        private final Map<String, List<GroupReuseDetails>> dstGroupReuseDetailsMap = new HashMap<>();

        private final Map<String, Set<String>> rulePathToUnmatchedSrcComputesMap = new HashMap<>();
        private final Map<String, Set<String>> rulePathToUnmatchedDstComputesMap = new HashMap<>();

        private final Map<String, Set<String>> rulePathToUnmatchedSrcIpsMap = new HashMap<>();
        private final Map<String, Set<String>> rulePathToUnmatchedDstIpsMap = new HashMap<>();

        /**
         * Read-only views, used only to label compute types.
         */
        public GroupReuseInfoMap(Set<String> currentVMSet, Set<String> currentBMSet) {
            this.currentVMSet = Collections.unmodifiableSet(currentVMSet);
            this.currentBMSet = Collections.unmodifiableSet(currentBMSet);
        }

        public void addUnmatchedSrcComputesByRulePath(String rulePath, Collection<String> unmatchedSources) {
            logger.info("adding unmatched source computes {} for rule {}", unmatchedSources, rulePath);
            // Repeated calls for the same rule accumulate into one set.
            rulePathToUnmatchedSrcComputesMap.putIfAbsent(rulePath, new HashSet<>());
            getUnmatchedSrcComputesByRulePath(rulePath).addAll(unmatchedSources);
        }

        public void addUnmatchedSrcIpsByRulePath(String rulePath, Collection<String> unmatchedSrcIps) {
            logger.info("adding unmatched source ips {} for rule {}", unmatchedSrcIps, rulePath);
            rulePathToUnmatchedSrcIpsMap.putIfAbsent(rulePath, new HashSet<>());
            getUnmatchedSrcIpsByRulePath(rulePath).addAll(unmatchedSrcIps);
        }

        /**
         * Returns the stored set itself, or null if nothing was recorded for the rule.
         */
        public Set<String> getUnmatchedSrcComputesByRulePath(String rulePath) {
            return rulePathToUnmatchedSrcComputesMap.get(rulePath);
        }

        public Set<String> getUnmatchedSrcIpsByRulePath(String rulePath) {
            return rulePathToUnmatchedSrcIpsMap.get(rulePath);
        }

        public void addUnmatchedDstComputesByRulePath(String rulePath, Collection<String> unmatchedDestinations) {
            logger.info("adding unmatched destinations {} for rule {}", unmatchedDestinations, rulePath);
            rulePathToUnmatchedDstComputesMap.putIfAbsent(rulePath, new HashSet<>());
            getUnmatchedDstComputesByRulePath(rulePath).addAll(unmatchedDestinations);
        }

        public void addUnmatchedDstIpsByRulePath(String rulePath, Collection<String> unmatchedDstIps) {
            logger.info("adding unmatched destination ips {} for rule {}", unmatchedDstIps, rulePath);
            rulePathToUnmatchedDstIpsMap.putIfAbsent(rulePath, new HashSet<>());
            getUnmatchedDstIpsByRulePath(rulePath).addAll(unmatchedDstIps);
        }

        public Set<String> getUnmatchedDstComputesByRulePath(String rulePath) {
            return rulePathToUnmatchedDstComputesMap.get(rulePath);
        }

        public Set<String> getUnmatchedDstIpsByRulePath(String rulePath) {
            return rulePathToUnmatchedDstIpsMap.get(rulePath);
        }

        public void fillInSrcGroupReuseDetailsOfModifiedRule(
            String rulePath,
            Set<String> ruleSrcGroups,
            Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap
        ) {
            // Unmatched sources must have been recorded for this rule first; otherwise the set
            // passed on is null.
            Set<String> unmatchedSources = getUnmatchedSrcComputesByRulePath(rulePath);
            fillInSrcGroupReuseDetails(
                rulePath, ruleSrcGroups, unmatchedSources,
                groupEffectiveComputeMap
            );
        }

        public void fillInDstGroupReuseDetailsOfModifiedRule(
            String rulePath,
            Set<String> ruleDstGroups,
            Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap
        ) {
            Set<String> unmatchedDestinations = getUnmatchedDstComputesByRulePath(rulePath);
            fillInDstGroupReuseDetails(
                rulePath, ruleDstGroups, unmatchedDestinations,
                groupEffectiveComputeMap
            );
        }

        public void fillInSrcGroupReuseDetails(
            String rulePath,
            Set<String> srcGroupsPaths,
            Set<String> unmatchedSources,
            Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap
        ) {
            logger.info("Filling in src group reuse details. rule={}, srcGroupPaths={}, unmatchedSources={}", rulePath, srcGroupsPaths, unmatchedSources);
            List<GroupReuseDetails> srcGroupReuseDetailsList = getGroupReuseDetailsListFromComputesAndGECMap(
                srcGroupsPaths,
                unmatchedSources,
                groupEffectiveComputeMap
            );
            addSrcGroupReuseDetailsByRulePath(rulePath, srcGroupReuseDetailsList);
        }

        public void fillInDstGroupReuseDetails(
            String rulePath,
            Set<String> dstGroupsPaths,
            Set<String> unmatchedDestinations,
            Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap
        ) {
            logger.info("Filling in dst group reuse details. rule={}, dstGroupsPaths={}, unmatchedDestinations={}", rulePath, dstGroupsPaths, unmatchedDestinations);
            List<GroupReuseDetails> dstGroupReuseDetailsList = getGroupReuseDetailsListFromComputesAndGECMap(
                dstGroupsPaths,
                unmatchedDestinations,
                groupEffectiveComputeMap
            );
            addDstGroupReuseDetailsByRulePath(rulePath, dstGroupReuseDetailsList);
        }

        /**
         * Records the src group reuse details of a new rule, using the unmatched src computes
         * recorded for the modified rule it was derived from.
         */
        public void fillInSrcGroupReuseDetailsOfNewRuleWithModifiedRule(
            String modifiedRulePath,
            String newRulePath,
            Set<String> newRuleSrcGroups,
            Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap
        ) {
            // The new rule's groups are measured against the unmatched source computes recorded
            // for the modified rule, not for the new rule.
            Set<String> modifiedRuleSources = getUnmatchedSrcComputesByRulePath(
                modifiedRulePath
            );
            fillInSrcGroupReuseDetails(
                newRulePath, newRuleSrcGroups, modifiedRuleSources,
                groupEffectiveComputeMap
            );
        }

        private void addSrcGroupReuseDetailsByRulePath(String rulePath, List<GroupReuseDetails> srcGroupReuseDetailsList) {
            // Appends, so filling the same rule twice keeps both batches of details.
            srcGroupReuseDetailsMap.putIfAbsent(rulePath, new ArrayList<>());
            srcGroupReuseDetailsMap.get(rulePath).addAll(srcGroupReuseDetailsList);
        }

        private void addDstGroupReuseDetailsByRulePath(String rulePath, List<GroupReuseDetails> dstGroupReuseDetailsList) {
            dstGroupReuseDetailsMap.putIfAbsent(rulePath, new ArrayList<>());
            dstGroupReuseDetailsMap.get(rulePath).addAll(dstGroupReuseDetailsList);
        }

        private List<GroupReuseDetails> getGroupReuseDetailsListFromComputesAndGECMap(
            Set<String> coveringGroupsPaths,
            Set<String> coveredComputes,
            Map<String, ManagerNSGroupConfig> groupEffectiveComputeMap
        ) {
            return coveringGroupsPaths.stream()
                    .map(g -> {
                        // Every path must be a key of groupEffectiveComputeMap.
                        ManagerNSGroupConfig allEffectiveAndRelatedComputesOfGroup = groupEffectiveComputeMap.get(g);
                        return getGroupReuseDetailsFromComputesAndGroupConfig(
                                coveredComputes,
                                allEffectiveAndRelatedComputesOfGroup
                        );
                    })
                    .collect(Collectors.toList());
        }

        private GroupReuseDetails getGroupReuseDetailsFromComputesAndGroupConfig(
                Set<String> coveredComputes,
                ManagerNSGroupConfig coveringGroupConfig
        ) {
                List<String> groupComputes = coveringGroupConfig.getEffectiveAndRelatedComputeMembers();
                List<String> matchedComputes = new ArrayList<>();
                // Called twice, to fill the matched list and then the unmatched list. Each list is
                // capped at 100 entries while the returned totals stay exact. A group of 250
                // members with 180 covered yields 100 matched entries with total 180, and 70
                // unmatched entries with total 70.
                int totalMatchedComputesSize = getGroupReuseDetailsForMatchedOrUnmatched(
                        coveredComputes,
                        groupComputes,
                        true,
                        matchedComputes
                );
                List<String> unmatchedComputes = new ArrayList<>();
                int totalUnmatchedComputesSize = getGroupReuseDetailsForMatchedOrUnmatched(
                        coveredComputes,
                        groupComputes,
                        false,
                        unmatchedComputes
                );
                String groupPath = coveringGroupConfig.getPolicyIntentPath();
                return new GroupReuseDetails(
                        groupPath,
                        totalMatchedComputesSize,
                        totalUnmatchedComputesSize,
                        matchedComputes.toArray(new String[0]),
                        unmatchedComputes.toArray(new String[0])
                );
        }

        private int getGroupReuseDetailsForMatchedOrUnmatched(
                Set<String> coveredComputes,
                List<String> groupComputes,
                boolean matched,
                List<String> filteredComputes
        ) {
                // The matched flag selects one side of the partition. True keeps members found in
                // coveredComputes and false keeps the rest, so the two calls split the group's
                // members with no overlap.
                List<String> allFilteredComputes = groupComputes.stream()
                        .filter(c -> matched == coveredComputes.contains(c))
                        .map(this::getComputeStringRepresentation)
                        .collect(Collectors.toList());
                int totalFilteredComputesSize = allFilteredComputes.size();
                // Only the first 100 computes are kept; the total count is returned
                filteredComputes.addAll(allFilteredComputes
                        .subList(0, Math.min(totalFilteredComputesSize, RecommendationConstants.MAX_COMPUTE_COUNT_IN_DB_FOR_REUSED_GROUP)));
                return totalFilteredComputesSize;
        }

        private String getComputeStringRepresentation(String computeId) {
                // Each entry has the form "id,TYPE", with the type taken from the VM and BM sets
                // given to the constructor.
                return String.format("%s,%s", computeId, getComputeTypeString(computeId));
        }

        private String getComputeTypeString(String computeId) {
                DetailedResourceInfo.ResourceTypeEnum computeType;
                // A compute in both sets is reported as a VM, because the VM set is checked first.
                // A compute in neither set throws IllegalArgumentException, which fails the whole
                // detail build.
                if (currentVMSet.contains(computeId)) {
                        computeType = DetailedResourceInfo.ResourceTypeEnum.VIRTUALMACHINE;
                } else if (currentBMSet.contains(computeId)) {
                        computeType = DetailedResourceInfo.ResourceTypeEnum.PHYSICAL_SERVER;
                } else {
                        String errorMessage = String.format("A compute %s is neither vm nor bm", computeId);
                        logger.error(errorMessage);
                        throw new IllegalArgumentException(errorMessage);
                }
                return computeType.toString();
        }

        public List<RuleWithPartialReusedGroupEntity> toRuleWithPartialReusedGroupEntityList(
            RecommendationEntity recommendationEntity,
            Set<String> preExistingGroupsPaths // may include new
        ) {
            logger.info("Starting to convert GroupReuseInfoMap to a list of entities");
            Map<String, RuleWithPartialReusedGroupEntity> fullPathToGroupReuseEntityMap = new HashMap<>();

            srcGroupReuseDetailsMap.entrySet().forEach(
                srcEntry -> updateFullPathToGroupReuseEntityMap(
                    fullPathToGroupReuseEntityMap, srcEntry, true,
                    recommendationEntity, preExistingGroupsPaths
                )
            );

            dstGroupReuseDetailsMap.entrySet().forEach(
                dstEntry -> updateFullPathToGroupReuseEntityMap(
                    fullPathToGroupReuseEntityMap, dstEntry, false,
                    recommendationEntity, preExistingGroupsPaths
                )
            );

            List<RuleWithPartialReusedGroupEntity> entityList = new ArrayList<>(
                fullPathToGroupReuseEntityMap.values()
            );
            logger.info("Finished converting GroupReuseInfoMap to a list of entities {}", entityList);
            return entityList;
        }

        private static void updateFullPathToGroupReuseEntityMap(
            Map<String, RuleWithPartialReusedGroupEntity> fullPathToGroupReuseEntityMap,
            Map.Entry<String, List<GroupReuseDetails>> groupReuseDetailsEntry,
            boolean isSource,
            RecommendationEntity recommendationEntity,
            Set<String> preExistingGroupsPaths
        ) {
            String rulePath = groupReuseDetailsEntry.getKey();
            String fullPath = RecommendationUtils.buildGroupReuseTablePath(
                recommendationEntity.getId(),
                rulePath
            );

            // The entity is created once per full path, so the destination pass fills the same
            // entity the source pass created for that rule.
            if (!fullPathToGroupReuseEntityMap.containsKey(fullPath)) {
                RuleWithPartialReusedGroupEntity entity = new RuleWithPartialReusedGroupEntity(fullPath);
                entity.setRecommendationEntity(recommendationEntity);
                fullPathToGroupReuseEntityMap.put(fullPath, entity);
            }

            // Details are kept for pre-existing groups. Other groups are kept only if some of
            // their members lie outside the covered computes, so a group not in
            // preExistingGroupsPaths whose every member was covered is dropped.
            List<GroupReuseDetails> filteredGroupReuseDetailsList = groupReuseDetailsEntry.getValue()
                    .stream()
                    .filter(
                            d -> preExistingGroupsPaths.contains(d.getGroupPath())
                                    || d.getTotalUnmatchedComputesSize() > 0
                    )
                    .collect(Collectors.toList());
            GroupReuseDetailsCollection groupReuseDetailsCollection = new GroupReuseDetailsCollection(filteredGroupReuseDetailsList);
            fullPathToGroupReuseEntityMap.get(fullPath).setReusedGroups(isSource, groupReuseDetailsCollection);
        }
    }

    /**
     * A plain holder: each field starts as an empty set, and the setters keep the given sets
     * without copying.
     */
    public static class GroupCoverInformation {
        public Set<String> getCoveringGroups() {
            return coveringGroups;
        }

        public void setCoveringGroups(Set<String> coveringGroups) {
            this.coveringGroups = coveringGroups;
        }

        public Set<String> getUnMatchedComputes() {
            return unMatchedComputes;
        }

        public void setUnMatchedComputes(Set<String> unMatchedComputes) {
            this.unMatchedComputes = unMatchedComputes;
        }

        public Set<String> getUnMatchedIps() {
            return unMatchedIps;
        }

        public void setUnMatchedIps(Set<String> unMatchedIps) {
            this.unMatchedIps = unMatchedIps;
        }

        @Override
        public String toString() {
            return "GroupCoverInformation{" +
                    "coveringGroups=" + coveringGroups +
                    ", unMatchedComputes=" + unMatchedComputes +
                    ", unMatchedIps=" + unMatchedIps +
                    '}';
        }

        // Paths of the matching groups; a matching group has at least one compute or IP from our set.
        Set<String> coveringGroups = new HashSet<>();
        // Computes that no matching group covers; if it has some entries those are potential new groups.
        Set<String> unMatchedComputes = new HashSet<>();
        // Same logic above here, for IPs
        Set<String> unMatchedIps = new HashSet<>();
    }

    // A Ratio class which is defined by 2 BigIntegers:
    // numerator/denominator, where 0 <= numerator <= denominator
    public static class GroupMatchRatio {

        /**
         * Ratios are stored unreduced; 2/4 and 1/2 still compare and hash as equal.
         */
        private final BigInteger numerator;
        private final BigInteger denominator;

        /**
         * 0/1 compares equal to every 0/n.
         */
        public static GroupMatchRatio ZERO_PERCENT = of(0, 1);

        public static GroupMatchRatio of(int numeratorInt, int denominatorInt) {
            return of(numeratorInt, BigInteger.valueOf(denominatorInt));
        }

        public static GroupMatchRatio of(int numeratorInt, BigInteger denominator) {
            BigInteger numerator = BigInteger.valueOf(numeratorInt);
            // Enforces a positive denominator and 0 <= numerator <= denominator, so of(5, 4) and
            // of(0, 0) both throw.
            if (numerator.compareTo(BigInteger.ZERO) < 0 || denominator.compareTo(BigInteger.ZERO) <= 0 || numerator.compareTo(denominator) > 0) {
                throw new IllegalArgumentException(
                        String.format(
                                "Illegal argument for GroupMatch Ratio. numerator: %d, denominator: %d.",
                                numerator,
                                denominator
                        )
                );
            }
            return new GroupMatchRatio(numerator, denominator);
        }

        private GroupMatchRatio(BigInteger numerator, BigInteger denominator) {
            this.numerator = numerator;
            this.denominator = denominator;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GroupMatchRatio)) {
                return false;
            }

            GroupMatchRatio other = (GroupMatchRatio) o;
            return this.compareTo(other) == 0;
        }

        // numerator1 * denominator2 <=> numerator2 * denominator1
        public int compareTo(GroupMatchRatio other) {
            // Cross multiplication keeps the comparison exact, with no division or rounding, and
            // BigInteger cannot overflow. It is only correct because of keeps every denominator
            // positive. Example: 3/4 against 75/100 compares 300 with 300 and returns 0.
            return numerator.multiply(other.denominator).compareTo(other.numerator.multiply(denominator));
        }

        /**
         * A fixed scale of 40 digits, rounded half up, gives every ratio a BigDecimal of the same
         * scale, which hashCode relies on.
         */
        private BigDecimal toBigDecimal() {
            return new BigDecimal(numerator)
                    .divide(new BigDecimal(denominator), 40, BigDecimal.ROUND_HALF_UP);
        }

        @Override
        public int hashCode() {
            // This must agree with equals, which treats 1/2 and 2/4 as equal. Dividing to a fixed
            // scale of 40 gives both the same BigDecimal value and scale, so they hash alike.
            // Ratios that differ only beyond 40 digits can share a hash, which the hash contract
            // allows.
            return toBigDecimal().hashCode();
        }

        @Override
        public String toString() {
            // Scientific notation with one or two fraction digits: 3/4 prints as "7.5E-1" and 1/1
            // as "1.0E0".
            final NumberFormat formatter = new DecimalFormat("0.0#E0");
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return formatter.format(toBigDecimal());
        }
    }

}
