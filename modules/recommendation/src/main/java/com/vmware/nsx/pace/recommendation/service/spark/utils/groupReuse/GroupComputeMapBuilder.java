/*
 * Assembles a GroupComputeMap from Spark datasets that describe existing groups, after fluent
 * setters have supplied the options. build collects every group row to the driver. It can
 * optionally drop groups whose IPv4 or IPv6 address count exceeds a power-of-two bound. It then
 * either indexes all remaining groups in one map or, when app tiering is enforced, sorts them into
 * context and non-context maps for an AppTieringGroupComputeMap. Object-based groups are
 * classified by their compute members, and other group types by how many context IPs their ranges
 * cover. gECMapDs must be set before build; contextEffectiveComputes is also needed under app
 * tiering, and computeToIpMapDs only for non-object-based group types.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.groupReuse;

import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.service.utils.ip.IPRange;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupComputeMapBuilder {
   private static final Logger logger = LoggerFactory.getLogger(GroupComputeMapBuilder.class);
   /**
    * Compute ids of the context; under app tiering they decide which map a group falls into.
    */
   private Set<String> contextEffectiveComputes;
   private boolean enforceAppTiering;
   private Recommendation.GroupTypeEnum groupType;
   private boolean ipGroupReuseEnabled;
   /**
    * Unset thresholds stay 0, which gives an upper bound of one address per family.
    */
   private int ipv4GroupReuseThreshold;
   private int ipv6GroupReuseThreshold;
   private Dataset<Row> computeToIpMapDs;
   private Dataset<Row> gECMapDs;

   public GroupComputeMapBuilder contextEffectiveComputes(Set<String> contextEffectiveComputes) {
      this.contextEffectiveComputes = contextEffectiveComputes;
      return this;
   }

   public GroupComputeMapBuilder enforceAppTiering(boolean enforceAppTiering) {
      this.enforceAppTiering = enforceAppTiering;
      return this;
   }

   public GroupComputeMapBuilder groupType(Recommendation.GroupTypeEnum groupType) {
      this.groupType = groupType;
      return this;
   }

   public GroupComputeMapBuilder ipGroupReuseEnabled(boolean ipGroupReuseEnabled) {
      this.ipGroupReuseEnabled = ipGroupReuseEnabled;
      return this;
   }

   public GroupComputeMapBuilder ipv4GroupReuseThreshold(int ipv4GroupReuseThreshold) {
      this.ipv4GroupReuseThreshold = ipv4GroupReuseThreshold;
      return this;
   }

   public GroupComputeMapBuilder ipv6GroupReuseThreshold(int ipv6GroupReuseThreshold) {
      this.ipv6GroupReuseThreshold = ipv6GroupReuseThreshold;
      return this;
   }

   public GroupComputeMapBuilder computeToIpMapDs(Dataset<Row> computeToIpMapDs) {
      this.computeToIpMapDs = computeToIpMapDs;
      return this;
   }

   public GroupComputeMapBuilder groupEffectiveComputeMapDs(Dataset<Row> gECMapDs) {
      this.gECMapDs = gECMapDs;
      return this;
   }

   public GroupComputeMap build() {
      logger.info("Started building GroupComputeMap with enforceAppTiering={}, GroupTypeEnum={}, ipv4GroupReuseThreshold={}, ipv6GroupReuseThreshold={}", new Object[]{this.enforceAppTiering, this.groupType, this.ipv4GroupReuseThreshold, this.ipv6GroupReuseThreshold});
      // collectAsList brings every row of gECMapDs to the driver at this point.
      List<ManagerNSGroupConfig> groupConfigs = collectGroupConfigsFromDataset(this.gECMapDs);
      if (this.ipGroupReuseEnabled) {
         logger.info("Started filtering out groups based on IP group reuse threshold. Group size before filter={}", groupConfigs.size());
         // Thresholds are exponents: a reusable group may hold at most 2^threshold addresses.
         BigInteger groupIpv4CountUpperBound = BigInteger.ONE.shiftLeft(this.ipv4GroupReuseThreshold);
         // With a negative threshold, shiftLeft shifts right instead, so the bound becomes 0 and
         // only groups with no addresses of that family pass.
         BigInteger groupIpv6CountUpperBound = BigInteger.ONE.shiftLeft(this.ipv6GroupReuseThreshold);
         groupConfigs = groupConfigs.stream().filter((g) -> {
            List<IPRange> groupIpRanges1 = g.getIpSetContents().stream().map(IPRange::fromString).collect(Collectors.toList());
            BigInteger groupIpv4Count = BigInteger.ZERO;
            BigInteger groupIpv6Count = BigInteger.ZERO;
            Iterator<IPRange> groupIpRangeIterator = groupIpRanges1.iterator();

            // Each range adds its address count to the total for its own family, so a mixed group
            // is checked against both bounds.
            while(groupIpRangeIterator.hasNext()) {
               IPRange groupIpRange = groupIpRangeIterator.next();
               BigInteger ipCountInRange = groupIpRange.getIPCount();
               if (groupIpRange.isIPv4Range()) {
                  groupIpv4Count = groupIpv4Count.add(ipCountInRange);
               } else {
                  groupIpv6Count = groupIpv6Count.add(ipCountInRange);
               }
            }

            // With an IPv4 threshold of 8 the bound is 256. A group totalling 300 IPv4 addresses
            // is dropped, while one with exactly 256 is kept, because only a strictly greater
            // count fails.
            if (groupIpv4Count.compareTo(groupIpv4CountUpperBound) > 0) {
               logger.debug("Group={} won't be considered for re-use because it has ipv4 count={}, which exceeds the ipv4 count upper bound", g.getPolicyIntentPath(), groupIpv4Count);
               return false;
            } else if (groupIpv6Count.compareTo(groupIpv6CountUpperBound) > 0) {
               logger.debug("Group={} won't be considered for re-use because it has ipv6 count={}, which exceeds the ipv6 count upper bound", g.getPolicyIntentPath(), groupIpv6Count);
               return false;
            } else {
               return true;
            }
         }).collect(Collectors.toList());
         logger.info("Completed filtering out groups based on IP group reuse threshold. Group size after filter={}", groupConfigs.size());
      }

      if (!this.enforceAppTiering) {
         // toMap throws IllegalStateException if two groups share a policy path.
         Map<String, ManagerNSGroupConfig> gECMap = groupConfigs.stream().collect(Collectors.toMap(ManagerNSGroupConfig::getPolicyIntentPath, Function.identity()));
         return new GroupComputeMap(gECMap);
      } else {
         // Groups lying entirely inside the context go to the context map; groups not touching it go to the non-context map.
         Map<String, ManagerNSGroupConfig> contextGroupGECMap = new HashMap();
         Map<String, ManagerNSGroupConfig> nonContextGroupGECMap = new HashMap();
         if (this.groupType == Recommendation.GroupTypeEnum.OBJECT_BASED) {
            Iterator<ManagerNSGroupConfig> groupConfigIterator = groupConfigs.iterator();

            while(groupConfigIterator.hasNext()) {
               ManagerNSGroupConfig groupConfig = groupConfigIterator.next();
               String groupPath = groupConfig.getPolicyIntentPath();
               List<String> groupComputes = groupConfig.getEffectiveAndRelatedComputeMembers();
               List<String> groupIps = groupConfig.getIpSetContents();
               // A group goes to the context map only if it has no IPs and all its computes are
               // context computes. A group with neither IPs nor computes also lands here, because
               // containsAll of an empty list is true. A group with at least one context compute
               // that fails this first test enters neither map.
               if (groupIps.isEmpty() && this.contextEffectiveComputes.containsAll(groupComputes)) {
                  logger.info("Adding group={} to context GEC map", groupPath);
                  contextGroupGECMap.put(groupPath, groupConfig);
               } else if (groupComputes.stream().noneMatch((m) -> {
                  return this.contextEffectiveComputes.contains(m);
               })) {
                  logger.info("Adding group={} to non-context GEC map", groupPath);
                  nonContextGroupGECMap.put(groupPath, groupConfig);
               }
            }
         } else {
            // Context IPs come from compute-to-IP rows whose mp_uuid is a context compute, and
            // their ip_discovery_ips lists are concatenated into one list.
            Dataset<Row> contextComputeToIpMapDs = this.computeToIpMapDs.filter(functions.col("mp_uuid").isInCollection(this.contextEffectiveComputes));
            // A global agg yields exactly one row, so first() has a row even when nothing matches,
            // in which case the list is empty.
            List<String> contextEffectiveIps = contextComputeToIpMapDs.agg(functions.flatten(functions.collect_list(functions.col("ip_discovery_ips"))), new Column[0]).first().getList(0);
            logger.info("Context effective Ips={}", contextEffectiveIps);
            Iterator<ManagerNSGroupConfig> groupConfigIterator = groupConfigs.iterator();

            while(groupConfigIterator.hasNext()) {
               ManagerNSGroupConfig groupConfig = groupConfigIterator.next();
               String groupPath = groupConfig.getPolicyIntentPath();
               List<IPRange> groupIpRanges = groupConfig.getIpSetContents().stream().map(IPRange::fromString).collect(Collectors.toList());
               // Repeated entries are collapsed first, so each distinct context IP is counted
               // once.
               long contextIpsCoveredByGroup = contextEffectiveIps.stream().distinct().filter((ip) -> {
                  return groupIpRanges.stream().anyMatch((ipRange) -> {
                     return ipRange.isInRange(ip);
                  });
               }).count();
               BigInteger ipCountOfAllIpRanges = (BigInteger)groupIpRanges.stream().map(IPRange::getIPCount).reduce(BigInteger.ZERO, BigInteger::add);
               // Context requires no compute members and a total range size equal to the number of
               // distinct context IPs inside the ranges. For example, ranges totalling 4 addresses
               // with 4 covered context IPs go to context, 2 covered leaves the group out of both
               // maps, and 0 covered sends it to non-context. With no context IPs at all, a
               // member-less group with no ranges still matches 0 = 0 and goes to context.
               if (groupConfig.getEffectiveAndRelatedComputeMembers().isEmpty() && ipCountOfAllIpRanges.equals(BigInteger.valueOf(contextIpsCoveredByGroup))) {
                  logger.info("Adding group={} to context GEC map", groupPath);
                  contextGroupGECMap.put(groupPath, groupConfig);
               } else if (contextIpsCoveredByGroup == 0L) {
                  logger.info("Adding group={} to non-context GEC map", groupPath);
                  nonContextGroupGECMap.put(groupPath, groupConfig);
               }
            }
         }

         return new AppTieringGroupComputeMap(contextGroupGECMap, nonContextGroupGECMap);
      }
   }

   /**
    * Reads columns by name, so fieldIndex throws IllegalArgumentException if the dataset lacks
    * policy_path_from_tag, effective_compute_members, ip_set_contents, membership_types or
    * create_time. A null create_time makes getLong throw NullPointerException.
    */
   private static List<ManagerNSGroupConfig> collectGroupConfigsFromDataset(Dataset<Row> gECMapDs) {
      logger.info("Started converting Dataset of group info to a list of ManagerNSGroupConfig");
      List<ManagerNSGroupConfig> groupConfigs = new ArrayList();
      Iterator<Row> rowIterator = gECMapDs.collectAsList().iterator();

      while(rowIterator.hasNext()) {
         Row row = rowIterator.next();
         ManagerNSGroupConfig groupConfig = new ManagerNSGroupConfig();
         String groupPolicyPath = row.getString(row.fieldIndex("policy_path_from_tag"));
         groupConfig.setPolicyIntentPath(groupPolicyPath);
         List<String> effectiveComputeMembers = row.getList(row.fieldIndex("effective_compute_members"));
         groupConfig.setEffectiveAndRelatedComputeMembers(effectiveComputeMembers);
         List<String> ipSetContents = row.getList(row.fieldIndex("ip_set_contents"));
         groupConfig.setIpSetContents(ipSetContents);
         List<String> membershipTypes = row.getList(row.fieldIndex("membership_types"));
         groupConfig.setMembershipTypes(membershipTypes);
         Long createTime = Long.valueOf(row.getLong(row.fieldIndex("create_time")));
         groupConfig.setCreateTime(createTime);
         logger.info("policyIntentPath={}, effectiveAndRelatedComputeMembersSize={}, ipSetContentsSize={}, membershipTypes={}, createTime={}", new Object[]{groupPolicyPath, effectiveComputeMembers.size(), ipSetContents.size(), membershipTypes, createTime});
         logger.debug("effectiveAndRelatedComputeMembers={}, ipSetContents={}", effectiveComputeMembers, ipSetContents);
         groupConfigs.add(groupConfig);
      }

      logger.info("Completed converting Dataset of group info to a list of ManagerNSGroupConfig, size={}", groupConfigs.size());
      return groupConfigs;
   }
}
