/*
 * Produces fully random flows between the datacenter's VMs and posts them to simulator data in
 * batches of up to 1500. Each flow gets a random destination port, random source and destination
 * VMs, and rule IDs that DFWRuleSelector chooses for those VMs and that port. generateFlow is
 * public because plan-based generation uses it to build each starting flow.
 */
package com.vmware.nsx.pace.simulator.flow;

import com.google.common.collect.Iterables;
import com.vmware.nsx.pace.simulator.DatacenterConfig;
import com.vmware.nsx.pace.simulator.Flow;
import com.vmware.nsx.pace.simulator.SimulatorData;
import com.vmware.nsx.pace.simulator.VirtualMachine;
import com.vmware.nsx.pace.simulator.plan.service.DFWRuleSelector;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("SimpleFlowGenerator")
public class SimpleFlowGenerator implements FlowGenerator {

   @Autowired
   private SimulatorData simulatorData;

   /**
    * Candidate destination ports run from 1000 through 59999, 59000 values in all.
    */
   private static final List<Integer> PORT_SET = IntStream.range(1000, 60000).boxed().collect(Collectors.toList());
   private static final int BATCH_SIZE = 1500;

   @Override
   public void generateFlows(final DatacenterConfig dcConfig) {

      DFWRuleSelector ruleSelector = new DFWRuleSelector(dcConfig);

      Collection<Flow> allFlows =
         generateFlows(ruleSelector, dcConfig);

      Iterables.partition(allFlows, BATCH_SIZE).forEach(b -> simulatorData.postFlowData(b));
   }

   private Collection<Flow> generateFlows(final DFWRuleSelector ruleSelector,
                                          final DatacenterConfig dcConfig) {
      List<VirtualMachine> vms = dcConfig.getVms().stream().collect(Collectors.toList());

      // Creates exactly getNumFlows flows; a value of zero or less gives an empty list.
      List<Flow> flows = IntStream.range(0, dcConfig.getNumFlows()).mapToObj(i -> generateFlow(vms,
                                                              ruleSelector, dcConfig)).collect(Collectors.toList());
      return CollectionUtils.emptyIfNull(flows);

   }

    public Flow generateFlow(List<VirtualMachine> vms, DFWRuleSelector ruleSelector, DatacenterConfig datacenterConfig) {
        int dstPort = PORT_SET.get(FlowGenerationUtils.getRandomInt(PORT_SET.size()));
        // The start time is the current time in epoch seconds, and the short getFlow overload sets
        // the end time ten seconds later.
        Long startTime = System.currentTimeMillis() / 1000;

        // The source and destination are drawn independently, so a flow can go from a VM to
        // itself. An empty VM list makes getRandomInt return 0, and then vms.get(0) throws
        // IndexOutOfBoundsException.
        VirtualMachine src = vms.get(FlowGenerationUtils.getRandomInt(vms.size()));
        VirtualMachine dst = vms.get(FlowGenerationUtils.getRandomInt(vms.size()));

        // Rule IDs are looked up for each endpoint by management UUID and port, then narrowed back
        // to int for the default and drop checks.
        Long srcRuleId = ruleSelector.getSrcRule(src.getMpUUID().toString(), dstPort).longValue();
        Long dstRuleId = ruleSelector.getDstRule(dst.getMpUUID().toString(), dstPort).longValue();

        boolean isSrcDefault = ruleSelector.isDefaultRule(srcRuleId.intValue());
        boolean isDstDefault = ruleSelector.isDefaultRule(dstRuleId.intValue());
        boolean isSrcDropRule = ruleSelector.isDropRule(srcRuleId.intValue());
        boolean isDstDropRule = ruleSelector.isDropRule(dstRuleId.intValue());
        // Every generated flow is marked as hitting an L7 rule on both sides.
        boolean isSrcL7Rule = true;
        boolean isDstL7Rule = true;

        return FlowGenerationUtils.getFlow(src, dst, dstPort, startTime, srcRuleId, dstRuleId, isSrcDefault,
               isDstDefault, isSrcL7Rule, isDstL7Rule, isSrcDropRule, isDstDropRule);
    }
}
