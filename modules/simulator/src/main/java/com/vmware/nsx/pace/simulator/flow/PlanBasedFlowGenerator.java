/*
 * Generates flows from the datacenter's flow plans and posts them to simulator data day by day.
 * For each plan it creates the requested number of flows. Each flow starts as a
 * SimpleFlowGenerator default flow and then passes through the plan's field editors in order. The
 * finished flows are sorted by start time and grouped by the UTC calendar day of their
 * epoch-second start. Each day is posted in batches of up to 1500, with a five-second pause after
 * the day.
 */
package com.vmware.nsx.pace.simulator.flow;

import com.google.common.collect.Iterables;
import com.vmware.nsx.pace.simulator.DatacenterConfig;
import com.vmware.nsx.pace.simulator.Flow;
import com.vmware.nsx.pace.simulator.SimulatorData;
import com.vmware.nsx.pace.simulator.VirtualMachine;
import com.vmware.nsx.pace.simulator.plan.common.FieldEditor;
import com.vmware.nsx.pace.simulator.plan.editor.EditorBucket;
import com.vmware.nsx.pace.simulator.plan.editor.FlowFieldInfo;
import com.vmware.nsx.pace.simulator.plan.service.DFWRuleSelector;
import com.vmware.nsx.pace.simulator.plan.service.FieldPlan;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("PlanBasedFlowGenerator")
public class PlanBasedFlowGenerator implements FlowGenerator {

    private static final Logger log = LoggerFactory.getLogger(PlanBasedFlowGenerator.class);

    private static final int BATCH_SIZE = 1500;

    @Autowired
    SimpleFlowGenerator simpleFlowGenerator;

    @Autowired
    private SimulatorData simulatorData;

    @Override
    public void generateFlows(DatacenterConfig dcConfig) {

        // Spring's Assert throws IllegalArgumentException, so a null config or a null or empty
        // flow plan list stops generation before any flow is built.
        Assert.isTrue(dcConfig != null, "Datacenter Config cannot be empty");
        Assert.isTrue(CollectionUtils.isNotEmpty(dcConfig.getFlowPlans()), "Flow specification cannot be empty");

        // The VMs are copied into a list so the default generator can pick them by random index.
        List<VirtualMachine> vms = dcConfig.getVms().stream().collect(Collectors.toList());
        DFWRuleSelector ruleSelector = new DFWRuleSelector(dcConfig);

        List<Flow> allFlows = CollectionUtils.emptyIfNull(dcConfig.getFlowPlans())
                .stream()
                .map(flowPlan -> IntStream.range(0,flowPlan.getNumberOfFlows())
                        .mapToObj(i -> {
                            Flow defaultFlow = simpleFlowGenerator.generateFlow(vms,ruleSelector,dcConfig);
                            // Field plans run in list order, and each editor receives the previous
                            // editor's output, so reordering the plans can change the final flow.
                            for (FieldPlan fieldPlan : flowPlan.getFieldPlans()) {
                                EditorBucket bucket = EditorBucket.builder()
                                        .datacenterConfig(dcConfig)
                                        .valueSelector(fieldPlan.getSelector())
                                        .fieldInfo(FlowFieldInfo.builder()
                                                .fieldName(fieldPlan.getName()).build()).build();
                                // A new editor is built for every field plan of every flow, bound
                                // to this config, the plan's value selector and the field name.
                                FieldEditor editor = fieldPlan.getEditorType().getFlowEditor(bucket);
                                defaultFlow = editor.editFlow(defaultFlow); //Cumulative edits are applied to the default flow
                            }
                            return defaultFlow;
                        }).collect(Collectors.toList())).flatMap(x -> x.stream()).collect(Collectors.toList());

        log.info("Number of flows generated {}", CollectionUtils.size(allFlows));

        //Sort the flows based on start time.
        Collections.sort(allFlows, Comparator.comparingLong(Flow::getStartTime));

        //Partition flows into groups based on flow start date
        TreeMap<Long, List<Flow>> flowMap = new TreeMap<>();
        CollectionUtils.emptyIfNull(allFlows).stream().forEach(f -> {
            // The start time, in epoch seconds, is truncated to midnight UTC; for example, 90000
            // (one day plus one hour) maps to 86400.
            Long  startOfDayEpochSecond = LocalDateTime.ofEpochSecond(f.getStartTime(), 0,
                    ZoneOffset.UTC).toLocalDate().atStartOfDay().toEpochSecond(ZoneOffset.UTC);
            flowMap.putIfAbsent(startOfDayEpochSecond, new ArrayList<>());
            List<Flow> flowsForDay = flowMap.get(startOfDayEpochSecond);
            // Because the flows were sorted first, each day's list stays in start-time order, and
            // the TreeMap yields the days in ascending order.
            flowsForDay.add(f);
        });

        CollectionUtils.emptyIfNull(MapUtils.emptyIfNull(flowMap).values()).stream()
                .forEach(flowsForThisDay -> {
                    // Each day is posted in chunks of BATCH_SIZE; for example, 3200 flows for one
                    // day go out as 1500, 1500 and 200.
                    Iterables.partition(flowsForThisDay, BATCH_SIZE)
                            .forEach(b -> simulatorData.postFlowData(b));
                    try {
                        //Pause after posting each day's flows
                        TimeUnit.SECONDS.sleep(5);
                    } catch (InterruptedException e) {
                        // An interrupted pause only logs the message, and the loop continues with
                        // the next day's flows.
                        log.error(e.getMessage());
                    }
                });

    }
}
