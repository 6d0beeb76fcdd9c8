/*
 * Builds simulated TCP flow records and supplies the random-number helpers used to pick ports, VMs
 * and counts. The two shorter getFlow overloads fill in defaults and resolve VM addresses and IDs,
 * then hand off to the full overload. The full overload sets every field on a new Flow: mirrored
 * packet and byte counters, allow or drop counts chosen from the rule flags, rule types, and one
 * randomized DNS record. Randomness comes from ThreadLocalRandom, so the helpers share no random
 * state between threads.
 */
package com.vmware.nsx.pace.simulator.flow;

import com.vmware.nsx.pace.framework.model.IpMask;
import com.vmware.nsx.pace.simulator.Action;
import com.vmware.nsx.pace.simulator.DNSRecord;
import com.vmware.nsx.pace.simulator.Flow;
import com.vmware.nsx.pace.simulator.Rule;
import com.vmware.nsx.pace.simulator.VirtualMachine;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Utility class with helper functions to generate flows
 */
public class FlowGenerationUtils {

   /**
    * Defaults: end time is start plus 10, flow counts come from [0, 100), one packet each way, no
    * incomplete handshakes or port mismatches, and a single-element app ID list. startTime must be
    * non-null because start + 10 unboxes it.
    */
   public static Flow getFlow(final VirtualMachine src, final VirtualMachine dst, final int port,
                              final Long startTime,
                              final Long srcRuleId, final Long dstRuleId, final boolean isSrcDefaultRuleHit,
                              final boolean isDstDefaultRuleHit, final boolean isSrcL7Rule, final boolean isDstL7Rule,
                              final boolean isSrcDropRule, final boolean isDstDropRule) {
      return getFlow(src, dst, port, startTime, startTime + 10, srcRuleId, dstRuleId, 0L, 100L, isSrcDefaultRuleHit,
                     isDstDefaultRuleHit, isSrcL7Rule, isDstL7Rule, isSrcDropRule, isDstDropRule, 1L, 1L, 0, 0, 0L, 0L,
                     Collections.singletonList(45));
   }

   /**
    * Constructs and returns a flow record
    */
   public static Flow getFlow(final VirtualMachine src, final VirtualMachine dst, final int dstPort,
                              final Long startTime, final Long endTime,
                              final Long srcRuleId, final Long dstRuleId, final Long minFlowCount,
                              final Long maxFlowCount, final boolean isSrcDefaultRuleHit,
                              final boolean isDstDefaultRuleHit, final boolean isSrcL7Rule, final boolean isDstL7Rule,
                              final boolean isSrcDropRule, final boolean isDstDropRule, final long srcTxPackets,
                              final long srcRxPackets, final int srcIncomplete3WHandshake,
                              final int dstIncomplete3WHandshake,
                              final long srcDstAppPortMfd, final long dstSrcAppPortMfd, final List<Integer> appIdList) {
      // The source IP is passed as both the current and the original source IP, and each VM's
      // management UUID string becomes its VIF ID.
      return getFlow(src.getIpAddress(), src.getIpAddress(), src.getMpUUID().toString(), dst.getIpAddress(),
                     dst.getMpUUID().toString(), dstPort,
                     startTime, endTime, srcRuleId, dstRuleId, minFlowCount, maxFlowCount, isSrcDefaultRuleHit,
                     isDstDefaultRuleHit, isSrcL7Rule, isDstL7Rule, isSrcDropRule, isDstDropRule, srcTxPackets,
                     srcRxPackets,
                     srcIncomplete3WHandshake, dstIncomplete3WHandshake, srcDstAppPortMfd, dstSrcAppPortMfd, appIdList);
   }

   /**
    * Allow and drop counts are drawn from [minFlowCount, maxFlowCount), so minFlowCount must be
    * strictly less than maxFlowCount or getRandomLong throws IllegalArgumentException.
    */
   public static Flow getFlow(final String srcIp, final String originalSrcIp, final String srcVifId,
                              final String dstIp, final String dstVifId, final int dstPort, final Long startTime,
                              final Long endTime, final Long srcRuleId, final Long dstRuleId, final Long minFlowCount,
                              final Long maxFlowCount, final boolean isSrcDefaultRuleHit,
                              final boolean isDstDefaultRuleHit, final boolean isSrcL7Rule, final boolean isDstL7Rule,
                              final boolean isSrcDropRule, final boolean isDstDropRule, final long srcTxPackets,
                              final long srcRxPackets, final int srcIncomplete3WHandshake,
                              final int dstIncomplete3WHandshake, final long srcDstAppPortMfd,
                              final long dstSrcAppPortMfd, final List<Integer> appId) {
      Flow rec = new Flow();
      rec.setSrcVifId(srcVifId);
      rec.setDstVifId(dstVifId);
      rec.setSrcIp(srcIp);
      rec.setOriginalSrcIp(originalSrcIp);
      // The VIF ID doubles as the compute UUID for both endpoints.
      rec.setSrcComputeUUID(srcVifId);
      rec.setDstIp(dstIp);
      rec.setDstComputeUUID(dstVifId);
      rec.setSrcRuleId(srcRuleId);
      rec.setDstRuleId(dstRuleId);
      rec.setSrcPort(0);
      rec.setDstPort(dstPort);
      rec.setSrcVnicIndex(1);
      rec.setDstVnicIndex(2);
      rec.setStartTime(startTime);
      rec.setEndTime(endTime);
      rec.setSrcRxPackets(srcRxPackets);
      rec.setSrcTxPackets(srcTxPackets);
      // Byte counts are fixed at 10 bytes per packet, so 3 transmitted packets give 30 transmitted
      // bytes.
      rec.setSrcRxBytes(srcRxPackets * 10);
      rec.setSrcTxBytes(srcTxPackets * 10);

      // Destination counters mirror the source: packets the source sent are the ones the
      // destination received, and the reverse.
      rec.setDstRxPackets(srcTxPackets);
      rec.setDstTxPackets(srcRxPackets);
      rec.setDstRxBytes(srcTxPackets * 10);
      rec.setDstTxBytes(srcRxPackets * 10);
      rec.setSrcIncomplete3WHandshake(srcIncomplete3WHandshake);
      rec.setDstIncomplete3WHandshake(dstIncomplete3WHandshake);

      // A source drop takes precedence over a destination drop. Both sides are marked DROP, but
      // only the source carries a drop count.
      if (isSrcDropRule) {
         Long dropCount = getRandomLong(minFlowCount, maxFlowCount);
         rec.setSrcDropCount(dropCount);
         rec.setDstDropCount(0L);
         rec.setSrcAllowCount(0L);
         rec.setDstAllowCount(0L);
         rec.setSrcRecType(Flow.RecordType.RECORD_TYPE_DROP);
         rec.setDstRecType(Flow.RecordType.RECORD_TYPE_DROP);
      } else if (isDstDropRule) {
         // For a destination drop, the source side allowed the traffic, so one random value serves
         // as both the source allow count and the destination drop count, and the source record is
         // inactive.
         Long dropCount = getRandomLong(minFlowCount, maxFlowCount);
         rec.setSrcAllowCount(dropCount);
         rec.setDstDropCount(dropCount);
         rec.setSrcDropCount(0L);
         rec.setDstAllowCount(0L);
         rec.setSrcRecType(Flow.RecordType.RECORD_TYPE_INACTIVE);
         rec.setDstRecType(Flow.RecordType.RECORD_TYPE_DROP);
      } else {
         // Allowed flows share one random count on both sides; with min 0 and max 100 the value
         // falls between 0 and 99.
         long allowCount = getRandomLong(minFlowCount, maxFlowCount);
         rec.setSrcAllowCount(allowCount);
         rec.setDstAllowCount(allowCount);
         rec.setDstDropCount(0L);
         rec.setSrcDropCount(0L);
         rec.setSrcRecType(Flow.RecordType.RECORD_TYPE_INACTIVE);
         rec.setDstRecType(Flow.RecordType.RECORD_TYPE_INACTIVE);
      }
      rec.setProtocol(Flow.ProtocolType.PROTOCOL_TCP);

      // A default-rule hit is recorded as an L4 default rule type, and any other case as INVALID;
      // the destination side below follows the same rule.
      if (isSrcDefaultRuleHit) {
         rec.setSrcRuleType(Flow.DefaultRuleType.DEFAULT_RULE_L4);
      } else {
         rec.setSrcRuleType(Flow.DefaultRuleType.DEFAULT_RULE_INVALID);
      }

      if (isDstDefaultRuleHit) {
         rec.setDstRuleType(Flow.DefaultRuleType.DEFAULT_RULE_L4);
      } else {
         rec.setDstRuleType(Flow.DefaultRuleType.DEFAULT_RULE_INVALID);
      }

      rec.setDestIpType(Flow.IpType.IP_UCAST);
      rec.setDstL7RuleHit(isDstL7Rule);
      rec.setSrcL7RuleHit(isSrcL7Rule);
      rec.setSrcAppPortMismatched(srcDstAppPortMfd);
      rec.setDstAppPortMismatched(dstSrcAppPortMfd);
      rec.setAppId(appId);
      // Each flow gets one DNS record with a fixed FQDN, a record type from 0 to 4, an error code
      // from 0 to 2, and any int as its transaction ID.
      DNSRecord dnsRec =
         DNSRecord.builder().fqdn("test.com").recType(ThreadLocalRandom.current().nextInt(5))
                  .errorCode(ThreadLocalRandom.current().nextInt(3))
                  .txId(ThreadLocalRandom.current().nextInt())
                  .build();

      rec.setDnsRecords(Collections.singletonList(dnsRec));
      rec.setSrcIpMask(IpMask.PRIVATE);
      rec.setDstIpMask(IpMask.PRIVATE);
      return rec;
   }


   public static int getRandomInt(final int bound) {
      // A zero bound returns 0 instead of letting nextInt throw, while a negative bound still
      // throws IllegalArgumentException. Otherwise the result lies in [0, bound).
      if (bound == 0) {
         return 0;
      }
      return (ThreadLocalRandom.current().nextInt(0, bound)) % bound;
   }

   /**
    * Both drop and block actions count as dropping traffic; every other action returns false.
    */
   public static boolean isDropRule(final Rule rule) {
      if (rule.getAction().equals(Action.drop) || rule.getAction().equals(Action.block)) {
         return true;
      }

      return false;
   }

   /**
    * Returns a value in [min, max); throws IllegalArgumentException when min is not less than max,
    * and unboxing fails if either is null.
    */
   public static Long getRandomLong(final Long min, final Long max) {
      return ThreadLocalRandom.current().nextLong(min, max);
   }

   /**
    * Returns a value in [start, end), with end excluded; throws IllegalArgumentException when
    * start is not less than end.
    */
   public static int getRandomInt(final int start, final int end) {
      return ThreadLocalRandom.current().nextInt(start, end);
   }
}
