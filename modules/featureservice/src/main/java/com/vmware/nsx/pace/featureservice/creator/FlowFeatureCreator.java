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
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.springframework.stereotype.Component;

/**
 * A creator object that processes the flow data for a data service results and creates features for an inference run.
 */
@Component
public class FlowFeatureCreator implements FeatureCreator<EntityFlowResult, FlowFeatures> {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    private final FeatureServiceConfig featureServiceConfig;

    /**
     * Create the flow feature creator.
     *
     * @param featureServiceConfig a config that dictates properties on feature creation
     */
    public FlowFeatureCreator(@NonNull final FeatureServiceConfig featureServiceConfig) {

        this.featureServiceConfig = featureServiceConfig;
    }

    /**
     * Highest level of processing of flow data.
     *
     * @param entityFlowResult a set of flows that have various target fields in them
     * @return a set of edge maps (computes and groups) that will be used as features
     */
    @Override
    public FlowFeatures createFeaturesFrom(@NonNull final EntityFlowResult entityFlowResult) {

        // The edge keys are HashSets, so a flow from a to b and one from b to a add to the same
        // edge. A flow whose source equals its destination gives a one-element key.
        final HashMap<LocalDate, HashMap<HashSet<String>, Long>> computeEdges = new HashMap<>();
        final HashMap<LocalDate, HashMap<HashSet<String>, Long>> groupEdges = new HashMap<>();

        // sometimes there might only be one of these maps with flows but don't filter out one before the other
        final Set<LocalDate> dates = new HashSet<>();
        dates.addAll(entityFlowResult.getComputeFlows().keySet());
        dates.addAll(entityFlowResult.getGroupFlows().keySet());

        logger.info("FlowFeatureCreator: processing features for dates {}", dates);

        // Only dates present in both input maps are kept, so computeEdges and groupEdges always
        // end up with the same set of dates.
        for (final LocalDate date : dates) {

            // make sure both compute and group flows exist for a date
            if (entityFlowResult.getComputeFlows().containsKey(date) &&
                entityFlowResult.getGroupFlows().containsKey(date)) {

                computeEdges.put(date, convertComputeFlowListToEdgeMap(entityFlowResult.getComputeFlows().get(date)));
                groupEdges.put(date, convertGroupFlowListToEdgeMap(entityFlowResult.getGroupFlows().get(date)));
            } else {

                logger.warn(String.format("FlowFeatureCreator: not including features with date %s", date));
            }
        }

        return FlowFeatures.builder().computeEdges(computeEdges).groupEdges(groupEdges).build();
    }

    /**
     * Convert a list of {@code CorrelatedFlow} objects to a representative map that contains an edge with a weight.
     * An edge is simply a set of source and destination VMs.
     *
     * @param flowList the flows to convert
     * @return a map containing edges and the weight of those edges
     */
    private HashMap<HashSet<String>, Long> convertComputeFlowListToEdgeMap(@NonNull final List<CorrelatedFlow> flowList) {

        final HashMap<HashSet<String>, Long> edgeMap = new HashMap<>();

        logger.info("FlowFeatureCreator: converting {} compute flows to edge map", flowList.size());

        for (final CorrelatedFlow flow : flowList) {

            // The edge key ignores direction. The weight of both directions is summed under one
            // key.
            final HashSet<String> nodes = new HashSet<>(Arrays.asList(flow.getSrcVmId(), flow.getDstVmId()));

            // add the weight of all the target fields to the edge
            edgeMap.put(nodes, getWeightForFlow(flow) + edgeMap.getOrDefault(nodes, Long.valueOf(0)));

            // stop once the configured limit of unique edges is exceeded
            if (edgeMap.keySet().size() > featureServiceConfig.getFlowFeatureUniqueEdgeLimit()) {

                // The check runs after the put, so the edge that crosses the limit is kept. With a
                // limit of 100 the map returned here holds 101 edges. The remaining flows are
                // ignored, even those that would only add weight to an existing edge.
                logger.warn("FlowFeatureCreator: not adding any more edges to the compute map, "
                            + "limit hit at {} edges",
                            edgeMap.keySet().size());

                return edgeMap;
            }
        }

        logger.info("FlowFeatureCreator: created {} compute edges", edgeMap.keySet().size());

        return edgeMap;
    }

    /**
     * Convert a list of {@code CorrelatedFlow} objects to a representative map that contains an edge with a weight.
     * An edge is simply a set of source and destination group ids.
     *
     * @param flowList the flows to convert
     * @return a map containing edges and the weight of those edges
     */
    private HashMap<HashSet<String>, Long> convertGroupFlowListToEdgeMap(@NonNull final List<CorrelatedFlow> flowList) {

        // This empty map is replaced by the stream result below.
        HashMap<HashSet<String>, Long> edgeMap = new HashMap<>();

        // A mutable holder is needed because the lambda below can only capture effectively final
        // variables. It counts the source and destination pairs produced, not unique edges. A flow
        // with 2 source groups and 3 destination groups uses 6 of the limit even if some pairs
        // repeat.
        final AtomicInteger mapSize = new AtomicInteger(0);

        logger.info("FlowFeatureCreator: converting {} group flows to edge map", flowList.size());

        // Repeated pairs are merged by Long::sum, and HashMap::new keeps the declared return type.
        // A flow with no source or no destination groups adds no entries. Because the counter is
        // shared state in the filter, the stream must stay sequential.
        edgeMap = flowList.stream().flatMap(flow -> flow.getSrcGroupIds().stream().flatMap(
            s1 -> flow.getDstGroupIds().stream().map(s2 -> new AbstractMap.SimpleEntry<>(new HashSet<>(Arrays.asList(s1, s2)), getWeightForFlow(flow))))
            // only keep entries up to the configured edge limit
            .filter(entry -> mapSize.incrementAndGet() <= featureServiceConfig.getFlowFeatureUniqueEdgeLimit()))
            .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue, Long::sum, HashMap::new));

        logger.info("FlowFeatureCreator: created {} group edges", edgeMap.keySet().size());

        return edgeMap;
    }

    /**
     * Compute the weight for the given flow by summing, for each firewall counter, the larger of the source and
     * destination values.
     *
     * @param flow a flow containing many target fields
     * @return a long representing an estimate of how much a flow touches NSX firewalls
     */
    private Long getWeightForFlow(@NonNull final CorrelatedFlow flow) {

        // For example, allowed (src 3, dst 5) and blocked (src 2, dst 0), with the other counters
        // at 0, gives 5 + 2 = 7.
        return Math.max(flow.getSrcFwNumAllowed(), flow.getDstFwNumAllowed()) +
               Math.max(flow.getSrcFwNumBlocked(), flow.getDstFwNumBlocked()) +
               Math.max(flow.getSrcFwNumUnmicroSegmentedAllowed(), flow.getDstFwNumUnmicroSegmentedAllowed()) +
               Math.max(flow.getSrcFwNumUnmicroSegmentedBlocked(), flow.getDstFwNumUnmicroSegmentedBlocked());
    }

    /**
     * Return the name of the feature created by this creator.
     *
     * @return the feature name
     */
    @Override
    public FeatureName getName() {

        return FeatureName.FLOW;
    }

    /**
     * Pairs this creator with the flow data service that produces EntityFlowResult.
     */
    @Override
    public DataServiceName getSupportedDataService() {

        return DataServiceName.FLOW;
    }
}
