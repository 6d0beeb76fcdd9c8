/*
 * Splits groups into two maps. The context map is handed to the parent and indexed by the parent's
 * tree. The non-context map gets its own tree, built once in the constructor. The combined getters
 * merge both maps on each call.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.groupReuse;

import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.service.spark.ipset.IpGroupRadixTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AppTieringGroupComputeMap extends GroupComputeMap {
   private final Map<String, ManagerNSGroupConfig> gECMapForNonContext;
   private final IpGroupRadixTree ipGroupRadixTreeForNonContext;

   public AppTieringGroupComputeMap(Map<String, ManagerNSGroupConfig> gECMapForContext, Map<String, ManagerNSGroupConfig> gECMapForNonContext) {
      super(gECMapForContext);
      this.gECMapForNonContext = gECMapForNonContext;
      this.ipGroupRadixTreeForNonContext = this.buildIpGroupRadixTree(new ArrayList<>(gECMapForNonContext.values()));
   }

   @Override
   public Map<String, ManagerNSGroupConfig> getGECMapForNonContext() {
      return this.gECMapForNonContext;
   }

   @Override
   public IpGroupRadixTree getIpGroupRadixTreeForNonContext() {
      return this.ipGroupRadixTreeForNonContext;
   }

   @Override
   public Map<String, ManagerNSGroupConfig> getGECMapForContextAndNonContext() {
      // Collectors.toMap throws IllegalStateException if a path is in both maps; the builder puts
      // each group into at most one of them.
      return Collections.unmodifiableMap(Stream.concat(this.getGECMapForContext().entrySet().stream(), this.getGECMapForNonContext().entrySet().stream()).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
   }

   @Override
   public IpGroupRadixTree getIpGroupRadixTreeForContextAndNonContext() {
      // Builds a fresh tree from both maps on every call instead of reusing a stored one.
      return this.buildIpGroupRadixTree(Stream.concat(this.getGECMapForNonContext().values().stream(), this.getGECMapForContext().values().stream()).collect(Collectors.toList()));
   }

   @Override
   public Set<String> getAllGroupPaths() {
      // This is a set union, so a path present in both maps appears once.
      return Collections.unmodifiableSet(Stream.concat(this.getGECMapForContext().keySet().stream(), this.getGECMapForNonContext().keySet().stream()).collect(Collectors.toSet()));
   }
}
