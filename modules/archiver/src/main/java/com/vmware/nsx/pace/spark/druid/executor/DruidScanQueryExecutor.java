/*
 * Turns one Druid scan query into a set of smaller scan queries serialized as JSON, hands them to
 * a Spark data source, and exposes the rows it returns as a Spark temp view. Callers create an
 * instance through the nested builder, then call execute or executeFlows. Both validate the input,
 * pick a splitting strategy, and put the JSON queries in a cached Spark dataset registered as a
 * view. They then load the Druid data source with options naming that view. Three strategies
 * exist: fixed spans of the lastEndTime column (executeFlows only, when its property is set),
 * buckets sized from Druid segment metadata against a per-executor memory budget, and one query
 * per day as the fallback. Both entry points return false when no query or no row results, and
 * true once the result view is registered.
 */
package com.vmware.nsx.pace.spark.druid.executor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.spark.druid.datasource.DruidConfig;
import com.vmware.nsx.pace.spark.druid.datasource.DruidRestClient;
import com.vmware.nsx.pace.spark.druid.query.segment.AnalysisType;
import com.vmware.nsx.pace.spark.druid.query.segment.Column;
import com.vmware.nsx.pace.spark.druid.query.segment.CustomInterval;
import com.vmware.nsx.pace.spark.druid.query.segment.DruidSegmentMetadataQuery;
import com.vmware.nsx.pace.spark.druid.query.segment.SegmentMetadata;
import com.vmware.nsx.pace.spark.druid.query.segment.ToInclude;
import com.vmware.nsx.pace.spark.druid.query.segment.ToIncludeType;

import in.zapr.druid.druidry.Interval;
import in.zapr.druid.druidry.SortingOrder;
import in.zapr.druid.druidry.filter.AndFilter;
import in.zapr.druid.druidry.filter.BoundFilter;
import in.zapr.druid.druidry.filter.DruidFilter;
import in.zapr.druid.druidry.query.QueryType;
import in.zapr.druid.druidry.query.scan.DruidScanQuery;
import in.zapr.druid.druidry.query.scan.ResultFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Seconds;

import scala.Predef;
import scala.collection.JavaConverters;

/**
 * Lombok generates getters for the fields and equals/hashCode over the instance fields; instances
 * come only from builder(), since the constructor is private.
 */
@Getter
@EqualsAndHashCode
public class DruidScanQueryExecutor {

    /**
     * Druid endpoint passed both to the segment-metadata REST call and to the Spark data source
     * options; the constructor rejects an empty value.
     */
    private String druidURL;
    /**
     * Read and connection timeouts: null inputs are replaced by the static defaults in the
     * constructor, so both can be formatted with toString() in the entry points without a null
     * check.
     */
    private Integer druidReadTimeout;
    private Integer druidConnectionTimeout;
    private SparkSession spark;
    /**
     * Per-bucket data budget, derived from executor memory divided by the overhead coefficient; it
     * stays null when no executor memory is given, and that null is what makes the entry points
     * fall back to daily splitting instead of size-based splitting.
     */
    private Integer sparkExecutorMemoryInBytes;
    /**
     * At least 1.0 after construction, because smaller or null inputs are replaced by the default.
     */
    private Double memoryOverheadBufferCoefficient;
    /**
     * Copied into each data-source option map, converted for the REST client, and checked for the
     * lastEndTime span property; the fixed Druid keys put in the entry points overwrite same-named
     * user entries.
     */
    private Map<String, String> additionalProperties;

    /**
     * Used when the coefficient is missing or below 1.0; with 5.0 only a fifth of executor memory
     * is budgeted per bucket.
     */
    private static Double MEMORY_OVERHEAD_BUFFER_DEFAULT_COEFFICIENT = 5.0;
    /**
     * Default read and connection timeouts substituted by the constructor when the builder leaves
     * them null.
     */
    private static Integer DRUID_API_DEFAULT_READ_TIMEOUT = 10000;
    private static Integer DRUID_API_DEFAULT_CONNECTION_TIMEOUT = 5000;
    /**
     * Druid column the bound filter of the lastEndTime strategy applies to; its values are
     * compared as epoch seconds.
     */
    private static final String LAST_END_TIME = "lastEndTime";
    public static final Integer DEFAULT_SINGLE_LAST_END_TIME_QUERY_SPAN_IN_MINUTES = 4 * 60;
    /**
     * Key in additionalProperties that switches executeFlows to the lastEndTime strategy; its
     * value is the span of each query in minutes and has to parse as an int.
     */
    public static final String PROPERTY_SINGLE_FLOW_QUERY_INTERVAL_IN_MINUTES = "timeseriesdb.singleFlowQueryIntervalInMins";

    private final Logger log = LogManager.getLogger("druidConnectorLogger");

    private DruidScanQueryExecutor(@NonNull SparkSession spark, @NonNull String druidURL, Integer druidReadTimeout,
                                  Integer druidConnectionTimeout, Double memoryOverheadBufferCoefficient,
                                  Integer sparkExecutorMemoryInMb, @NonNull Map<String, String> additionalProperties) {
        this.spark = spark;
        this.additionalProperties = additionalProperties;

        // Rejects an empty URL; null has already been refused by the @NonNull check.
        if(druidURL == null || druidURL.isEmpty()){
            throw new IllegalArgumentException("String druidURL: argument cannot be null or empty.");
        }
        this.druidURL = druidURL;

        this.druidReadTimeout = (druidReadTimeout != null) ? druidReadTimeout : DRUID_API_DEFAULT_READ_TIMEOUT;
        this.druidConnectionTimeout = (druidConnectionTimeout != null) ? druidConnectionTimeout : DRUID_API_DEFAULT_CONNECTION_TIMEOUT;

        // A coefficient under 1.0 would budget more than the executor's memory per bucket, so it
        // is treated like null and replaced by the default.
        if (memoryOverheadBufferCoefficient == null || memoryOverheadBufferCoefficient < 1.0) {
            this.memoryOverheadBufferCoefficient = MEMORY_OVERHEAD_BUFFER_DEFAULT_COEFFICIENT;
        } else {
            this.memoryOverheadBufferCoefficient = memoryOverheadBufferCoefficient;
        }

        // Null leaves the byte budget null, which disables size-based splitting; zero or negative
        // values are rejected.
        if(sparkExecutorMemoryInMb != null){
            if(sparkExecutorMemoryInMb <= 0){
                throw new IllegalArgumentException("Integer sparkExecutorMemoryInMb: argument should be a positive integer.");
            }
            // The 1024L makes the multiplication long before the division; e.g. 4096 MB with
            // coefficient 5.0 gives 4294967296 / 5 = 858993459 bytes after truncation to int.
            this.sparkExecutorMemoryInBytes = (int) (sparkExecutorMemoryInMb * 1024L * 1024 / this.memoryOverheadBufferCoefficient);
        }
    }

    /**
     * Unlike execute, this entry point can split by lastEndTime windows. The query-list view is
     * named resultTempViewName plus the configured suffix, and the rows end up in a view named
     * resultTempViewName.
     */
    public boolean executeFlows(DruidScanQuery scanQuery, Integer queryParallelism, String resultTempViewName)
            throws IOException {
        log.info("additionalProperties::"+additionalProperties.toString());
        checkForInputErrors(scanQuery, queryParallelism, resultTempViewName);
        String druidQueryTableName = resultTempViewName + DruidConfig.DRUID_QUERY_TABLE_SUFFIX();
        // A fresh copy, so the fixed keys below never modify the caller's additionalProperties;
        // entries put afterwards win over any same-named user entries.
        Map<String,String> druidParameters = new HashMap<>(additionalProperties);
        druidParameters.put(DruidConfig.DRUID_URL(), druidURL);
        druidParameters.put(DruidConfig.DRUID_QUERY_TABLE_NAME(), druidQueryTableName);
        druidParameters.put(DruidConfig.DRUID_READ_TIMEOUT(), druidReadTimeout.toString());
        druidParameters.put(DruidConfig.DRUID_CONNECTION_TIMEOUT(), druidConnectionTimeout.toString());
        // The requested parallelism becomes the RDD partition count option of the data source.
        druidParameters.put(DruidConfig.DRUID_RDD_NUMBER_OF_PARTITIONS(), queryParallelism.toString());
        druidParameters.put(DruidConfig.DRUID_QUERY_TYPE(), QueryType.SCAN.getQueryType());
        // Columns are joined with commas, e.g. [a, b] becomes "a,b".
        druidParameters.put(DruidConfig.DRUID_DATASOURCE_COLUMN_LIST(), scanQuery.getColumns()
                .stream().collect(Collectors.joining(",")));

        // Strategy choice in priority order: the lastEndTime span property when present and
        // non-empty, then size-based splitting when executor memory is configured, then one query
        // per day.
        Set<String> jsonQuerySet = Collections.emptySet();
        if(additionalProperties.get(PROPERTY_SINGLE_FLOW_QUERY_INTERVAL_IN_MINUTES)!= null &&
                !additionalProperties.get(PROPERTY_SINGLE_FLOW_QUERY_INTERVAL_IN_MINUTES).isEmpty()) {
            // A non-numeric property value makes Integer.parseInt throw NumberFormatException out
            // of this method.
            int singleLastEndTimeQuerySpanInMins = Integer.parseInt(additionalProperties.get(PROPERTY_SINGLE_FLOW_QUERY_INTERVAL_IN_MINUTES));
                log.info("Query Span in minutes for single inner scan query for lastEndTime: " + singleLastEndTimeQuerySpanInMins);
            log.info("Exploding queries by lastEndTime intervals for querying "+druidQueryTableName);
            jsonQuerySet = explodeToJsonQueriesByLastEndTime(scanQuery, singleLastEndTimeQuerySpanInMins);
        } else {
            if (sparkExecutorMemoryInBytes != null) {
                log.info("Exploding queries by data size for querying for "+druidQueryTableName);
                jsonQuerySet = explodeToJsonQueriesByDataSize(scanQuery, queryParallelism);
                // An empty set here means the segment metadata showed no data, so Druid is not
                // queried at all.
                if (jsonQuerySet.isEmpty()) {
                    return false;
                }
            } else { /* Default fallback strategy */
                log.info("Exploding queries by daily intervals for querying for "+druidQueryTableName);
                jsonQuerySet = explodeToJsonQueriesByDailyIntervals(scanQuery);
            }
        }


        // Copied to a list for Spark's createDataset; the order follows the HashSet's iteration,
        // not time.
        List<String> queryList = new ArrayList<>(jsonQuerySet);
        // Also covers the other strategies, e.g. an original interval whose start equals its end
        // yields no lastEndTime queries.
        if (queryList.isEmpty()) {
            return false;
        }
        log.info("Number of Druid queries generated based on expected data size, query parallelism and configured memory : " + queryList.size());
        log.info("Sample Druid JSON query from generated query list : " + queryList.get(0));
        // One string row per JSON query; the dataset is cached and registered under
        // druidQueryTableName, the same name passed as DRUID_QUERY_TABLE_NAME, before the data
        // source is loaded.
        Dataset<Row> queryDf = spark.createDataset(queryList, Encoders.STRING()).toDF();
        queryDf.cache();
        queryDf.createOrReplaceTempView(druidQueryTableName);
        log.info("Start reading from DruidDataSource for " + scanQuery.getDataSource());
        // The data source is loaded by its fully qualified class name with the options assembled
        // above.
        Dataset<Row> druidDf = spark.read().format("com.vmware.nsx.pace.spark.druid.datasource.DruidDataSource")
                .options(druidParameters)
                .load();

        try {
            // head(1) forces Druid to be read; from Java it is typed as Object, hence the cast to
            // Row[]. No rows and an empty schema both count as no data.
            if(((Row[]) druidDf.head(1)).length == 0 || druidDf.schema().isEmpty()){
                //empty druid dataset for this scan query
                queryDf.unpersist();
                return false;
            }
        } catch (RuntimeException e) {
            // The cached query dataset is released before the failure propagates, so an error
            // leaves no cache entry behind.
            queryDf.unpersist();
            throw e;
        }

        // Reached only after at least one row was seen, so the result view is never registered for
        // an empty read.
        druidDf.createOrReplaceTempView(resultTempViewName);
        // Released on the success path after the result view exists.
        queryDf.unpersist();
        log.info("Finished reading from DruidDataSource for " + scanQuery.getDataSource());

        return true;
    }

    /**
     * Splits the scan query into queries bounded by ranges of the lastEndTime column.
     *
     * @param scanQuery
     * @param singleLastEndTimeQuerySpanInMins -- In minutes
     */
    public Set<String> explodeToJsonQueriesByLastEndTime(DruidScanQuery scanQuery, int singleLastEndTimeQuerySpanInMins)
            throws JsonProcessingException {
        if (scanQuery == null) {
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }
        Set<String> querySet = new HashSet<>();
        List<Interval> originalIntervals = scanQuery.getIntervals();

        log.info("originalInterval: " + originalIntervals.toString());
        // Each original interval is handled on its own; each generated query targets the whole
        // rolled-up interval, while the lastEndTime bound filter does the slicing.
        for(Interval originalInterval: originalIntervals) {
            log.info("originalInterval startTime: " + originalInterval.getStartTime());
            //Query Rolled up intervals
            Interval rolledUpInterval = DruidUtils.toRolledUpInterval(originalInterval);

            DateTime startTime = originalInterval.getStartTime();
            DateTime originalEndTime = originalInterval.getEndTime();
            DateTime endTime = originalInterval.getStartTime();

            // Walks the original interval in windows of the configured span and clips the last one
            // to the original end; e.g. 10:00 to 19:00 with 240 minutes gives 10:00–14:00,
            // 14:00–18:00 and 18:00–19:00. A start equal to the end yields no window, and the span
            // has to be positive for the window to advance.
            while (endTime.isBefore(originalEndTime)) {
                endTime = startTime.plusMinutes(singleLastEndTimeQuerySpanInMins);
                if (endTime.isAfter(originalEndTime)) {
                    querySet.addAll(createJsonQueryForIntervalList(scanQuery, Arrays.asList(rolledUpInterval),
                            startTime, originalEndTime));
                } else {
                    querySet.addAll(createJsonQueryForIntervalList(scanQuery, Arrays.asList(rolledUpInterval),
                            startTime, endTime));
                }
                // After a clipped window, startTime lies past the original end, but endTime is
                // then no longer before it, so the loop ends.
                startTime = endTime;
            }
            // querySet accumulates across intervals, so this count is cumulative rather than per
            // interval.
            log.info("For this interval, Number of Smaller lastEndTime range Scan Queries generated = " + querySet.size());

        } // end of loop - interval
        log.info("Number of Smaller lastEndTime range Scan Queries generated = " + querySet.size());
        return querySet;
    }

    /**
     * Builds one lastEndTime-bounded query and returns it as a one-element set, so callers can
     * addAll it.
     */
    private Set<String> createJsonQueryForIntervalList(DruidScanQuery scanQuery, List<Interval> newIntervalList,
                                                       DateTime startTime, DateTime endTime)
            throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();

        if(scanQuery == null){
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }
        if(newIntervalList == null || newIntervalList.isEmpty()){
            throw new IllegalArgumentException("List<Interval> newIntervalList: argument cannot be null or empty.");
        }

        Set<String> queries = new HashSet<>();

        // The caller's filter is kept and ANDed with the time bound rather than replaced, so both
        // conditions have to hold; with no filter, the AndFilter holds only the bound.
        DruidFilter existingFilter = scanQuery.getFilter();
        // The bounds are epoch seconds compared numerically, not as strings. The lower end is
        // inclusive and the upper end exclusive, so a value equal to a shared boundary matches
        // only the later query.
        BoundFilter boundFilter = BoundFilter.builder().dimension(LAST_END_TIME)
                .lower(String.valueOf(startTime.toInstant().getMillis() / 1000))
                .lowerStrict(false)
                .upper(String.valueOf(endTime.toInstant().getMillis() / 1000))
                .ordering(SortingOrder.NUMERIC)
                .upperStrict(true)
                .build();

        AndFilter filterForCurrentInterval = new AndFilter(existingFilter == null
                ? Collections.<DruidFilter>singletonList(boundFilter)
                : Arrays.asList(existingFilter, boundFilter));

        // Copies the scan query's fields except filter and intervals, and forces COMPACTED_LIST as
        // the result format, matching the two-argument overload.
        DruidScanQuery newScanQuery = DruidScanQuery
                .builder()
                .filter(filterForCurrentInterval)
                .intervals(newIntervalList)
                .columns(scanQuery.getColumns())
                .resultFormat(ResultFormat.COMPACTED_LIST)
                .context(scanQuery.getContext())
                .dataSource(scanQuery.getDataSource())
                .legacy(scanQuery.getLegacy())
                .limit(scanQuery.getLimit())
                .batchSize(scanQuery.getBatchSize())
                .build();
        String query = objectMapper.writeValueAsString(newScanQuery);
        log.debug("query::" +query + " start ::" + startTime+" . Endtime"+endTime);
        log.info("Scan Query LastEndTime column - start ::" + startTime+" . End::"+endTime);
        queries.add(query);
        return queries;
    }


    /**
     * Same flow as executeFlows without the lastEndTime strategy: size-based splitting when
     * executor memory was configured, otherwise daily splitting.
     */
    public boolean execute(DruidScanQuery scanQuery, Integer queryParallelism, String resultTempViewName)
            throws IOException {
        checkForInputErrors(scanQuery, queryParallelism, resultTempViewName);
        String druidQueryTableName = resultTempViewName + DruidConfig.DRUID_QUERY_TABLE_SUFFIX();
        Map<String,String> druidParameters = new HashMap<>(additionalProperties);
        druidParameters.put(DruidConfig.DRUID_URL(), druidURL);
        druidParameters.put(DruidConfig.DRUID_QUERY_TABLE_NAME(), druidQueryTableName);
        druidParameters.put(DruidConfig.DRUID_READ_TIMEOUT(), druidReadTimeout.toString());
        druidParameters.put(DruidConfig.DRUID_CONNECTION_TIMEOUT(), druidConnectionTimeout.toString());
        druidParameters.put(DruidConfig.DRUID_RDD_NUMBER_OF_PARTITIONS(), queryParallelism.toString());
        druidParameters.put(DruidConfig.DRUID_QUERY_TYPE(), QueryType.SCAN.getQueryType());
        druidParameters.put(DruidConfig.DRUID_DATASOURCE_COLUMN_LIST(), scanQuery.getColumns()
                .stream().collect(Collectors.joining(",")));

        Set<String> jsonQuerySet = Collections.emptySet();
        if (sparkExecutorMemoryInBytes != null) {
            jsonQuerySet = explodeToJsonQueriesByDataSize(scanQuery, queryParallelism);
            if (jsonQuerySet.isEmpty()) {
                return false;
            }
        } else {
            jsonQuerySet = explodeToJsonQueriesByDailyIntervals(scanQuery);
        }


        List<String> queryList = new ArrayList<>(jsonQuerySet);
        if (queryList.isEmpty()) {
            return false;
        }
        log.info("Number of Druid queries generated based on expected data size, query parallelism and configured memory : " + queryList.size());
        log.info("Sample Druid JSON query from generated query list : " + queryList.get(0));

        Dataset<Row> queryDf = spark.createDataset(queryList, Encoders.STRING()).toDF();
        queryDf.cache();
        queryDf.createOrReplaceTempView(druidQueryTableName);
        log.info("Start reading from DruidDataSource for " + scanQuery.getDataSource());

        Dataset<Row> druidDf = spark.read().format("com.vmware.nsx.pace.spark.druid.datasource.DruidDataSource")
                .options(druidParameters)
                .load();

        // Same release-on-empty and release-on-error handling as executeFlows, so the cached query
        // dataset does not outlive a failed or empty call.
        try {
            if(((Row[]) druidDf.head(1)).length == 0 || druidDf.schema().isEmpty()){
                //empty druid dataset for this scan query
                queryDf.unpersist();
                return false;
            }
        } catch (RuntimeException e) {
            queryDf.unpersist();
            throw e;
        }

        druidDf.createOrReplaceTempView(resultTempViewName);
        // Unpersisted only after the result view is registered.
        queryDf.unpersist();
        log.info("Finished reading from DruidDataSource for " + scanQuery.getDataSource());

        return true;
    }

    /**
     * Shared preconditions of both entry points; the single-interval rule is what lets later code
     * use getIntervals().get(0) as the scan interval.
     */
    private void checkForInputErrors(DruidScanQuery scanQuery, Integer queryParallelism, String resultTempViewName) {
        if(scanQuery == null){
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }
        // Parallelism feeds the partition count and the minimum bucket count, so it has to be at
        // least 1.
        if(queryParallelism == null || queryParallelism < 1){
            throw new IllegalArgumentException("Integer queryParallelism: argument should have a positive value.");
        }
        if(scanQuery.getColumns() == null || scanQuery.getColumns().size() == 0){
            throw new IllegalArgumentException("List<String> columns: DruidScanQuery parameter cannot be null or empty.");
        }
        if(scanQuery.getIntervals().size() != 1){
            throw new IllegalArgumentException("List<Interval>: DruidScanQuery parameter has to have exactly one " +
                    "element for Spark Druid Connector usage.");
        }
        // A blank name such as "  " is rejected too, because trim() is applied first.
        if(resultTempViewName == null || resultTempViewName.trim().isEmpty()){
            throw new IllegalArgumentException("String resultTempViewName: parameter cannot be null or empty.");
        }
    }

    /**
     * Size-based splitting in two metadata rounds: a merged query for the total size, then a
     * per-segment query whose sizes are packed into buckets.
     */
    private Set<String> explodeToJsonQueriesByDataSize(DruidScanQuery scanQuery, Integer queryParallelism)
            throws IOException {
        if(scanQuery == null){
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }
        //Step1: Query Druid SegmentMetadata for the intervals
        Map<Interval, List<SegmentMetadata>> mergedSegmentMetadata = queryDruidSegmentMetadata(scanQuery, Boolean.TRUE);
        if(mergedSegmentMetadata == null || mergedSegmentMetadata.size() == 0){
            return Collections.emptySet();
        }
        //Step2: Compute the total data size of the scan query interval
        Long totalDataSizeInBytes = getTotalDataSize(mergedSegmentMetadata.get(scanQuery.getIntervals().get(0)));

        // A zero total means no column sizes were reported for the range, so nothing is queried.
        if(totalDataSizeInBytes == 0){
            //no data segment on this time range, no need to query Druid data
            return Collections.emptySet();
        }
        // At least queryParallelism buckets, more when the data exceeds the per-executor budget;
        // e.g. 10737418240 bytes with a budget of 858993459 gives 12, so with parallelism 4 there
        // are 12 buckets of 894784853 bytes.
        Integer numberOfBuckets = Math.max((int)(totalDataSizeInBytes / sparkExecutorMemoryInBytes), queryParallelism);
        // With tiny data, e.g. 3 bytes and 4 buckets, integer division would give a bucket size of
        // 0, which is later used as a divisor; one bucket keeps the bucket size equal to the
        // total.
        if(numberOfBuckets > totalDataSizeInBytes){
            numberOfBuckets = 1;
        }
        Long bucketSizeInBytes = totalDataSizeInBytes / numberOfBuckets;

        // The second round runs without merge, so sizes are available per segment interval.
        Map<Interval, List<SegmentMetadata>> granularSegmentMetadata = queryDruidSegmentMetadata(scanQuery, Boolean.FALSE);

        if(granularSegmentMetadata == null || granularSegmentMetadata.size() == 0){
            return Collections.emptySet();
        }

        //Step3: for each segment meta= [current_time, current_time + interval]
        //       if segment.size() > base_size
        //       if current_bucket_size + segment.size > base_size

        return explodeToJsonQueriesBySegmentMetadata(granularSegmentMetadata, scanQuery, queryParallelism, bucketSizeInBytes);
    }

    /**
     * Greedy packing: a segment larger than a bucket is split by time on its own, while smaller
     * ones accumulate in the current bucket, which is emitted as one multi-interval query when the
     * next segment would overflow it.
     */
    private Set<String> explodeToJsonQueriesBySegmentMetadata(Map<Interval, List<SegmentMetadata>> granularSegmentMetadata,
                                                              DruidScanQuery scanQuery, Integer queryParallelism, Long bucketSizeInBytes) throws JsonProcessingException {
        List<Interval> currentBucketIntervalList = new ArrayList<>();
        Set<String> querySet = new HashSet<>();
        long currentBucketSizeInBytes = 0l;
        // Entries come from a HashMap, so they are visited in no particular time order, and the
        // intervals in one bucket need not be adjacent.
        for(Map.Entry<Interval, List<SegmentMetadata>> segmentMetadataEntry: granularSegmentMetadata.entrySet()){
            Interval segmentInterval = segmentMetadataEntry.getKey();
            //Step3: for each segment meta
            Long segmentDataSizeInBytes = getTotalDataSize(segmentMetadataEntry.getValue());
            // Skipping empty segments means each interval added below carries a positive size, so
            // currentBucketSizeInBytes is zero exactly when the list is empty, and an empty list
            // is never serialized.
            if (segmentDataSizeInBytes == 0){
                continue;
            }

            if (segmentDataSizeInBytes > bucketSizeInBytes){
                // Adds queryParallelism on top of the size ratio; e.g. a 2000000000-byte segment
                // with 894784853-byte buckets and parallelism 4 is cut into 2 + 4 = 6 time slices.
                Integer numberOfIntervals = (int)(segmentDataSizeInBytes / bucketSizeInBytes) + queryParallelism;
                Set<String> granularQuerySet = explodeToJsonQueriesByNumberOfIntervals(scanQuery, segmentInterval, numberOfIntervals);
                querySet.addAll(granularQuerySet);
            } else {

                //  if current_bucket_size + segment.size > base_size
                //      dispatch previous bucket for processing, reset current_bucket_size
                //  add segment => current_bucket_size
                //  add segment meta => current_bucket
                if(currentBucketSizeInBytes+segmentDataSizeInBytes > bucketSizeInBytes){
                    // The current bucket is emitted before this segment is added, so each emitted
                    // bucket stays within bucketSizeInBytes.
                    String jsonQuery = createJsonQueryForIntervalList(scanQuery, currentBucketIntervalList);
                    querySet.add(jsonQuery);
                    currentBucketIntervalList.clear();
                    currentBucketSizeInBytes = 0;
                }
                currentBucketSizeInBytes += segmentDataSizeInBytes;
                currentBucketIntervalList.add(segmentInterval);
            }
        } // end of segmentMetadata for loop;

        //   if current_bucket_size > 0
        //      dispatch current_bucket for processing
        if(!currentBucketIntervalList.isEmpty()){
            // Emits the last, partly filled bucket, which the loop never reaches.
            String jsonQuery = createJsonQueryForIntervalList(scanQuery, currentBucketIntervalList);
            querySet.add(jsonQuery);
        }

        return querySet;
    }

    /**
     * Cuts one interval into numberOfIntervals consecutive slices of equal whole seconds, with the
     * last absorbing the remainder; e.g. 3600 seconds into 7 gives six slices of 514 seconds and a
     * last one of 516.
     */
    private Set<String> explodeToJsonQueriesByNumberOfIntervals(DruidScanQuery scanQuery, Interval segmentInterval,
                                                                Integer numberOfIntervals) throws JsonProcessingException {
        if(scanQuery == null){
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }
        Set<String> querySet = new HashSet<>();

        DateTime startTime = segmentInterval.getStartTime();
        DateTime endTime = segmentInterval.getEndTime();
        Integer numberOfSeconds = Seconds.secondsBetween(startTime, endTime).getSeconds();
        // Integer division: with more slices than seconds the step is 0, so the first slices are
        // identical empty intervals that the set collapses to one, and the final slice covers the
        // whole interval.
        Integer smallerIntervalInSeconds = numberOfSeconds / numberOfIntervals;

        for(int i = 0; i < numberOfIntervals - 1; i++){
            endTime = startTime.plusSeconds(smallerIntervalInSeconds);
            Interval newInterval = new Interval(startTime, endTime);
            querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));

            startTime = endTime;
        }

        //create json query for the remainder of the original interval
        Interval newInterval = new Interval(startTime, segmentInterval.getEndTime());
        querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));

        return querySet;
    }

    /**
     * Asks Druid for segment metadata limited to the scan query's columns, with interval and size
     * analysis; merged=true returns one entry keyed by the scan interval holding every returned
     * record, and merged=false groups records by their clipped segment interval.
     */
    private Map<Interval, List<SegmentMetadata>> queryDruidSegmentMetadata(DruidScanQuery scanQuery, Boolean merged)
            throws IOException {
        ToInclude toInclude = ToInclude.builder()
                .type(ToIncludeType.LIST)
                .columns(scanQuery.getColumns())
                .build();

        DruidSegmentMetadataQuery segmentMetadataQuery = DruidSegmentMetadataQuery.builder()
                .dataSource(scanQuery.getDataSource())
                .toInclude(toInclude)
                .intervals(scanQuery.getIntervals())
                .analysisTypes(Arrays.asList(AnalysisType.INTERVAL, AnalysisType.SIZE))
                .merge(merged)
                .build();
        String segmentMetadataQueryJson = new ObjectMapper().writeValueAsString(segmentMetadataQuery);
        // The REST client takes an immutable Scala map, so additionalProperties are converted;
        // Predef.conforms() supplies the evidence that toMap needs.
        String response = DruidRestClient.queryDruid(druidURL, segmentMetadataQueryJson, druidConnectionTimeout,
                druidReadTimeout, JavaConverters.mapAsScalaMapConverter(additionalProperties).asScala()
                        .toMap(Predef.conforms()));

        // Unknown fields in Druid's response are ignored instead of failing deserialization.
        ObjectMapper objectMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        SegmentMetadata[] segmentMetadataArray = objectMapper.readValue(response, SegmentMetadata[].class);

        // An empty response array is reported as an empty map, which the caller treats as no data.
        if(segmentMetadataArray == null || segmentMetadataArray.length == 0){
            //no data segment on this time range, no need to query Druid data
            return Collections.emptyMap();
        }

        // Index 0 is the only interval, as checkForInputErrors requires exactly one before this
        // method is reached.
        Interval scanQueryInterval = scanQuery.getIntervals().get(0);
        if(merged){
            Map<Interval, List<SegmentMetadata>> mergedSegmentMetadata = new HashMap<>();
            mergedSegmentMetadata.put(scanQueryInterval, Arrays.asList(segmentMetadataArray));
            return mergedSegmentMetadata;
        }
        return aggregateSegmentsForSameIntervals(segmentMetadataArray, scanQueryInterval);
    }

    /**
     * Groups metadata records by their first interval clipped to the scan interval; e.g. a scan of
     * 10:00–12:00 and a segment of 09:00–11:00 give the key 10:00–11:00. Records with the same
     * clipped interval share one list, so their sizes are summed together later.
     */
    private Map<Interval, List<SegmentMetadata>> aggregateSegmentsForSameIntervals(SegmentMetadata[] segmentMetadataArray,
                                                                                   Interval scanQueryInterval) {
        Map<Interval, List<SegmentMetadata>> intervalSegmentMap = new HashMap<>();

        for(SegmentMetadata segmentMetadata: segmentMetadataArray){
            // Only the first interval of each record is used, and it has to deserialize as
            // CustomInterval, otherwise the cast throws ClassCastException.
            Interval segmentInterval = ((CustomInterval) segmentMetadata.getIntervals().get(0)).getInterval();
            DateTime segmentIntervalStartTime = segmentInterval.getStartTime();
            DateTime segmentIntervalEndTime = segmentInterval.getEndTime();

            if(segmentIntervalStartTime.isBefore(scanQueryInterval.getStartTime())){
                segmentIntervalStartTime = scanQueryInterval.getStartTime();
            }
            if(segmentIntervalEndTime.isAfter(scanQueryInterval.getEndTime())){
                segmentIntervalEndTime = scanQueryInterval.getEndTime();
            }

            Interval modifiedSegmentInterval = new Interval(segmentIntervalStartTime, segmentIntervalEndTime);
            intervalSegmentMap.computeIfAbsent(modifiedSegmentInterval, k -> new ArrayList<>());
            intervalSegmentMap.get(modifiedSegmentInterval).add(segmentMetadata);
        }

        return intervalSegmentMap;
    }

    /**
     * Sums segment sizes; an empty list gives 0, which callers read as no data.
     */
    private Long getTotalDataSize(List<SegmentMetadata> segmentMetadataList) {
        long totalDataSize = 0l;
        for(SegmentMetadata segmentMetadata: segmentMetadataList){
            totalDataSize += getTotalSegmentDataSize(segmentMetadata);
        }
        return totalDataSize;
    }

    /**
     * A segment's size is the sum of its reported column sizes, e.g. columns of 100 and 250 bytes
     * give 350; only the scan query's columns are requested, through the toInclude list.
     */
    private Long getTotalSegmentDataSize(SegmentMetadata segmentMetadata) {
        Map<String, Column> segmentColumns = segmentMetadata.getColumns();
        return segmentColumns.values().stream()
                .mapToLong(c -> c.getSize())
                .sum();
    }

    /**
     * Fallback splitting into one-day queries; e.g. a 3-day-6-hour interval gives two one-day
     * queries from the loop and a final query of 1 day 6 hours, while an interval under a day
     * yields a single query.
     */
    private Set<String> explodeToJsonQueriesByDailyIntervals(DruidScanQuery scanQuery) throws JsonProcessingException {
        if(scanQuery == null){
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }
        Set<String> querySet = new HashSet<>();
        List<Interval> originalIntervals = scanQuery.getIntervals();
        for(Interval originalInterval: originalIntervals) {
            DateTime startTime = originalInterval.getStartTime();
            DateTime endTime = originalInterval.getEndTime();
            // Days.daysBetween counts whole days only, so the loop leaves the last full day plus
            // any partial day to the remainder query.
            Integer numberOfDays = Days.daysBetween(startTime, endTime).getDays();

            for (int i = 1; i < numberOfDays; i++) {
                endTime = startTime.plusDays(1);
                Interval newInterval = new Interval(startTime, endTime);
                querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));

                startTime = endTime;
            }

            Interval newInterval = new Interval(startTime, originalInterval.getEndTime());
            querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));
        }

        return querySet;
    }

    /**
     * Copies the scan query with new intervals, keeping its filter unchanged and forcing
     * COMPACTED_LIST; the size-based and daily strategies use this overload.
     */
    private String createJsonQueryForIntervalList(DruidScanQuery scanQuery, List<Interval> newIntervalList)
            throws JsonProcessingException {
        if(scanQuery == null){
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }
        if(newIntervalList == null || newIntervalList.isEmpty()){
            throw new IllegalArgumentException("List<Interval> newIntervalList: argument cannot be null or empty.");
        }

        DruidScanQuery newScanQuery = DruidScanQuery
                .builder()
                .filter(scanQuery.getFilter())
                .intervals(newIntervalList)
                .columns(scanQuery.getColumns())
                .resultFormat(ResultFormat.COMPACTED_LIST)
                .context(scanQuery.getContext())
                .dataSource(scanQuery.getDataSource())
                .legacy(scanQuery.getLegacy())
                .limit(scanQuery.getLimit())
                .batchSize(scanQuery.getBatchSize())
                .build();
        return new ObjectMapper().writeValueAsString(newScanQuery);
    }

    /**
     * The only way to create an executor; defaults and validation happen in build() through the
     * private constructor.
     */
    public static DruidScanQueryExecutorBuilder builder(){
        return new DruidScanQueryExecutorBuilder();
    }

    public static class DruidScanQueryExecutorBuilder {
        private SparkSession spark;
        private String druidURL;
        private Integer druidReadTimeout;
        private Integer druidConnectionTimeout;
        private Double memoryOverheadBufferCoefficient;
        private Integer sparkExecutorMemoryInMb;
        private Map<String, String> additionalProperties;

        DruidScanQueryExecutorBuilder() {}

        public DruidScanQueryExecutorBuilder spark(@NonNull SparkSession spark) {
            this.spark = spark;
            return this;
        }

        public DruidScanQueryExecutorBuilder druidURL(@NonNull String druidURL) {
            this.druidURL = druidURL;
            return this;
        }

        /**
         * Null is allowed for the numeric settings; the constructor turns a null timeout or
         * coefficient into its default.
         */
        public DruidScanQueryExecutorBuilder druidReadTimeout(Integer druidReadTimeout) {
            this.druidReadTimeout = druidReadTimeout;
            return this;
        }

        public DruidScanQueryExecutorBuilder druidConnectionTimeout(Integer druidConnectionTimeout) {
            this.druidConnectionTimeout = druidConnectionTimeout;
            return this;
        }

        public DruidScanQueryExecutorBuilder memoryOverheadBufferCoefficient(Double memoryOverheadBufferCoefficient) {
            this.memoryOverheadBufferCoefficient = memoryOverheadBufferCoefficient;
            return this;
        }

        /**
         * Given in megabytes; the constructor converts it to the byte budget and rejects zero or
         * less, while null turns size-based splitting off.
         */
        public DruidScanQueryExecutorBuilder sparkExecutorMemoryInMb(Integer sparkExecutorMemoryInMb) {
            this.sparkExecutorMemoryInMb = sparkExecutorMemoryInMb;
            return this;
        }

        public DruidScanQueryExecutorBuilder additionalProperties(@NonNull Map<String, String> additionalProperties) {
            this.additionalProperties = additionalProperties;
            return this;
        }

        /**
         * Each call builds a new executor from the values collected so far.
         */
        public DruidScanQueryExecutor build() {
            return new DruidScanQueryExecutor(this.spark, this.druidURL, this.druidReadTimeout,
                    this.druidConnectionTimeout, this.memoryOverheadBufferCoefficient, this.sparkExecutorMemoryInMb, this.additionalProperties);
        }

        /**
         * Lists every collected value, including the whole additionalProperties map.
         */
        @Override
        public String toString() {
            return "DruidScanQueryExecutor.DruidScanQueryExecutorBuilder(spark=" + this.spark + ", druidURL=" + this.druidURL + ", druidReadTimeout=" + this.druidReadTimeout + ", druidConnectionTimeout=" + this.druidConnectionTimeout + ", memoryOverheadBufferCoefficient=" + this.memoryOverheadBufferCoefficient + ", sparkExecutorMemoryInMb=" + this.sparkExecutorMemoryInMb + ", additionalProperties=" + this.additionalProperties + ")";
        }
    }
}
