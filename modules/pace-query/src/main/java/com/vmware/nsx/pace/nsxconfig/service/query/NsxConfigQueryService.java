/*
 * Declares the NSX configuration reads: the last update of one entity, manager group and virtual
 * machine configs returned as maps keyed by string, and counts of config types in the manager
 * realization config. Two default methods let callers without a site id reach the site-aware
 * methods by passing a null site id.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.nsxconfig.model.AbstractNsxConfigResource;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyConfigTypeCount;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface NsxConfigQueryService {

    <T extends AbstractNsxConfigResource> T getLastConfigUpdate(Class<T> entityClazz, String entityKey, String groupingKey);

    Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByPolicyPathAndSiteId(List<String> policyPaths, String siteId);

    Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfig();

    Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByFilter(Map<String, Collection<String>> fieldMap);

    Map<String, ManagerNSGroupConfig> getManagerNSGroupConfigByFilter(Interval interval, Map<String, Collection<String>> fieldMap);

    /**
     * Takes a list of site ids; the one-argument default below forwards here.
     */
    Map<String, ManagerVirtualMachineConfig> getCurrentManagerVirtualMachineConfigById(Collection<String> ids,
            List<String> siteId);

    Map<String, ManagerVirtualMachineConfig> getVirtualMachinesByIp(Collection<String> ipAddresses);

    /** The VMs of the default site (a lone null site id stands for it). */
    default Map<String, ManagerVirtualMachineConfig> getCurrentManagerVirtualMachineConfigById(Collection<String> ids) {
        // Collections.singletonList(null) is an immutable list of size one holding null, not an
        // empty list, so implementations see one site entry.
        return getCurrentManagerVirtualMachineConfigById(ids, Collections.singletonList(null));
    }

    /** The groups of the default site (a null site id stands for it). */
    default Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByPolicyPath(List<String> policyPaths) {
        // Here the site id is passed as a plain null, not wrapped in a list.
        return getCurrentManagerNSGroupConfigByPolicyPathAndSiteId(policyPaths, null);
    }

    List<PolicyConfigTypeCount> getTotalCountOfConfigTypesForManagerRealizationConfig();

    List<PolicyConfigTypeCount> getCountOfConfigTypesForManagerRealizationConfig(ConfigType configType);
}
