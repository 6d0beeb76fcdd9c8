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
import com.vmware.nsx.pace.spark.druid.query.timeseries.FlowTime;
import com.vmware.nsx.pace.spark.druid.query.timeseries.TimeseriesCountResult;

import in.zapr.druid.druidry.Context;
import in.zapr.druid.druidry.Interval;
import in.zapr.druid.druidry.SortingOrder;
import in.zapr.druid.druidry.aggregator.CountAggregator;
import in.zapr.druid.druidry.aggregator.DruidAggregator;
import in.zapr.druid.druidry.aggregator.LongFirstAggregator;
import in.zapr.druid.druidry.filter.AndFilter;
import in.zapr.druid.druidry.filter.BoundFilter;
import in.zapr.druid.druidry.filter.DruidFilter;
import in.zapr.druid.druidry.granularity.PredefinedGranularity;
import in.zapr.druid.druidry.granularity.SimpleGranularity;
import in.zapr.druid.druidry.query.QueryType;
import in.zapr.druid.druidry.query.aggregation.DruidTimeSeriesQuery;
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
import java.util.Objects;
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
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Seconds;

import scala.jdk.CollectionConverters;

/**
 * Executes Druid scan queries by splitting them into smaller queries and
 * exposing the result as a Spark temp view for further processing with
 * Apache Spark. Instances are created through {@link #builder()}.
 */
@Getter
@EqualsAndHashCode
public class DruidScanQueryExecutor {
   private String druidURL;
   private Integer druidReadTimeout;
   private Integer druidConnectionTimeout;
   private SparkSession spark ;
   private Integer sparkExecutorMemoryInBytes;
   private Double memoryOverheadBufferCoefficient;
   private Map<String, String> additionalProperties;
   private Integer scanIntervalThresholdInSeconds;
   private Boolean useDataSizeForFlowScanQuery;

   private static Double MEMORY_OVERHEAD_BUFFER_DEFAULT_COEFFICIENT = 5D;
   private static Integer DRUID_API_DEFAULT_READ_TIMEOUT = 10000;
   private static Integer DRUID_API_DEFAULT_CONNECTION_TIMEOUT = 5000;

   private static final String LAST_END_TIME = "lastEndTime";

   public static final Integer DEFAULT_SINGLE_LAST_END_TIME_QUERY_SPAN_IN_MINUTES = 240;
   public static final String PROPERTY_SINGLE_FLOW_QUERY_INTERVAL_IN_MINUTES = "timeseriesdb.singleFlowQueryIntervalInMins";

   private static final String COUNT_AGGREGATOR_OUTPUT_NAME = "count";
   private static final int AVG_FLOW_ROW_SIZE = 100;

   private final Logger log = LogManager.getLogger("druidConnectorLogger");

    DruidScanQueryExecutor(@NonNull SparkSession spark, @NonNull String druidURL, Integer druidReadTimeout,
            Integer druidConnectionTimeout, Double memoryOverheadBufferCoefficient, Integer sparkExecutorMemoryInMb,
            @NonNull Map<String, String> additionalProperties, Integer scanIntervalThresholdInSeconds,
            Boolean useDataSizeForFlowScanQuery) {
        this.spark = spark;
        this.additionalProperties = additionalProperties;

        if (druidURL == null || druidURL.isEmpty()) {
            throw new IllegalArgumentException("String druidURL: argument cannot be null or empty.");
        }

        this.druidURL = druidURL;
        this.druidReadTimeout = druidReadTimeout != null ? druidReadTimeout : DRUID_API_DEFAULT_READ_TIMEOUT;
        this.druidConnectionTimeout = druidConnectionTimeout != null ? druidConnectionTimeout
                : DRUID_API_DEFAULT_CONNECTION_TIMEOUT;

        // Coefficients below 1 fall back to the default
        if (memoryOverheadBufferCoefficient != null && memoryOverheadBufferCoefficient >= 1.0) {
            this.memoryOverheadBufferCoefficient = memoryOverheadBufferCoefficient;
        } else {
            this.memoryOverheadBufferCoefficient = MEMORY_OVERHEAD_BUFFER_DEFAULT_COEFFICIENT;
        }

        // For example, 512 MB with the default coefficient of 5 gives 536,870,912 / 5 =
        // 107,374,182 bytes, with the fraction dropped by the int cast.
        if (sparkExecutorMemoryInMb != null) {
            if (sparkExecutorMemoryInMb <= 0) {
                throw new IllegalArgumentException("Integer sparkExecutorMemoryInMb: argument should be a positive integer.");
            }
            // Usable partition size: executor memory divided by the overhead buffer coefficient
            sparkExecutorMemoryInBytes = (int) (sparkExecutorMemoryInMb * 1024L * 1024
                    / this.memoryOverheadBufferCoefficient);
        }

        this.scanIntervalThresholdInSeconds = scanIntervalThresholdInSeconds;
        this.useDataSizeForFlowScanQuery = useDataSizeForFlowScanQuery;
    }

    /**
     * Constructs a flow scan query result table and temp views from a single Druid scan query based on the
     * parameters provided to the DruidScanQueryExecutor builder.
     *
     * @param scanQuery     DruidScanQuery provides the query to get list of {@link org.apache.spark.sql.Row} objects
     * @param queryParallelism specifies the number of Spark partitions in the result
     * @param resultTempViewName temp view name that the result should be stored as
     * @return true if the data source read was successful, false otherwise
     */

    public boolean executeFlows(DruidScanQuery scanQuery, Integer queryParallelism, String resultTempViewName)
            throws IOException {
        log.info("additionalProperties::"+ additionalProperties.keySet().toString());
        checkForInputErrors(scanQuery, queryParallelism, resultTempViewName);
        String druidQueryTableName = resultTempViewName + DruidConfig.DRUID_QUERY_TABLE_SUFFIX();
        // Copying the map means the connector options put below override same-named user entries
        // without changing the instance's map.
        Map<String, String> druidParameters = new HashMap<>(additionalProperties);

        druidParameters.put(DruidConfig.DRUID_URL(), druidURL);
        druidParameters.put(DruidConfig.DRUID_QUERY_TABLE_NAME(), druidQueryTableName);
        druidParameters.put(DruidConfig.DRUID_READ_TIMEOUT(), druidReadTimeout.toString());
        druidParameters.put(DruidConfig.DRUID_CONNECTION_TIMEOUT(), druidConnectionTimeout.toString());
        druidParameters.put(DruidConfig.DRUID_RDD_NUMBER_OF_PARTITIONS(), queryParallelism.toString());
        druidParameters.put(DruidConfig.DRUID_QUERY_TYPE(), QueryType.SCAN.getQueryType());
        druidParameters.put(DruidConfig.DRUID_DATASOURCE_COLUMN_LIST(), scanQuery.getColumns().stream().collect(
                Collectors.joining(",")));

        Set<String> jsonQuerySet = Collections.emptySet();
        // The flag picks one of three modes. Null means daily intervals. True means splitting by
        // estimated flow data size. False means fixed lastEndTime spans. Note that
        // sparkExecutorMemoryInBytes is not used to make this choice here.
        if(Objects.nonNull(useDataSizeForFlowScanQuery)) {
            if (useDataSizeForFlowScanQuery) {
                log.info("Smallest Interval in seconds used to stop dividing intervals for inner search: " + scanIntervalThresholdInSeconds);
                log.info("Exploding queries by data size for querying for "+ druidQueryTableName );
                jsonQuerySet = explodeToJsonQueriesByDataSizeForFlows(scanQuery, queryParallelism);
                if (jsonQuerySet.isEmpty()) {
                    return false;
                }
            } else {
                // This property is required in the constant-span mode. Integer.parseInt throws
                // NumberFormatException when the key is absent or not a number.
                int singleLastEndTimeQuerySpanInMins = Integer.parseInt(additionalProperties.get(PROPERTY_SINGLE_FLOW_QUERY_INTERVAL_IN_MINUTES));
                log.info("Query Span in minutes for single inner scan query for lastEndTime: " + singleLastEndTimeQuerySpanInMins);
                log.info("Exploding queries by constant intervals of lastEndTime for querying " + druidQueryTableName);
                jsonQuerySet = explodeToJsonQueriesByConstantIntervalsOfLastEndTime(scanQuery, singleLastEndTimeQuerySpanInMins);
            }
        } else {
            log.info("Exploding queries by daily intervals for querying for "+ druidQueryTableName );
            jsonQuerySet = explodeToJsonQueriesByDailyIntervals(scanQuery);
        }

        // HashSet order is arbitrary, so the query order and the "sample" query logged below are
        // not stable. Identical query strings have already been collapsed into one.
        List<String> queryList = new ArrayList<>(jsonQuerySet);
        if (queryList.isEmpty()) {
            return false;
        }

        log.info("Number of Druid queries generated based on expected data size, query parallelism and configured memory : " + queryList.size());
        log.info("Sample Druid JSON query from generated query list : " + queryList.get(0));

        // The query strings are registered as a view before the read, so the name passed under
        // DRUID_QUERY_TABLE_NAME refers to them.
        Dataset<Row> queryDf = spark.createDataset(queryList, Encoders.STRING()).toDF();
        queryDf.cache();
        queryDf.createOrReplaceTempView(druidQueryTableName);

        log.info("Start reading from DruidDataSource for " + scanQuery.getDataSource());
        Dataset<Row> druidDf = spark.read()
                .format("com.vmware.nsx.pace.spark.druid.datasource.DruidDataSource")
                .options(druidParameters)
                .load();
        // head(1) forces the read. No rows or an empty schema returns false before the result view
        // is registered.
        boolean emptyResult;
        try {
            emptyResult = ((Row[]) druidDf.head(1)).length == 0 || druidDf.schema().isEmpty();
        } catch (RuntimeException e) {
            queryDf.unpersist();
            throw e;
        }
        if (emptyResult) {
            queryDf.unpersist();
            return false;
        }

        druidDf.createOrReplaceTempView(resultTempViewName);
        // The cached query list is released only after the result view exists.
        queryDf.unpersist();
        log.info("Finished reading from DruidDataSource for " + scanQuery.getDataSource());
        return true;
    }


    /**
     * The earliest __time in the table is found with a single all-granularity bucket over the last
     * 40 days. If the response is empty, has no result or has a time of 0, the current UTC time is
     * returned.
     */
    public DateTime getEarliestFlowInCorrelatedFlowRec(String tableName, int timeoutMillis, String recId,
                                                       String applicationId) throws JsonProcessingException {
        SimpleGranularity simpleGranularity = new SimpleGranularity(PredefinedGranularity.ALL);
        LongFirstAggregator longFirstAggregator = new LongFirstAggregator("__time","__time");
        List<DruidAggregator>druidAggregators =  Collections.singletonList(longFirstAggregator);

        DateTime endTime = DateTime.now();
        DateTime startTime = endTime.minusDays(40);

        Interval interval = new Interval(startTime, endTime);
        // The query id combines recId and applicationId so each call can be identified in Druid.
        String queryId = recId + "_" + applicationId + "_EarliestRecTableFlow";
        Context ctx = Context.builder().queryId(queryId).timeoutInMilliSeconds(timeoutMillis).build();

        DruidTimeSeriesQuery druidTimeSeriesQuery =  DruidTimeSeriesQuery.builder()
                .dataSource(tableName)
                .granularity(simpleGranularity)
                .aggregators(druidAggregators)
                .intervals(Arrays.asList(interval))
                .descending(false)
                .context(ctx)
                .build();

        String druidGroupByQueryJson = new ObjectMapper().writeValueAsString(druidTimeSeriesQuery);
        String response = DruidRestClient.queryDruid(druidURL, druidGroupByQueryJson, druidConnectionTimeout, druidReadTimeout,
                scala.collection.immutable.Map.from(CollectionConverters.MapHasAsScala(additionalProperties).asScala()));
        log.info("Time series query result for earliest flow time of correlated_flow_rec table is " + response);
        if (Objects.isNull(response) || response.isEmpty()) {
            log.info("Time series query result for earliest flow time of correlated_flow_rec table is empty, return current date");
            return DateTime.now(DateTimeZone.UTC);
        }
        ObjectMapper objectMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        FlowTime[] earliestTimeList = objectMapper.readValue(response, FlowTime[].class);

        // A first-time value of 0 is treated the same as no data.
        if(earliestTimeList.length == 0 || Objects.isNull(earliestTimeList[0].getResult()) || earliestTimeList[0].getResult().getTime()== 0) {
            log.info("Time series query result for earliest flow time of correlated_flow_rec table is empty, return current date");
            return DateTime.now(DateTimeZone.UTC);
        } else {
            return new DateTime(earliestTimeList[0].getResult().getTime(), DateTimeZone.UTC);
        }
    }


    public Set<String> explodeToJsonQueriesByConstantIntervalsOfLastEndTime(DruidScanQuery scanQuery, int singleLastEndTimeQuerySpanInMins)
            throws JsonProcessingException {
        if (scanQuery == null) {
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }

        Set<String> querySet = new HashSet<>();

        List<Interval> originalIntervals = scanQuery.getIntervals();
        log.info("originalInterval: " + originalIntervals.toString());

        for (Interval originalInterval : originalIntervals) {
            log.info("originalInterval startTime: " + originalInterval.getStartTime());
            Interval rolledUpInterval = DruidUtils.toRolledUpInterval(originalInterval);

            DateTime startTime = originalInterval.getStartTime();
            DateTime originalEndTime = originalInterval.getEndTime();
            // endTime starts equal to startTime so the loop runs at least once for a non-empty
            // interval. If start equals end, no query is produced.
            DateTime endTime = originalInterval.getStartTime();  // Starts at startTime so that the loop is entered the first time

            while(endTime.isBefore(originalEndTime)) {
                // The Druid interval is the same rolled-up interval for every chunk. Only the
                // lastEndTime bound changes from one chunk to the next. For example, a 600-minute
                // interval with a 240-minute span gives chunks of 240, 240 and 120 minutes.
                endTime = startTime.plusMinutes(singleLastEndTimeQuerySpanInMins);
                // The final chunk is clamped to the original end time. After that, startTime moves
                // past the end and the loop exits, because endTime is no longer before
                // originalEndTime.
                if (endTime.isAfter(originalEndTime)) {
                    querySet.addAll(createJsonQueryForIntervalList(scanQuery, Arrays.asList(rolledUpInterval), startTime ,originalEndTime));
                } else {
                    querySet.addAll(createJsonQueryForIntervalList(scanQuery, Arrays.asList(rolledUpInterval), startTime ,endTime));
                }
                startTime = endTime;
            }
            log.info("For this interval, Number of Smaller lastEndTime range Scan Queries generated = "+querySet.size());
        }

        log.info("Number of Smaller lastEndTime range Scan Queries generated = "+querySet.size());

        return querySet;
    }


    /**
     * This returns a one-element set so callers can addAll the result alongside recursive results.
     */
    private Set<String> createJsonQueryForIntervalList(DruidScanQuery scanQuery, List<Interval> newIntervalList, DateTime startTime, DateTime endTime)
            throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        if (scanQuery == null) {
            throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
        }

        if (newIntervalList == null || newIntervalList.isEmpty()) {
            throw new IllegalArgumentException("List<Interval> newIntervalList: argument cannot be null or empty.");
        }

        Set<String> queries = new HashSet<>();
        DruidFilter existingFilter = scanQuery.getFilter();

        // lastEndTime is compared numerically in epoch seconds. The lower bound is inclusive and
        // the upper bound is exclusive, so adjacent spans do not overlap.
        // Milliseconds are truncated by integer division, so 1,234,567,890,999 ms becomes
        // "1234567890".
        BoundFilter boundFilter = BoundFilter.builder()
                .dimension(LAST_END_TIME)
                .lower(String.valueOf(startTime.toInstant().getMillis()/1000))
                .lowerStrict(false)
                .upper(String.valueOf(endTime.toInstant().getMillis()/1000))
                .ordering(SortingOrder.NUMERIC)
                .upperStrict(true)
                .build();

        // The caller's filter is kept and narrowed by the lastEndTime bound.
        DruidFilter filterForCurrentInterval = existingFilter == null ? boundFilter
                : new AndFilter(Arrays.asList(existingFilter, boundFilter));

        DruidScanQuery newScanQuery = DruidScanQuery.builder()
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
        log.debug("query::"+query+" start ::"+ startTime + " . Endtime" + endTime);
        log.info("Scan Query LastEndTime column - start ::"+ startTime + " . End::" + endTime);
        queries.add(query);
        return queries;
    }

   /**
    * Generates a Spark data set from a single Druid scan query based on the
    * parameters provided to the DruidScanQueryExecutor builder.
    *
    * @param scanQuery
    *           DruidScanQuery provides a scan query
    * @param queryParallelism
    *           specifies the minimum number of resulting Spark partitions
    * @param resultTempViewName
    *           the name of the temp view that the result should be stored as in Apache Spark
    * @return true if the data read is successful, false otherwise
    * @throws IOException
    *           is thrown if any networking error occurs during the call
    */
   public boolean execute(DruidScanQuery scanQuery, Integer queryParallelism, String resultTempViewName)
         throws IOException {

      checkForInputErrors(scanQuery, queryParallelism, resultTempViewName);
      String druidQueryTableName = resultTempViewName + DruidConfig.DRUID_QUERY_TABLE_SUFFIX();
      Map<String, String> druidParameters = new HashMap<>(additionalProperties);

      druidParameters.put(DruidConfig.DRUID_URL(), druidURL);
      druidParameters.put(DruidConfig.DRUID_QUERY_TABLE_NAME(), druidQueryTableName);
      druidParameters.put(DruidConfig.DRUID_READ_TIMEOUT(), druidReadTimeout.toString());
      druidParameters.put(DruidConfig.DRUID_CONNECTION_TIMEOUT(), druidConnectionTimeout.toString());
      druidParameters.put(DruidConfig.DRUID_RDD_NUMBER_OF_PARTITIONS(), queryParallelism.toString());
      druidParameters.put(DruidConfig.DRUID_QUERY_TYPE(), QueryType.SCAN.getQueryType());
      druidParameters.put(DruidConfig.DRUID_DATASOURCE_COLUMN_LIST(), scanQuery.getColumns().stream().collect(
              Collectors.joining(",")));

      Set<String> jsonQuerySet = Collections.emptySet();
      if( Objects.nonNull(sparkExecutorMemoryInBytes) ) {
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
      Dataset<Row> druidDf = spark.read()
              .format("com.vmware.nsx.pace.spark.druid.datasource.DruidDataSource")
              .options(druidParameters)
              .load();
      boolean emptyResult;
      try {
         emptyResult = ((Row[]) druidDf.head(1)).length == 0 || druidDf.schema().isEmpty();
      } catch (RuntimeException e) {
         queryDf.unpersist();
         throw e;
      }
      if (emptyResult) {
         queryDf.unpersist();
         return false;
      }

      druidDf.createOrReplaceTempView(resultTempViewName);
      queryDf.unpersist();
      log.info("Finished reading from DruidDataSource for " + scanQuery.getDataSource());
      return true;

   }

   private void checkForInputErrors(DruidScanQuery scanQuery, Integer queryParallelism, String resultTempViewName) {
      if (scanQuery == null) {
         throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
      }

      if (queryParallelism == null || queryParallelism < 1) {
         throw new IllegalArgumentException("Integer queryParallelism: argument should have a positive value.");
      }

      if (scanQuery.getColumns() == null || scanQuery.getColumns().size() == 0) {
         throw new IllegalArgumentException("List<String> columns: DruidScanQuery parameter cannot be null or empty.");
      }

      // Exactly one interval is required, because the splitting methods read only
      // getIntervals().get(0).
      if (scanQuery.getIntervals().size() != 1) {
         throw new IllegalArgumentException("List<Interval>: DruidScanQuery parameter has to have exactly one element for Spark Druid Connector usage.");
      }

      if (resultTempViewName == null || resultTempViewName.trim().isEmpty() ) {
         throw new IllegalArgumentException("String resultTempViewName: parameter cannot be null or empty.");
      }

   }

   private Set<String> explodeToJsonQueriesByDataSize(DruidScanQuery scanQuery, Integer queryParallelism)
         throws IOException {
      if (scanQuery == null) {
         throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
      }

      Map<Interval, List<SegmentMetadata>> mergedSegmentMetadata = queryDruidSegmentMetadata(scanQuery, Boolean.TRUE);

      if (mergedSegmentMetadata == null || mergedSegmentMetadata.size() == 0) {
         return Collections.emptySet();
      }

      // The merged metadata is keyed by the single scan interval, so this lookup finds all
      // returned segments. The total is used only to size the buckets.
      Long totalDataSizeInBytes = getTotalDataSize(mergedSegmentMetadata.get(scanQuery.getIntervals().get(0)));
      if (totalDataSizeInBytes == 0) {
         // Early termination, there are no corresponding segments for the query
         return Collections.emptySet();
      }

      // The bucket count is the larger of (total / partition size) and queryParallelism. For
      // example, 1,000,000,000 bytes with 107,374,182-byte partitions gives 9. Against a
      // parallelism of 4 that stays 9, for a bucket size of 111,111,111 bytes.
      Integer numberOfBuckets = Math.max((int) (totalDataSizeInBytes / sparkExecutorMemoryInBytes),
            queryParallelism);

      // This guard stops the bucket size from dropping to zero while there is data, because
      // segment sizes are later divided by it. For example, with 3 bytes in total and a
      // parallelism of 8, the bucket count would be 8 and 3 / 8 = 0. With 1 bucket the size is 3
      // instead. If the total is 0 the count becomes 1, but the size stays 0.
      if (numberOfBuckets > totalDataSizeInBytes) {
         numberOfBuckets = 1;
      }

      Long bucketSizeInBytes = totalDataSizeInBytes / numberOfBuckets;

      // This is the second metadata call, unmerged. It returns per-segment entries grouped by
      // clipped interval, and these are then packed into buckets.
      Map<Interval, List<SegmentMetadata>> granularSegmentMetadata = queryDruidSegmentMetadata(scanQuery, Boolean.FALSE);

      if (granularSegmentMetadata == null || granularSegmentMetadata.size() == 0) {
         // Early termination, there are no corresponding segments for the query
         return Collections.emptySet();
      }

      return explodeToJsonQueriesBySegmentMetadata(granularSegmentMetadata, scanQuery, queryParallelism, bucketSizeInBytes);

   }


  /**
   * Logic of slicing query to segment size for flows
   * 1. Checks the number of flows for the original interval query
   * 2. Use the flow count to find data size of flows
   * 3. Check if the rolled up interval falls below the threshold size.
   * 4. If not, recursive divide the interval in binary fashion.
   * 5. Continue step 2 for each interval
   * 6. Stop dividing when the rolled up interval is below the threshold size.
   * 7. Reason, if the interval is not rolled up but high volume, we end up with lot of intervals to query
   *
   * Threshold
   * 1. Using average flow row size of 100 bytes
   * 2. Threshold Interval for rolled up interval(if difference between end and start time is less than threshold interval)
   *
   *
   * @param scanQuery
   * @param queryParallelism
   * @return List of JSON query strings that has been exploded based on the given constraints
   * @throws IOException
   */
  public Set<String> explodeToJsonQueriesByDataSizeForFlows(DruidScanQuery scanQuery, Integer queryParallelism) throws IOException {
    if (scanQuery == null) {
      throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
    }
    // Only the first interval is counted, consistent with the one-interval rule in
    // checkForInputErrors.
    Interval originalInterval = scanQuery.getIntervals().get(0);
    Interval rolledUpInterval = DruidUtils.toRolledUpInterval(originalInterval);
    int totalFlowCount = queryDruidTimeSeriesCountWithLastEndTimeFilter(scanQuery, Arrays.asList(rolledUpInterval), originalInterval.getStartTime(), originalInterval.getEndTime());
    log.info("Total number of flows: "+totalFlowCount);
    // The cast to long matters here. For example, 30,000,000 flows times 100 bytes is
    // 3,000,000,000, which is past the int range.
    long totalDataSizeInBytes = (long) totalFlowCount * AVG_FLOW_ROW_SIZE;
    log.info("Size of total flows in bytes: "+totalDataSizeInBytes);
    // Without a configured executor memory there is no partition size limit, so the bucket
    // count is queryParallelism.
    int numberOfBuckets = Math.max(Objects.nonNull(sparkExecutorMemoryInBytes) ? (int) (totalDataSizeInBytes / sparkExecutorMemoryInBytes) : 0,
            queryParallelism);
    // Same guard as in the segment-metadata path. With a flow count of 0, the bucket count is
    // forced to 1 and the bucket size is 0, so any interval with at least one flow counts as over
    // the threshold.
    if (numberOfBuckets > totalDataSizeInBytes) {
      numberOfBuckets = 1;
    }
    Long bucketSizeInBytes = totalDataSizeInBytes / numberOfBuckets;
    log.info("Bucket size(partition size) in bytes: "+ bucketSizeInBytes);

    return explodeToJsonQueriesBasedOnBucketSize(scanQuery, bucketSizeInBytes);
  }


  /**
   * This is public and iterates over every interval, so direct callers are not held to the
   * one-interval rule.
   */
  public Set<String> explodeToJsonQueriesBasedOnBucketSize(DruidScanQuery scanQuery, Long bucketSizeInBytes) throws IOException {
    Set<String> querySet = new HashSet<>();
    List<Interval> originalIntervals = scanQuery.getIntervals();
    log.info("originalInterval: " + originalIntervals.toString());

    for (Interval originalInterval : originalIntervals) {
      Interval rolledUpInterval = DruidUtils.toRolledUpInterval(originalInterval);
      DateTime startTime = originalInterval.getStartTime();
      DateTime endTime = originalInterval.getEndTime();

      querySet.addAll(explodeToJsonQueriesInBinarySearchPattern(scanQuery, rolledUpInterval, startTime ,endTime, bucketSizeInBytes));
    }
    return querySet;
  }

  private Set<String> explodeToJsonQueriesInBinarySearchPattern(DruidScanQuery scanQuery, Interval rolledUpInterval, DateTime startTime, DateTime endTime, long bucketSizeInBytes) throws IOException {
    // Check if query span is less than scanIntervalThresholdInSeconds so that the intervals wont break down into smaller intervals
    if (endTime.getMillis()-startTime.getMillis() <= scanIntervalThresholdInSeconds*1000) {
      return createJsonQueryForIntervalList(scanQuery, Arrays.asList(rolledUpInterval), startTime ,endTime);
    }
    int flowCountInCurrentInterval = queryDruidTimeSeriesCountWithLastEndTimeFilter(scanQuery, Arrays.asList(rolledUpInterval), startTime, endTime);
    // If flows are 0 in current interval, ignore this interval by not adding to the querySet
    if (flowCountInCurrentInterval == 0) {
      return new HashSet<>();
    }
    // The count is widened to long before multiplying by AVG_FLOW_ROW_SIZE so large counts do not
    // overflow int.
    long flowSizeInBytesInCurrentInterval = (long) flowCountInCurrentInterval * AVG_FLOW_ROW_SIZE;
    // If size of the flows in the current interval is below the threshold size, don't break down the interval any further
    if (flowSizeInBytesInCurrentInterval <= bucketSizeInBytes) {
      return createJsonQueryForIntervalList(scanQuery, Arrays.asList(rolledUpInterval), startTime, endTime);
    }
    Set<String> querySet = new HashSet<>();
    // Divide the interval into 2 intervals and then call the function recursively
    DateTime dividePointInDateTime =  new DateTime(startTime.getMillis() + (endTime.getMillis()-startTime.getMillis())/2);
    querySet.addAll(explodeToJsonQueriesInBinarySearchPattern(scanQuery, rolledUpInterval, startTime, dividePointInDateTime, bucketSizeInBytes));
    querySet.addAll(explodeToJsonQueriesInBinarySearchPattern(scanQuery, rolledUpInterval, dividePointInDateTime, endTime, bucketSizeInBytes));
    return querySet;
  }

   private Set<String> explodeToJsonQueriesBySegmentMetadata(
         Map<Interval, List<SegmentMetadata>> granularSegmentMetadata, DruidScanQuery scanQuery,
         Integer queryParallelism, Long bucketSizeInBytes) throws JsonProcessingException {
      List<Interval> currentBucketIntervalList = new ArrayList<>();
      Set<String> querySet = new HashSet<>();
      long currentBucketSizeInBytes = 0;

      for (Map.Entry<Interval, List<SegmentMetadata>> segmentMetadataEntry : granularSegmentMetadata.entrySet()) {
         Interval segmentInterval = segmentMetadataEntry.getKey();
         Long segmentDataSizeInBytes = getTotalDataSize(segmentMetadataEntry.getValue());
         if (segmentDataSizeInBytes == 0) {
            // Ignore intervals whose segments have no size
            continue;
         } else if (segmentDataSizeInBytes > bucketSizeInBytes) {
            // An oversized segment is cut into time slices. The number of slices is its size in
            // buckets, rounded down, plus queryParallelism. For example, a 250 MB segment with 100
            // MB buckets and a parallelism of 4 gives 2 + 4 = 6 slices.
            Integer numberOfIntervals = (int) (segmentDataSizeInBytes / bucketSizeInBytes) + queryParallelism;
            Set<String> granularQuerySet = explodeToJsonQueriesByNumberOfIntervals(scanQuery, segmentInterval,
                  numberOfIntervals);
            querySet.addAll(granularQuerySet);
         } else {
            // Smaller segments are packed greedily into the current bucket, which is closed once
            // the next segment would overflow it. The order comes from a HashMap, so one bucket's
            // interval list need not be contiguous or sorted in time.
            if (currentBucketSizeInBytes + segmentDataSizeInBytes > bucketSizeInBytes) {
               String jsonQuery = createJsonQueryForIntervalList(scanQuery, currentBucketIntervalList);
               querySet.add(jsonQuery);
               currentBucketIntervalList.clear();
               currentBucketSizeInBytes = 0;
            }
            currentBucketSizeInBytes += segmentDataSizeInBytes;
            currentBucketIntervalList.add(segmentInterval);
         }
      }

      // This flushes the partly filled last bucket so its intervals are not lost.
      if (!currentBucketIntervalList.isEmpty()) {
         String jsonQuery = createJsonQueryForIntervalList(scanQuery, currentBucketIntervalList);
         querySet.add(jsonQuery);
      }

      return querySet;
   }

   private Set<String> explodeToJsonQueriesByNumberOfIntervals(DruidScanQuery scanQuery, Interval segmentInterval,
         Integer numberOfIntervals) throws JsonProcessingException {

      if (scanQuery == null) {
         throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
      }

      Set<String> querySet = new HashSet<>();

      // Divide the interval into pieces and create queries on them

      DateTime startTime = segmentInterval.getStartTime();
      DateTime endTime = segmentInterval.getEndTime();

      Integer numberOfSeconds = Seconds.secondsBetween(startTime, endTime).getSeconds();

      // Integer division sends the remainder to the last slice. For example, 86,400 s split 7 ways
      // gives six slices of 12,342 s and a last slice of 12,348 s.
      Integer smallerIntervalInSeconds = numberOfSeconds / numberOfIntervals;

      for (int i = 0; i < numberOfIntervals - 1; i++) {
         endTime = startTime.plusSeconds(smallerIntervalInSeconds);
         Interval newInterval = new Interval(startTime, endTime);
         querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));
         startTime = endTime;
      }

      // For the last interval (close at the end time of the segment)
      Interval newInterval = new Interval(startTime, segmentInterval.getEndTime());
      querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));
      return querySet;
   }

   private Map<Interval, List<SegmentMetadata>> queryDruidSegmentMetadata(DruidScanQuery scanQuery, Boolean merged)
         throws IOException {
      // Limiting the analysis to the scanned columns keeps the size estimate tied to what the scan
      // will actually read.
      ToInclude toInclude = ToInclude.builder().type(ToIncludeType.LIST).columns(scanQuery.getColumns()).build();

      DruidSegmentMetadataQuery segmentMetadataQuery = DruidSegmentMetadataQuery.builder()
            .dataSource(scanQuery.getDataSource()).toInclude(toInclude).intervals(scanQuery.getIntervals())
            .analysisTypes(Arrays.asList(AnalysisType.INTERVAL, AnalysisType.SIZE)).merge(merged).build();

      String segmentMetadataQueryJson = new ObjectMapper().writeValueAsString(segmentMetadataQuery);
      String response = DruidRestClient.queryDruid(druidURL, segmentMetadataQueryJson, druidConnectionTimeout, druidReadTimeout,
              scala.collection.immutable.Map.from(CollectionConverters.MapHasAsScala(additionalProperties).asScala()));

      ObjectMapper objectMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
      SegmentMetadata[] segmentMetadataArray = objectMapper.readValue(response, SegmentMetadata[].class);

      if (segmentMetadataArray == null || segmentMetadataArray.length == 0) {
         return Collections.emptyMap();
      }

      Interval scanQueryInterval = scanQuery.getIntervals().get(0);
      // The merged form returns a single entry keyed by the scan interval.
      // explodeToJsonQueriesByDataSize looks it up by that same key.
      if (merged) {
         Map<Interval, List<SegmentMetadata>> mergedSegmentMetadata = new HashMap<>();
         mergedSegmentMetadata.put(scanQueryInterval, Arrays.asList(segmentMetadataArray));
         return mergedSegmentMetadata;
      }

      return aggregateSegmentsForSameIntervals(segmentMetadataArray, scanQueryInterval);
   }

    public int queryDruidTimeSeriesCountWithLastEndTimeFilter(DruidScanQuery scanQuery, List<Interval> newIntervals, DateTime startTime, DateTime endTime)
            throws IOException {
        SimpleGranularity simpleGranularity = new SimpleGranularity(PredefinedGranularity.ALL);
        List<DruidAggregator> druidAggregators = Collections.singletonList(new CountAggregator(COUNT_AGGREGATOR_OUTPUT_NAME));
        DruidFilter existingFilter = scanQuery.getFilter();
        // These bounds match the ones in the query built for the same span. The lower end is
        // inclusive and the upper end exclusive, the values are epoch seconds and the ordering is
        // numeric, so the count covers
        // the same rows the scan query will read.
        BoundFilter boundFilter = BoundFilter.builder()
                .dimension(LAST_END_TIME)
                .lower(String.valueOf(startTime.toInstant().getMillis()/1000))
                .lowerStrict(false)
                .upper(String.valueOf(endTime.toInstant().getMillis()/1000))
                .ordering(SortingOrder.NUMERIC)
                .upperStrict(true)
                .build();
        DruidFilter filterForCurrentInterval = existingFilter == null ? boundFilter
                : new AndFilter(Arrays.asList(existingFilter, boundFilter));

        DruidTimeSeriesQuery druidTimeSeriesQuery = DruidTimeSeriesQuery.builder()
                .filter(filterForCurrentInterval)
                .dataSource(scanQuery.getDataSource())
                .granularity(simpleGranularity)
                .aggregators(druidAggregators)
                .intervals(newIntervals)
                .context(scanQuery.getContext())
                .build();

        String druidGroupByQueryJson = new ObjectMapper().writeValueAsString(druidTimeSeriesQuery);
        String response = DruidRestClient.queryDruid(druidURL, druidGroupByQueryJson, druidConnectionTimeout, druidReadTimeout,
                scala.collection.immutable.Map.from(CollectionConverters.MapHasAsScala(additionalProperties).asScala()));
        ObjectMapper objectMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        TimeseriesCountResult[] groupByResultArray = objectMapper.readValue(response, TimeseriesCountResult[].class);
        if (groupByResultArray == null || groupByResultArray.length ==0) {
            return 0;
        }
        // The ALL granularity yields a single bucket, so the first element carries the whole
        // count. An empty array means no rows matched and gives 0.
        return groupByResultArray[0].getResult().getCount();
    }


   private Map<Interval, List<SegmentMetadata>> aggregateSegmentsForSameIntervals(SegmentMetadata[] segmentMetadataArray,
         Interval scanQueryInterval) {
      Map<Interval, List<SegmentMetadata>> intervalSegmentMap = new HashMap<>();
      for (SegmentMetadata segmentMetadata : segmentMetadataArray) {
         // Only the first interval of each segment is read. It is clipped to the scan interval, so
         // segments hanging over either edge are keyed by the part inside the query. Segments with
         // the same clipped interval share one map entry.
         Interval segmentInterval = ((CustomInterval) segmentMetadata.getIntervals().get(0)).getInterval();
         DateTime segmentIntervalStartTime = segmentInterval.getStartTime();
         DateTime segmentIntervalEndTime = segmentInterval.getEndTime();
         if (segmentIntervalStartTime.isBefore(scanQueryInterval.getStartTime())) {
            segmentIntervalStartTime = scanQueryInterval.getStartTime();
         }
         if (segmentIntervalEndTime.isAfter(scanQueryInterval.getEndTime())) {
            segmentIntervalEndTime = scanQueryInterval.getEndTime();
         }
         Interval modifiedSegmentInterval = new Interval(segmentIntervalStartTime, segmentIntervalEndTime);
         intervalSegmentMap.computeIfAbsent(modifiedSegmentInterval, k -> new ArrayList<>());
         intervalSegmentMap.get(modifiedSegmentInterval).add(segmentMetadata);
      }
      return intervalSegmentMap;
   }

   /**
    * An empty list gives 0, which callers use to mean no matching segments.
    */
   private Long getTotalDataSize(List<SegmentMetadata> segmentMetadataList) {
      // Returns the total size of given list of segments
      long totalDataSize = 0;
      for (SegmentMetadata segmentMetadata : segmentMetadataList) {
         totalDataSize += getTotalSegmentDataSize(segmentMetadata);
      }
      return totalDataSize;
   }

   private Long getTotalSegmentDataSize(SegmentMetadata segmentMetadata) {
      // Returns the total size of the segment across its columns
      Map<String, Column> segmentColumns = segmentMetadata.getColumns();
      // Sizes are summed only over the columns Druid returned. The metadata query limits these to
      // the scan query's columns, so unrequested columns do not inflate the estimate.
      return segmentColumns.values().stream().mapToLong(c -> c.getSize()).sum();
   }

   private Set<String> explodeToJsonQueriesByDailyIntervals(DruidScanQuery scanQuery) throws JsonProcessingException {
      if (scanQuery == null) {
         throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
      }

      Set<String> querySet = new HashSet<>();

      List<Interval> originalIntervals = scanQuery.getIntervals();
      for (Interval originalInterval : originalIntervals) {
         DateTime startTime = originalInterval.getStartTime();
         DateTime endTime = originalInterval.getEndTime();
         // daysBetween counts whole days only. Starting the loop at 1 leaves the final whole day
         // plus any fraction to the closing query. For example, 3.5 days gives two 1-day queries
         // and one 1.5-day query. Any span shorter than 2 days gives a single query.
         Integer numberOfDays = Days.daysBetween(startTime, endTime).getDays();

         for (int i = 1; i < numberOfDays; i++) {
            endTime = startTime.plusDays(1);
            Interval newInterval = new Interval(startTime, endTime);
            querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));
            startTime = endTime;
         }

         // For the rest of the interval (close at the end time of the original interval)
         Interval newInterval = new Interval(startTime, originalInterval.getEndTime());
         querySet.add(createJsonQueryForIntervalList(scanQuery, Collections.singletonList(newInterval)));
      }
      return querySet;
   }

   private String createJsonQueryForIntervalList(DruidScanQuery scanQuery, List<Interval> newIntervalList)
         throws JsonProcessingException {
      if (scanQuery == null) {
         throw new IllegalArgumentException("DruidScanQuery scanQuery: argument cannot be null.");
      }

      if (newIntervalList == null || newIntervalList.isEmpty()) {
         throw new IllegalArgumentException("List<Interval> newIntervalList: argument cannot be null or empty.");
      }
      // Every field of the original query is kept except the intervals. The result format is
      // always COMPACTED_LIST.
      DruidScanQuery newScanQuery = DruidScanQuery.builder()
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
    * Provides a builder for the DruidScanQueryExecutor class.
    *
    * Default parameters:
    *    druidReadTimeout: 10000 msecs
    *    druidConnectionTimeout: 5000 msecs
    *    memoryOverheadBufferCoefficient: 5
    *
    * Usage example:
    *    DruidScanQueryExecutor queryExecutor = DruidScanQueryExecutor.builder()
    *                                 .spark(spark)
    *                                 .druidURL("http://127.0.0.1:8888/druid/v2")
    *                                 .druidReadTimeout(10000)
    *                                 .druidConnectionTimeout(5000)
    *                                 .memoryOverheadBufferCoefficient(5D)
    *                                 .sparkExecutorMemoryInMb(512)
    *                                 .build();
    *
    * @return a builder object
    */


   public static DruidScanQueryExecutorBuilder builder() {
      return new DruidScanQueryExecutorBuilder();
   }

   /**
    * Helper class that allows to construct the DruidScanQueryExecutor.
    */
   public static class DruidScanQueryExecutorBuilder {
      private SparkSession spark;
      private String druidURL;
      private Integer druidReadTimeout;
      private Integer druidConnectionTimeout;
      private Double memoryOverheadBufferCoefficient;
      private Integer sparkExecutorMemoryInMb;
      private Map<String, String> additionalProperties;
      private Integer scanIntervalThresholdInSeconds;
      private Boolean useDataSizeForFlowScanQuery;

      DruidScanQueryExecutorBuilder() {
      }

      /**
       * Set the Spark session to be used by the DruidScanQueryExecutor. The
       * Spark session should be already properly initialized.
       *
       * @param spark
       *      the Spark session
       * @return a builder object
       */
      public DruidScanQueryExecutorBuilder spark(@NonNull final SparkSession spark) {
         this.spark = spark;
         return this;
      }

      /**
       * Specify the URL of the Druid REST API to which the queries are sent for
       * execution.
       *
       * @param druidURL
       *          the URL of Druid REST API (e.g.
       *          http://druid-historical.example:8083/druid/v2)
       * @return a builder object
       */
      public DruidScanQueryExecutorBuilder druidURL(@NonNull final String druidURL) {
         this.druidURL = druidURL;
         return this;
      }

      /**
       * Specify the read timeout for Druid REST API calls (defaults to 10000).
       *
       * @param druidReadTimeout
       *          the read timeout
       * @return a builder object
       */
      public DruidScanQueryExecutorBuilder druidReadTimeout(final Integer druidReadTimeout){
         this.druidReadTimeout = druidReadTimeout;
         return this;
      }

      /**
       * Specify the connection timeout for Druid REST API calls (defaults to 5000).
       *
       * @param druidConnectionTimeout
       *          the connection timeout
       * @return a builder object
       */
      public DruidScanQueryExecutorBuilder druidConnectionTimeout(final Integer druidConnectionTimeout){
         this.druidConnectionTimeout = druidConnectionTimeout;
         return this;
      }

      /**
       * Specify the memory overhead buffer coefficient. This number specifies
       * by what coefficient the executor memory is divided to allow for some
       * memory overhead used on processing the data. For example with an executor
       * memory of 10g and a memoryOverheadBufferCoefficient of 5 a single partition
       * is limited to 2g. Values below 1 fall back to the default. Applies if the
       * sparkExecutorMemoryInMb is provided.
       *
       * @param memoryOverheadBufferCoefficient
       *          the memory overhead buffer coefficient
       * @return a builder object
       */
      public DruidScanQueryExecutorBuilder memoryOverheadBufferCoefficient(final Double memoryOverheadBufferCoefficient){
         this.memoryOverheadBufferCoefficient = memoryOverheadBufferCoefficient;
         return this;
      }

      /**
       * Provide the memory size of the Spark executor environment in
       * megabytes. This number identifies how large can a single partition
       * be which is used to determine the total number of partitions for
       * a Spark RDD and to split the Druid scan query based on the data size
       * (segment metadata structure returned by Druid is the base of the
       * data size information). Limiting the size of a partition is necessary
       * to avoid executor container failure because of out of memory.
       *
       * If this property is not provided or has a null value then the
       * Druid scan queries will be split by daily intervals. In practice this
       * means less partitions overall and more memory consumption per partition
       * and higher probability of out of memory issues.
       *
       * @param sparkExecutorMemoryInMb
       *          the size of the spark executor memory in megabytes
       * @return a builder object
       */
      public DruidScanQueryExecutorBuilder sparkExecutorMemoryInMb(final Integer sparkExecutorMemoryInMb) {
         this.sparkExecutorMemoryInMb = sparkExecutorMemoryInMb;
         return this;
      }

      /**
       * Hook additional properties to the DruidScanQueryExecutor instance. They
       * are provided as additional parameters to the Spark data source
       * for Druid and to the Druid REST client.
       *
       * Connector options set by the executor itself take precedence over
       * entries with the same key in the additionalProperties map.
       *
       * @param additionalProperties
       *          the additional properties
       * @return a builder object
       */
      public DruidScanQueryExecutorBuilder additionalProperties(
              @NonNull final Map<String, String> additionalProperties) {
         this.additionalProperties = additionalProperties;
         return this;
      }

      /**
       * This is the smallest span, in seconds, that the size-based flow splitting will still
       * divide. It must be set when useDataSizeForFlowScanQuery is true.
       */
      public DruidScanQueryExecutorBuilder scanIntervalThresholdInSeconds(final Integer scanIntervalThresholdInSeconds) {
        this.scanIntervalThresholdInSeconds = scanIntervalThresholdInSeconds;
        return this;
      }

      /**
       * Null selects daily splitting in executeFlows, true selects splitting by estimated flow
       * size and false selects fixed lastEndTime spans.
       */
      public DruidScanQueryExecutorBuilder useDataSizeForFlowScanQuery(final Boolean useDataSizeForFlowScanQuery) {
        this.useDataSizeForFlowScanQuery = useDataSizeForFlowScanQuery;
        return this;
      }

      /**
       * Creates a DruidScanQueryExecutor instance based on the builder parameters.
       *
       * @return DruidScanQueryExecutor instance
       */
      public DruidScanQueryExecutor build() {
         // Validation and defaults are applied in the constructor, not in the builder setters.
         return new DruidScanQueryExecutor(spark, druidURL, druidReadTimeout, druidConnectionTimeout,
                 memoryOverheadBufferCoefficient, sparkExecutorMemoryInMb, additionalProperties,
                 scanIntervalThresholdInSeconds, useDataSizeForFlowScanQuery);
      }

      @Override
      public String toString() {
         return "DruidScanQueryExecutor.DruidScanQueryExecutorBuilder(spark=" + spark + ", druidURL=" + druidURL
               + ", druidReadTimeout=" + druidReadTimeout + ", druidConnectionTimeout=" + druidConnectionTimeout
               + ", memoryOverheadBufferCoefficient=" + memoryOverheadBufferCoefficient + ", sparkExecutorMemoryInMb="
               + sparkExecutorMemoryInMb + ", additionalProperties=" + additionalProperties + ", scanIntervalThresholdInSeconds="+ scanIntervalThresholdInSeconds
                + ", useDataSizeForFlowScanQuery="+ useDataSizeForFlowScanQuery
                + ")";
      }
   }
 }
