/*
 * Turns per-date correlated flows into two weighted, undirected graphs per date: one linking the
 * source and destination VM ids of each flow, and one linking every pair of source and destination
 * groups. createFeaturesFrom gathers all dates, drops any date missing from either input map,
 * builds both edge maps for each remaining date and hands them to the FlowFeatures builder. An
 * edge's weight is the sum over its flows of getWeightForFlow. Each edge map stops growing once
 * its count of distinct edges passes the configured limit.
 */
package com.vmware.nsx.pace.featureservice.creator;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.featureservice.config.FeatureServiceConfig;
import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.EntityFlowResult;
import com.vmware.nsx.pace.featureservice.model.FeatureName;
import com.vmware.nsx.pace.featureservice.model.FlowFeatures;
import com.vmware.nsx.pace.framework.model.CorrelatedFlow;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.NonNull;

import org.springframework.stereotype.Component;

@Component
public class FlowFeatureCreator implements FeatureCreator<EntityFlowResult, FlowFeatures> {
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    private final FeatureServiceConfig featureServiceConfig;

    public FlowFeatureCreator(@NonNull FeatureServiceConfig featureServiceConfig) {
        this.featureServiceConfig = featureServiceConfig;
    }


    /**
     * Convert from a {@link EntityFlowResult} to {@link FlowFeatures}
     * @param entityFlowResult Flows to convert to graphs
     * @return Flows as graphs
     */
    @Override
    public FlowFeatures createFeaturesFrom(@NonNull EntityFlowResult entityFlowResult) {

        // Convert from a {@link List} of {@link CorrelatedFlow} into a key/value graph
        HashMap<LocalDate, HashMap<HashSet<String>, Long>> computeEdges = new HashMap<>();
        HashMap<LocalDate, HashMap<HashSet<String>, Long>> groupEdges = new HashMap<>();

        // Dates are merged from both maps so a date found in only one of them is logged and
        // skipped.
        Set<LocalDate> dates = new HashSet<>();
        dates.addAll(entityFlowResult.getComputeFlows().keySet());
        dates.addAll(entityFlowResult.getGroupFlows().keySet());

        logger.info("FlowFeatureCreator: processing features for dates {}", dates);

        for (LocalDate date : dates) {
            // Skipping a date unless both maps have it keeps computeEdges and groupEdges on the
            // same set of dates.
            if (!entityFlowResult.getComputeFlows().containsKey(date) ||
                    !entityFlowResult.getGroupFlows().containsKey(date)) {
                logger.warn(String.format("FlowFeatureCreator: not including features with date %s", date));
                continue;
            }

            computeEdges.put(date, convertComputeFlowListToEdgeMap(entityFlowResult.getComputeFlows().get(date)));
            groupEdges.put(date, convertGroupFlowListToEdgeMap(entityFlowResult.getGroupFlows().get(date)));
        }

        return FlowFeatures.builder(computeEdges, groupEdges).build();
    }

    private HashMap<HashSet<String>, Long> convertComputeFlowListToEdgeMap(@NonNull List<CorrelatedFlow> flowList) {
        HashMap<HashSet<String>, Long> edgeMap = new HashMap<>();

        logger.info("FlowFeatureCreator: converting {} compute flows to edge map", flowList.size());
        // We use a set here since flows are directional for indexing -- we shouldn't create two edges,
        // src -> dst, dst -> src
        for (CorrelatedFlow flow : flowList) {
            // The unordered set key merges both directions, so flows A to B with weight 3 and B to
            // A with weight 5 yield one edge {A, B} of weight 8; a flow whose source and
            // destination VM match gives a one-element key.
            HashSet<String> nodes = new HashSet<>(Arrays.asList(flow.getSrcVmId(), flow.getDstVmId()));
            edgeMap.put(nodes, getWeightForFlow(flow) + edgeMap.getOrDefault(nodes, 0L));

            // The check runs after the insert, so with a limit of 100 the 101st distinct edge is
            // kept and the remaining flows are ignored.
            if (edgeMap.keySet().size() > featureServiceConfig.getFlowFeatureUniqueEdgeLimit()) {
                logger.warn("FlowFeatureCreator: not adding any more edges to the compute map, limit hit at {} edges", edgeMap.keySet().size());
                return edgeMap;
            }
        }

        logger.info("FlowFeatureCreator: created {} compute edges", edgeMap.keySet().size());
        return edgeMap;
    }

    private HashMap<HashSet<String>, Long> convertGroupFlowListToEdgeMap(@NonNull List<CorrelatedFlow> flowList) {
        HashMap<HashSet<String>, Long> edgeMap = new HashMap<>();

        logger.info("FlowFeatureCreator: converting {} group flows to edge map", flowList.size());

        // TODO Is this performant -- a flow will have single src and dst compute, but can have
        //  many src and dst groups
        //  Gather a list of src and dst groups (list like [sgid1, sgid2, sgid3]) and create pairings
        for (CorrelatedFlow flow : flowList) {
            // Each flow adds its weight to every source and destination group pair: 2 source
            // groups and 3 destination groups touch 6 edges. An empty group list on either side
            // adds nothing.
            for (String srcGroupId : flow.getSrcGroupIds()) {
                for (String dstGroupId : flow.getDstGroupIds()) {
                    HashSet<String> nodes = new HashSet<>(Arrays.asList(srcGroupId, dstGroupId));
                    edgeMap.put(nodes, getWeightForFlow(flow) + edgeMap.getOrDefault(nodes, 0L));
                    // Returning here leaves both loops, so the current flow's remaining pairs and
                    // all later flows are dropped.
                    if (edgeMap.keySet().size() > featureServiceConfig.getFlowFeatureUniqueEdgeLimit()) {
                        logger.warn("FlowFeatureCreator: not adding any more edges to the group map, limit hit at {} edges", edgeMap.keySet().size());
                        return edgeMap;
                    }
                }
            }
        }

        logger.info("FlowFeatureCreator: created {} group edges", edgeMap.keySet().size());
        return edgeMap;
    }

    /**
     * Each counter takes the larger of the two sides instead of adding them: allowed 4 and 6,
     * blocked 1 and 0, others 0, gives 6 + 1 = 7.
     */
    private Long getWeightForFlow(@NonNull CorrelatedFlow flow) {
        return Math.max(flow.getSrcFwNumAllowed(), flow.getDstFwNumAllowed()) +
                Math.max(flow.getSrcFwNumBlocked(), flow.getDstFwNumBlocked()) +
                Math.max(flow.getSrcFwNumUnmicroSegmentedAllowed(), flow.getDstFwNumUnmicroSegmentedAllowed()) +
                Math.max(flow.getSrcFwNumUnmicroSegmentedBlocked(), flow.getDstFwNumUnmicroSegmentedBlocked());
    }

    /**
     * FeatureCoordinator runs this creator only when this name appears in the configured feature
     * list.
     */
    @Override
    public FeatureName getName() {
        return FeatureName.FLOW;
    }

    @Override
    public DataServiceName getSupportedDataService() {
        return DataServiceName.FLOW;
    }
}
