/*
 * Builds time-series queries over two tables, one for policy intent config and one for manager
 * realization config, runs them through TimeSeriesDao and turns the rows into NSX config model
 * objects. Single-record lookups run a newest-first scan limited to one row. NS group, virtual
 * machine and count lookups run group-by queries with ALL granularity. The NS group results are
 * then deduplicated in Java: the newest version per key is kept, and the member lists split across
 * several rows are merged into it. Virtual machine lookups by id go through
 * ManagerVmConfigQueryServiceImpl, and the per-type count first fetches each site's highest epoch,
 * then runs one count query per site. Apart from its injected collaborators the class keeps no
 * state between calls.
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
 * Builds time-series queries against the policy intent and manager realization data sources and
 * maps the results to config models. Failure handling differs per method: most lookups return null
 * or an empty result, while the policy-path NS group, count and NS group filter lookups throw
 * BaseException.
 */
@Service
public class NsxConfigQueryServiceImpl implements NsxConfigQueryService {

    /**
     * Runs every scan and group-by query built here except the VM-by-id lookup, which goes through
     * managerVmConfigQueryService.
     */
    @Autowired
    private TimeSeriesDao timeSeriesDao;
    @Autowired
    private TimeseriesDbProperties timeseriesDbProperties;
    /**
     * Performs the VM-by-id select, given the interval and site pair, the column include set and
     * the OR filter built in getCurrentManagerVirtualMachineConfigById.
     */
    @Autowired
    private ManagerVmConfigQueryServiceImpl managerVmConfigQueryService;
    /**
     * The instance is used only to build the site-id filter; the other QueryUtils helpers in this
     * class are called statically.
     */
    @Autowired
    private QueryUtils queryUtils;
    /**
     * Supplies the query context attached to the two NS-group-by-policy-path queries; no other
     * query in this class sets one.
     */
    @Autowired
    private QueryContextCreator queryContextCreator;
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    /**
     * Manager-side uuid dimension, used as the first NS group filter field and as the
     * contains-search dimension for VM ids.
     */
    private static final String GROUP_ID_SEARCH_DIMENSION_MANAGER_NSGROUP_TABLE = "mp_uuid";

    /**
     * Compared with the string-valued deleted dimension in the filtered aggregators of the NS
     * group filter query, so their last values come only from rows not marked deleted.
     */
    private static final String FALSE = "false";
    private static final String TRUE = "true";

    /**
     * Only these keys of a caller's filter map become InFilters in
     * getManagerNSGroupConfigByFilter, and other keys are ignored there.
     * effective_and_related_compute_members also drives the list-filtered dimension, so it both
     * restricts rows and trims the member values returned.
     */
    private static final String[] QUERY_FIELDS_MP_NSGROUP = {
            GROUP_ID_SEARCH_DIMENSION_MANAGER_NSGROUP_TABLE,
            "policy_path_from_tag",
            "display_name",
            "effective_and_related_compute_members",
            "tags"};

    /**
     * Assigns the same five collaborators that field injection sets, so tests can supply their own
     * instances.
     */
    @VisibleForTesting
    public NsxConfigQueryServiceImpl(TimeSeriesDao timeSeriesDao,
                          TimeseriesDbProperties timeseriesDbProperties,
                          ManagerVmConfigQueryServiceImpl managerVmConfigQueryService,
                          QueryUtils queryUtils,
                          QueryContextCreator queryContextCreator) {
        this.timeSeriesDao = timeSeriesDao;
        this.timeseriesDbProperties = timeseriesDbProperties;
        this.managerVmConfigQueryService = managerVmConfigQueryService;
        this.queryUtils = queryUtils;
        this.queryContextCreator = queryContextCreator;
    }

    /**
     * Method to get the last update for a given config type
     *
     * @param intentType Class that represent the type of the config. Must be a child
     *                   of {@link AbstractNsxConfigResource}
     * @param id Identifier of a the target config, such as policy_intent_path,
     *           realized_id, site_id, etc..
     * @return the last update of the target config, null if not exists.
     */
    @Override
    public <T extends AbstractNsxConfigResource> T getLastConfigUpdate(Class<T> intentType,
                                                                       String id,
                                                                       String primaryKeyColumn) {
        // Delegates to the scan lookup; primaryKeyColumn becomes the selector dimension that id is
        // matched against.
        return getLastConfigUpdateByScan(intentType, id, primaryKeyColumn);
    }

    /**
     * Returns null when id is null, when nothing matches, or when the query fails. A null
     * keyColumn throws IllegalArgumentException, and a model type with no data source throws
     * InvalidArgumentException from getDataSourceName, because both happen before the try block.
     */
    private <T extends AbstractNsxConfigResource> T getLastConfigUpdateByScan(
                                                    Class<T> intentType,
                                                    String id,
                                                    String keyColumn) {

        // The id check comes first, so a call with both id and keyColumn null returns null instead
        // of throwing.
        if (id == null) {
            return null;
        }

        if (keyColumn == null) {
            throw new IllegalArgumentException("keyColumn is a required parameter.");
        }

        // Only rows inside the default current interval are scanned, so an update older than that
        // interval is not found.
        Interval interval = QueryUtils.getDefaultCurrentInterval();

        String dataSourceName = getDataSourceName(intentType);

        List<AbstractFilter> filters = new ArrayList<>();
        // The two selectors are ANDed below: a row must carry id in keyColumn and also the
        // config_type name derived from intentType.
        filters.add(SelectorFilter.newBuilder()
                .withDimension(keyColumn)
                .withValue(id)
                .build());

        filters.add(SelectorFilter.newBuilder()
                .withDimension("config_type")
                .withValue(NsxConfigUtils.getConfigType(intentType).name())
                .build());

        // With descending order the limit of one keeps only the newest matching row; results are
        // ordered before the limit applies.
        ScanQuery query = ScanQuery
                .builder(TableDataSource.newBuilder()
                    .withName(dataSourceName)
                    .build(),
                    Collections.singletonList(interval))
                .filter(AndFilter.newBuilder().fields(filters).build())
                .limit(1) // latest result
                .order(DirectionType.DESCENDING)
                .build();

        try {
            // Each scan result carries its own event list; flattening joins them into one list, of
            // which only the first element is returned.
            List<T> results = timeSeriesDao.scanQuery(query, intentType)
                    .stream()
                    .flatMap(t -> t.getEvents().stream())
                    .collect(Collectors.toList());

            if (CollectionUtils.isEmpty(results)) {
                return null;
            }

            // The cast sits inside the try, so a row of an unexpected class ends as a logged error
            // and a null return, not a ClassCastException for the caller.
            return intentType.cast(results.get(0));
        } catch(Exception ex) {
            // Callers get the same null for a failed query as for a missing record; the full stack
            // trace goes only to the log.
            logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                    "Query execution exception: {}",
                    ExceptionUtils.getStackTraceAsString(ex));
            return null;
        }
    }

    /**
     * Tests configModelType, in order, for being the same as or a supertype of each known model.
     * The eleven policy models map to the policy intent table and the eight manager models to the
     * manager realization table. Example: PolicyGroupConfig.class passes the third check and
     * yields pace2druid_policy_intent_config. Because isAssignableFrom also accepts supertypes, a
     * type that is a parent of several listed models resolves through whichever of them is checked
     * first.
     */
    @VisibleForTesting
    String getDataSourceName(final Class<? extends AbstractNsxConfigResource> configModelType) {

        // Policy Datasources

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

        // Manager Datasources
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

        // Reached for any class that is neither a listed model nor a supertype of one.
        throw new InvalidArgumentException("No Data Source defined for: " + configModelType.getSimpleName());
    }

    /**
     * Method to get the Map of ManagerNSGroupConfig by groupPaths.
     *
     * @param groupPaths List of policy intent paths i.e. tags.
     * @param siteId Site ID of the associated groups.
     * @return a map as <GroupPaths, ManagerNSGroupConfig>
     */
    @SuppressFBWarnings("REVERSE_INULL")
    @Override
    public Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByPolicyPathAndSiteId(
            List<String> groupPaths, final String siteId){

        // groupPaths must be non-null: its size is read here, before any query is built.
        logger.info("Getting current manager NSGroup by policy path. " +
            "Size={}, siteId={}, groups={}", groupPaths.size(), siteId, groupPaths);

        final String dataSourceName = "pace2druid_manager_realization_config";

        // Create the datasource for mp_nsgroup
        TableDataSource queryDatasource = TableDataSource.newBuilder()
                .withName(dataSourceName)
                .build();

        // A single current interval; combined with ALL granularity below, each combination of
        // grouped dimension values yields one row for the whole interval.
        List<Interval> queryInterval = Collections.singletonList(
            QueryUtils.getDefaultCurrentInterval());

        SimpleGranularity queryGranularity = SimpleGranularity
                .newBuilder()
                .withGranularity(SimpleGranularityType.ALL.getName())
                .build();

        // Restricts both queries to NS group records in the manager realization table.
        SelectorFilter configTypeFilter = SelectorFilter.newBuilder()
                .withDimension("config_type")
                .withValue(ConfigType.NS_GROUP.name())
                .build();

        // The site filter is built from a one-element list holding siteId, whatever its value.
        AbstractFilter siteIdFilter = queryUtils.buildSiteIdConfigFilterGeneric(
            Collections.singletonList(siteId),"site_id");

        // An empty groupPaths list adds no path filter, so all NS group rows of the site are read;
        // otherwise a row must have its policy_path_from_tag in groupPaths.
        final AndFilter queryFilter;
        if (groupPaths.isEmpty()) {
            queryFilter = AndFilter.newBuilder()
                    .fields(Arrays.asList(configTypeFilter, siteIdFilter))
                    .build();
        } else {
            InFilter groupPathFilter = InFilter.newBuilder()
                    .dimension("policy_path_from_tag")
                    .values(groupPaths)
                    .build();
            queryFilter = AndFilter.newBuilder()
                    .fields(Arrays.asList(configTypeFilter, siteIdFilter, groupPathFilter))
                    .build();
        }

        // Shared by both queries, so rows from either carry the same fields, each being the last
        // value of its column within the row's group. deleted and scope use the small string byte
        // cap; display_name and membership_types use the large one.
        final List<AbstractAggregator> queryAggregations = Arrays.asList(
                LongLastAggregator.newBuilder()
                        .withFieldName("__time").withName("timestamp").build(),
                LongLastAggregator.newBuilder()
                        .withFieldName("create_time").withName("create_time").build(),
                LongLastAggregator.newBuilder()
                        .withFieldName("last_modified_time").withName("last_modified_time").build(),
                LongLastAggregator.newBuilder()
                        .withFieldName("epoch").withName("epoch").build(),
                LongLastAggregator.newBuilder()
                        .withFieldName("revision").withName("revision").build(),
                StringLastAggregator.newBuilder()
                        .withFieldName("display_name").withName("display_name").withMaxStringBytes(StringLastAggregator.LARGE_MAX_BYTES)
                        .build(),
                StringLastAggregator.newBuilder()
                        .withFieldName("deleted").withName("deleted").withMaxStringBytes(StringLastAggregator.SMALL_MAX_BYTES).build(),
                StringLastAggregator.newBuilder()
                        .withFieldName("membership_types").withName("membership_types")
                        .withMaxStringBytes(StringLastAggregator.LARGE_MAX_BYTES).build(),
                StringLastAggregator.newBuilder()
                        .withFieldName("scope").withName("scope").withMaxStringBytes(StringLastAggregator.SMALL_MAX_BYTES).build()
        );

        // Query with vm
        final GroupByQuery queryWithComputes = GroupByQuery.newBuilder()
                .withDataSource(queryDatasource)
                .withIntervals(queryInterval)
                .withGranularity(queryGranularity)
                .withDimensions(Arrays.asList(
                        DefaultDimensionSpec.newBuilder().withDimension("policy_path_from_tag")
                                .build(),
                        DefaultDimensionSpec.newBuilder().withDimension("effective_and_related_compute_members")
                                .build()
                ))
                .withFilter(queryFilter)
                .withAggregations(queryAggregations)
                .withQueryContext(queryContextCreator.createQueryContext())
                .build();

        // Query without Vm, just IPs
        final GroupByQuery queryWithIps = GroupByQuery.newBuilder()
                .withDataSource(queryDatasource)
                .withIntervals(queryInterval)
                .withGranularity(queryGranularity)
                .withDimensions(Arrays.asList(
                        DefaultDimensionSpec.newBuilder().withDimension("policy_path_from_tag")
                                .build(),
                        DefaultDimensionSpec.newBuilder().withDimension("ip_set_contents").build()
                ))
                .withFilter(queryFilter)
                .withAggregations(queryAggregations)
                .withQueryContext(queryContextCreator.createQueryContext())
                .build();

        // Query for ManagerNSGroupConfig from Druid
        List<GroupByResult<ManagerNSGroupConfig>> queryResults = new ArrayList<>();
        // Two group-by queries share one filter and one set of aggregations: the first groups by
        // path and compute member, the second by path and IP set content. A multi-value dimension
        // yields one row per value, so one group version can come back as many rows, which the
        // loop below merges.
        try {
            long startTime = System.currentTimeMillis();

            // Compute-member rows are added first.
            queryResults.addAll(
                timeSeriesDao.groupByQuery(queryWithComputes, ManagerNSGroupConfig.class));

            // IP rows are added after the compute-member rows. The sort that follows is stable, so
            // among rows with equal timestamps the compute-member rows still come first, and one
            // of them becomes the stored entry.
            queryResults.addAll(
                timeSeriesDao.groupByQuery(queryWithIps, ManagerNSGroupConfig.class));

            long endTime = System.currentTimeMillis();

            logger.info("Completed reading group config (including deleted) from druid, "
                + "size={}, time taken={} ms",
                queryResults.size(), endTime - startTime);

        } catch (final Exception e) {
            logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                    "Exception {} thrown during druid groupBy query: {}",
                    e.getClass().getCanonicalName(),
                    e.getMessage());
            // Unlike the VM-by-IP lookup, a failure here propagates to the caller as BaseException
            // carrying the original message.
            throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, e.getMessage());
        }

        // Get the config in descending order
        final List<ManagerNSGroupConfig> sortedGroupConfigs = queryResults.stream()
                .map(GroupByResult::getEvent)
                .sorted((g1, g2) -> Long.compare(
                    Long.parseLong(g2.getTimestamp()), Long.parseLong(g1.getTimestamp())))
                .collect(Collectors.toList());

        // Keyed by policy intent path; holds the newest version seen per path, and rows with the
        // same timestamp are merged into it.
        final Map<String, ManagerNSGroupConfig> groupConfigMap = new HashMap<>();

        // sortedGroupConfigs is newest first by timestamp parsed with Long.parseLong, which throws
        // NumberFormatException outside the try on a non-numeric value. Example: rows for one path
        // at times 200, 200 and 100: the first 200 row is stored, the second is merged into it,
        // and the 100 row matches neither branch and is dropped.
        for (final ManagerNSGroupConfig groupConfig : sortedGroupConfigs) {
            final String groupPath = groupConfig.getPolicyIntentPath();
            final ManagerNSGroupConfig groupConfigInMap = groupConfigMap.get(groupPath);

            // Check if the map already have this config AND also the latest timestamp
            if (groupConfigInMap != null
                    && Long.parseLong(groupConfigInMap.getTimestamp()) ==
                    Long.parseLong(groupConfig.getTimestamp())) {
                // Concatenates rather than unions, so a member present in both rows appears twice;
                // a null list on either side counts as empty. Example: [vm1] plus [vm2] gives
                // [vm1, vm2].
                groupConfigInMap.setEffectiveAndRelatedComputeMembers(
                    Stream.of(CollectionUtils.emptyIfNull(
                                groupConfigInMap.getEffectiveAndRelatedComputeMembers()),
                            CollectionUtils.emptyIfNull(
                                groupConfig.getEffectiveAndRelatedComputeMembers()))
                            .flatMap(Collection::stream)
                            .collect(Collectors.toList())
                );
                // IP set contents are concatenated the same way, so rows from the IP query add
                // their addresses to the entry stored from a compute row.
                groupConfigInMap.setIpSetContents(
                    Stream.of(CollectionUtils.emptyIfNull(
                                groupConfigInMap.getIpSetContents()),
                            CollectionUtils.emptyIfNull(
                                groupConfig.getIpSetContents()))
                            .flatMap(Collection::stream)
                            .collect(Collectors.toList())
                );
            } else if (groupConfigInMap == null) {
                // The first config seen for a path is the latest one; older ones are skipped.
                groupConfigMap.put(groupPath, groupConfig);
            }
        }

        logger.info("The number of groups read from druid (including deleted)={}",
            groupConfigMap.size());

        // Deletion is judged on the newest version only, so a group whose latest row is deleted
        // drops out even if older rows were live.
        final Map<String, ManagerNSGroupConfig> currentGroupConfigMap =
                groupConfigMap.entrySet().stream()
                        // filter to include live groups only.
                        .filter(e -> !e.getValue().isDeleted())
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> {
                            ManagerNSGroupConfig g = e.getValue();
                            // size() is called on both member lists, so both must be set on the
                            // newest version of every live group that reaches this point.
                            logger.info("Group={}, computeCount={}, ipCount={}, "
                                    + "lastModifiedTime={}",
                                g.getPolicyIntentPath(),
                                g.getEffectiveAndRelatedComputeMembers().size(),
                                g.getIpSetContents().size(),
                                g.getLastModifiedTime());
                            return g;
                        }));

        logger.info("The number of groups read from druid (excluding deleted)={}",
                currentGroupConfigMap.size());
        // Keys are policy paths; values are the merged newest live versions.
        return currentGroupConfigMap;
    }

    /**
     * Get the current realized virtual machine config with target virtual machine IDs.
     *
     * @param vmIds list of virtual machine Ids.
     * @return Map of realization ID to ManagerVirtualMachineConfig with IP information.
     */
    // mp_uuid in ManagerVirtualMachineConfig
    @Override
    public Map<String, ManagerVirtualMachineConfig> getCurrentManagerVirtualMachineConfigById(
            Collection<String> vmIds, final List<String> siteIds) {

        logger.info("Get Current ManagerVirtualMachineConfigs with target compute IDs {}", vmIds);

        //build the necessary query context.
        Interval interval = QueryUtils.getDefaultCurrentInterval();

        // Packs the current interval and siteIds, as an array-style site id list, into the form
        // the select call expects.
        IntervalSiteId intervalSiteId = QueryUtils.createIntervalSiteIdGeneric(
            interval, siteIds, IntervalSiteId.SiteIdType.ARRAY_SITE_IDS);

        // One contains-search filter on mp_uuid is added per non-null id; they are ORed below, so
        // a row matching any id is selected.
        List<AbstractFilter> searchFilters = new ArrayList<>();
        // A null or empty vmIds collection takes the else branch, which adds a single contains
        // filter with an empty value instead of one filter per id.
        if (vmIds != null && vmIds.size() != 0) {
            for (String vmId : vmIds) {
                // Null ids are skipped; if every id is null, the OR filter is built with no child
                // filters.
                if (vmId == null) {
                    continue;
                }
                searchFilters.add(SearchFilter.newBuilder().withDimension
                        (GROUP_ID_SEARCH_DIMENSION_MANAGER_NSGROUP_TABLE)
                        .withQuery(ContainsSearchQuerySpec.newBuilder()
                                .withValue(vmId.toString()).build()).build());
            }
        } else {
            searchFilters.add(SearchFilter.newBuilder().withDimension
                    (GROUP_ID_SEARCH_DIMENSION_MANAGER_NSGROUP_TABLE)
                    .withQuery(ContainsSearchQuerySpec.newBuilder()
                            .withValue("").build()).build());
        }

        AbstractFilter filter;
        filter = OrFilter.newBuilder().fields(searchFilters).build();

        // Column names handed to select as its include set.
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

        // Collectors.toMap keys by realization id; it throws IllegalStateException if two returned
        // configs share a realization id.
        Map<String, ManagerVirtualMachineConfig> vmConfigMap
                = managerVmConfigQueryService.select(intervalSiteId, includeList, filter)
                .stream()
                .collect(Collectors.toMap(p -> p.getRealizationId(), p -> p));

        return vmConfigMap;
    }

    @Override
    public Map<String, ManagerVirtualMachineConfig> getVirtualMachinesByIp(
            final Collection<String> ipCollection) {

        logger.debug("Get virtual machines from Druid by IPs {}", ipCollection);

        final String dataSourceName = "pace2druid_manager_realization_config";

        // ALL granularity gives one row per combination of mp_uuid, site_id, config_type and
        // filtered IP over the whole interval.
        SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());

        AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();

        AbstractDimensionSpec siteDimension = DefaultDimensionSpec.newBuilder()
                .withOutputName("site_id")
                .withOutputType(OutputType.STRING)
                .withDimension("site_id")
                .build();

        AbstractDimensionSpec vmIdDimension = DefaultDimensionSpec.newBuilder()
                .withOutputName("mp_uuid")
                .withOutputType(OutputType.STRING)
                .withDimension("mp_uuid")
                .build();

        AbstractDimensionSpec configTypeDimension = DefaultDimensionSpec.newBuilder()
            .withOutputName("config_type")
            .withOutputType(OutputType.STRING)
            .withDimension("config_type")
            .build();

        // Raw ip_addresses dimension. The list filter that wraps it copies ipCollection with new
        // ArrayList, so a null collection throws NullPointerException there. Only requested IP
        // values become grouping values, so a VM with several addresses yields rows only for those
        // asked for.
        AbstractDimensionSpec ipDimension = DefaultDimensionSpec.newBuilder()
            .withOutputName("ip_addresses")
            .withOutputType(OutputType.STRING)
            .withDimension("ip_addresses")
            .build();

        // Include those virtual machines whose ips are in the ipCollection
        AbstractDimensionSpec ipListFilteredDimension = ListFilteredDimensionSpec.newBuilder()
            .withDelegate(ipDimension)
            .withValues(new ArrayList<>(ipCollection))
            .build();

        // The last latest_last_modified_time of each group is the only metric this query
        // aggregates.
        AbstractAggregator lastModifiedAggregator = LongLastAggregator.newBuilder()
                .withFieldName("latest_last_modified_time")
                .withName("latest_last_modified_time")
                .build();

        // Add search filter for each ip to search on ip addresses field
        List<AbstractFilter> searchFilters = new ArrayList<>();
        // The OR of contains filters picks rows holding any requested IP; the list filter on the
        // dimension then decides which IP values are grouped on. An empty ipCollection takes the
        // else branch, which uses a single contains filter with an empty value.
        if (CollectionUtils.isNotEmpty(ipCollection)) {
            for (final String ip: ipCollection) {
                // Null entries are skipped and add no filter.
                if (ip == null) {
                    continue;
                }
                searchFilters.add(SearchFilter.newBuilder()
                    .withDimension("ip_addresses")
                    .withQuery(ContainsSearchQuerySpec.newBuilder()
                    .withValue(ip)
                    .build())
                    .build());
            }
        } else {
            searchFilters.add(SearchFilter.newBuilder()
                    .withDimension("ip_addresses")
                    .withQuery(ContainsSearchQuerySpec.newBuilder()
                            .withValue("")
                            .build())
                    .build());
        }

        AbstractFilter filter = OrFilter.newBuilder().fields(searchFilters).build();

        // No config_type filter is applied; config_type is grouped on and only appears in the
        // debug log.
        GroupByQuery query = GroupByQuery.newBuilder()
                .withDataSource(dataSource)
                .withGranularity(granularity)
                .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
                .withDimensions(Arrays.asList(vmIdDimension, siteDimension,
                    configTypeDimension, ipListFilteredDimension))
                .withAggregations(Arrays.asList(lastModifiedAggregator))
                .withFilter(filter)
                .build();

        // Returned still empty on query failure, so callers see the same empty map for an error as
        // for no matches.
        Map<String, ManagerVirtualMachineConfig> resultMap = new HashMap<>();
        List<GroupByResult<ManagerVirtualMachineConfig>> queryResults;
        try {
            queryResults = timeSeriesDao.groupByQuery(query, ManagerVirtualMachineConfig.class);
        } catch (Exception ex) {
            logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                    "Exception while querying druid for get virtual machines by IP: {}", ex);
            return resultMap;
        }

        // Each row is keyed by its first IP; when several rows share that IP, the one later in
        // query order wins, since put overwrites.
        for (int i = 0; i < queryResults.size(); i++) {
            ManagerVirtualMachineConfig vm = queryResults.get(i).getEvent();
            // Skips null events, null or empty IP lists, and rows whose first IP is null or empty.
            if (vm == null || vm.getIpAddresses() == null || vm.getIpAddresses().size() <= 0
                    || !StringUtils.isNotEmpty(vm.getIpAddresses().get(0))) {
                continue;
            }
            logger.debug("IPs = {}, VM ID = {}, Config Type = {}, Site ID = {}",
                    vm.getIpAddresses(), vm.getRealizationId(), vm.getConfigType(), vm.getSiteId());
            /*
             * Use the first IP index and ignore rest of the IPs.
             * We expect only one IP to be stored for each VM.
             */
            resultMap.put(vm.getIpAddresses().get(0), vm);
        }

        // ipCollection.size() here also requires a non-null collection.
        logger.info("Found {} virtual machines for {} IPs queried",
            resultMap.size(), ipCollection.size());
        return resultMap;
    }

    /**
     * Counts rows per site_id over the current interval with no filter, so each result holds a
     * site id and the row count across all config types in the manager realization table.
     */
    @Override
    public List<PolicyConfigTypeCount> getTotalCountOfConfigTypesForManagerRealizationConfig() {

        logger.info(" Running getTotalCountOfConfigTypesForManagerRealizationConfig...");

        final String dataSourceName = "pace2druid_manager_realization_config";

        SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());

        AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();

        AbstractDimensionSpec dimension = DefaultDimensionSpec.newBuilder()
                .withOutputName("site_id")
                .withOutputType(OutputType.STRING)
                .withDimension("site_id")
                .build();

        CountAggregator configTypeCountAggregator = CountAggregator
                .newBuilder()
                .withName("config_type")
                .build();

        // setName replaces the config_type name given to the builder, so the query's count column
        // is named count.
        configTypeCountAggregator.setName("count");

        GroupByQuery query = GroupByQuery.newBuilder()
                .withDataSource(dataSource)
                .withGranularity(granularity)
                .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
                .withDimensions(Arrays.asList(dimension))
                .withAggregations(Collections.singletonList(configTypeCountAggregator))
                .build();

        // This empty list is replaced by the query's result list when the query succeeds.
        List<GroupByResult<PolicyConfigTypeCount>> queryResults = new ArrayList<>();

        // A failed query is logged as an error and rethrown as BaseException.
        try {
            queryResults = timeSeriesDao.groupByQuery(query, PolicyConfigTypeCount.class);
            logger.info("Total count of config types for manager realization config query "
                    + "results: " + queryResults);
        } catch (Exception ex) {
            logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                    "Exception when query druid in getTotalCountOfConfigTypesForManagerRealizationConfig: {}",
                    ExceptionUtils.getStackTraceAsString(ex));
            throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, ex.getMessage());
        }
        List<PolicyConfigTypeCount> results = new ArrayList<>();
        // Raw GroupByResult, so the event needs an explicit cast; null entries in the result list
        // are skipped.
        for (GroupByResult groupByResult : queryResults) {
            if (groupByResult != null) {
                results.add((PolicyConfigTypeCount)groupByResult.getEvent());
            }
        }
        return results;
    }

    /**
     * Returns the highest epoch per site_id over the default current interval, under the output
     * name latest_epoch. A query failure is rethrown as BaseException.
     */
    private List<PolicyMaxEpochConfig> getPolicyMaxEpochConfig() {

        final String dataSourceName = "pace2druid_manager_realization_config";

        SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());

        AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();

        AbstractDimensionSpec dimension = DefaultDimensionSpec.newBuilder()
                .withOutputName("site_id")
                .withOutputType(OutputType.STRING)
                .withDimension("site_id")
                .build();

        LongMaxAggregator epochLongMaxAggregator = LongMaxAggregator
                .newBuilder()
                .withName("epoch")
                .withFieldName("epoch")
                .build();

        // Renames the max aggregator to latest_epoch, overriding the epoch name given to the
        // builder; the input field stays epoch.
        epochLongMaxAggregator.setName("latest_epoch");

        GroupByQuery query = GroupByQuery.newBuilder()
                .withDataSource(dataSource)
                .withGranularity(granularity)
                .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
                .withDimensions(Arrays.asList(dimension))
                .withAggregations(Collections.singletonList(epochLongMaxAggregator))
                .build();

        List<GroupByResult<PolicyMaxEpochConfig>> queryResults = new ArrayList<>();

        // A failure is logged with its stack trace and rethrown as BaseException, which also
        // aborts the per-type count that calls this method.
        try {
            queryResults = timeSeriesDao.groupByQuery(query, PolicyMaxEpochConfig.class);
            logger.info("Max epoch for manager realization config query results: " + queryResults);
        } catch (Exception failedToQueryDruidData) {
            logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                    "Exception when getting max epoch for manager realization config query "
                    + "results {}", ExceptionUtils.getStackTraceAsString(failedToQueryDruidData));
            throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, failedToQueryDruidData.getMessage());
        }
        List<PolicyMaxEpochConfig> results = new ArrayList<>();
        for (GroupByResult groupByResult : queryResults) {
            if (groupByResult != null) {
                results.add((PolicyMaxEpochConfig) groupByResult.getEvent());
            }
        }
        return results;
    }

    /**
     * Counts rows of the given config type written at each site's highest epoch. Example: max
     * epochs of 12 for site A and 7 for site B give two queries, (site_id A, epoch 12,
     * config_type) and (site_id B, epoch 7, config_type). Their counts are concatenated, one
     * result per site. A site whose query fails is rethrown as BaseException.
     */
    @Override
    public List<PolicyConfigTypeCount> getCountOfConfigTypesForManagerRealizationConfig(
            final ConfigType configType) {

        final String dataSourceName = "pace2druid_manager_realization_config";

        SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());

        AbstractDataSource dataSource = TableDataSource.newBuilder().withName(dataSourceName).build();

        AbstractDimensionSpec dimension = DefaultDimensionSpec.newBuilder()
                .withOutputName("site_id")
                .withOutputType(OutputType.STRING)
                .withDimension("site_id")
                .build();

        CountAggregator configTypeCountAggregator = CountAggregator
                .newBuilder()
                .withName("config_type")
                .build();

        // As in the total count, the aggregator's final output name is count.
        configTypeCountAggregator.setName("count");

        // Runs before any per-site query: a failure there throws BaseException first, and an empty
        // site list gives an empty result with no further queries.
        List<PolicyMaxEpochConfig> policyMaxEpochConfigs = getPolicyMaxEpochConfig();

        List<GroupByResult<PolicyConfigTypeCount>> queryResults = new ArrayList<>();


        // One query per site, each counting only rows written at that site's highest epoch.
        for (PolicyMaxEpochConfig maxEpochConfig : policyMaxEpochConfigs) {

            // A null latest epoch becomes the filter value "null", because String.valueOf with a
            // Long argument resolves to the Object overload.
            Long maxEpoch = maxEpochConfig.getLatestEpoch();
            String siteId = maxEpochConfig.getSiteId();

            // Matches site_id against this site; together with the epoch and config_type selectors
            // that follow, the AND keeps only rows of the requested type at the site's max epoch.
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

            AbstractFilter andFilter = AndFilter.newBuilder().fields(Arrays.asList(maxEpochFilter,
                    siteIdFilter, configTypeFilter)).build();
            
            // The same aggregator and dimension instances are reused in every site's query.
            GroupByQuery query = GroupByQuery.newBuilder()
                    .withDataSource(dataSource)
                    .withGranularity(granularity)
                    .withIntervals(Collections.singletonList(QueryUtils.getDefaultCurrentInterval()))
                    .withDimensions(Arrays.asList(dimension))
                    .withFilter(andFilter)
                    .withAggregations(Collections.singletonList(configTypeCountAggregator))
                    .build();

            try {
                // Collect the counts of every site
                queryResults.addAll(timeSeriesDao.groupByQuery(query, PolicyConfigTypeCount.class));
                // Logs the accumulated list, so each site's log line also includes the results of
                // earlier sites.
                logger.info("Total count of config types for manager realization config "
                        + "query results: " + queryResults);
            } catch (Exception failedToQueryDruidData) {
                // One failing site aborts the whole call, and counts already gathered for earlier
                // sites are discarded.
                logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                        "Exception when counting config types for site {}: {}", siteId,
                        ExceptionUtils.getStackTraceAsString(failedToQueryDruidData));
                throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, failedToQueryDruidData.getMessage());
            }
        }

        List<PolicyConfigTypeCount> results = new ArrayList<>();

        // Null result entries are skipped; each remaining event is cast from the raw
        // GroupByResult.
        for (GroupByResult groupByResult : queryResults) {
            if (groupByResult != null) {
                results.add((PolicyConfigTypeCount) groupByResult.getEvent());
            }
        }
        return results;
    }

    @Override
    public Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfig() {
        // A null filter map means the query is limited to NS groups only.
        return getCurrentManagerNSGroupConfigByFilter(null);
    }

    @Override
    public Map<String, ManagerNSGroupConfig> getCurrentManagerNSGroupConfigByFilter(
            final Map<String, Collection<String>> queryFieldMap) {
        // Fixes the interval to the default current one; callers with an explicit interval use
        // getManagerNSGroupConfigByFilter directly.
        return getManagerNSGroupConfigByFilter(
                QueryUtils.getDefaultCurrentInterval(), queryFieldMap);
    }

    /**
     * Reads NS group rows grouped by mp_uuid and compute member, removes stale versions, and folds
     * the remaining rows into one config per realization id with a unioned member list. A query
     * failure throws BaseException.
     */
    @Override
    public Map<String, ManagerNSGroupConfig> getManagerNSGroupConfigByFilter(
            Interval interval, final Map<String, Collection<String>> queryFieldMap) {

        SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());
        final String dataSourceName = "pace2druid_manager_realization_config";

        // Grouping on the compute member makes each member value of a group version its own row.
        // Descriptive fields use filtered aggregators that only read rows whose deleted value is
        // false, so a later deletion row does not blank them. deleted, epoch, revision and
        // timestamp take the last value over all rows.
        GroupByQuery query = GroupByQuery.newBuilder()
                .withDataSource(TableDataSource.newBuilder().withName(dataSourceName).build())
                .withGranularity(granularity)
                .withIntervals(Collections.singletonList(interval))
                .withDimensions(Arrays.asList(
                        DefaultDimensionSpec.newBuilder().withDimension("mp_uuid")
                                .build(),
                        getDefaultOrListFilteredDimension("effective_and_related_compute_members",
                                queryFieldMap)))
                .withAggregations(Arrays.asList(
                        LongLastAggregator.newBuilder().withFieldName("__time")
                                .withName("timestamp").build(),
                        FilteredAggregator.newBuilder()
                                .withAggregator(
                                        StringLastAggregator.newBuilder()
                                                .withFieldName("policy_path_from_tag")
                                                .withName("policy_path_from_tag").build())
                                .withFilter(SelectorFilter.newBuilder().withDimension("deleted")
                                        .withValue(FALSE).build()).build(),
                        FilteredAggregator.newBuilder()
                                .withAggregator(
                                        StringLastAggregator.newBuilder()
                                                .withFieldName("display_name")
                                                .withName("display_name").build())
                                .withFilter(SelectorFilter.newBuilder().withDimension("deleted")
                                        .withValue(FALSE).build()).build(),
                        FilteredAggregator.newBuilder()
                                .withAggregator(
                                        StringLastAggregator.newBuilder()
                                                .withFieldName("create_user")
                                                .withName("create_user").build())
                                .withFilter(SelectorFilter.newBuilder().withDimension("deleted")
                                        .withValue(FALSE).build()).build(),
                        FilteredAggregator.newBuilder()
                                .withAggregator(
                                        LongLastAggregator.newBuilder()
                                                .withFieldName("create_time")
                                                .withName("create_time").build())
                                .withFilter(SelectorFilter.newBuilder().withDimension("deleted")
                                        .withValue(FALSE).build()).build(),
                        FilteredAggregator.newBuilder()
                                .withAggregator(
                                        StringLastAggregator.newBuilder()
                                                .withFieldName("last_modified_user")
                                                .withName("last_modified_user").build())
                                .withFilter(SelectorFilter.newBuilder().withDimension("deleted")
                                        .withValue(FALSE).build()).build(),
                        FilteredAggregator.newBuilder()
                                .withAggregator(
                                        LongLastAggregator.newBuilder()
                                                .withFieldName("last_modified_time")
                                                .withName("last_modified_time").build()).
                                        withFilter(SelectorFilter.newBuilder()
                                                .withDimension("deleted")
                                                .withValue(FALSE).build()).build(),
                        FilteredAggregator.newBuilder()
                            .withAggregator(
                                    LongLastAggregator.newBuilder()
                                            .withFieldName("latest_last_modified_time")
                                            .withName("latest_last_modified_time").build()).
                                    withFilter(SelectorFilter.newBuilder()
                                            .withDimension("deleted")
                                            .withValue(FALSE).build()).build(),
                        StringLastAggregator.newBuilder().withFieldName("deleted").withName("deleted")
                                .build(),
                        LongLastAggregator.newBuilder().withFieldName("epoch").withName("epoch")
                                .build(),

                        LongLastAggregator.newBuilder().withFieldName("revision").withName("revision")
                                .build()
                ))
                .build();

        // Field filters are added only for a non-empty map. With a null or empty map only the
        // config_type filter for NS_GROUP is set.
        if (!MapUtils.isEmpty(queryFieldMap)) {
            // Each listed field present with a non-empty collection becomes an InFilter. Example:
            // {mp_uuid: [a, b], tags: []} yields one InFilter on mp_uuid, and tags is skipped as
            // empty.
            List<AbstractFilter> filters = Stream.of(QUERY_FIELDS_MP_NSGROUP)
                    .filter(fieldName -> queryFieldMap.containsKey(fieldName)
                            && !CollectionUtils.isEmpty(queryFieldMap.get(fieldName)))
                    .map(fieldName -> InFilter.newBuilder()
                            .dimension(fieldName).values(new ArrayList<>(queryFieldMap.get
                                    (fieldName))
                            ).build())
                    .collect(Collectors.toList());

            AbstractFilter nsGroupFilter = SelectorFilter.newBuilder()
                    .withDimension("config_type")
                    .withValue(ConfigType.NS_GROUP.name())
                    .build();

            // The config_type selector is ANDed with the field filters, so the caller's filters
            // never widen the query beyond NS groups.
            filters.add(nsGroupFilter);

            if (!CollectionUtils.isEmpty(filters)) {
                query.setFilter(AndFilter.newBuilder().fields(filters).build());
            }
        } else {
            AbstractFilter nsGroupOnlyFilter = SelectorFilter.newBuilder()
                    .withDimension("config_type")
                    .withValue(ConfigType.NS_GROUP.name())
                    .build();
            query.setFilter(AndFilter.newBuilder()
                    .fields(Collections.singletonList(nsGroupOnlyFilter)).build());
        }

        List<GroupByResult<ManagerNSGroupConfig>> queryResults = new ArrayList<>();

        // A failed query is logged as an error and rethrown as BaseException.
        try {
            queryResults = timeSeriesDao.groupByQuery(query, ManagerNSGroupConfig.class);
        } catch (Exception ex) {
            logger.error(PaceErrorCode.DRUID_QUERY_EXCEPTION.getId(),
                    "Exception when query druid in getManagerNSGroupConfigByFilter: {}",
                    ExceptionUtils.getStackTraceAsString(ex));
            throw new BaseException(PaceErrorCode.DRUID_QUERY_EXCEPTION, ex.getMessage());
        }

        // The dedupe loop below keeps, per realization id, only entries whose
        // latestLastModifiedTime equals the first one it meets. This newest-first sort must
        // therefore run before it.
        queryResults.sort((o1, o2) ->
            o2.getEvent().getLatestLastModifiedTime().compareTo(
                    o1.getEvent().getLatestLastModifiedTime()));

        // Per realization id, holds the latestLastModifiedTime of the first non-deleted row met;
        // with newest-first order that is the newest live version.
        Map<String, Long> latestTimestampMap = new HashMap<>();

        Iterator<GroupByResult<ManagerNSGroupConfig>> iter = queryResults.iterator();

        // Example: after sorting, rows for id X have times 50, 50 and 40. The first records 50,
        // the second equals it and stays, and the third is older and is removed. Deleted rows are
        // skipped without being recorded or removed, so every deleted row stays in the list.
        while (iter.hasNext()) {
            GroupByResult<ManagerNSGroupConfig> curr = iter.next();
            if (curr.getEvent().isDeleted()) {
                // Deleted
                continue;
            }
            if (latestTimestampMap.containsKey(curr.getEvent().getRealizationId())) {
                // The < comparison unboxes both Longs; the next branch uses equals because == on
                // boxed Longs would compare references.
                if (curr.getEvent().getLatestLastModifiedTime()
                        < latestTimestampMap.get(curr.getEvent().getRealizationId())) {
                    // Stale
                    iter.remove();
                } else if (curr.getEvent().getLatestLastModifiedTime().equals(
                        latestTimestampMap.get(curr.getEvent().getRealizationId()))) {
                    // Same timestamp: kept and merged below
                } else {
                    // A row newer than the recorded time only logs an error; it is neither removed
                    // nor recorded.
                    logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(),
                            "Result is not sorted in descending order timestamps");
                }
            } else {
                latestTimestampMap.put(curr.getEvent().getRealizationId(),
                        curr.getEvent().getLatestLastModifiedTime());
            }
        }

        Map<String, ManagerNSGroupConfig> outputMap = new HashMap<>();
        for (GroupByResult<ManagerNSGroupConfig> result : queryResults) {
            // The first row for an id becomes the stored config, and later rows for the same id
            // are folded into it.
            if (outputMap.containsKey(result.getEvent().getRealizationId())) {
                String rzId = result.getEvent().getRealizationId();
                // Merge
                if (result.getEvent().isDeleted() || outputMap.get(rzId).isDeleted()) {
                    // Runs when either side is deleted. merge copies the deletion state onto the
                    // other record and returns that record, which then replaces the stored entry.
                    outputMap.put(rzId, merge(result.getEvent(), outputMap.get(rzId)));
                }
                // The member union below runs for every repeat row, merged or not. It goes through
                // a HashSet, so duplicates collapse and order is lost. Example: stored [vm1, vm2]
                // and row [vm2, vm3] leave the stored list holding vm1, vm2 and vm3 in hash order.
                List<String> vmsList = outputMap.get(rzId).getEffectiveAndRelatedComputeMembers();

                Set<String> newList = new HashSet<>();

                // If the stored member list is null, this row's members are not added.
                if (vmsList != null) {
                    // Append the compute members
                    newList.addAll(vmsList);
                    newList.addAll(Optional.ofNullable(
                        result.getEvent().getEffectiveAndRelatedComputeMembers())
                                .orElseGet(Collections::emptyList));

                    // vmsList comes from the same getter, so the union is copied into newList
                    // before the clear. The list is refilled in place, so the list the getter
                    // returns must be mutable.
                    outputMap.get(rzId).getEffectiveAndRelatedComputeMembers().clear();
                    outputMap.get(rzId).getEffectiveAndRelatedComputeMembers().addAll(newList);
                }
            } else {
                outputMap.put(result.getEvent().getRealizationId(), result.getEvent());
            }
        }

        // Deleted rows were not removed above, so an id whose rows are all deleted still appears
        // here, with isDeleted true.
        return outputMap;
    }

    /**
     * Whichever argument is deleted supplies the deletion flag, epoch, revision, timestamp,
     * deletion time and both modified times; the other keeps its remaining fields and is returned,
     * mutated in place. If groupConfig2 is deleted it is taken as the deleted side even when
     * groupConfig1 is deleted too; otherwise groupConfig1 is.
     */
    private ManagerNSGroupConfig merge(ManagerNSGroupConfig groupConfig1,
                                       ManagerNSGroupConfig groupConfig2) {
        ManagerNSGroupConfig deletedEvent = groupConfig1;
        ManagerNSGroupConfig fullRecord = groupConfig2;

        if (groupConfig2.isDeleted()) {
            deletedEvent = groupConfig2;
            fullRecord = groupConfig1;
        }
        fullRecord.setDeleted(deletedEvent.isDeleted());
        fullRecord.setEpoch(deletedEvent.getEpoch());
        fullRecord.setRevision(deletedEvent.getRevision());
        fullRecord.setTimestamp(deletedEvent.getTimestamp());
        fullRecord.setDeletionTime(deletedEvent.getDeletionTime());
        fullRecord.setLastModifiedTime(deletedEvent.getLastModifiedTime());
        fullRecord.setLatestLastModifiedTime(deletedEvent.getLatestLastModifiedTime());
        // A null member list on the full record becomes an empty ArrayList, so the union below can
        // clear and refill it.
        if (fullRecord.getEffectiveAndRelatedComputeMembers() == null) {
            fullRecord.setEffectiveAndRelatedComputeMembers(new ArrayList<>());
        }
        // Members are unioned through a HashSet, so duplicates collapse and order is not kept;
        // nothing is merged when the deleted side has no members.
        if (deletedEvent.getEffectiveAndRelatedComputeMembers() != null
                && !deletedEvent.getEffectiveAndRelatedComputeMembers().isEmpty()) {
            Set<String> allVms = new HashSet<>();

            allVms.addAll(fullRecord.getEffectiveAndRelatedComputeMembers());
            allVms.addAll(deletedEvent.getEffectiveAndRelatedComputeMembers());

            fullRecord.getEffectiveAndRelatedComputeMembers().clear();
            fullRecord.getEffectiveAndRelatedComputeMembers().addAll(new ArrayList<>(allVms));
        }

        return fullRecord;
    }

    /**
     * Returns a plain dimension spec, or wraps it in a list filter when the map holds a non-empty
     * collection under dimensionName. Example: {effective_and_related_compute_members: [vm1, vm2]}
     * makes the group-by emit only those two member values. A null map, or a missing key, leaves
     * the dimension unfiltered; a key present with a null value throws NullPointerException at
     * isEmpty.
     */
    private AbstractDimensionSpec getDefaultOrListFilteredDimension(final String dimensionName,
            final Map<String, Collection<String>> dimensionFilterMap) {
        AbstractDimensionSpec dimensionSpec = DefaultDimensionSpec.newBuilder()
                .withDimension(dimensionName).build();

        if (dimensionFilterMap != null && dimensionFilterMap.containsKey(dimensionName)
                && !dimensionFilterMap.get(dimensionName).isEmpty()) {
            dimensionSpec = ListFilteredDimensionSpec.newBuilder()
                    .withDelegate(dimensionSpec)
                    .withValues(new ArrayList<>(dimensionFilterMap.get(dimensionName)))
                    .build();
        }

        return dimensionSpec;
    }
}
