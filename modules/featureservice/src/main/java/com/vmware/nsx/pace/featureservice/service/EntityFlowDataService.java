/*
 * Builds and serves a per-site cache of network flow rows, stored as CSV objects in a MinIO
 * bucket, one compute file and one group file per site and date. updateCache does the writing. It
 * first deletes objects of inactive sites and expired dates. A site with nothing cached gets a
 * cold start: today, yesterday and four seven-day windows are queried from the time-series store.
 * Otherwise the last complete hour is appended to today's files, capped per site, and if the total
 * across sites is still too high, today's files are trimmed in proportion. getData reads back the
 * oldest dates that have both file types and no feature ID yet.
 */
package com.vmware.nsx.pace.featureservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.OutputType;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.SimpleDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.VirtualColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DefaultLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.OrderByColumnSpec;
import com.vmware.nsx.pace.featureservice.config.FeatureServiceConfig;
import com.vmware.nsx.pace.featureservice.config.MinioConfig;
import com.vmware.nsx.pace.featureservice.dal.MinioDal;
import com.vmware.nsx.pace.featureservice.exceptions.DataIdTypeMismatchException;
import com.vmware.nsx.pace.featureservice.exceptions.FeatureServiceException;
import com.vmware.nsx.pace.featureservice.exceptions.MinioDalException;
import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.EntityFlowResult;
import com.vmware.nsx.pace.featureservice.utils.SiteUtils;
import com.vmware.nsx.pace.framework.model.CorrelatedFlow;
import com.vmware.nsx.pace.framework.model.FlowProtocol;
import com.vmware.nsx.pace.query.QueryUtils;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * This class implements the required methods for importing, caching and serving flow data.
 */
@Service
public class EntityFlowDataService implements DataService<EntityFlowResult> {

    /**
     * Every object this service writes or lists starts with the FLOW service name and a colon.
     * getDataIds lists the bucket by this prefix alone, across all sites.
     */
    private static final String DATA_ID_PREFIX = String.format("%s:", DataServiceName.FLOW);
    /**
     * A full compute ID adds the site and the ISO date, as <prefix>COMPUTE:<site>:<yyyy-MM-dd>. It
     * splits on ":" into the four parts that parseSiteIdFromDataId and parseLocalDateFromDataId
     * assert.
     */
    private static final String COMPUTE_ID_PREFIX = String.format("%sCOMPUTE:", DATA_ID_PREFIX);
    /**
     * Group IDs use the same four-part layout as compute IDs. isGroupId tells the two kinds apart
     * by their first two parts.
     */
    private static final String GROUP_ID_PREFIX = String.format("%sGROUP:", DATA_ID_PREFIX);
    private static final String UNDERSCORE_SEPARATOR = "_";
    private static final Logger logger =
        Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Every date, day boundary and hour boundary in the queries and data IDs is taken from this
     * clock. System.currentTimeMillis is used only to time log messages.
     */
    private final Clock clock;
    /**
     * Source of every limit used here: the query row limit, the per-site cap, the total cap across
     * sites, the cold-start read limit and the expiration days.
     */
    private final FeatureServiceConfig featureServiceConfig;
    /**
     * Its feature IDs mark dates as already processed. getEarliestFlowsFromCache skips those dates
     * when it chooses what to return.
     */
    private final FlowFeatureService flowFeatureService;
    private final MinioConfig minioConfig;
    /**
     * Every cache read, write, listing and delete goes through this, always against the bucket
     * named by minioConfig.getDataServiceBucketName().
     */
    private final MinioDal minioDal;
    private final SiteUtils siteUtils;
    private final TimeSeriesDao timeSeriesDao;
    /**
     * Builds the site filter that restricts each time-series query to one site.
     */
    private QueryUtils queryUtils;

    /**
     * Column order of a compute CSV file, 15 columns. convertComputeFlowsToObjectList writes
     * values in exactly this order, and computeRowsToFlows reads them back by these names, so the
     * two must change together.
     */
    public enum ComputeFlowDataHeaders {
        SRC_ENTITY_ID,
        DST_ENTITY_ID,
        SRC_IPS,
        DST_IPS,
        DST_PORT,
        PROTOCOL,
        SRC_FW_NUM_ALLOWED,
        DST_FW_NUM_ALLOWED,
        SRC_FW_NUM_BLOCKED,
        DST_FW_NUM_BLOCKED,
        SRC_FW_NUM_UNMICROSEGMENTED_ALLOWED,
        DST_FW_NUM_UNMICROSEGMENTED_ALLOWED,
        SRC_FW_NUM_UNMICROSEGMENTED_BLOCKED,
        DST_FW_NUM_UNMICROSEGMENTED_BLOCKED,
        LAST_END_TIME
    }

    /**
     * Column order of a group CSV file, 11 columns. Here the two entity ID columns hold lists of
     * group IDs, not VM IDs. convertGroupFlowsToObjectList and groupRowsToFlows must follow this
     * order.
     */
    public enum GroupFlowDataHeaders {
        SRC_ENTITY_ID,
        DST_ENTITY_ID,
        SRC_FW_NUM_ALLOWED,
        DST_FW_NUM_ALLOWED,
        SRC_FW_NUM_BLOCKED,
        DST_FW_NUM_BLOCKED,
        SRC_FW_NUM_UNMICROSEGMENTED_ALLOWED,
        DST_FW_NUM_UNMICROSEGMENTED_ALLOWED,
        SRC_FW_NUM_UNMICROSEGMENTED_BLOCKED,
        DST_FW_NUM_UNMICROSEGMENTED_BLOCKED,
        LAST_END_TIME
    }

    public EntityFlowDataService(@NonNull Clock clock,
                                 @NonNull FeatureServiceConfig featureServiceConfig,
                                 @NonNull FlowFeatureService flowFeatureService,
                                 @NonNull MinioConfig minioConfig,
                                 @NonNull MinioDal minioDal,
                                 @NonNull SiteUtils siteUtils,
                                 @NonNull TimeSeriesDao timeSeriesDao,
                                 @NonNull QueryUtils queryUtils) {
        this.clock = clock;
        this.featureServiceConfig = featureServiceConfig;
        this.flowFeatureService = flowFeatureService;
        this.minioConfig = minioConfig;
        this.minioDal = minioDal;
        this.siteUtils = siteUtils;
        this.timeSeriesDao = timeSeriesDao;
        this.queryUtils = queryUtils;
    }

    @Override
    public EntityFlowResult getData(String siteId) {
        if (StringUtils.isBlank(siteId)) {
            logger.warn("EntityFlowDataService: got blank site ID, replacing with the default");
            siteId = "default";
        }
        return getEarliestFlowsFromCache(siteId);
    }

    /**
     * Picks which cached days to return. It takes the dates that have both a compute and a group
     * file, removes dates that already have a feature ID, and sorts the rest oldest first. For
     * example, compute dates {D1, D2, D3}, group dates {D2, D3} and feature dates {D2} leave only
     * D3. If every shared date already has a feature, only the most recent shared date is returned
     * again. An empty cache returns empty maps, but a site with only one file type fails the
     * assertions below.
     */
    private EntityFlowResult getEarliestFlowsFromCache(@NonNull String siteId) {
        List<String> dataIds = readFlowDataIdsForSite(siteId);
        if (CollectionUtils.isEmpty(dataIds)) {
            logger.warn("EntityFlowDataService: no dataIds found in cache");
            return EntityFlowResult.builder().groupFlows(new HashMap<>()).computeFlows(new HashMap<>()).build();
        }
        // Within one site the prefix and site part are equal, so sorting the strings orders them
        // by their ISO date, oldest first.
        List<String> computeDataIds = dataIds.stream().filter(dataId -> dataId.startsWith(COMPUTE_ID_PREFIX))
            .sorted().collect(Collectors.toList());
        List<String> groupDataIds = dataIds.stream().filter(dataId -> dataId.startsWith(GROUP_ID_PREFIX))
            .sorted().collect(Collectors.toList());
        // Spring's Assert throws IllegalArgumentException, so a site with files of only one kind
        // makes getData fail instead of returning partial data.
        Assert.isTrue(CollectionUtils.isNotEmpty(computeDataIds), "EntityFlowDataService: no compute dataIds found in cache");
        Assert.isTrue(CollectionUtils.isNotEmpty(groupDataIds), "EntityFlowDataService: no group dataIds found in cache");
        Set<LocalDate> computeDates = computeDataIds.stream().map(this::parseLocalDateFromDataId).collect(Collectors.toSet());
        Set<LocalDate> groupDates = groupDataIds.stream().map(this::parseLocalDateFromDataId).collect(Collectors.toSet());
        SetUtils.SetView<LocalDate> intersectDates = SetUtils.intersection(computeDates, groupDates);
        // A feature ID must split on ":" into exactly three parts, and the third must be an ISO
        // date. Any other form fails the assertion or the parse below.
        List<String> featureIds = flowFeatureService.readFlowFeatureIdsForSite(siteId);
        if (featureIds == null) {
            logger.warn("EntityFlowDataService: got null featureIds");
            featureIds = new ArrayList<>();
        }
        Set<LocalDate> featureIdDates = new HashSet<>();
        for (String featureId : featureIds) {
            String[] featureIdParts = featureId.split(":");
            Assert.isTrue(featureIdParts.length == 3, "EntityFlowDataService: invalid featureId");
            LocalDate featureDate = LocalDate.parse(featureIdParts[2]);
            featureIdDates.add(featureDate);
        }
        logger.info("EntityFlowDataService: processing compute dataIds: {}, processing group dataIds: {},  processing featureIds: {}",
            computeDataIds, groupDataIds, featureIds);
        // Dates present in both file sets but absent from the feature dates. Sorting keeps the
        // later per-date lookups and the cold-start cutoff in oldest-first order.
        List<LocalDate> sortedUnprocessedDates = SetUtils.difference(intersectDates, featureIdDates).stream()
            .sorted().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(sortedUnprocessedDates)) {
            // Reached when every shared date already has a feature ID. If compute and group files
            // share no date at all, the intersection is empty and Collections.max throws
            // NoSuchElementException.
            LocalDate mostRecentDate = Collections.max(intersectDates);
            sortedUnprocessedDates = Collections.singletonList(mostRecentDate);
        }
        List<String> computeDataIdsToProcess = new ArrayList<>();
        List<String> groupDataIdsToProcess = new ArrayList<>();
        for (LocalDate unprocessedDate : sortedUnprocessedDates) {
            // Site and date fix the ID, so each date matches at most one compute ID and one group
            // ID. findFirst picks that one.
            String computeDataIdToProcess = computeDataIds.stream().filter(dataId -> parseLocalDateFromDataId(dataId).equals(unprocessedDate))
                .findFirst().orElse(null);
            String groupDataIdToProcess = groupDataIds.stream().filter(dataId -> parseLocalDateFromDataId(dataId).equals(unprocessedDate))
                .findFirst().orElse(null);
            Assert.notNull(computeDataIdToProcess, "EntityFlowDataService: no compute dataId found for date: " + unprocessedDate);
            Assert.notNull(groupDataIdToProcess, "EntityFlowDataService: no group dataId found for date: " + unprocessedDate);
            logger.info("EntityFlowDataService: processing compute dataId: {}, processing group dataId: {}",
                computeDataIdToProcess, groupDataIdToProcess);
            computeDataIdsToProcess.add(computeDataIdToProcess);
            groupDataIdsToProcess.add(groupDataIdToProcess);
        }
        // The two lists are built in the same loop, so index i of each refers to the same date, as
        // the next method requires.
        return getFirstEntityFlowResultWithFlowsForIds(computeDataIdsToProcess, groupDataIdsToProcess);
    }

    /**
     * Reads each date's compute and group CSVs, oldest first, and keys the parsed flows by date.
     * It stops after the first day whose compute and group rows together exceed the cold-start
     * limit. For example, with a limit of 1000, a day of 300 + 400 rows is kept and reading
     * continues, while a later day of 800 + 500 is kept and ends the loop.
     */
    private EntityFlowResult getFirstEntityFlowResultWithFlowsForIds(@NonNull List<String> computeDataIds,
                                                                     @NonNull List<String> groupDataIds) {
        Map<LocalDate, List<CorrelatedFlow>> computeFlows = new HashMap<>();
        Map<LocalDate, List<CorrelatedFlow>> groupFlows = new HashMap<>();

        // Pairs are matched by index, so unequal lengths would pair a compute file with a group
        // file of another date.
        Assert.isTrue(computeDataIds.size() == groupDataIds.size(),
            "EntityFlowDataService: computeDataIds and groupDataIds should have the same size!");

        for (int i = 0; i < computeDataIds.size(); i++) {
            String computeDataId = computeDataIds.get(i);
            String groupDataId = groupDataIds.get(i);

            List<CSVRecord> computeRows = minioDal.readCsv(minioConfig.getDataServiceBucketName(), computeDataId);
            List<CSVRecord> groupRows = minioDal.readCsv(minioConfig.getDataServiceBucketName(), groupDataId);
            logger.debug("EntityFlowDataService: The group data id is: {}", groupDataId);
            // Both maps are filled before the limit check, so the day that crosses the limit is
            // still part of the result.
            computeFlows.put(parseLocalDateFromDataId(computeDataId), computeRowsToFlows(computeRows));
            groupFlows.put(parseLocalDateFromDataId(groupDataId), groupRowsToFlows(groupRows));
            // Stop once a single day's rows exceed the cold start flow limit
            if ((computeRows.size() + groupRows.size()) > featureServiceConfig.getFlowFeatureColdStartFlowLimit()) {
                break;
            }
        }

        return EntityFlowResult.builder().computeFlows(computeFlows).groupFlows(groupFlows).build();
    }

    /**
     * Rebuilds the first two parts with their separators, for example "<FLOW>:GROUP:", and
     * compares them with GROUP_ID_PREFIX. An ID without exactly four parts fails the assertion.
     */
    private boolean isGroupId(@NonNull String dataId) {
        String[] idParts = dataId.split(":");
        Assert.isTrue(4 == idParts.length,
            "EntityFlowDataService: flow data ID should have four parts, <scope>:<compute/group>:<site>:<date>");
        return GROUP_ID_PREFIX.equals(String.format("%s:%s:", idParts[0], idParts[1]));
    }

    private boolean isAllGroupDataIds(List<String> dataIds) {
        // allMatch is true for an empty list.
        return dataIds.stream().allMatch(this::isGroupId);
    }

    private boolean isAllComputeDataIds(List<String> dataIds) {
        // noneMatch is also true for an empty list. handleComputeAndGroupFlows tests this method
        // first, so an empty list is handled as compute IDs.
        return dataIds.stream().noneMatch(this::isGroupId);
    }

    /**
     * Builds one flow per compute row, reading each column by its header name. A bad number or an
     * unknown protocol name throws. Unlike groupRowsToFlows, nothing is caught here, so one bad
     * row fails the whole read for that date.
     */
    protected List<CorrelatedFlow> computeRowsToFlows(@NonNull List<CSVRecord> rows) {
        List<CorrelatedFlow> flows = new ArrayList<>();
        for (CSVRecord row : rows) {
            CorrelatedFlow flow = new CorrelatedFlow();
            // In compute files the entity ID columns hold VM IDs, so they fill the VM ID fields
            // rather than the group ID fields.
            flow.setSrcVmId(row.get(ComputeFlowDataHeaders.SRC_ENTITY_ID));
            flow.setDstVmId(row.get(ComputeFlowDataHeaders.DST_ENTITY_ID));
            flow.setSrcIps(stringListToListOfStrings(row.get(ComputeFlowDataHeaders.SRC_IPS)));
            flow.setDstIps(stringListToListOfStrings(row.get(ComputeFlowDataHeaders.DST_IPS)));
            flow.setDstPort(row.get(ComputeFlowDataHeaders.DST_PORT));
            flow.setProtocol(FlowProtocol.valueOf(row.get(ComputeFlowDataHeaders.PROTOCOL)));
            flow.setSrcFwNumAllowed(Long.valueOf(row.get(ComputeFlowDataHeaders.SRC_FW_NUM_ALLOWED)));
            flow.setDstFwNumAllowed(Long.valueOf(row.get(ComputeFlowDataHeaders.DST_FW_NUM_ALLOWED)));
            flow.setSrcFwNumBlocked(Long.valueOf(row.get(ComputeFlowDataHeaders.SRC_FW_NUM_BLOCKED)));
            flow.setDstFwNumBlocked(Long.valueOf(row.get(ComputeFlowDataHeaders.DST_FW_NUM_BLOCKED)));
            flow.setSrcFwNumUnmicroSegmentedAllowed(
                Long.valueOf(row.get(ComputeFlowDataHeaders.SRC_FW_NUM_UNMICROSEGMENTED_ALLOWED)));
            flow.setDstFwNumUnmicroSegmentedAllowed(
                Long.valueOf(row.get(ComputeFlowDataHeaders.DST_FW_NUM_UNMICROSEGMENTED_ALLOWED)));
            flow.setSrcFwNumUnmicroSegmentedBlocked(
                Long.valueOf(row.get(ComputeFlowDataHeaders.SRC_FW_NUM_UNMICROSEGMENTED_BLOCKED)));
            flow.setDstFwNumUnmicroSegmentedBlocked(
                Long.valueOf(row.get(ComputeFlowDataHeaders.DST_FW_NUM_UNMICROSEGMENTED_BLOCKED)));
            flow.setLastEndTime(Long.valueOf(row.get(ComputeFlowDataHeaders.LAST_END_TIME)));
            flows.add(flow);
        }
        return flows;
    }

    /**
     * Reverses the List.toString form used when rows are written. "[a, b]" gives ["a", "b"], a
     * value without a leading bracket gives a one-element list, and "" gives an empty list. "[]"
     * gives a list with one empty string. The bracketed case returns a fixed-size list.
     */
    private List<String> stringListToListOfStrings(@NonNull String stringToConvert) {
        if (stringToConvert.isEmpty()) {
            return Collections.emptyList();
        } else if ('[' == (stringToConvert.charAt(0))) {
            return Arrays.asList(stringToConvert.substring(1, stringToConvert.length() - 1).split(", "));
        } else {
            return Collections.singletonList(stringToConvert);
        }
    }

    /**
     * Builds one flow per group row. Any row whose columns fail to read or parse is logged and
     * skipped, so a bad row is dropped while the rest of the file is kept.
     */
    protected List<CorrelatedFlow> groupRowsToFlows(@NonNull List<CSVRecord> rows) {
        List<CorrelatedFlow> flows = new ArrayList<>();
        for (CSVRecord row : rows) {
            CorrelatedFlow flow = new CorrelatedFlow();
            try {
                flow.setSrcGroupIds(stringListToListOfStrings(row.get(GroupFlowDataHeaders.SRC_ENTITY_ID)));
                flow.setDstGroupIds(stringListToListOfStrings(row.get(GroupFlowDataHeaders.DST_ENTITY_ID)));
                flow.setSrcFwNumAllowed(Long.valueOf(row.get(GroupFlowDataHeaders.SRC_FW_NUM_ALLOWED)));
                flow.setDstFwNumAllowed(Long.valueOf(row.get(GroupFlowDataHeaders.DST_FW_NUM_ALLOWED)));
                flow.setSrcFwNumBlocked(Long.valueOf(row.get(GroupFlowDataHeaders.SRC_FW_NUM_BLOCKED)));
                flow.setDstFwNumBlocked(Long.valueOf(row.get(GroupFlowDataHeaders.DST_FW_NUM_BLOCKED)));
                flow.setSrcFwNumUnmicroSegmentedAllowed(
                    Long.valueOf(row.get(GroupFlowDataHeaders.SRC_FW_NUM_UNMICROSEGMENTED_ALLOWED)));
                flow.setDstFwNumUnmicroSegmentedAllowed(
                    Long.valueOf(row.get(GroupFlowDataHeaders.DST_FW_NUM_UNMICROSEGMENTED_ALLOWED)));
                flow.setSrcFwNumUnmicroSegmentedBlocked(
                    Long.valueOf(row.get(GroupFlowDataHeaders.SRC_FW_NUM_UNMICROSEGMENTED_BLOCKED)));
                flow.setDstFwNumUnmicroSegmentedBlocked(
                    Long.valueOf(row.get(GroupFlowDataHeaders.DST_FW_NUM_UNMICROSEGMENTED_BLOCKED)));
                flow.setLastEndTime(Long.valueOf(row.get(GroupFlowDataHeaders.LAST_END_TIME)));
            } catch (Exception e) {
                logger.warn("EntityFlowDataService: Compute flow mixed with group flows leading to missmatch in columns\n {}", e);
                // The row is skipped without being added, so the result can be shorter than the
                // input.
                continue;
            }
            flows.add(flow);
        }
        return flows;
    }

    /**
     * A seven-day window ending minusDays days and minusWeeks weeks before today, from midnight of
     * its first day to the end of its last day. With minusDays 2, minusWeeks 0 covers today-8
     * through today-2, and minusWeeks 1 covers today-15 through today-9. Consecutive weeks
     * therefore meet without overlap.
     */
    private List<CorrelatedFlow> queryForPreviousWeeksComputeFlowsForSite(int minusWeeks, int minusDays, @NonNull String siteId) {
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now(clock).minusDays(6 + minusDays).minusWeeks(minusWeeks),
            LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(LocalDate.now(clock).minusDays(minusDays).minusWeeks(minusWeeks),
            LocalTime.MAX);
        return queryForComputeFlowsForSite(startTime, endTime, siteId);
    }

    /**
     * Same seven-day window arithmetic as the compute version, so compute and group files for the
     * same week cover the same days.
     */
    private List<CorrelatedFlow> queryForPreviousWeeksGroupFlowsForSite(int minusWeeks, int minusDays, @NonNull String siteId) {
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now(clock).minusDays(6 + minusDays).minusWeeks(minusWeeks),
            LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(LocalDate.now(clock).minusDays(minusDays).minusWeeks(minusWeeks), LocalTime.MAX);
        return queryForGroupFlowsForSite(startTime, endTime, siteId);
    }

    /**
     * All of yesterday, from midnight to LocalTime.MAX, the last nanosecond of the day.
     */
    private List<CorrelatedFlow> queryForYesterdaysComputeFlowsForSite(@NonNull String siteId) {
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now(clock).minusDays(1), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(LocalDate.now(clock).minusDays(1), LocalTime.MAX);
        return queryForComputeFlowsForSite(startTime, endTime, siteId);
    }

    private List<CorrelatedFlow> queryForYesterdaysGroupFlowsForSite(@NonNull String siteId) {
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now(clock).minusDays(1), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(LocalDate.now(clock).minusDays(1), LocalTime.MAX);
        return queryForGroupFlowsForSite(startTime, endTime, siteId);
    }

    /**
     * From today's midnight up to the current clock time, so the window includes the hour that is
     * still in progress.
     */
    private List<CorrelatedFlow> queryForTodaysComputeFlowsForSite(@NonNull String siteId) {
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now(clock), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.now(clock);
        return queryForComputeFlowsForSite(startTime, endTime, siteId);
    }

    private List<CorrelatedFlow> queryForTodaysGroupFlowsForSite(@NonNull String siteId) {
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now(clock), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.now(clock);
        return queryForGroupFlowsForSite(startTime, endTime, siteId);
    }

    /**
     * Compute flows are grouped by source VM, destination VM, destination port and protocol. Each
     * distinct combination becomes one result row.
     */
    private List<CorrelatedFlow> queryForComputeFlowsForSite(@NonNull LocalDateTime startTime,
                                                             @NonNull LocalDateTime endTime,
                                                             @NonNull String siteId) {
        List<AbstractDimensionSpec> dimensions =
            Arrays.asList(
                new SimpleDimensionSpec("srcVmId"),
                new SimpleDimensionSpec("dstVmId"),
                new SimpleDimensionSpec("dstPort"),
                new SimpleDimensionSpec("protocol"));
        // The IP lists and the original IDs, which correctFlowId puts in place of "External" and
        // "Internal", take the last value seen for each dimension combination. randomId is
        // carried as an aggregate so that the limit spec in queryForFlowsForSite can order on it.
        List<AbstractAggregator> aggregators =
            Arrays.asList(
                StringLastAggregator.newBuilder()
                                    .withFieldName("srcIps")
                                    .withName("srcIps")
                                    .build(),
                StringLastAggregator.newBuilder()
                                    .withFieldName("dstIps")
                                    .withName("dstIps")
                                    .build(),
                StringLastAggregator.newBuilder()
                                    .withFieldName("originalSrcVmId")
                                    .withName("originalSrcVmId")
                                    .build(),
                StringLastAggregator.newBuilder()
                                    .withFieldName("originalDstVmId")
                                    .withName("originalDstVmId")
                                    .build(),
                LongLastAggregator.newBuilder()
                                  .withFieldName("randomId")
                                  .withName("randomId")
                                  .build());
        return queryForFlowsForSite(dimensions, aggregators, startTime, endTime, siteId);
    }

    /**
     * Group flows are grouped only by source and destination VM. The group ID lists are taken as
     * the last value seen for each pair.
     */
    private List<CorrelatedFlow> queryForGroupFlowsForSite(@NonNull LocalDateTime startTime,
                                                           @NonNull LocalDateTime endTime,
                                                           @NonNull String siteId) {
        List<AbstractDimensionSpec> dimensions =
            Arrays.asList(
                new SimpleDimensionSpec("srcVmId"),
                new SimpleDimensionSpec("dstVmId"));
        List<AbstractAggregator> aggregators =
            Arrays.asList(
                StringLastAggregator.newBuilder()
                                    .withFieldName("srcGroupIds")
                                    .withName("srcGroupIds")
                                    .build(),
                StringLastAggregator.newBuilder()
                                    .withFieldName("dstGroupIds")
                                    .withName("dstGroupIds")
                                    .build(),
                LongLastAggregator.newBuilder()
                                  .withFieldName("randomId")
                                  .withName("randomId")
                                  .build());
        return queryForFlowsForSite(dimensions, aggregators, startTime, endTime, siteId);
    }

    /**
     * Runs one group-by query on the correlated_flow_viz table for one site and interval.
     * Granularity ALL merges the whole interval into a single bucket. Rows are ordered by
     * randomId, ascending, and cut at the configured flow query limit, so the remainder of
     * lastStartTime modulo 10 decides which combinations survive the limit. The context flags push
     * that limit down to the segments.
     */
    private List<CorrelatedFlow> queryForFlowsForSite(@NonNull List<AbstractDimensionSpec> dimensions,
                                                      @NonNull List<AbstractAggregator> aggregators,
                                                      @NonNull LocalDateTime startTime,
                                                      @NonNull LocalDateTime endTime,
                                                      @NonNull String siteId) {
        // A random UUID gives each query its own ID.
        String queryId = "FEATURE-SERVICE-" + UUID.randomUUID();

        QueryContext context = QueryContext.newBuilder()
                                           .withQueryId(queryId)
                                           .withApplyLimitPushDownToSegment(true)
                                           .withForceLimitPushDown(true)
                                           .build();

        // Derived column named randomId: lastStartTime modulo 10, typed as a long. The aggregators
        // above carry it into the result so that the limit spec can order on it.
        VirtualColumnSpec randomId = VirtualColumnSpec.newBuilder()
                                                      .withName("randomId")
                                                      .withExpression(
                                                          String.format("remainder(%s, 10)",
                                                              "lastStartTime"))
                                                      .withOutputType(OutputType.LONG.getName())
                                                      .build();

        OrderByColumnSpec orderByColumnSpec = OrderByColumnSpec.newBuilder()
                                                               .withDimension("randomId")
                                                               .withDimensionOrder("numeric")
                                                               .withDirection("ascending")
                                                               .build();

        // The limit is applied after ordering, so when there are more combinations than the limit,
        // those with the smallest randomId are kept.
        AbstractLimitSpec limitSpec = DefaultLimitSpec.newBuilder()
                                                      .withLimit(featureServiceConfig.getFlowQueryLimit())
                                                      .withColumns(Arrays.asList(orderByColumnSpec))
                                                      .build();

        GroupByQuery query =
            GroupByQuery.newBuilder()
                        .withQueryContext(context)
                        .withDataSource(TableDataSource
                            .newBuilder()
                            .withName("correlated_flow_viz")
                            .build())
                        .withGranularity(SimpleGranularity
                            .newBuilder()
                            .withGranularity(SimpleGranularityType.ALL.getName())
                            .build())
                        .withDimensions(dimensions)
                        .withAggregations(aggregators)
                        .withFilter(queryUtils.buildFlowSiteIdFilter(Collections.singletonList(siteId)))
                        .withLimitSpec(limitSpec)
                        .withIntervals(Collections.singletonList(new Interval(startTime, endTime)))
                        .withVirtualColumns(Arrays.asList(randomId))
                        .build();
        // A failed query is rethrown as FeatureServiceException, which stops the whole cache
        // update, so no empty day is cached in place of the flows.
        List<GroupByResult<CorrelatedFlowSample>> queryResults = new ArrayList<>();
        try {
            queryResults = timeSeriesDao.groupByQuery(query, CorrelatedFlowSample.class);
        } catch (Exception e) {
            logger.debug("EntityFlowDataService: query for flow data failed: {}", e);
            throw new FeatureServiceException(String.format(
                "EntityFlowDataService: could not update cache, query for flow data failed with error %s", e));
        }
        // An empty result becomes an empty list. Only a thrown exception aborts the update.
        return unpackGroupByResult(queryResults);
    }

    /**
     * Turns raw query events into flows. A null result list gives an empty list. Each event is
     * copied into a CorrelatedFlow and then has its "External" or "Internal" VM IDs replaced.
     */
    public List<CorrelatedFlow> unpackGroupByResult(List<GroupByResult<CorrelatedFlowSample>> groupByResults) {
        return CollectionUtils.emptyIfNull(groupByResults)
                              .stream()
                              .map(GroupByResult::getEvent)
                              .map(flow -> convertSampleFlow(flow))
                              .map(flow -> correctFlowId(flow))
                              .collect(Collectors.toList());
    }

    /**
     * Copies only identity fields: VM IDs, original IDs, port, protocol, IP lists and group ID
     * lists. Firewall counters and lastEndTime are left unset, and the convert*FlowsToObjectList
     * methods write fixed values for them.
     */
    private CorrelatedFlow convertSampleFlow(CorrelatedFlowSample flow) {
        CorrelatedFlow convertedFlow = new CorrelatedFlow();
        convertedFlow.setSrcVmId(flow.getSrcVmId());
        convertedFlow.setDstVmId(flow.getDstVmId());
        convertedFlow.setOriginalSrcVmId(flow.getOriginalSrcVmId());
        convertedFlow.setOriginalDstVmId(flow.getOriginalDstVmId());
        convertedFlow.setDstPort(flow.getDstPort());
        convertedFlow.setProtocol(flow.getProtocol());
        convertedFlow.setSrcIps(flow.getSrcIps());
        convertedFlow.setDstIps(flow.getDstIps());
        convertedFlow.setSrcGroupIds(flow.getSrcGroupIds());
        convertedFlow.setDstGroupIds(flow.getDstGroupIds());
        return convertedFlow;
    }

    /**
     * A source or destination ID of exactly "External" or "Internal" is replaced by the matching
     * original ID from the query. Other IDs, blank IDs and null flows pass through unchanged.
     */
    private CorrelatedFlow correctFlowId(CorrelatedFlow flow) {
        if (flow == null) {
            return null;
        }
        // The blank check means a null or empty ID is left as it is rather than replaced.
        if (StringUtils.isNotBlank(flow.getSrcVmId())
            && (flow.getSrcVmId().equals("External") || flow.getSrcVmId().equals("Internal"))) {
            flow.setSrcVmId(flow.getOriginalSrcVmId());
        }
        if (StringUtils.isNotBlank(flow.getDstVmId())
            && (flow.getDstVmId().equals("External") || flow.getDstVmId().equals("Internal"))) {
            flow.setDstVmId(flow.getOriginalDstVmId());
        }
        return flow;
    }

    /**
     * The last complete clock hour, for example 13:00 to 14:00 when the clock reads 14:37. Both
     * ends are truncated to the hour.
     */
    private List<CorrelatedFlow> queryForOneHourComputeFlows(String siteId) {
        LocalDateTime startTime = LocalDateTime.now(clock).minusHours(1).truncatedTo(ChronoUnit.HOURS);
        LocalDateTime endTime = LocalDateTime.now(clock).truncatedTo(ChronoUnit.HOURS);
        return queryForComputeFlowsForSite(startTime, endTime, siteId);
    }

    /**
     * Same hour window as the compute version, so both files of today get rows from the same hour.
     */
    private List<CorrelatedFlow> queryForOneHourGroupFlows(String siteId) {
        LocalDateTime startTime = LocalDateTime.now(clock).minusHours(1).truncatedTo(ChronoUnit.HOURS);
        LocalDateTime endTime = LocalDateTime.now(clock).truncatedTo(ChronoUnit.HOURS);
        return queryForGroupFlowsForSite(startTime, endTime, siteId);
    }

    @Override
    public void updateCache() {
        Map<String, Long> perSiteFlowCount = new HashMap<>();
        List<String> siteIds = siteUtils.getActiveSiteIds();
        if (CollectionUtils.isEmpty(siteIds)) {
            siteIds = Collections.singletonList("default");
        }
        // Deletes files of inactive sites before any per-site work, so their rows never count
        // toward the total below.
        evictDataFromNonActiveSites(getDataIds());
        logger.info("EntityFlowDataService: updating cache for sites: {}", siteIds);
        for (String siteId : siteIds) {
            updateCacheForSite(siteId, perSiteFlowCount);
        }

        // Only files written on the append path have a count here. Cold-started sites add nothing
        // to the total.
        long totalFlowCount = perSiteFlowCount.values().stream().mapToLong(l -> l).sum();

        // If the total flow count is too high, trim today's flows of every site proportionally
        if (totalFlowCount > featureServiceConfig.getMaximumFlowLimit()) {
            // Every counted file of today is trimmed against the same total, which is computed before
            // any trimming. Each file keeps floor(its count / total * limit) rows. For example, with a
            // limit of 1000 and a total of 2500, a file of 500 rows keeps 200.
            for (String siteId : siteIds) {
                String todaysGroupDataId = getGroupIdForDataWithDateAndSiteId(LocalDate.now(clock), siteId);
                executeEvictionAcrossSites(perSiteFlowCount, todaysGroupDataId, totalFlowCount);
                String todaysComputeDataId = getComputeIdForDataWithDateAndSiteId(LocalDate.now(clock), siteId);
                executeEvictionAcrossSites(perSiteFlowCount, todaysComputeDataId, totalFlowCount);
            }
        }
    }

    /**
     * Rewrites one of today's files with a random subset whose size follows the file's share of
     * the total. The shuffle comes before the cut, so the kept rows are a random sample rather
     * than the first ones read. The count is looked up in perSiteFlowCount by data ID. A file with
     * no count recorded in this run (its site cold-started or had no rows for today) is not part of
     * the total and is left as it is.
     */
    private void executeEvictionAcrossSites(Map<String, Long> perSiteFlowCount, String dataId, Long totalFlowCount) {
        if (!perSiteFlowCount.containsKey(dataId)) {
            return;
        }
        // Fetch all of the today's flow data
        List<List<Object>> todaysFlows = convertCsvToObjectList(minioDal.readCsv(minioConfig.getDataServiceBucketName(), dataId));
        Collections.shuffle(todaysFlows);
        // Here the total already exceeds the limit, so floor(count / total * limit) is below the
        // file's count. subList therefore cuts within the rows read back, as long as the file
        // still holds the rows that were counted.
        double upperLimit = findUpperLimitForFlows(perSiteFlowCount.get(dataId), totalFlowCount);
        logger.debug("EntityFlowDataService: perSiteFlowCount for data id: {} size: {}", dataId, perSiteFlowCount.get(dataId));
        logger.debug("EntityFlowDataService: The cap for data id:{} is {}", dataId, upperLimit);
        // The header class must match the file type, so the ID decides which column layout is
        // written back.
        if (isGroupId(dataId)) {
            minioDal.writeCsv(minioConfig.getDataServiceBucketName(),
                dataId, GroupFlowDataHeaders.class, todaysFlows.subList(0, (int) upperLimit));
        } else {
            minioDal.writeCsv(minioConfig.getDataServiceBucketName(),
                dataId, ComputeFlowDataHeaders.class, todaysFlows.subList(0, (int) upperLimit));
        }
        todaysFlows.clear();
    }

    /**
     * Gives a site's share of the maximum flow limit, rounded down. For example, a count of 300
     * out of a total of 1200 with a limit of 1000 gives floor(250.0) = 250. A total of zero or
     * less returns 0 instead of dividing by zero.
     */
    public double findUpperLimitForFlows(long flowCountForSite, long totalFlowCount) {
        if (totalFlowCount <= 0) {
            return 0;
        }
        return Math.floor(((double) flowCountForSite / totalFlowCount) * (featureServiceConfig.getMaximumFlowLimit()));
    }

    /**
     * Lists every flow ID in the bucket across all sites. A listing failure becomes
     * FeatureServiceException and stops updateCache. A null listing is treated as an empty cache.
     */
    private List<String> getDataIds() {
        List<String> dataIds;
        try {
            dataIds = minioDal.getObjectIdsWithPrefix(minioConfig.getDataServiceBucketName(), DATA_ID_PREFIX);
        } catch (MinioDalException e) {
            throw new FeatureServiceException(String.format(
                "EntityFlowDataService: could not update cache, failed to get dataIds from data cache with error %s", e));
        }
        if (dataIds == null) {
            logger.warn("EntityFlowDataService: got null dataIds when reading from cache, returning empty list");
            return Collections.emptyList();
        }
        return dataIds;
    }

    /**
     * Deletes every cached ID whose site is not active. With no active site, the IDs of "default",
     * the site updateCache then uses, are kept. A null site list skips the cleanup entirely, and a
     * failed delete is only logged.
     */
    private void evictDataFromNonActiveSites(@NonNull List<String> dataIds) {
        // Fetches the site list again instead of reusing the one from updateCache. There a null
        // list falls back to "default", while here it skips the cleanup.
        List<String> activeSiteIds = siteUtils.getActiveSiteIds();
        if (activeSiteIds == null) {
            logger.warn("EntityFlowDataService: could not clean cache, failed to get siteIds, got null");
            return;
        }
        List<String> keptSiteIds = activeSiteIds.isEmpty() ? Collections.singletonList("default") : activeSiteIds;
        // parseSiteIdFromDataId asserts four parts, so any object under the flow prefix with
        // another shape throws and stops the refresh.
        dataIds.stream()
               .filter((dataId) -> !keptSiteIds.contains(parseSiteIdFromDataId(dataId)))
               .forEach(this::deleteFlowData);
    }

    /**
     * Refreshes one site. Expired IDs are deleted first. If no ID remains, the site is
     * cold-started with six dated files of each type. Otherwise the last hour of flows is appended
     * to today's compute and group files, each capped by checkEvictExtraFlow, which also records
     * the kept row count for the cross-site trim in updateCache.
     */
    private void updateCacheForSite(@NonNull String siteId, Map<String, Long> perSiteFlowCount) {
        // get data-ids for site and clean out those older than the flow feature expiration days
        List<String> dataIds = getDataIdsForSite(siteId);
        // Deleting in the store alone is not enough. The local list must also drop these IDs, or
        // the cold-start check below would still see files that no longer exist.
        evictDataMoreThanNDaysOld(featureServiceConfig.getFlowFeatureExpirationDays(), dataIds);
        dataIds.removeAll(getDataIdsMoreThanNDaysOld(featureServiceConfig.getFlowFeatureExpirationDays(), dataIds));
        // if data-ids is empty, cold start by:
        if (CollectionUtils.isEmpty(dataIds)) {
            // getting today's flows from midnight to now (latest incomplete hour)
            logger.info("EntityFlowDataService: cold start detected, getting full corpus of flows...");
            // Wall-clock millis are used only for the timing logs. The dates in the IDs come from
            // the injected clock.
            long startTime = System.currentTimeMillis();
            // Today's files are keyed by today and hold midnight up to now. On a later run the
            // append path reads this same ID and adds to it.
            cacheSingleDaysComputeFlowsForSite(queryForTodaysComputeFlowsForSite(siteId), LocalDate.now(clock), siteId);
            cacheSingleDaysGroupFlowsForSite(queryForTodaysGroupFlowsForSite(siteId), LocalDate.now(clock), siteId);
            long endTime = System.currentTimeMillis();
            logger.info("EntityFlowDataService: got today's flows in {} milliseconds", endTime - startTime);

            startTime = System.currentTimeMillis();
            // getting yesterday's 24-hour flows
            cacheSingleDaysComputeFlowsForSite(queryForYesterdaysComputeFlowsForSite(siteId), LocalDate.now(clock).minusDays(1), siteId);
            cacheSingleDaysGroupFlowsForSite(queryForYesterdaysGroupFlowsForSite(siteId), LocalDate.now(clock).minusDays(1), siteId);
            endTime = System.currentTimeMillis();
            logger.info("EntityFlowDataService: got yesterday's flows in {} milliseconds", endTime - startTime);

            // getting the last 4 weeks of flows, one week per cached entry
            for (int i = 0; i < 4; i++) {
                startTime = System.currentTimeMillis();

                // Each weekly file is keyed by the last day of its window: today-2, today-9,
                // today-16 and today-23. Together with today and yesterday, a cold start covers
                // today-29 through today.
                cacheSingleDaysComputeFlowsForSite(
                    queryForPreviousWeeksComputeFlowsForSite(i, 2, siteId),
                    LocalDate.now(clock).minusDays(2).minusWeeks(i),
                    siteId);

                cacheSingleDaysGroupFlowsForSite(
                    queryForPreviousWeeksGroupFlowsForSite(i, 2, siteId),
                    LocalDate.now(clock).minusDays(2).minusWeeks(i),
                    siteId);

                endTime = System.currentTimeMillis();
                logger.info("EntityFlowDataService: got week {}'s flows in {} milliseconds", i + 1, endTime - startTime);
            }
            // if data-ids present, append the last complete hour of flows to today's cached data
        } else {
            logger.info("EntityFlowDataService: getting today's last one hour worth of flows...");
            long startTime = System.currentTimeMillis();
            // The lists are not sorted here because only membership matters.
            // handleComputeAndGroupFlows checks whether today's ID is present.
            List<String> computeDataIds = dataIds.stream().filter(dataId -> dataId.startsWith(COMPUTE_ID_PREFIX))
                .collect(Collectors.toList());
            List<String> groupDataIds = dataIds.stream().filter(dataId -> dataId.startsWith(GROUP_ID_PREFIX))
                .collect(Collectors.toList());
            // A site that has files of only one type fails here with IllegalArgumentException
            // instead of being cold-started again.
            Assert.isTrue(CollectionUtils.isNotEmpty(computeDataIds), "EntityFlowDataService: no compute dataIds found in cache");
            Assert.isTrue(CollectionUtils.isNotEmpty(groupDataIds), "EntityFlowDataService: no group dataIds found in cache");
            String todaysComputeDataId = getComputeIdForDataWithDateAndSiteId(LocalDate.now(clock), siteId);
            // Returns today's cached compute rows, if any, with the last complete hour appended.
            // It is empty only when there is neither a file for today nor any flow in that hour.
            List<List<Object>> sameDayOlderRows = handleComputeAndGroupFlows(computeDataIds, todaysComputeDataId, siteId);

            // The write replaces today's compute file with the capped rows. When nothing is
            // written, no count is recorded for this ID, and the cross-site trim leaves the file
            // out.
            if (CollectionUtils.isNotEmpty(sameDayOlderRows)) {
                minioDal.writeCsv(minioConfig.getDataServiceBucketName(),
                    todaysComputeDataId, ComputeFlowDataHeaders.class, checkEvictExtraFlow(sameDayOlderRows, perSiteFlowCount,
                        todaysComputeDataId));
                sameDayOlderRows.clear();
            }

            String todaysGroupDataId = getGroupIdForDataWithDateAndSiteId(LocalDate.now(clock), siteId);
            // The group file goes through the same read, append and cap steps under its own ID,
            // and gets its own count in perSiteFlowCount.
            sameDayOlderRows = handleComputeAndGroupFlows(groupDataIds, todaysGroupDataId, siteId);
            if (CollectionUtils.isNotEmpty(sameDayOlderRows)) {
                minioDal.writeCsv(minioConfig.getDataServiceBucketName(),
                    todaysGroupDataId, GroupFlowDataHeaders.class, checkEvictExtraFlow(sameDayOlderRows, perSiteFlowCount,
                        todaysGroupDataId));
                sameDayOlderRows.clear();
            }

            long endTime = System.currentTimeMillis();
            logger.info("EntityFlowDataService: got today's flows in {} milliseconds", endTime - startTime);
        }
    }

    /**
     * Requires all IDs to be of one type. A mixed list throws DataIdTypeMismatchException. If
     * today's ID is among them, its rows are read back as string lists. The last complete hour of
     * flows of the matching type is then queried and appended as new rows, and the combined list
     * is returned for capping and writing.
     */
    protected List<List<Object>> handleComputeAndGroupFlows(List<String> dataIds, String todaysDataId,
                                                          String siteId) {
        List<List<Object>> sameDayRows = new ArrayList<>();
        // Checked first because an empty list passes both type tests, so empty input is handled as
        // compute.
        if (isAllComputeDataIds(dataIds)) {
            if (dataIds.contains(todaysDataId)) {
                // This replaces the empty list, so the appended hour lands after the rows already
                // cached for today.
                sameDayRows = convertCsvToObjectList(
                    minioDal.readCsv(minioConfig.getDataServiceBucketName(), todaysDataId));
            }
            List<CorrelatedFlow> oneHourFlows = queryForOneHourComputeFlows(siteId);
            if (CollectionUtils.isNotEmpty(oneHourFlows)) {
                sameDayRows.addAll(convertComputeFlowsToObjectList(oneHourFlows));
            }
        } else if (isAllGroupDataIds(dataIds)) {
            if (dataIds.contains(todaysDataId)) {
                sameDayRows = convertCsvToObjectList(
                    minioDal.readCsv(minioConfig.getDataServiceBucketName(), todaysDataId));
            }
            List<CorrelatedFlow> oneHourFlows = queryForOneHourGroupFlows(siteId);
            if (CollectionUtils.isNotEmpty(oneHourFlows)) {
                sameDayRows.addAll(convertGroupFlowsToObjectList(oneHourFlows));
            }
        } else {
            throw new DataIdTypeMismatchException(
                "compute dataIds got combined with group dataIds. All data ids should be of one type");
        }

        return sameDayRows;
    }

    /**
     * Turns a listing failure into FeatureServiceException, the same error updateCache raises for
     * the other cache failures.
     */
    private List<String> getDataIdsForSite(@NonNull String siteId) {
        List<String> dataIds;
        try {
            dataIds = readFlowDataIdsForSite(siteId);
        } catch (MinioDalException e) {
            throw new FeatureServiceException(String.format(
                "EntityFlowDataService: could not update cache, failed to get dataIds from data cache with error %s", e));
        }
        return dataIds;
    }

    /**
     * Lists every flow ID in the bucket and keeps those whose third part equals siteId exactly. A
     * null listing gives an empty list. Any ID under the prefix without four parts makes the
     * filter throw.
     */
    private List<String> readFlowDataIdsForSite(@NonNull String siteId) {
        List<String> dataIds = minioDal.getObjectIdsWithPrefix(minioConfig.getDataServiceBucketName(), DATA_ID_PREFIX);
        if (dataIds == null) {
            return Collections.emptyList();
        }
        return dataIds.stream()
                      .filter(id -> siteId.equals(parseSiteIdFromDataId(id)))
                      .collect(Collectors.toList());
    }

    private String getComputeIdForDataWithDateAndSiteId(LocalDate localDate, String siteId) {
        // LocalDate formats as ISO yyyy-MM-dd, the same form parseLocalDateFromDataId parses back.
        return String.format("%s%s:%s", COMPUTE_ID_PREFIX, siteId,localDate);
    }

    /**
     * Copies each record's values, as strings in column order, into a new mutable list, so the
     * rows can later be shuffled, appended to and rewritten.
     */
    private List<List<Object>> convertCsvToObjectList(List<CSVRecord> csvRecordList) {
        List<List<Object>> resultList = new ArrayList<>();
        for (CSVRecord csvRecord :  csvRecordList) {
            List<Object> objectList = new ArrayList<>();
            objectList.addAll(csvRecord.toList());
            resultList.add(objectList);
        }

        return resultList;
    }

    /**
     * Caps today's rows at the per-site limit and records the kept count under today's ID. Over
     * the cap, the rows are shuffled in place and the first cap rows are returned as a subList
     * view. For example, with a cap of 5000, 7200 rows give a random 5000 and a recorded count of
     * 5000. At or under the cap, the rows and their count are kept unchanged.
     */
    private List<List<Object>> checkEvictExtraFlow(List<List<Object>> todaysFlows,
                                                   Map<String, Long> perSiteFlowCount, String todayDataId) {
        logger.debug("EntityFlowDataService: Eviction started. Size before eviction: {}", todaysFlows.size());
        if (todaysFlows.size() > featureServiceConfig.getMaximumFlowLimitPerSite()) {
            Collections.shuffle(todaysFlows);
            logger.debug("EntityFlowDataService: Eviction ended. Size after eviction: {}", featureServiceConfig.getMaximumFlowLimitPerSite());
            logger.debug("EntityFlowDataService: The flow count for data id: {} is {}", todayDataId, featureServiceConfig.getMaximumFlowLimitPerSite());
            perSiteFlowCount.put(todayDataId,
                (long) todaysFlows.subList(0, featureServiceConfig.getMaximumFlowLimitPerSite()).size());
            return todaysFlows.subList(0, featureServiceConfig.getMaximumFlowLimitPerSite());
        } else {
            logger.debug("EntityFlowDataService: Eviction ended without any eviction");
            perSiteFlowCount.put(todayDataId, (long) todaysFlows.size());
            logger.debug("EntityFlowDataService: The flow count for data id: {} is {}", todayDataId, (long) todaysFlows.size());
            return todaysFlows;
        }
    }

    private String getGroupIdForDataWithDateAndSiteId(LocalDate localDate, String siteId) {
        // Built the same way as compute IDs, so group and compute files of one site and date
        // differ only in their second part.
        return String.format("%s%s:%s", GROUP_ID_PREFIX, siteId, localDate);
    }

    /**
     * Delete failures are only logged by deleteFlowData. A file that fails to delete stays in the
     * bucket but is still dropped from the caller's list.
     */
    private void evictDataMoreThanNDaysOld(int n, @NonNull List<String> dataIds) {
        List<String> dataIdsMoreThanNDaysOld = getDataIdsMoreThanNDaysOld(n, dataIds);
        for (String dataId : dataIdsMoreThanNDaysOld) {
            deleteFlowData(dataId);
        }
    }

    /**
     * A date on or before today minus n counts as old. With n = 7, a file dated today-7 is removed
     * and one dated today-6 is kept. A date part that is not ISO makes LocalDate.parse throw.
     */
    private List<String> getDataIdsMoreThanNDaysOld(int n, @NonNull List<String> dataIds) {
        LocalDate nowMinusNDays = LocalDate.now(clock).minusDays(n);
        List<String> dataIdsMoreThanNDaysOld = new ArrayList<>();
        for (String dataId : dataIds) {
            if (nowMinusNDays.compareTo(parseLocalDateFromDataId(dataId)) >= 0) {
                dataIdsMoreThanNDaysOld.add(dataId);
            }
        }
        return dataIdsMoreThanNDaysOld;
    }

    /**
     * The fourth part must be an ISO yyyy-MM-dd date, the form written by the
     * getXxxIdForDataWithDateAndSiteId methods.
     */
    private LocalDate parseLocalDateFromDataId(@NonNull String dataId) {
        List<String> idParts = Arrays.asList(dataId.split(":"));
        Assert.isTrue(4 == idParts.size(),
            "EntityFlowDataService: flow data ID should have four parts, <scope>:<compute/group>:<site>:<date>");
        return LocalDate.parse(idParts.get(3));
    }

    /**
     * The third part is the site. A site ID that itself contains ":" would split into more than
     * four parts and fail the assertion.
     */
    private String parseSiteIdFromDataId(@NonNull String dataId) {
        List<String> idParts = Arrays.asList(dataId.split(":"));
        Assert.isTrue(4 == idParts.size(),
            "EntityFlowDataService: flow data ID should have four parts, <scope>:<compute/group>:<site>:<date>");
        return idParts.get(2);
    }

    /**
     * Failures are logged and swallowed, so one failed delete does not stop the other evictions or
     * the cache update.
     */
    private void deleteFlowData(@NonNull String id) {
        try {
            minioDal.delete(minioConfig.getDataServiceBucketName(), id);
        } catch (MinioDalException e) {
            logger.warn("EntityFlowDataService: failed to delete flow data with id {}\n{}", id, e);
        }
    }

    /**
     * Converts the flows to rows in compute column order and writes them under the compute ID for
     * this date and site. Cold start writes them straight through, without checkEvictExtraFlow and
     * without a count in perSiteFlowCount.
     */
    private void cacheSingleDaysComputeFlowsForSite(@NonNull List<CorrelatedFlow> computeFlows,
                                                    @NonNull LocalDate date, @NonNull String siteId) {
        logger.info("EntityFlowDataService: caching {} compute flows for {}", computeFlows.size(), date);
        List<List<Object>> computeFlowsAsCsv = convertComputeFlowsToObjectList(computeFlows);
        minioDal.writeCsv(minioConfig.getDataServiceBucketName(), getComputeIdForDataWithDateAndSiteId(date, siteId),
            ComputeFlowDataHeaders.class, computeFlowsAsCsv);
        logger.info("EntityFlowDataService: finished caching {} compute flows for {}", computeFlows.size(), date);
    }

    /**
     * Writes the group flows under the group ID for this date and site, with the same cold-start
     * rules as the compute version.
     */
    private void cacheSingleDaysGroupFlowsForSite(@NonNull List<CorrelatedFlow> groupFlows,
                                                  @NonNull LocalDate date, @NonNull String siteId) {
        logger.info("EntityFlowDataService: caching {} group flows for {}", groupFlows.size(), date);
        List<List<Object>> groupFlowsAsCsv = convertGroupFlowsToObjectList(groupFlows);
        minioDal.writeCsv(minioConfig.getDataServiceBucketName(), getGroupIdForDataWithDateAndSiteId(date, siteId),
            GroupFlowDataHeaders.class, groupFlowsAsCsv);
        logger.info("EntityFlowDataService: finished caching {} group flows for {}", groupFlows.size(), date);
    }

    /**
     * Builds one 15-column row per flow in ComputeFlowDataHeaders order. The IP lists are written
     * in List.toString form, such as "[a, b]", which stringListToListOfStrings splits back. The
     * nine trailing values set SRC_FW_NUM_ALLOWED to 1, the other seven counters to 0 and
     * LAST_END_TIME to 0. An empty or null input returns an immutable empty list.
     */
    protected List<List<Object>> convertComputeFlowsToObjectList(@NonNull List<CorrelatedFlow> computeFlows) {
        if (CollectionUtils.isEmpty(computeFlows)) {
            return Collections.emptyList();
        }
        List<List<Object>> csvList = new ArrayList<>();
        for (CorrelatedFlow flow : computeFlows) {
            List<Object> flowColumns = new ArrayList<>();
            flowColumns.add(flow.getSrcVmId());
            flowColumns.add(flow.getDstVmId());
            flowColumns.add(flow.getSrcIps().toString());
            flowColumns.add(flow.getDstIps().toString());
            flowColumns.add(flow.getDstPort());
            flowColumns.add(flow.getProtocol());
            flowColumns.add(1);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            csvList.add(flowColumns);
        }
        return csvList;
    }

    /**
     * Builds one 11-column row per flow in GroupFlowDataHeaders order, with the source and
     * destination group ID lists as the first two values. The nine trailing values set
     * SRC_FW_NUM_ALLOWED to 1, the other seven counters to 0 and LAST_END_TIME to 0. An empty or
     * null input returns an immutable empty list.
     */
    protected List<List<Object>> convertGroupFlowsToObjectList(@NonNull List<CorrelatedFlow> groupFlows) {
        if (CollectionUtils.isEmpty(groupFlows)) {
            return Collections.emptyList();
        }
        List<List<Object>> csvList = new ArrayList<>();
        for (CorrelatedFlow flow : groupFlows) {
            List<Object> flowColumns = new ArrayList<>();
            flowColumns.add(flow.getSrcGroupIds());
            flowColumns.add(flow.getDstGroupIds());
            flowColumns.add(1);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            flowColumns.add(0);
            csvList.add(flowColumns);
        }
        return csvList;
    }

    @Override
    public DataServiceName getName() {
        return DataServiceName.FLOW;
    }
}
