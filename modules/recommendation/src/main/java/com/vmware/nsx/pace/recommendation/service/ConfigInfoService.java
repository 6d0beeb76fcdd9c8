/*
 * Declares the lookups the recommendation code uses to fetch NSX configuration records. Each takes
 * a batch of ids or policy paths and returns the matching records as a list or as a String-keyed
 * map, plus access to the last published policy epoch.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerPhysicalServerConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigInfoService {
   Map<String, ManagerVirtualMachineConfig> getVmInfo(List<String> vmids);

   List<PolicyGroupConfig> getGroupInfo(List<String> groupids);

   Map<String, PolicyGroupConfig> getGroupInfoMap(List<String> groupids);

   /**
    * May return null when no policy epoch has been published, so callers must check before reading
    * its start time.
    */
   PolicyNsxConfigEpoch getLastPolicyEpochRecord();

   Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByPolicyPath(List<String> groupPaths);

   Map<String, PolicyServiceConfig> getServicesMap(List<String> servicePolicyPaths);

   Map<String, PolicyContextProfileConfig> getContextProfileMap(
       List<String> contextProfilePolicyPaths);

   Map<String, ManagerPhysicalServerConfig> getPhysicalServerMap(List<String> physicalServerIds);

   /**
    * Maps each compute to its IP addresses; includeDeleted decides whether computes flagged as
    * deleted appear in the map at all.
    */
   Map<String, List<String>> getIpsForComputes(Set<String> computeIds, boolean includeDeleted);

   Map<String, PolicyDfwPolicyConfig> getSecurityPolicyMap(List<String> securityPolicyPaths);

   Map<String, PolicyDfwRuleConfig> getSecurityPolicyDfwRuleMap(List<String> policyDfwRulePaths);
}
