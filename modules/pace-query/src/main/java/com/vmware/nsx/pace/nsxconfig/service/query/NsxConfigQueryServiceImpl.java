/*
 * Reads NSX configuration records from two time-series tables: policy intent config and manager
 * realization config. Each public lookup builds a scan or group-by query from the shared query
 * builders, runs it through the injected TimeSeriesDao and turns the returned events into maps or
 * lists. Manager NS group lookups issue several rows per group and merge them in Java, keeping the
 * newest state and combining member lists. Virtual machine lookups by id are handed to
 * ManagerVmConfigQueryServiceImpl, while lookups by IP and per-site counts query the realization
 * table directly. The class holds no mutable state of its own beyond its injected collaborators,
 * so calls can happen in any order.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.model.IntervalSiteId;
import com.vmware.nsx.pace.dao.druid.QueryContextCreator;
import com.vmware.nsx.pace.dao.druid.TimeseriesDbProperties;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.ScanQuery;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CountAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.FilteredAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongMaxAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.ListFilteredDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.OutputType;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.OrFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SearchFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SelectorFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.search.ContainsSearchQuerySpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import com.vmware.nsx.pace.nsxconfig.model.AbstractNsxConfigResource;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerClusterConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerNamespaceConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerPodConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerServiceConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerPhysicalServerConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyConfigTypeCount;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDomainConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGlobalIdsSignatureConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyIdsProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyIdsSignatureVersionConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyMaxEpochConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicySegmentPortConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;
import com.vmware.nsx.pace.nsxconfig.service.query.util.NsxConfigUtils;
import com.vmware.nsx.pace.query.QueryUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds time-series queries over the policy intent and manager realization config tables. Most
 * lookups log a query failure and return null or an empty result; the group-by-path, count and
 * NS group filter lookups rethrow.
 */
@Service
public class NsxConfigQueryServiceImpl implements NsxConfigQueryService {

   /**
    * Runs every scan and group-by query built here. Spring fills it by field injection, or the
    * test constructor sets it directly.
    */
   @Autowired
   private TimeSeriesDao timeSeriesDao;

   @Autowired
   private TimeseriesDbProperties timeseriesDbProperties;

   /**
    * Handles the virtual machine lookup by id. This class only supplies the interval, the site
    * ids, the column list and the filter for that lookup.
    */
   @Autowired
   private ManagerVmConfigQueryServiceImpl managerVmConfigQueryService;

   /**
    * Used as an instance only to build the site id filter for the NS group lookup by policy path.
    * Its static helpers supply the default current interval.
    */
   @Autowired
   private QueryUtils queryUtils;

   /**
    * Supplies the query context attached to the two group-by queries in the NS group lookup by
    * policy path. The other queries here are built without a context.
    */
   @Autowired
   private QueryContextCreator queryContextCreator;

   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   /**
    * Column that holds the manager-side id of a realization record. The NS group field filter and
    * the virtual machine filters both match on it.
    */
   private static final String GROUP_ID_SEARCH_DIMENSION_MANAGER_NSGROUP_TABLE = "mp_uuid";
   /**
    * String value that the deleted column holds for live records. The filtered aggregators in
    * getManagerNSGroupConfigByFilter compare against it so that deleted rows do not supply
    * descriptive fields.
    */
   private static final String FALSE = "false";
   private static final String TRUE = "true";

   /**
    * Only these keys of a caller's field map turn into IN filters for NS groups, in this array's
    * order. Any other key in the map is ignored.
    */
   private static final String[] QUERY_FIELDS_MP_NSGROUP = {
         GROUP_ID_SEARCH_DIMENSION_MANAGER_NSGROUP_TABLE, "policy_path_from_tag",
         "display_name", "effective_and_related_compute_members", "tags"
   };

   /**
    * Takes the same five collaborators that Spring would inject into the fields, so a test can
    * pass mocks without a container.
    */
   @VisibleForTesting
   public NsxConfigQueryServiceImpl(TimeSeriesDao timeSeriesDao, TimeseriesDbProperties timeseriesDbProperties,
         ManagerVmConfigQueryServiceImpl managerVmConfigQueryService, QueryUtils queryUtils,
         QueryContextCreator queryContextCreator) {
      this.timeSeriesDao = timeSeriesDao;
      this.timeseriesDbProperties = timeseriesDbProperties;
      this.managerVmConfigQueryService = managerVmConfigQueryService;
      this.queryUtils = queryUtils;
      this.queryContextCreator = queryContextCreator;
   }

   /**
    * Delegates to the scan-based lookup. The primary key column names the table column that must
    * equal the id.
    */
   @Override
   public <T extends AbstractNsxConfigResource> T getLastConfigUpdate(Class<T> intentType, String id,
         String primaryKeyColumn) {

      return getLastConfigUpdateByScan(intentType, id, primaryKeyColumn);
   }

   private <T extends AbstractNsxConfigResource> T getLastConfigUpdateByScan(Class<T> intentType, String id,
         String keyColumn) {

      // A null id returns null before the key column is checked, so a null id with a null key
      // column does not throw.
      if (id == null) {
         return null;
      }

      if (keyColumn == null) {
         throw new IllegalArgumentException("keyColumn is a required parameter.");
      }

      // The default current interval from QueryUtils bounds the scan. The data source name and
      // config type are resolved outside the try block, so an unmapped type throws instead of
      // returning null.
      Interval interval = QueryUtils.getDefaultCurrentInterval();

      String dataSourceName = getDataSourceName(intentType);

      List<AbstractFilter> filters = new ArrayList<>();
      // Both selectors must match: the key column equals the id, and config_type equals the enum
      // name for the requested class. Shared tables hold many config types, so the second filter
      // keeps other types out.
      filters.add(SelectorFilter.newBuilder().withDimension(keyColumn).withValue(id).build());
      filters.add(SelectorFilter.newBuilder()
            .withDimension("config_type")
            .withValue(NsxConfigUtils.getConfigType(intentType).name())
            .build());

      // Newest record first, only one is needed
      ScanQuery query = ScanQuery.builder(TableDataSource.newBuilder().withName(dataSourceName).build(),
            Collections.singletonList(interval))
            .filter(AndFilter.newBuilder().fields(filters).build())
            .limit(1)
            .order(DirectionType.DESCENDING)
            .build();

      // Each scan result carries a list of events. These are flattened into one list, and with
      // limit 1 and descending order the first event is the newest record for the id.
      try {
         List<T> results =
               timeSeriesDao.scanQuery(query, intentType).stream().flatMap(t -> t.getEvents().stream())
                     .collect(Collectors.toList());
         if (CollectionUtils.isEmpty(results)) {
            return null;
         }
         // The cast to the requested class only checks the type; the DAO has already deserialized
         // each event as intentType.
         return intentType.cast(results.get(0));
      } catch (Exception ex) {
         // Any failure during the query or the cast is logged with its stack trace, and the caller
         // gets null, the same as when no record exists.
         logger.error(Integer.valueOf(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId()),
               "Query execution exception: {}", ExceptionUtils.getStackTraceAsString(ex));
         return null;
      }
   }

   @VisibleForTesting
   String getDataSourceName(Class<? extends AbstractNsxConfigResource> configModelType) {
      if (configModelType.isAssignableFrom(PolicyDomainConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyDfwRuleConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyGroupConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyIdsProfileConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyIdsSignatureVersionConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyGlobalIdsSignatureConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyDfwPolicyConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyServiceConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyServiceEntryConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicyContextProfileConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(PolicySegmentPortConfig.class)) {
         return "pace2druid_policy_intent_config";
      }
      if (configModelType.isAssignableFrom(ManagerDfwRuleConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      if (configModelType.isAssignableFrom(ManagerNSGroupConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      if (configModelType.isAssignableFrom(ManagerVirtualMachineConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      if (configModelType.isAssignableFrom(ManagerPhysicalServerConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      if (configModelType.isAssignableFrom(ManagerContainerClusterConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      if (configModelType.isAssignableFrom(ManagerContainerNamespaceConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      if (configModelType.isAssignableFrom(ManagerContainerServiceConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      if (configModelType.isAssignableFrom(ManagerContainerPodConfig.class)) {
         return "pace2druid_manager_realization_config";
      }
      // A class that matches none of the listed checks throws InvalidArgumentException, carrying
      // its simple name.
      throw new InvalidArgumentException("No Data Source defined for: " + configModelType.getSimpleName());
   }

   /**
    * Returns the current, non-deleted manager NS groups keyed by policy path for one site. An
    * empty path list means every NS group of the site; a query failure is rethrown as
    * BaseException.
    */
   @Override
   @SuppressFBWarnings("REVERSE_INULL")
   public Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByPolicyPathAndSiteId(List<String> groupPaths, String siteId) {

      logger.info("Getting current manager NSGroup by policy path. Size={}, siteId={}, groups={}", groupPaths.size(),
            siteId, groupPaths);

      String dataSourceName = "pace2druid_manager_realization_config";
      TableDataSource queryDatasource = TableDataSource.newBuilder().withName(dataSourceName).build();

      List<Interval> queryInterval = Collections.singletonList(QueryUtils.getDefaultCurrentInterval());

      SimpleGranularity queryGranularity = SimpleGranularity.newBuilder()
            .withGranularity(SimpleGranularityType.ALL.getName())
            .build();

      SelectorFilter configTypeFilter =
            SelectorFilter.newBuilder().withDimension("config_type").withValue(
                  ConfigType.NS_GROUP.name()).build();

      // The single site id is wrapped in a list because the QueryUtils builder takes a collection
      // of site ids and a column name.
      AbstractFilter siteIdFilter = queryUtils.buildSiteIdConfigFilterGeneric(
            Collections.singletonList(siteId), "site_id");
      AndFilter queryFilter;

      // With no paths, the path IN filter is left out entirely rather than built with an empty
      // value list.
      if (groupPaths.isEmpty()) {
         queryFilter = AndFilter.newBuilder().fields(Arrays.asList(
               configTypeFilter, siteIdFilter)).build();
      } else {
         InFilter groupPathFilter =
               InFilter.newBuilder().dimension("policy_path_from_tag")
                     .values(groupPaths).build();
         queryFilter = AndFilter.newBuilder().fields(Arrays.asList(
               configTypeFilter, siteIdFilter, groupPathFilter)).build();
      }

      // Each aggregator keeps the last value of its column within a group, and __time is renamed
      // to timestamp. Both queries share this list, so rows from either query carry the same
      // timestamp for the same record.
      List<AbstractAggregator> queryAggregations = Arrays.asList(
            LongLastAggregator.newBuilder()
                  .withFieldName("__time")
                  .withName("timestamp")
                  .build(),
            LongLastAggregator.newBuilder()
                  .withFieldName("create_time")
                  .withName("create_time").build(),
            LongLastAggregator.newBuilder()
                  .withFieldName("last_modified_time")
                  .withName("last_modified_time").build(),
            LongLastAggregator.newBuilder()
                  .withFieldName("epoch")
                  .withName("epoch").build(),
            LongLastAggregator.newBuilder()
                  .withFieldName("revision")
                  .withName("revision").build(),
            StringLastAggregator.newBuilder()
                  .withFieldName("display_name")
                  .withName("display_name").withMaxStringBytes(StringLastAggregator.LARGE_MAX_BYTES).build(),
            StringLastAggregator.newBuilder()
                  .withFieldName("deleted")
                  .withName("deleted").withMaxStringBytes(StringLastAggregator.SMALL_MAX_BYTES).build(),
            StringLastAggregator.newBuilder()
                  .withFieldName("membership_types")
                  .withName("membership_types").withMaxStringBytes(StringLastAggregator.LARGE_MAX_BYTES).build(),
            StringLastAggregator.newBuilder()
                  .withFieldName("scope")
                  .withName("scope").withMaxStringBytes(StringLastAggregator.SMALL_MAX_BYTES).build()
      );

      // Groups by path plus compute members. Grouping on a member column can yield several rows
      // per path, each carrying part of the members; these are reassembled below.
      GroupByQuery queryWithComputes =
            GroupByQuery.newBuilder()
                  .withDataSource(queryDatasource)
                  .withIntervals(queryInterval)
                  .withGranularity(queryGranularity)
                  .withDimensions(Arrays.asList(
                        DefaultDimensionSpec.newBuilder()
                              .withDimension("policy_path_from_tag").build(),
                        DefaultDimensionSpec.newBuilder()
                              .withDimension("effective_and_related_compute_members")
                              .build()
                  ))
                  .withFilter(queryFilter)
                  .withAggregations(queryAggregations)
                  .withQueryContext(queryContextCreator.createQueryContext())
                  .build();

      // Same filter and aggregations as the compute query, but grouped by ip_set_contents, so
      // these rows carry IP contents instead of compute members.
      GroupByQuery queryWithIps =
            GroupByQuery.newBuilder()
                  .withDataSource(queryDatasource)
                  .withIntervals(queryInterval)
                  .withGranularity(queryGranularity)
                  .withDimensions(Arrays.asList(
                        DefaultDimensionSpec.newBuilder()
                              .withDimension("policy_path_from_tag").build(),
                        DefaultDimensionSpec.newBuilder()
                              .withDimension("ip_set_contents")
                              .build()))
                  .withFilter(queryFilter)
                  .withAggregations(queryAggregations)
                  .withQueryContext(queryContextCreator.createQueryContext())
                  .build();

      List<GroupByResult<ManagerNSGroupConfig>> queryResults = new ArrayList<>();
      // Unlike most lookups in this class, a failed query here is rethrown as BaseException
      // instead of producing an empty result.
      try {
         long startTime = System.currentTimeMillis();
         // Rows from both queries go into one list; the compute rows come first, followed by the
         // IP rows.
         queryResults.addAll(timeSeriesDao.groupByQuery(queryWithComputes, ManagerNSGroupConfig.class));
         queryResults.addAll(timeSeriesDao.groupByQuery(queryWithIps, ManagerNSGroupConfig.class));
         long endTime = System.currentTimeMillis();
         logger.info("Completed reading group config (including deleted) from druid, size={}, time taken={} ms",
               queryResults.size(), (endTime - startTime));
      } catch (Exception e) {
         logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
               "Exception {} thrown during druid groupBy query: {}", e.getClass().getCanonicalName(), e.getMessage());
         throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, e.getMessage());
      }

      // Sorts by timestamp, newest first, parsing each timestamp string as a long, so the first
      // row seen for a path is the newest one.
      List<ManagerNSGroupConfig> sortedGroupConfigs =
            queryResults.stream().map((e1) -> e1.getEvent())
                  .sorted((g1, g2) -> Long.compare(
                        Long.parseLong(g2.getTimestamp()), Long.parseLong(g1.getTimestamp())))
                  .collect(Collectors.toList());

      Map<String, ManagerNSGroupConfig> groupConfigMap = new HashMap<>();

      // Rows of the same group with the same timestamp come from the two queries; merge their members
      for (ManagerNSGroupConfig groupConfig : sortedGroupConfigs) {
         // The policy path is the map key, so rows from both queries for the same group meet in
         // the same map entry.
         String groupPath = groupConfig.getPolicyIntentPath();
         ManagerNSGroupConfig groupConfigInMap = groupConfigMap.get(groupPath);

         if ((groupConfigInMap != null)
               && (Long.parseLong(groupConfigInMap.getTimestamp()) == Long.parseLong(groupConfig.getTimestamp()))) {
               groupConfigInMap.setEffectiveAndRelatedComputeMembers(
                     Stream.of(CollectionUtils.emptyIfNull(groupConfigInMap.getEffectiveAndRelatedComputeMembers()),
                           CollectionUtils.emptyIfNull(groupConfig.getEffectiveAndRelatedComputeMembers()))
                           .flatMap(Collection::stream)
                           .collect(Collectors.toList()));
               groupConfigInMap.setIpSetContents(Stream.of(CollectionUtils.emptyIfNull(groupConfigInMap.getIpSetContents()),
                     CollectionUtils.emptyIfNull(groupConfig.getIpSetContents()))
                     .flatMap(Collection::stream).collect(Collectors.toList()));
               continue;
         }

         // Only the first, newest row for a path is stored. A later row with an older timestamp is
         // skipped, so older members never mix into the newest version.
         if (groupConfigInMap == null) {
            groupConfigMap.put(groupPath, groupConfig);
         }
      }
      logger.info("The number of groups read from druid (including deleted)={}", groupConfigMap.size());

      // Deleted groups are dropped after merging, so a path whose newest version is deleted
      // disappears even if older versions were live.
      Map<String, ManagerNSGroupConfig> currentGroupConfigMap =
            groupConfigMap.entrySet().stream()
                  .filter(e1 -> !e1.getValue().isDeleted())
                  .collect(Collectors.toMap(Map.Entry::getKey, (e1) ->  {
                     ManagerNSGroupConfig g = e1.getValue();
                     logger.info("Group={}, computeCount={}, ipCount={}, lastModifiedTime={}",
                           g.getPolicyIntentPath(), g.getEffectiveAndRelatedComputeMembers().size(),
                           g.getIpSetContents().size(), g.getLastModifiedTime());
                     return g;
                  }));
      logger.info("The number of groups read from druid (excluding deleted)={}", currentGroupConfigMap.size());
      return currentGroupConfigMap;
   }

   @Override
   public Map<String, ManagerVirtualMachineConfig> getCurrentManagerVirtualMachineConfigById(Collection<String> vmIds, List<String> siteIds) {
      // Returns current manager virtual machine configs keyed by realization id, restricted to the
      // given VM ids and sites.
      logger.info("Get Current ManagerVirtualMachineConfigs with target compute IDs {}", vmIds);
      Interval interval = QueryUtils.getDefaultCurrentInterval();
      // The interval and site ids are combined into one IntervalSiteId of the array site id type,
      // which is what the VM config service select method takes.
      IntervalSiteId intervalSiteId = QueryUtils.createIntervalSiteIdGeneric(
            interval, siteIds, IntervalSiteId.SiteIdType.ARRAY_SITE_IDS);

      // OR the vmIds so that only the requested virtual machines are queried.
      List<AbstractFilter> searchFilters = new ArrayList<>();
      // Builds one contains search on mp_uuid per non-null id; the OR filter then matches any of
      // them. Null entries are skipped.
      if (vmIds != null && vmIds.size() != 0) {
         for (String vmId : vmIds) {
            if (vmId == null) {
               continue;
            }
            searchFilters.add(SearchFilter.newBuilder()
                  .withDimension("mp_uuid")
                  .withQuery(ContainsSearchQuerySpec
                        .newBuilder()
                        .withValue(vmId.toString())
                        .build())
                  .build());
         }
      } else {
         // With a null or empty id collection, a single search filter with an empty value is used
         // in place of the id list.
         searchFilters.add(SearchFilter
               .newBuilder()
               .withDimension("mp_uuid")
               .withQuery(ContainsSearchQuerySpec
                     .newBuilder()
                     .withValue("")
                     .build())
               .build());
      }
      AbstractFilter filter = OrFilter.newBuilder().fields(searchFilters).build();

      // Only these columns are requested from the VM config service, so any other field of the
      // returned configs stays unset.
      Set<String> includeList = new HashSet<>();
      includeList.add("mp_uuid");
      includeList.add("deleted");
      includeList.add("ip_addresses");
      includeList.add("ip_discovery_ips");
      includeList.add("tags");
      includeList.add("epoch");
      includeList.add("revision");
      includeList.add("create_time");
      includeList.add("last_modified_time");
      includeList.add("latest_last_modified_time");
      includeList.add("display_name");
      includeList.add("bios_id");
      includeList.add("os_info");
      includeList.add("distribution");
      includeList.add("computer_name");
      includeList.add("transport_node_ids");
      includeList.add("transport_node_names");

      // Collectors.toMap throws IllegalStateException if two returned configs share a realization
      // id, so the select result is expected to hold one config per VM.
      Map<String, ManagerVirtualMachineConfig> vmConfigMap =
            managerVmConfigQueryService.select(intervalSiteId, includeList, filter).stream().collect(
                  Collectors.toMap(AbstractNsxConfigResource::getRealizationId, vm -> vm));
      return vmConfigMap;
   }

   @Override
   public Map<String, ManagerVirtualMachineConfig> getVirtualMachinesByIp(Collection<String> ipCollection) {
      // Maps each requested IP to a virtual machine whose ip_addresses column contains it. A query
      // failure is logged and returns an empty map.
      logger.debug("Get virtual machines from Druid by IPs {}", ipCollection);

      String dataSourceName = "pace2druid_manager_realization_config";

      // Build data source.
      SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());
      AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();
      // The rows are grouped by VM id, site and config type, so the returned events carry those
      // values for logging and for the result.
      AbstractDimensionSpec siteDimension =
            DefaultDimensionSpec.newBuilder().withOutputName("site_id")
                  .withOutputType(OutputType.STRING).withDimension("site_id")
                  .build();
      AbstractDimensionSpec vmIdDimension =
            DefaultDimensionSpec.newBuilder().withOutputName("mp_uuid")
                  .withOutputType(OutputType.STRING)
                  .withDimension("mp_uuid").build();
      AbstractDimensionSpec configTypeDimension =
            DefaultDimensionSpec.newBuilder().withOutputName("config_type")
                  .withOutputType(OutputType.STRING).withDimension("config_type")
                  .build();
      AbstractDimensionSpec ipDimension =
              DefaultDimensionSpec.newBuilder().withOutputName("ip_addresses")
            .withOutputType(OutputType.STRING).withDimension("ip_addresses").build();
      // Wraps the IP dimension so that only values in the requested list come back in each row.
      // The first IP of a row is then one of the queried IPs and can serve as the map key.
      ListFilteredDimensionSpec spec = ListFilteredDimensionSpec.newBuilder()
            .withDelegate(ipDimension)
            .withValues(new ArrayList<>(ipCollection)).build();

      // Adds the last latest_last_modified_time to each row; no other columns are aggregated.
      AbstractAggregator lastModifiedAggregator =
            LongLastAggregator.newBuilder().withFieldName("latest_last_modified_time")
                  .withName("latest_last_modified_time").build();

      // Query VMs that have the specified IPs in IP_ADDRESSES column.
      List<AbstractFilter> searchFilters = new ArrayList<>();
      // Each non-null IP becomes a contains search on ip_addresses, ORed together. For a null or
      // empty collection a single empty-value search takes their place.
      if (CollectionUtils.isNotEmpty(ipCollection)) {
         for (String ip : ipCollection) {
            if (ip == null) {
               continue;
            }
            searchFilters.add(SearchFilter.newBuilder().withDimension("ip_addresses")
                  .withQuery(ContainsSearchQuerySpec.newBuilder().withValue(ip).build()).build());
         }
      } else {
         searchFilters.add(SearchFilter.newBuilder().withDimension("ip_addresses")
            .withQuery(ContainsSearchQuerySpec.newBuilder().withValue("").build()).build());
      }
      // The OR filter selects rows, and the list-filtered dimension then trims each row's IP
      // values to the requested ones.
      AbstractFilter filter = OrFilter.newBuilder().fields(searchFilters).build();

      // Build group by query.
      GroupByQuery query = GroupByQuery.newBuilder()
            .withDataSource(dataSource)
            .withGranularity(granularity)
            .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
            .withDimensions(Arrays.asList(vmIdDimension, siteDimension, configTypeDimension, spec))
            .withAggregations(Arrays.asList(lastModifiedAggregator))
            .withFilter(filter)
            .build();

      // The map is created before the query runs so that the failure path can return it empty.
      Map<String, ManagerVirtualMachineConfig> resultMap = new HashMap<>();
      List<GroupByResult<ManagerVirtualMachineConfig>> queryResults;
      try {
         // A failure is logged with the exception and returns the empty map instead of throwing.
         queryResults = timeSeriesDao.groupByQuery(query, ManagerVirtualMachineConfig.class);
      } catch (Exception e) {
         logger.error(Integer.valueOf(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId()),
               "Exception while querying druid for get virtual machines by IP: {}", e);
         return resultMap;
      }
      // Rows without a VM or without a first IP are skipped. When several rows share the same
      // first IP, the later row replaces the earlier one in the map.
      for (int i = 0; i < queryResults.size(); i++) {
         ManagerVirtualMachineConfig vm = queryResults.get(i).getEvent();
         if (vm != null && vm.getIpAddresses() != null && vm.getIpAddresses().size() > 0
               && StringUtils.isNotEmpty(vm.getIpAddresses().get(0))) {
            logger.debug("IPs = {}, VM ID = {}, Config Type = {}, Site ID = {}", vm.getIpAddresses(),
                  vm.getRealizationId(), vm.getConfigType(), vm.getSiteId());
            resultMap.put(vm.getIpAddresses().get(0), vm);
         }
      }

      logger.info("Found {} virtual machines for {} IPs queried", resultMap.size(),
            ipCollection.size());
      return resultMap;
   }

   /**
   * Get total count of manager realization config records per site.
   * @return List of counts per site (PolicyConfigTypeCount)
   */
   @Override
   public List<PolicyConfigTypeCount> getTotalCountOfConfigTypesForManagerRealizationConfig() {
      // Counts every row of the realization table per site within the default current interval,
      // across all config types, and rethrows failures as BaseException.
      logger.info(" Running getTotalCountOfConfigTypesForManagerRealizationConfig...");
      String dataSourceName = "pace2druid_manager_realization_config";
      SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());
      AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();

      // The only grouping dimension is site_id, so the query returns one count row per site.
      AbstractDimensionSpec dimension =
            DefaultDimensionSpec.newBuilder().withOutputName("site_id")
                  .withOutputType(OutputType.STRING).withDimension("site_id")
                  .build();

      // The aggregator output is renamed to "count" after it is built
      CountAggregator configTypeCountAggregator =
            CountAggregator.newBuilder().withName("config_type").build();
      // setName is called after build, so the output column is count even though the builder was
      // given config_type.
      configTypeCountAggregator.setName("count");

      GroupByQuery query = GroupByQuery.newBuilder()
            .withDataSource(dataSource)
            .withGranularity(granularity)
            .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
            .withDimensions(Arrays.asList(dimension))
            .withAggregations(Collections.singletonList(configTypeCountAggregator))
            .build();

      List<GroupByResult<PolicyConfigTypeCount>> queryResults = new ArrayList<>();
      // A failure is logged with its stack trace and rethrown, so callers never receive a partial
      // list.
      try {
         queryResults = timeSeriesDao.groupByQuery(query, PolicyConfigTypeCount.class);
         logger.info("Total count of config types for manager realization config query results: " + queryResults);
      } catch (Exception failedToQueryDruidData) {
         logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
               "Exception when query druid in getTotalCountOfConfigTypesForManagerRealizationConfig: {}",
               ExceptionUtils.getStackTraceAsString(failedToQueryDruidData));
         throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, failedToQueryDruidData.getMessage());
      }
      List<PolicyConfigTypeCount> results = new ArrayList<>();
      // Null results are skipped, and each remaining event is cast to PolicyConfigTypeCount.
      for (GroupByResult groupByResult : queryResults) {
         if (groupByResult != null) {
            results.add((PolicyConfigTypeCount) groupByResult.getEvent());
         }
      }
      return results;
   }

   /**
    * Get max epoch of config per site/endpoint.
    * @return List of epoch of config per site/endpoint with latestEpoch column (PolicyMaxEpochConfig)
    */
   private List<PolicyMaxEpochConfig> getPolicyMaxEpochConfig() {
      // Finds, for each site, the highest epoch value in the realization table within the default
      // current interval.
      String dataSourceName = "pace2druid_manager_realization_config";
      SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());
      AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();
      AbstractDimensionSpec dimension =
            DefaultDimensionSpec.newBuilder().withOutputName("site_id")
                  .withOutputType(OutputType.STRING).withDimension("site_id")
                  .build();

      // The builder name is replaced by latest_epoch after build, so the output column maps to the
      // latest epoch field of PolicyMaxEpochConfig.
      LongMaxAggregator epochLongMaxAggregator =
            LongMaxAggregator.newBuilder().withName("epoch")
                  .withFieldName("epoch").build();
      epochLongMaxAggregator.setName("latest_epoch");

      GroupByQuery query = GroupByQuery.newBuilder()
            .withDataSource(dataSource)
            .withGranularity(granularity)
            .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
            .withDimensions(Arrays.asList(dimension))
            .withAggregations(Collections.singletonList(epochLongMaxAggregator))
            .build();

      // A failed query is logged and rethrown as BaseException.
      List<GroupByResult<PolicyMaxEpochConfig>> queryResults = new ArrayList<>();
      // Any failure is logged and rethrown as BaseException, which also aborts the count lookup
      // that calls this method.
      try {
         queryResults = timeSeriesDao.groupByQuery(query, PolicyMaxEpochConfig.class);
         logger.info("Max epoch for manager realization config query results: " + queryResults);
      } catch (Exception failedToQueryDruidData) {
         logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
               "Exception when getting max epoch for manager realization config query results: {}",
               ExceptionUtils.getStackTraceAsString(failedToQueryDruidData));
         throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, failedToQueryDruidData.getMessage());
      }
      List<PolicyMaxEpochConfig> results = new ArrayList<>();
      // Null results are skipped, and each event is cast to PolicyMaxEpochConfig, giving one entry
      // per site.
      for (GroupByResult groupByResult : queryResults) {
         if (groupByResult != null) {
            results.add((PolicyMaxEpochConfig) groupByResult.getEvent());
         }
      }
      return results;
   }

   /**
    * Get total count of a specific type of config types for latest epoch per site/endpoint
    * @param configType Config Type
    * @return List of Total Count of Config Types (PolicyConfigTypeCount) for the latest epoch per site
    */
   @Override
   public List<PolicyConfigTypeCount> getCountOfConfigTypesForManagerRealizationConfig(
      ConfigType configType) {
      // Counts records of one config type per site, limited to each site's newest epoch. It first
      // runs the max-epoch query, then one count query for each site that query returns.
      String dataSourceName = "pace2druid_manager_realization_config";
      SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());
      AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();

      AbstractDimensionSpec dimension =
            DefaultDimensionSpec.newBuilder().withOutputName("site_id")
                  .withOutputType(OutputType.STRING).withDimension("site_id")
                  .build();

      // The aggregator output is renamed to "count" after it is built
      CountAggregator configTypeCountAggregator =
            CountAggregator.newBuilder().withName("config_type").build();
      // One aggregator instance is built here and reused by every per-site query in the loop
      // below.
      configTypeCountAggregator.setName("count");

      // One count query is issued per site returned here.
      List<PolicyMaxEpochConfig> policyMaxEpochConfigs = getPolicyMaxEpochConfig();

      List<GroupByResult<PolicyConfigTypeCount>> queryResults = new ArrayList<>();
      // Example: sites A with max epoch 12 and B with max epoch 4 produce two queries; A counts
      // only rows of the type at epoch 12, and B only rows at epoch 4.
      for (PolicyMaxEpochConfig maxEpochConfig : policyMaxEpochConfigs) {
         Long maxEpoch = maxEpochConfig.getLatestEpoch();
         String siteId = maxEpochConfig.getSiteId();

         // maxEpochFilter selects site_id and siteIdFilter selects epoch. Together with
         // config_type, they keep only rows of this type written in the site's newest epoch.
         AbstractFilter maxEpochFilter = SelectorFilter.newBuilder()
            .withDimension("site_id")
            .withValue(siteId)
            .build();

         AbstractFilter siteIdFilter = SelectorFilter.newBuilder()
            .withDimension("epoch")
            .withValue(String.valueOf(maxEpoch))
            .build();

         AbstractFilter configTypeFilter = SelectorFilter.newBuilder()
            .withDimension("config_type")
            .withValue(configType.name())
            .build();

         AndFilter andFilter = AndFilter.newBuilder()
            .fields(Arrays.asList(
               maxEpochFilter,
               siteIdFilter,
               configTypeFilter))
            .build();

         // Grouping on site_id under these filters gives at most one count row per query.
         GroupByQuery query = GroupByQuery.newBuilder()
            .withDataSource(dataSource)
            .withGranularity(granularity)
            .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
            .withDimensions(Arrays.asList(dimension))
            .withFilter(andFilter)
            .withAggregations(Collections.singletonList(configTypeCountAggregator))
            .build();

         // A failing site is logged and rethrown as BaseException. The info log prints the
         // accumulated results after each site.
         try {
            // Results of all sites accumulate in one list. A failure on any site throws, and the
            // counts already gathered for earlier sites are discarded.
            queryResults.addAll(timeSeriesDao.groupByQuery(query, PolicyConfigTypeCount.class));
            logger.info("Total count of config types for manager realization config query results: " + queryResults);
         } catch (Exception failedToQueryDruidData) {
            logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                  "Exception when counting config types for site {}: {}", siteId,
                  ExceptionUtils.getStackTraceAsString(failedToQueryDruidData));
            throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, failedToQueryDruidData.getMessage());
         }
      }

      // Null results are skipped, and each remaining event is cast to PolicyConfigTypeCount.
      List<PolicyConfigTypeCount> results = new ArrayList<>();
      for (GroupByResult groupByResult : queryResults) {
         if (groupByResult != null) {
            results.add((PolicyConfigTypeCount) groupByResult.getEvent());
         }
      }
      return results;
   }

   /**
    * A null field map means no field filters, so every NS group in the default current interval is
    * returned.
    */
   @Override
   public Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfig() {
      return getCurrentManagerNSGroupConfigByFilter(null);
   }

   @Override
   public Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByFilter(Map<String,
                                                                                   Collection<String>> queryFieldMap) {
      // Uses the default current interval; all the filtering and merging is done by the
      // interval-based method.
      return getManagerNSGroupConfigByFilter(QueryUtils.getDefaultCurrentInterval(), queryFieldMap);
   }

   /**
    * Returns manager NS groups keyed by realization id within the interval, optionally narrowed by
    * field values. It keeps the newest live version of each group, folds deletions over the full
    * record and unions compute members; a query failure is rethrown as BaseException.
    */
   @Override
   public Map<String, ManagerNSGroupConfig> getManagerNSGroupConfigByFilter(Interval interval,
                                                                            Map<String, Collection<String>> queryFieldMap) {
      // Granularity ALL puts the whole interval into a single bucket, so rows are split only by
      // the dimensions.
      SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());

      String dataSourceName = "pace2druid_manager_realization_config";
      // Groups by mp_uuid and compute members, so one group can come back as several rows.
      // Descriptive fields are aggregated only from rows whose deleted value is false. Deleted,
      // epoch and revision are taken from every row, so a deleted row lacks the names and times,
      // which merge later restores.
      GroupByQuery query = GroupByQuery.newBuilder()
            .withDataSource(TableDataSource.newBuilder().withName(dataSourceName).build())
            .withGranularity(granularity)
            .withIntervals(Collections.singletonList(interval))
            .withDimensions(Arrays.asList(
                  DefaultDimensionSpec.newBuilder()
                        .withDimension("mp_uuid").build(),
                  getDefaultOrListFilteredDimension("effective_and_related_compute_members",
                        queryFieldMap)))
            .withAggregations(Arrays.asList(
                  LongLastAggregator.newBuilder()
                        .withFieldName("__time")
                        .withName("timestamp").build(),
                  FilteredAggregator.newBuilder().withAggregator(StringLastAggregator
                        .newBuilder().withFieldName("policy_path_from_tag")
                        .withName("policy_path_from_tag").build())
                        .withFilter(SelectorFilter
                              .newBuilder().withDimension("deleted")
                              .withValue(FALSE).build()).build(),
                  FilteredAggregator.newBuilder().withAggregator(StringLastAggregator
                        .newBuilder().withFieldName("display_name")
                        .withName("display_name").build())
                        .withFilter(SelectorFilter
                              .newBuilder().withDimension("deleted")
                              .withValue(FALSE).build()).build(),
                  FilteredAggregator.newBuilder().withAggregator(StringLastAggregator
                        .newBuilder().withFieldName("create_user")
                        .withName("create_user").build())
                        .withFilter(SelectorFilter
                              .newBuilder().withDimension("deleted")
                              .withValue(FALSE).build()).build(),
                  FilteredAggregator.newBuilder().withAggregator(LongLastAggregator
                        .newBuilder().withFieldName("create_time")
                        .withName("create_time").build())
                        .withFilter(SelectorFilter.newBuilder()
                              .withDimension("deleted")
                              .withValue(FALSE).build()).build(),
                  FilteredAggregator.newBuilder().withAggregator(StringLastAggregator
                        .newBuilder().withFieldName("last_modified_user")
                        .withName("last_modified_user").build())
                        .withFilter(SelectorFilter.newBuilder()
                              .withDimension("deleted")
                              .withValue(FALSE).build()).build(),
                  FilteredAggregator.newBuilder().withAggregator(LongLastAggregator
                        .newBuilder().withFieldName("last_modified_time")
                        .withName("last_modified_time").build())
                        .withFilter(SelectorFilter.newBuilder()
                              .withDimension("deleted")
                              .withValue(FALSE).build()).build(),
                  FilteredAggregator.newBuilder().withAggregator(LongLastAggregator.newBuilder()
                        .withFieldName("latest_last_modified_time")
                        .withName("latest_last_modified_time").build())
                        .withFilter(SelectorFilter
                              .newBuilder().withDimension("deleted")
                              .withValue(FALSE).build()).build(),
                  StringLastAggregator.newBuilder()
                        .withFieldName("deleted")
                        .withName("deleted").build(),
                  LongLastAggregator.newBuilder()
                        .withFieldName("epoch")
                        .withName("epoch").build(),
                  LongLastAggregator.newBuilder()
                        .withFieldName("revision")
                        .withName("revision").build()))
            .build();

      // Field filters are added only when the map has entries. With a null or empty map only the
      // config_type NS_GROUP filter is set. Keys outside QUERY_FIELDS_MP_NSGROUP and keys with
      // empty value collections are ignored. For example, {mp_uuid: [a, b], other: [x]} becomes
      // mp_uuid IN (a, b) AND config_type = NS_GROUP.
      if (!MapUtils.isEmpty(queryFieldMap)) {
         // Builds an IN filter for each listed field that the map holds with a non-empty
         // collection, in the order of QUERY_FIELDS_MP_NSGROUP.
         List<AbstractFilter> filters =
               Stream.of(QUERY_FIELDS_MP_NSGROUP)
                     .filter((fieldName) -> queryFieldMap.containsKey(fieldName)
                           && !CollectionUtils.isEmpty(queryFieldMap.get(fieldName)))
                     .map((fieldName) -> InFilter.newBuilder().dimension(fieldName)
                           .values(new ArrayList<>(queryFieldMap.get(fieldName))).build())
                     .collect(Collectors.toList());
         // The config_type filter is always appended, so the list is never empty and the check
         // that follows always sets the filter.
         AbstractFilter nsGroupFilter = SelectorFilter.newBuilder()
               .withDimension("config_type")
               .withValue(ConfigType.NS_GROUP.name())
               .build();
         filters.add(nsGroupFilter);
         if (!CollectionUtils.isEmpty(filters)) {
            query.setFilter(AndFilter.newBuilder().fields(filters).build());
         }
      } else {
         AbstractFilter nsGroupOnlyFilter = SelectorFilter.newBuilder()
               .withDimension("config_type")
               .withValue(ConfigType.NS_GROUP.name())
               .build();
         // Without field filters the query still needs the config_type restriction, because the
         // realization table holds other config types.
         query.setFilter(AndFilter.newBuilder()
               .fields(Collections.singletonList(nsGroupOnlyFilter)).build());
      }

      List<GroupByResult<ManagerNSGroupConfig>> queryResults = new ArrayList<>();
      // A failed query is logged and rethrown as BaseException.
      try {
         // Any failure in the query is logged with its stack trace and rethrown as BaseException,
         // so callers never get a partial map.
         queryResults = timeSeriesDao.groupByQuery(query, ManagerNSGroupConfig.class);

      } catch (Exception ex) {
         logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
               "Exception when query druid in getManagerNSGroupConfigByFilter: {}",
               ExceptionUtils.getStackTraceAsString(ex));
         throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, ex.getMessage());
      }

      // First, sort results by latest last-modified time, newest first.
      queryResults.sort((o1, o2) -> o2.getEvent().getLatestLastModifiedTime()
            .compareTo(o1.getEvent().getLatestLastModifiedTime()));
      // Second, drop non-deleted events of a group that are older than its latest non-deleted event.
      Map<String, Long> latestTimestampMap = new HashMap<>();
      // Walks the sorted rows once, removing non-deleted rows that are older than the newest
      // non-deleted row of the same group. Rows with an equal time stay, because they hold other
      // compute members of the same version.
      Iterator<GroupByResult<ManagerNSGroupConfig>> iter = queryResults.iterator();
      while (iter.hasNext()) {
         GroupByResult<ManagerNSGroupConfig> curr = iter.next();
         // Deleted rows are never removed here; the output loop merges them with the live record.
         if (curr.getEvent().isDeleted()) {
            continue;
         }
         // The first non-deleted row seen for an id sets that id's newest time, because the rows
         // are sorted newest first.
         if (latestTimestampMap.containsKey(curr.getEvent().getRealizationId())) {
            // Example: rows for id X at times 300, 300 and 250 keep both 300 rows and remove the
            // 250 row.
            if (curr.getEvent().getLatestLastModifiedTime() < latestTimestampMap
                  .get(curr.getEvent().getRealizationId())) {
               iter.remove();
            } else if (!curr.getEvent().getLatestLastModifiedTime()
                  .equals(latestTimestampMap.get(curr.getEvent().getRealizationId()))) {
               // A newer time after an older one could only come from unsorted input, so it is
               // logged as an error and the row is kept.
               logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(),
                     "Result is not sorted in descending order timestamps");
            }
         } else {
            latestTimestampMap.put(curr.getEvent().getRealizationId(),
                  curr.getEvent().getLatestLastModifiedTime());
         }
      }
      // Builds the result keyed by realization id. The first row for an id is stored as it is, and
      // later rows are folded into that stored object.
      Map<String, ManagerNSGroupConfig> outputMap = new HashMap<>();
      for (GroupByResult<ManagerNSGroupConfig> result : queryResults) {
         // A later row for an id already in the map is combined with the stored entry instead of
         // replacing it.
         if (outputMap.containsKey(result.getEvent().getRealizationId())) {
            String rzId = result.getEvent().getRealizationId();
            // When either row is a deletion, merge returns the non-deleted record overlaid with
            // the deletion's fields, and that record becomes the stored entry.
            if (result.getEvent().isDeleted() || outputMap.get(rzId).isDeleted()) {
               outputMap.put(rzId, merge(result.getEvent(), outputMap.get(rzId)));
            }
            // The stored member list is replaced, in place, by the set union of itself and this
            // row's members. If the stored list is null, no members are added.
            List<String> vmsList = outputMap.get(rzId).getEffectiveAndRelatedComputeMembers();
            Set<String> newList = new HashSet<>();
            // Collecting through a HashSet removes duplicates, so the order of the rebuilt member
            // list is not kept.
            if (vmsList != null) {
               newList.addAll(vmsList);
               newList.addAll(Optional.ofNullable(result.getEvent()
                     .getEffectiveAndRelatedComputeMembers())
                     .orElseGet(Collections::emptyList));
               outputMap.get(rzId).getEffectiveAndRelatedComputeMembers().clear();
               outputMap.get(rzId).getEffectiveAndRelatedComputeMembers().addAll(newList);
            }
         } else {
            // First row for this id; stored as the base record that later rows are merged into.
            outputMap.put(result.getEvent().getRealizationId(), result.getEvent());
         }
      }
      return outputMap;
   }

   /**
    * Combines a deletion row with a full record of the same group and returns the full record,
    * changed in place. If neither argument is deleted, groupConfig2 is treated as the full record.
    */
   private ManagerNSGroupConfig merge(ManagerNSGroupConfig groupConfig1,
                                      ManagerNSGroupConfig groupConfig2) {
      // Assumes groupConfig1 is the deletion until the check below shows groupConfig2 is the
      // deleted one.
      ManagerNSGroupConfig deletedEvent = groupConfig1;
      ManagerNSGroupConfig fullRecord = groupConfig2;
      if (groupConfig2.isDeleted()) {
         deletedEvent = groupConfig2;
         fullRecord = groupConfig1;
      }

      // At this point, fullRecord should contain the display name, creation time, and other fields
      // that the delete event does not have. Overlay some masking fields from the delete event.
      fullRecord.setDeleted(deletedEvent.isDeleted());
      // Epoch, revision, timestamp, deletion time and both modification times are copied from the
      // deletion. Example: a deletion at epoch 7 over a full record at epoch 5 yields deleted
      // true, epoch 7, and the full record's display name.
      fullRecord.setEpoch(deletedEvent.getEpoch());
      fullRecord.setRevision(deletedEvent.getRevision());
      fullRecord.setTimestamp(deletedEvent.getTimestamp());
      fullRecord.setDeletionTime(deletedEvent.getDeletionTime());
      fullRecord.setLastModifiedTime(deletedEvent.getLastModifiedTime());
      fullRecord.setLatestLastModifiedTime(deletedEvent.getLatestLastModifiedTime());
      // An empty list replaces a null member list so that the union below and callers can add to
      // it.
      if (fullRecord.getEffectiveAndRelatedComputeMembers() == null) {
         fullRecord.setEffectiveAndRelatedComputeMembers(new ArrayList<>());
      }
      // The deletion's members are added only when it has any. The union goes through a HashSet,
      // so duplicates collapse and the order is not kept.
      if ((deletedEvent.getEffectiveAndRelatedComputeMembers() != null)
            && (!deletedEvent.getEffectiveAndRelatedComputeMembers().isEmpty())) {
         // Take the union of the two VM list.
         Set<String> allVms = new HashSet<>();
         allVms.addAll(fullRecord.getEffectiveAndRelatedComputeMembers());
         allVms.addAll(deletedEvent.getEffectiveAndRelatedComputeMembers());
         fullRecord.getEffectiveAndRelatedComputeMembers().clear();
         fullRecord.getEffectiveAndRelatedComputeMembers().addAll(new ArrayList<>(allVms));
      }
      return fullRecord;
   }

   /**
    * Returns a plain spec for the dimension, or a list-filtered spec that keeps only the values
    * listed for it in the map.
    */
   private AbstractDimensionSpec getDefaultOrListFilteredDimension(String dimensionName,
                                                                   Map<String, Collection<String>> dimensionFilterMap) {
      AbstractDimensionSpec dimensionSpec = DefaultDimensionSpec.newBuilder()
            .withDimension(dimensionName)
            .build();

      // A null map, a missing key or an empty value collection all leave the plain spec. Example:
      // {effective_and_related_compute_members: [vm1]} makes rows carry only vm1 in that
      // dimension.
      if (dimensionFilterMap != null
            && dimensionFilterMap.containsKey(dimensionName)
            && !dimensionFilterMap.get(dimensionName).isEmpty()) {
         dimensionSpec = ListFilteredDimensionSpec.newBuilder()
               .withDelegate(dimensionSpec)
               .withValues(new ArrayList<>(dimensionFilterMap.get(dimensionName)))
               .build();
      }

      return dimensionSpec;
   }

}
