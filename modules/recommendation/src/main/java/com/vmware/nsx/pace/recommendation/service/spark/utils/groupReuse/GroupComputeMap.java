/*
 * Holds the map from group policy path to group config, together with an IP radix tree over those
 * groups that is built once in the constructor. Here one map serves every context variant, so all
 * getters return the same map or tree. The isContext dispatchers call overridable getters, which
 * lets a subclass supply separate context and non-context data.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.groupReuse;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.radixtree.model.GroupId;
import com.vmware.nsx.pace.radixtree.model.IpSetGroup;
import com.vmware.nsx.pace.recommendation.service.spark.ipset.IpGroupRadixTree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupComputeMap implements Serializable {
   private final Map<String, ManagerNSGroupConfig> gECMap;
   private final IpGroupRadixTree ipGroupRadixTree;

   public GroupComputeMap(Map<String, ManagerNSGroupConfig> gECMap) {
      this.gECMap = gECMap;
      this.ipGroupRadixTree = this.buildIpGroupRadixTree(new ArrayList<>(gECMap.values()));
   }

   public Map<String, ManagerNSGroupConfig> getGECMap(boolean isContext) {
      return isContext ? this.getGECMapForContext() : this.getGECMapForNonContext();
   }

   public Map<String, ManagerNSGroupConfig> getGECMapForContext() {
      return this.gECMap;
   }

   public Map<String, ManagerNSGroupConfig> getGECMapForNonContext() {
      return this.gECMap;
   }

   public Map<String, ManagerNSGroupConfig> getGECMapForContextAndNonContext() {
      // ImmutableMap.copyOf returns a read-only copy, so callers cannot change the stored map
      // through it, though the config objects themselves are shared.
      return ImmutableMap.copyOf(this.gECMap);
   }

   public Set<String> getAllGroupPaths() {
      return ImmutableSet.copyOf(this.gECMap.keySet());
   }

   public IpGroupRadixTree getIpGroupRadixTree(boolean isContext) {
      return isContext ? this.getIpGroupRadixTreeForContext() : this.getIpGroupRadixTreeForNonContext();
   }

   public IpGroupRadixTree getIpGroupRadixTreeForContext() {
      return this.ipGroupRadixTree;
   }

   public IpGroupRadixTree getIpGroupRadixTreeForNonContext() {
      return this.ipGroupRadixTree;
   }

   public IpGroupRadixTree getIpGroupRadixTreeForContextAndNonContext() {
      return this.ipGroupRadixTree;
   }

   /**
    * Groups with null or empty IP set contents are skipped, so compute-only groups never appear in
    * the tree. Each inserted group is keyed by its policy intent path, and its IP strings are
    * deduplicated through a HashSet first.
    */
   public IpGroupRadixTree buildIpGroupRadixTree(List<ManagerNSGroupConfig> groupConfigs) {
      IpGroupRadixTree ipGroupRadixTree = new IpGroupRadixTree();
      Iterator<ManagerNSGroupConfig> groupConfigIterator = groupConfigs.iterator();

      while(groupConfigIterator.hasNext()) {
         ManagerNSGroupConfig groupConfig = groupConfigIterator.next();
         if (groupConfig.getIpSetContents() != null && !groupConfig.getIpSetContents().isEmpty()) {
            ipGroupRadixTree.insert(new IpSetGroup(new GroupId(groupConfig.getPolicyIntentPath()), new HashSet(groupConfig.getIpSetContents())));
         }
      }

      return ipGroupRadixTree;
   }
}
