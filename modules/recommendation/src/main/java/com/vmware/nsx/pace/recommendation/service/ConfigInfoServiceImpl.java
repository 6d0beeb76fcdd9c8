/*
 * Fetches NSX configuration records for the recommendation code and reshapes them into lists or
 * String-keyed maps. Most lookups follow one sequence: choose the fields to fetch, build an
 * InFilter on policy_path or mp_uuid from the given values, read the last published policy epoch,
 * select from that epoch's start time up to now in UTC through the type's query service, then
 * collect the results. VM and manager NS group lookups instead hand the ids straight to
 * NsxConfigQueryService. No state is kept beyond the injected services, and each call reads the
 * epoch anew, so two calls may search different windows.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.nsxconfig.model.AbstractNsxConfigResource;
import com.vmware.nsx.pace.nsxconfig.model.BaseComputeResource;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerPhysicalServerConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import com.vmware.nsx.pace.nsxconfig.service.epoch.NsxConfigEpochService;
import com.vmware.nsx.pace.nsxconfig.service.query.BaseComputeConfigQueryServiceImpl;
import com.vmware.nsx.pace.nsxconfig.service.query.ManagerPhysicalServerConfigQueryServiceImpl;
import com.vmware.nsx.pace.nsxconfig.service.query.NsxConfigQueryService;
import com.vmware.nsx.pace.nsxconfig.service.query.PolicyContextProfileQueryServiceImpl;
import com.vmware.nsx.pace.nsxconfig.service.query.PolicyDfwPolicyQueryServiceImpl;
import com.vmware.nsx.pace.nsxconfig.service.query.PolicyDfwRuleConfigQueryServiceImpl;
import com.vmware.nsx.pace.nsxconfig.service.query.PolicyGroupQueryServiceImpl;
import com.vmware.nsx.pace.nsxconfig.service.query.PolicyServiceConfigQueryServiceImpl;
import com.vmware.nsx.pace.query.QueryUtils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigInfoServiceImpl implements ConfigInfoService {

   /**
    * Used only by the physical server and compute lookups, to log the ids requested and how many
    * records came back.
    */
   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   /**
    * Used directly, with no field list or time window, for the VM and manager NS group lookups.
    */
   @Autowired
   NsxConfigQueryService nsxConfigQueryService;

   /**
    * Supplies the last published policy epoch, whose start time opens the query window of every
    * select in this class.
    */
   @Autowired
   NsxConfigEpochService nsxConfigEpochService;

   @Autowired
   PolicyGroupQueryServiceImpl policyGroupQueryService;

   @Autowired
   PolicyServiceConfigQueryServiceImpl policyServiceConfigQueryService;

   @Autowired
   PolicyContextProfileQueryServiceImpl policyContextProfileQueryService;

   @Autowired
   ManagerPhysicalServerConfigQueryServiceImpl managerPhysicalServerConfigQueryService;

   /**
    * Its select returns BaseComputeResource records, of which only the deleted flag, realization
    * id and IP addresses are read.
    */
   @Autowired
   BaseComputeConfigQueryServiceImpl managerComputeConfigQueryService;

   @Autowired
   PolicyDfwPolicyQueryServiceImpl policySecurityPolicyQueryService;

   @Autowired
   PolicyDfwRuleConfigQueryServiceImpl policyDfwRuleConfigQueryService;

   @Override
   public Map<String, ManagerVirtualMachineConfig> getVmInfo(List<String> vmids) {
      // Passes the id list through unchanged; unlike the select-based lookups, no field selection
      // or epoch window is applied here.
      return nsxConfigQueryService.getCurrentManagerVirtualMachineConfigById(vmids);
   }

   @Override
   public List<PolicyGroupConfig> getGroupInfo(List<String> groupids) {
      // The select is asked for just these four fields, so code that reads other properties of the
      // returned groups must add them here.
      Set<String> includedFields = new HashSet<>();
      includedFields.add("policy_path");
      includedFields.add("display_name");
      includedFields.add("deleted");
      includedFields.add("revision");
      // The ids are copied into a new ArrayList for the builder, and a record matches when its
      // policy_path equals one of them.
      InFilter filter = InFilter.newBuilder().values(new ArrayList<>(groupids)).dimension(
          "policy_path").build();
      //query from the start time of the last published epoch up to now
      PolicyNsxConfigEpoch policyNsxConfigEpoch =
          getLastPolicyEpochRecord();
      // With no published epoch this yields 0, so the window opens at the Unix epoch and covers
      // all stored history. Otherwise the start time is read as epoch milliseconds: for example,
      // 90000 becomes a UTC time 90 seconds after the Unix epoch.
      long epoch = policyNsxConfigEpoch == null ? 0 : policyNsxConfigEpoch.getStartTime();
      LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(epoch), ZoneOffset.UTC);
      // The window ends at the current UTC time, so both ends are on the same UTC clock. It is
      // passed through QueryUtils.createIntervalSingleSiteIdDefault before the select runs.
      List<PolicyGroupConfig> policyGroupConfigs = policyGroupQueryService.select(
          QueryUtils.createIntervalSingleSiteIdDefault(new Interval(startTime, LocalDateTime.now(ZoneOffset.UTC))), includedFields, filter);

      return policyGroupConfigs;
   }

   @Override
   public PolicyNsxConfigEpoch getLastPolicyEpochRecord() {
      // Unwraps the Optional to null when nothing is published; every caller in this class checks
      // for null and falls back to a start time of 0.
      return nsxConfigEpochService.getLastPublishedPolicyEpochRecord().orElse(null);
   }

   @Override
   public Map<String, PolicyGroupConfig> getGroupInfoMap(List<String> groupids) {
      List<PolicyGroupConfig> groupInfoList = getGroupInfo(groupids);
      // Built from getGroupInfo, so it uses the same fields and window. Collectors.toMap throws
      // IllegalStateException when two returned records share a policy intent path: for example,
      // two records for the same group in the window make the whole call fail rather than keep one
      // of them.
      return groupInfoList.stream().collect(Collectors.toMap(AbstractNsxConfigResource::getPolicyIntentPath, gConfig ->
          gConfig));
   }

   @Override
   public Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByPolicyPath(List<String> groupPaths) {
      // Pure delegation; the group paths reach NsxConfigQueryService unchanged.
      return nsxConfigQueryService.getCurrentManagerNSGroupConfigByPolicyPath(groupPaths);

   }

   @Override
   public Map<String, PolicyServiceConfig> getServicesMap(List<String> servicePolicyPaths) {
      // Uses the same four fields and policy_path filter as the group lookup, applied to service
      // records.
      Set<String> includedFields = new HashSet<>();
      includedFields.add("policy_path");
      includedFields.add("display_name");
      includedFields.add("deleted");
      includedFields.add("revision");
      InFilter filter = InFilter.newBuilder().values(new ArrayList<>(servicePolicyPaths)).dimension(
          "policy_path").build();
      //query from the start time of the last published epoch up to now
      PolicyNsxConfigEpoch policyNsxConfigEpoch =
          getLastPolicyEpochRecord();
      long epoch = policyNsxConfigEpoch == null ? 0 : policyNsxConfigEpoch.getStartTime();
      LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(epoch), ZoneOffset.UTC);
      List<PolicyServiceConfig> policyServiceConfigs = policyServiceConfigQueryService.select(
          QueryUtils.createIntervalSingleSiteIdDefault(new Interval(startTime, LocalDateTime.now(ZoneOffset.UTC))), includedFields, filter);

      // Keyed by policy intent path, so a duplicated path in the window throws
      // IllegalStateException, the same as for groups.
      return policyServiceConfigs.stream().collect(Collectors.toMap(AbstractNsxConfigResource::getPolicyIntentPath,
          svcConfig -> svcConfig));
   }

   @Override
   public Map<String, PolicyContextProfileConfig> getContextProfileMap(List<String> contextProfilePolicyPaths) {
      // Same fields, filter and epoch window as the service lookup, applied to context profiles.
      Set<String> includedFields = new HashSet<>();
      includedFields.add("policy_path");
      includedFields.add("display_name");
      includedFields.add("deleted");
      includedFields.add("revision");
      InFilter filter = InFilter.newBuilder().values(new ArrayList<>(contextProfilePolicyPaths)).dimension(
          "policy_path").build();
      //query from the start time of the last published epoch up to now
      PolicyNsxConfigEpoch policyNsxConfigEpoch =
          getLastPolicyEpochRecord();
      long epoch = policyNsxConfigEpoch == null ? 0 : policyNsxConfigEpoch.getStartTime();
      LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(epoch), ZoneOffset.UTC);
      List<PolicyContextProfileConfig> policyContextProfileConfigs = policyContextProfileQueryService.select(
          QueryUtils.createIntervalSingleSiteIdDefault(new Interval(startTime, LocalDateTime.now(ZoneOffset.UTC))), includedFields, filter);

      // The lambda name svcConfig is reused here, but the values are context profile records keyed
      // by policy intent path.
      return policyContextProfileConfigs.stream().collect(Collectors.toMap(AbstractNsxConfigResource::getPolicyIntentPath,
          svcConfig -> svcConfig));
   }

   @Override
   public Map<String, PolicyDfwPolicyConfig> getSecurityPolicyMap(List<String> securityPolicyPaths) {
      // Fetches more fields than the other policy lookups, adding connectivity strategies,
      // applied-to array, scope and category. Callers can read only these fields on the returned
      // PolicyDfwPolicyConfig objects.
      Set<String> includedFields = new HashSet<>();
      includedFields.add("policy_path");
      includedFields.add("display_name");
      includedFields.add("deleted");
      includedFields.add("application_connectivity_strategies");
      includedFields.add("connectivity_strategy");
      includedFields.add("applied_to_array");
      includedFields.add("revision");
      includedFields.add("scope");
      includedFields.add("category");
      InFilter filter = InFilter.newBuilder().values(new ArrayList<>(securityPolicyPaths)).dimension(
          "policy_path").build();
      //query from the start time of the last published epoch up to now
      PolicyNsxConfigEpoch policyNsxConfigEpoch =
          getLastPolicyEpochRecord();
      long epoch = policyNsxConfigEpoch == null ? 0 : policyNsxConfigEpoch.getStartTime();
      LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(epoch), ZoneOffset.UTC);
      List<PolicyDfwPolicyConfig> policyDfwPolicyConfigs = policySecurityPolicyQueryService.select(
          QueryUtils.createIntervalSingleSiteIdDefault(new Interval(startTime, LocalDateTime.now(ZoneOffset.UTC))), includedFields, filter);
      // A duplicated policy intent path among the returned security policies makes toMap throw
      // IllegalStateException.
      return policyDfwPolicyConfigs.stream().collect(Collectors.toMap(AbstractNsxConfigResource::getPolicyIntentPath,
          svcConfig -> svcConfig));
   }

   @Override
   public Map<String, PolicyDfwRuleConfig> getSecurityPolicyDfwRuleMap(List<String> policyDfwRulePaths) {
      // Rule records get only the four common fields, so properties such as sources or actions are
      // not fetched by this lookup.
      Set<String> includedFields = new HashSet<>();
      includedFields.add("policy_path");
      includedFields.add("display_name");
      includedFields.add("deleted");
      includedFields.add("revision");
      InFilter filter = InFilter.newBuilder().values(new ArrayList<>(policyDfwRulePaths)).dimension(
          "policy_path").build();
      //query from the start time of the last published epoch up to now
      PolicyNsxConfigEpoch policyNsxConfigEpoch =
          getLastPolicyEpochRecord();
      long epoch = policyNsxConfigEpoch == null ? 0 : policyNsxConfigEpoch.getStartTime();
      LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(epoch), ZoneOffset.UTC);
      List<PolicyDfwRuleConfig> policyDfwRuleConfigs = policyDfwRuleConfigQueryService.select(
          QueryUtils.createIntervalSingleSiteIdDefault(new Interval(startTime, LocalDateTime.now(ZoneOffset.UTC))), includedFields, filter);
      // Keyed by policy intent path; duplicated rule paths in the window make the collection step
      // throw.
      return policyDfwRuleConfigs.stream().collect(Collectors.toMap(AbstractNsxConfigResource::getPolicyIntentPath,
          svcConfig -> svcConfig));
   }

   @Override
   public Map<String, ManagerPhysicalServerConfig> getPhysicalServerMap(List<String> physicalServerIds) {
      // The ids are joined with commas into a single argument for the placeholder, so a null list
      // fails here with NullPointerException before any query runs.
      log.info("Calling NSX Config Query Service for Physical Servers {}",
          new Object[]{String.join(",", physicalServerIds)});
      Set<String> includedFields = new HashSet<>();
      includedFields.add("mp_uuid");
      includedFields.add("display_name");
      includedFields.add("deleted");
      // Filters on mp_uuid, not policy_path, so the inputs must be manager ids rather than policy
      // paths.
      InFilter filter = InFilter.newBuilder().values(new ArrayList<>(physicalServerIds)).dimension(
          "mp_uuid").build();
      //query from the start time of the last published epoch up to now
      PolicyNsxConfigEpoch policyNsxConfigEpoch =
          getLastPolicyEpochRecord();
      long epoch = policyNsxConfigEpoch == null ? 0 : policyNsxConfigEpoch.getStartTime();
      LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(epoch), ZoneOffset.UTC);
      List<ManagerPhysicalServerConfig> managerPhysicalServerConfigs = managerPhysicalServerConfigQueryService.select(
          QueryUtils.createIntervalSingleSiteIdDefault(new Interval(startTime, LocalDateTime.now(ZoneOffset.UTC))), includedFields, filter);
      // Logs the raw record count before keying, which can differ from the final map size only if
      // toMap throws on a duplicate key.
      log.info("Size of Physical Server Map from Config Query Service response is {}",
          new Object[]{managerPhysicalServerConfigs.size()});
      // Keyed by realization id instead of policy intent path; duplicate realization ids in the
      // result make toMap throw IllegalStateException.
      return managerPhysicalServerConfigs.stream().collect(Collectors.toMap(
          AbstractNsxConfigResource::getRealizationId, svcConfig -> svcConfig));
   }

   @Override
   public Map<String, List<String>> getIpsForComputes(Set<String> computeIds, boolean includeDeleted) {
      log.info("Calling managerComputeConfigQueryService for getting IPs for computes: {}",
          new Object[]{String.join(",", computeIds)});
      Set<String> includeList = new HashSet<>();
      includeList.add("ip_addresses");
      includeList.add("ip_discovery_ips");
      includeList.add("deleted");

      // As with physical servers, computes are matched on mp_uuid, taken from a copy of the given
      // set.
      InFilter infilter = InFilter.newBuilder().values(new ArrayList<>(computeIds)).dimension(
          "mp_uuid").build();
      //query from the start time of the last published epoch up to now
      PolicyNsxConfigEpoch policyNsxConfigEpoch =
          getLastPolicyEpochRecord();
      long epoch = policyNsxConfigEpoch == null ? 0 : policyNsxConfigEpoch.getStartTime();
      LocalDateTime startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(epoch), ZoneOffset.UTC);
      List<BaseComputeResource> computeResources = managerComputeConfigQueryService.select(
          QueryUtils.createIntervalSingleSiteIdDefault(new Interval(startTime, LocalDateTime.now(ZoneOffset.UTC))), includeList, infilter);

      // When includeDeleted is false, records flagged as deleted are dropped before keying. A null
      // IP list becomes an empty list, which also keeps toMap from throwing NullPointerException
      // on a null value. For example, compute c1 with no addresses maps to an empty list, while a
      // deleted c2 is absent unless includeDeleted is true.
      return computeResources.stream().filter(e -> includeDeleted ? true : !e.isDeleted())
          .collect(Collectors.toMap(e -> e.getRealizationId(),
              e -> Optional.ofNullable(e.getIpAddresses()).orElse(Collections.emptyList())));
   }
}
