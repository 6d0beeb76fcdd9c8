/*
 * Computes firewall rule recommendations for one recommendation id as a Spark driver job. start
 * loads the recommendation record through JpaUtil and resolves the effective VMs and physical
 * servers from the context computes, the context groups and the current compute config read from
 * Druid. It then reads flows for those computes from the correlated and active flow data sources
 * and keeps, per flow signature, the latest flows that hit a default rule, with endpoint ids
 * normalized to IPs or ANY. A FlowHandler joins these flows with service config and, for L7, with
 * context profiles; RecommendationInfraBuilder turns the result into an infra object, and status,
 * alerts and exclusions are written back. The Druid readers share the static properties and the
 * broadcast policy epoch and register temp views that are tracked for cleanupSparkContext, so
 * start must broadcast the epoch before any config reader runs.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import static org.apache.spark.sql.functions.array_contains;
import static org.apache.spark.sql.functions.array_distinct;
import static org.apache.spark.sql.functions.array_except;
import static org.apache.spark.sql.functions.array_intersect;
import static org.apache.spark.sql.functions.array_remove;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.collect_list;
import static org.apache.spark.sql.functions.concat;
import static org.apache.spark.sql.functions.explode;
import static org.apache.spark.sql.functions.flatten;
import static org.apache.spark.sql.functions.lit;
import static org.apache.spark.sql.functions.not;
import static org.apache.spark.sql.functions.row_number;
import static org.apache.spark.sql.functions.size;
import static org.apache.spark.sql.functions.struct;
import static org.apache.spark.sql.functions.when;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.vmware.nsx.pace.framework.model.AlgFlowType;
import com.vmware.nsx.pace.framework.model.ComputeTrait;
import com.vmware.nsx.pace.framework.model.DestIpType;
import com.vmware.nsx.pace.framework.model.NsxGroupMemberTypeListResult;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.RecommendationType;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;
import com.vmware.nsx.pace.recommendation.common.RecommendationCommandLineParser;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntity;
import com.vmware.nsx.pace.recommendation.service.spark.db.JpaUtil;
import com.vmware.nsx.pace.recommendation.service.spark.exclusion.RecommendationComputeExclusionHandler;
import com.vmware.nsx.pace.recommendation.service.spark.model.ALGProtocolType;
import com.vmware.nsx.pace.recommendation.service.spark.utils.ComputeBasedFlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.FlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.IPBasedFlowHandler;
import com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationEntityUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationInfraBuilder;
import com.vmware.nsx.pace.recommendation.service.spark.utils.SparkUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.UserDefinedFlowExclusionFilter;
import com.vmware.nsx.pace.spark.druid.executor.DruidScanQueryExecutor;

import in.zapr.druid.druidry.Context;
import in.zapr.druid.druidry.Interval;
import in.zapr.druid.druidry.filter.AndFilter;
import in.zapr.druid.druidry.filter.BoundFilter;
import in.zapr.druid.druidry.filter.DruidFilter;
import in.zapr.druid.druidry.filter.InFilter;
import in.zapr.druid.druidry.filter.OrFilter;
import in.zapr.druid.druidry.filter.RegexFilter;
import in.zapr.druid.druidry.filter.SelectorFilter;
import in.zapr.druid.druidry.query.scan.DruidScanQuery;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.cli.ParseException;
import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.expressions.WindowSpec;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.joda.time.DateTime;
import org.postgresql.ds.PGSimpleDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.reflect.ClassTag$;

/**
 * A spark job class which calculates
 * the recommendations rules on receiving a unique rec id
 */

public class RecommendationJob implements Serializable {
	private static final Logger logger = LoggerFactory.getLogger(RecommendationJob.class);
	private static final long serialVersionUID = 6435663572896805528L;
	/**
	 * Default flow data source name. start overwrites this static field when the job arguments
	 * name another table, and cleanupSparkContext drops a temp view by this name.
	 */
	public static String druidFlowTable = "correlated_flow_viz";
	/**
	 * Static so that the static printSchemaAndShowDataSet can read the debug flag. Every
	 * constructor and loadRecommendationProperties assign it, so all instances in the JVM see
	 * whichever value was assigned last.
	 */
	private static RecommendationJobProperties properties;
	private final SparkSession sparkSession;
	/**
	 * Transient, like the other client fields, so these clients are left out when this
	 * Serializable object is serialized.
	 */
	private transient DruidScanQueryExecutor druidScanQueryExecutor;
	/**
	 * Static so that main can reach it in its catch and finally blocks; the constructors set it
	 * through this.
	 */
	private static transient JpaUtil jpaUtil;
	transient SparkPostgresService sparkPostgresService;
	private static final String PROP_SHOW_DATA_SET_KEY = "debug.showdataset";
	private static final RecommendationEntityUtil recommendationEntityUtil = RecommendationEntityUtil.getInstance();
	/**
	 * Policy epoch start time in milliseconds, used as the start of the config query intervals.
	 * start replaces it with a fresh broadcast, and the first constructor fills it only when the
	 * broadcast it receives does not hold a Map.
	 */
	private static Broadcast<Long> policyBroadcastVar = null;
	// Site id to policy epoch start time, handed over by the per-site (VDS) job
	private static Broadcast<Map> policyEpochPerSitesBroadcastVar = null;
	/**
	 * Host ids that renameHostSpecifiedAnyValuesInFlowsToStandardAnyValue turns into "ANY" when
	 * they appear as srcVmId or dstVmId.
	 */
	public static final String ANY_HOST_IPV4 = "IP-".concat("255.255.255.255");
	public static final String ANY_HOST_IPV6 = "IP-".concat("ff00::");

	/**
	 * Column names shared by the group split and group reuse steps. POLICY_PATH_FROM_TAG is also
	 * the Druid dimension that the group queries filter and partition on.
	 */
	public static final String SORTED_EFFECTIVE_COMPUTES = "sorted_effective_computes";
	public static final String POLICY_PATH_FROM_TAG = "policy_path_from_tag";
	public static final String CONTEXT_COMPUTES = "context_computes";
	public static final String SORTED_CONTEXT_COMPUTES = "sorted_context_computes";
	public static final String COL_SRC_IP_DISCOVERY_IPS = "src_ip_discovery_ips";
	public static final String COL_DST_IP_DISCOVERY_IPS = "dst_ip_discovery_ips";

	public static final String LEFT_OUTER = "left_outer";

	/**
	 * Names of the temp views registered by successful Druid reads, in read order;
	 * cleanupSparkContext drops each one.
	 */
	private List<String> tempViewsCreated = new ArrayList<>();

	/**
	 * Security policies, rules and context profiles all come from this one data source. Each
	 * reader tells them apart by its own filter and uses getTempViewName with its own ConfigType,
	 * so each gets a distinct view name.
	 */
	public static final String SECURITYPOLICY_CONFIG_DATA_SOURCE = "pace2druid_policy_intent_config";
	public static final String RULE_CONFIG_DATA_SOURCE = "pace2druid_policy_intent_config";

	/**
	 * Used when the caller already holds the executor, the Postgres service and a broadcast. The
	 * type of the broadcast value decides which static field it fills, and the other field keeps
	 * whatever it held before.
	 */
	public RecommendationJob(RecommendationJobProperties properties, SparkSession sparkSession,
			DruidScanQueryExecutor druidScanQueryExecutor, JpaUtil jpaUtil,
			SparkPostgresService sparkPostgresService, Broadcast<?> policyBroadcastVar) {
		this.properties = properties;
		this.sparkSession = sparkSession;
		this.jpaUtil = jpaUtil;
		this.druidScanQueryExecutor = druidScanQueryExecutor;
		this.sparkPostgresService = sparkPostgresService;
		// The per-site (VDS) job broadcasts a map of site id to policy epoch start time, the others a Long
		if (policyBroadcastVar != null && policyBroadcastVar.getValue() instanceof Map) {
			this.policyEpochPerSitesBroadcastVar = (Broadcast<Map>) policyBroadcastVar;
		} else {
			this.policyBroadcastVar = (Broadcast<Long>) policyBroadcastVar;
		}
	}

	/**
	 * Test constructor. It sets no broadcast, so start must run before any reader that calls
	 * policyBroadcastVar.getValue().
	 */
	@VisibleForTesting
	public RecommendationJob(RecommendationJobProperties properties, SparkSession sparkSession,
			DruidScanQueryExecutor druidScanQueryExecutor, JpaUtil jpaUtil) {
		this.properties = properties;
		this.sparkSession = sparkSession;
		this.jpaUtil = jpaUtil;
		this.druidScanQueryExecutor = druidScanQueryExecutor;
		this.sparkPostgresService = new SparkPostgresQueryServiceImpl(sparkSession, properties);
	}

	/**
	 * Constructor to create Recommendation Spark Job Object
	 * @param properties
	 * @param sparkSession
	 * @param jpaUtil
	 */
	public RecommendationJob(RecommendationJobProperties properties, SparkSession sparkSession, JpaUtil jpaUtil) {
		this.properties = properties;
		this.sparkSession = sparkSession;
		this.jpaUtil = jpaUtil;
		this.druidScanQueryExecutor = DruidScanQueryExecutor.builder()
				.spark(sparkSession)
				.druidURL(properties.getTimeSeriesDbUrl())
				.druidConnectionTimeout(properties.getTimeSeriesDbConnectionTimeout())
				.druidReadTimeout(properties.getTimeSeriesDbReadTimeout())
				.sparkExecutorMemoryInMb(properties.getTimeSeriesDbScanExecutorMemMb())
				.additionalProperties(properties.asMap())
				.build();
		this.sparkPostgresService = new SparkPostgresQueryServiceImpl(sparkSession, properties);
	}

	/**
	 * Returns the live list rather than a copy, so views appended by later reads also show up in
	 * it.
	 */
	public List<String> getTempViewsCreated() {
		return tempViewsCreated;
	}

	/**
	 * @param scanQueryBuilder : Query Builder for scan query
	 * @param tempViewName : Temporary view name which can be used to register the results
	 * @param recId : Recommendation Id
	 * @return : Returns data from Druid as Dataset
	 * @throws IOException
	 */
	public Optional<Dataset<Row>> readFromDruid(DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder,
			String tempViewName, String recId) throws IOException {

		// Replace '-' with '_' so that the temp view name can be used in the sql query below.
		tempViewName = tempViewName.replace("-", "_");

		// The query id maps the Druid query to this recommendation and Spark application.
		String queryId = tempViewName + "_" + recId + "_" + sparkSession.sparkContext().applicationId();
		logger.info("Reading from Druid with QueryId={}, Spark Application Id={}, and Druid Query Timout {}", queryId, sparkSession.sparkContext().applicationId(), properties.getTimeSeriesQueryTimeout());
		// The query id and the timeout travel in the Druid query context; the timeout comes from
		// properties, in milliseconds.
		Context ctx = Context.builder().queryId(queryId).timeoutInMilliSeconds(properties.getTimeSeriesQueryTimeout()).build();

		DruidScanQuery scanQuery = scanQueryBuilder.context(ctx).build();

		// The executor runs the scan with the configured parallelism and is handed tempViewName.
		// The select below reads a view of that name, so on a true result the rows are expected to
		// be registered under exactly this name.
		boolean isResultsPresent = druidScanQueryExecutor.execute(scanQuery, properties.getTimeSeriesDbScanParallelism(), tempViewName);

		// An empty scan registers nothing here, so callers substitute an empty frame built from
		// the query columns.
		if (!isResultsPresent) {
			logger.warn("Got EMPTY results from Druid Scan Query for dataSource {}", scanQuery.getDataSource());
			return Optional.empty();
		}
		// Recorded only after a non-empty scan, so cleanup drops just the views this job
		// registered through this path.
		tempViewsCreated.add(tempViewName);
		return Optional.of(sparkSession.sql(String.format("select * from %s", tempViewName)));
	}

	/**
	 * Same contract as readFromDruid, but the scan runs through executeFlows with a separate
	 * parallelism for flow scans, taken from timeseriesdb.flowScanParallelism.
	 */
	public Optional<Dataset<Row>> readFlowsFromDruid(DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder,
			String tempViewName, String recId) throws IOException {
		// Replace '-' with '_' so that the temp view name can be used in the sql query below.
		tempViewName = tempViewName.replace("-", "_");

		// The query id maps the Druid query to this recommendation and Spark application.
		String queryId = tempViewName + "_" + recId + "_" + sparkSession.sparkContext().applicationId();
		Context ctx = Context.builder().queryId(queryId).timeoutInMilliSeconds(properties.getTimeSeriesQueryTimeout()).build();
		DruidScanQuery scanQuery = scanQueryBuilder.context(ctx).build();

		// Read from the raw property map with a default of 192. A non-numeric value makes parseInt
		// throw NumberFormatException before any query is sent.
		int flowScanParallelism = Integer.parseInt(properties.asMap().getOrDefault("timeseriesdb.flowScanParallelism",
				"192"));

		logger.info("Reading from Druid with QueryId={}, Spark Application Id={}, and Druid Query Timout {}, Flow scan parallelism = {}"
				, queryId, sparkSession.sparkContext().applicationId(), properties.getTimeSeriesQueryTimeout(),
				flowScanParallelism);

		boolean isResultsPresent = druidScanQueryExecutor.executeFlows(scanQuery, flowScanParallelism, tempViewName);

		if (!isResultsPresent) {
			logger.warn("Got EMPTY results from Druid Scan Query for dataSource {}", scanQuery.getDataSource());
			return Optional.empty();
		}
		tempViewsCreated.add(tempViewName);
		return Optional.of(sparkSession.sql(String.format("select * from %s", tempViewName)));
	}

	/**
	 * @param dataSource : Data source to query from druid
	 * @param recId : Recommendation Id
	 * @return : Returns ServiceEntryConfig rows from druid
	 * @throws IOException
	 */
	public Dataset<Row> readServiceEntryConfigFromDruid(String dataSource, String recId) throws IOException {
		logger.info("Started getting ServiceEntryConfig from druid for recommendation {} from time {}", recId,
				policyBroadcastVar.getValue());
		// policyBroadcastVar must already hold the epoch; start sets it before it calls this
		// method.
		Interval queryInterval = new Interval(new DateTime(policyBroadcastVar.getValue()), new DateTime());
		List<String> queryColumns = Arrays.asList("policy_path",
				"destination_ports_array", "service_protocol",
				"service_entry_type", "deleted",
				"epoch", "__time", "last_modified_time");
		SelectorFilter selectorFilter = new SelectorFilter("config_type", ConfigType.POLICY_SERVICE_ENTRY.name());
		RegexFilter servicePathRegexFilter = new RegexFilter("policy_path",
				RecommendationConstants.SERVICE_PATH_PATTERN);
		AndFilter queryFilter = new AndFilter(Arrays.asList(selectorFilter, servicePathRegexFilter));
		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(dataSource).intervals(Collections.singletonList(queryInterval)).columns(queryColumns)
				.filter(queryFilter);

		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, getTempViewName(dataSource, ConfigType.POLICY_SERVICE_ENTRY), recId);
		Dataset<Row> rawServiceEntryConfigFromDruid;
		if (rawRowsFromDruid.isPresent()) {
			rawServiceEntryConfigFromDruid = rawRowsFromDruid.get();
		} else {
			// An empty frame with the same column names keeps later column references, joins and
			// unions valid when Druid has no rows.
			rawServiceEntryConfigFromDruid = SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns);
		}
		return SparkUtil.changeColumnTypesByDatasource(rawServiceEntryConfigFromDruid, dataSource);
	}

	/**
	 * @param dataSource : Data source to query from druid
	 * @param recId : Recommendation Id
	 * @return : Returns ServiceConfig rows from druid
	 * @throws IOException
	 */
	public Dataset<Row> readServiceConfigFromDruid(String dataSource, String recId) throws IOException {
		logger.info("Started getting ServiceConfig from druid for recommendation {}", recId);
		Interval queryInterval = new Interval(new DateTime(policyBroadcastVar.getValue()), new DateTime());
		List<String> queryColumns = Arrays.asList("policy_path", "deleted",
				"epoch", "__time", "last_modified_time");
		SelectorFilter selectorFilter = new SelectorFilter("config_type", ConfigType.POLICY_SERVICE.name());
		RegexFilter servicePathRegexFilter = new RegexFilter("policy_path",
				RecommendationConstants.SERVICE_PATH_PATTERN);
		AndFilter queryFilter = new AndFilter(Arrays.asList(selectorFilter, servicePathRegexFilter));
		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(dataSource).intervals(Collections.singletonList(queryInterval)).columns(queryColumns)
				.filter(queryFilter);

		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, getTempViewName(dataSource, ConfigType.POLICY_SERVICE), recId);
		Dataset<Row> rawServiceConfigFromDruid;
		if (rawRowsFromDruid.isPresent()) {
			rawServiceConfigFromDruid = rawRowsFromDruid.get();
		} else {
			rawServiceConfigFromDruid = SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns);
		}
		return SparkUtil.changeColumnTypesByDatasource(rawServiceConfigFromDruid, dataSource);
	}

	/**
	 * @param dataSource         : Data source to query from druid
	 * @param computes           : computes in the environment we are interested
	 * @param startTime          : Start time for the recommendation
	 * @param recId              : Recommendation Id
	 * @param permissiveMode     : Recommendation mode selection for Micro-segmentation
	 * @param userDefinedFlowExclusionFilter
	 * @return : Returns data from Druid as Dataset
	 * @throws IOException
	 */
	public Dataset<Row> readFlowsFromDruidDataSource(final String dataSource, List<String> computes, long startTime,
			final String recId, Recommendation.PermissiveModeEnum permissiveMode,
			final UserDefinedFlowExclusionFilter userDefinedFlowExclusionFilter)
			throws IOException {

		// Computes are queried in blocks of vmsPerDruidRead to keep the Druid IN filters bounded.
		int vmBlockSize = properties.getVmsPerDruidRead();
		// start and end hold the bounds of the second block; the first block (index 0) is read
		// before the loop. Example: a block size of 100 and 250 computes read 0-100 (index 0),
		// 100-200 (index 1) and 200-250 (index 2); then 3*100 is not below 250 and the loop stops.
		int start = vmBlockSize;
		int end = vmBlockSize * 2;

		// TODO: Add retry logic with lower block size in case of IOExceptions.
		logger.info("Starting Quering " + vmBlockSize + " vms at a time attempt.");
		logger.debug("1) " + computes.subList(0, Math.min(vmBlockSize, computes.size())));
		Dataset<Row> datasets = readFlowsFromDruidDataSourceForVmBlock(dataSource,
				computes.subList(0, Math.min(vmBlockSize, computes.size())), startTime, recId, permissiveMode, 0, userDefinedFlowExclusionFilter);
		int i = 1;
		// Each later block gets its own index, so its temp view name differs. With an empty
		// compute list only the index-0 query runs, with an empty IN filter.
		while (i * vmBlockSize < computes.size()) {
			logger.debug(i + 1 + ") " + computes.subList(start, Math.min(end, computes.size())));
			// dropDuplicates runs after each union because a flow whose source is in one block and
			// whose destination is in another matches both block queries and would otherwise
			// appear twice.
			datasets = datasets.union(readFlowsFromDruidDataSourceForVmBlock(dataSource,
					computes.subList(start, Math.min(end, computes.size())), startTime, recId, permissiveMode, i, userDefinedFlowExclusionFilter)).dropDuplicates();
			i++;
			start = end;
			end += vmBlockSize;
		}
		return datasets;
	}

	/**
	 * @param dataSource         : Data source to query from druid
	 * @param computes           : computes in the environment we are interested
	 * @param startTime          : Start time for the recommendation
	 * @param recId              : Recommendation Id
	 * @param permissiveMode     : Recommendation mode selection for Micro-segmentation
	 * @param index              : index to rename the temp view
	 * @param userDefinedFlowExclusionFilter
	 * @return : Returns data from Druid as Dataset
	 * @throws IOException
	 */
	public Dataset<Row> readFlowsFromDruidDataSourceForVmBlock(String dataSource, List<String> computes, long startTime,
			String recId, Recommendation.PermissiveModeEnum permissiveMode, int index,
			UserDefinedFlowExclusionFilter userDefinedFlowExclusionFilter) throws IOException {

		logger.info("Started getting {} flows from druid for {} computes for recommendation {}", dataSource, computes.size(), recId);
		logger.info("List of Computes = {}", computes);
		Interval queryInterval = null;
		DateTime start = new DateTime(startTime);
		logger.info("User specified start time in long = {}", startTime);
		logger.info("User specified start time = {}", start);
		DateTime end = new DateTime();
		logger.info("End time = {}", end);
		// The start is clamped to 30 days before now. A start 45 days back becomes exactly now
		// minus 30 days; a start 10 days back is kept as it is.
		if (start.isBefore(end.minusDays(30)) ) {
			logger.info("User specified start time is more than 30 days behind now; Hence user start time is brought to 30 days behind from now");
			start = end.minusDays(30);
			logger.info("Start Time chosen = {}, End Time = {}", start, end);
		}
		Interval originalInterval = new Interval(start, end);
		// rolledUpInterval is the same interval, and it is the one the query uses.
		Interval rolledUpInterval = originalInterval;

		// Only ALG_FLOW_CONTROL and ALG_FLOW_NONE flows are requested; other ALG flow types are
		// never read.
		List<String> algFlows = new ArrayList<>();
		algFlows.add(AlgFlowType.ALG_FLOW_CONTROL.name());
		algFlows.add(AlgFlowType.ALG_FLOW_NONE.name());

		InFilter algFilter = new InFilter("algFlowType", algFlows);

		// Flows with an incomplete TCP handshake are kept only if they were blocked by the firewall.
		BoundFilter srcTcpIncomplete3WH = BoundFilter.builder()
				.dimension("srcTcpIncomplete3WH")
				.lower("0")
				.lowerStrict(true)
				.build();
		BoundFilter dstTcpIncomplete3WH = BoundFilter.builder()
				.dimension("dstTcpIncomplete3WH")
				.lower("0")
				.lowerStrict(true)
				.build();
		// lower "0" with lowerStrict means a value above 0, so this OR holds when either side saw
		// an incomplete handshake.
		OrFilter tcpIncomplete3WHOrFilter = new OrFilter(Arrays.asList(srcTcpIncomplete3WH, dstTcpIncomplete3WH));

		BoundFilter srcFwBlocked = BoundFilter.builder()
				.dimension("srcFwBlocked")
				.lower("0")
				.lowerStrict(true)
				.build();
		BoundFilter dstFwBlocked = BoundFilter.builder()
				.dimension("dstFwBlocked")
				.lower("0")
				.lowerStrict(true)
				.build();
		OrFilter fwBlockedOrFilter = new OrFilter(Arrays.asList(srcFwBlocked, dstFwBlocked));

		// True for a flow that had an incomplete handshake and was also blocked on either side.
		AndFilter tcpIncomplete3WHAndBlockFilter = new AndFilter(Arrays.asList(tcpIncomplete3WHOrFilter, fwBlockedOrFilter));

		SelectorFilter selectorFilterSrc3WH = new SelectorFilter("srcTcpIncomplete3WH", "0");
		SelectorFilter selectorFilterDst3WH = new SelectorFilter("dstTcpIncomplete3WH", "0");
		AndFilter tcpIncomplete3WHAndFilter = new AndFilter(Arrays.asList(selectorFilterSrc3WH, selectorFilterDst3WH));
		// The final TCP condition is (incomplete on some side AND blocked on some side) OR (no
		// incomplete handshake on either side). A flow with srcTcpIncomplete3WH 2 and both blocked
		// counts at 0 fails both branches and is dropped.
		OrFilter tcpIncompleteAndBlockFilter = new OrFilter(Arrays.asList(tcpIncomplete3WHAndBlockFilter, tcpIncomplete3WHAndFilter));

		AndFilter filter = null;
		queryInterval = rolledUpInterval;
		OrFilter srcVMdstVMIdFilter = null;
		// Copied into an ArrayList because Arrays.asList is fixed-size, and the addAll and add
		// calls below would throw UnsupportedOperationException on it.
		List<DruidFilter> filtersList = new ArrayList<>(Arrays.asList(algFilter, tcpIncompleteAndBlockFilter));

		// get exclusion filters specified by the user
		List<DruidFilter> userDefinedDruidFilters =  userDefinedFlowExclusionFilter.getAllFlowExclusionFilter();
		if (!userDefinedDruidFilters.isEmpty()) {
			filtersList.addAll(userDefinedDruidFilters); //lets add user defined exclusion filter
		}
		logger.info(" Recommendation mode selected for Micro-segmentation:" + permissiveMode);
		// A flow qualifies when its source or its destination is one of this block's computes.
		InFilter sourceFilter = new InFilter("srcVmId", computes);
		InFilter destFilter = new InFilter("dstVmId", computes);
		// We are supposed to filter so that src/dest one of them is context vm
		srcVMdstVMIdFilter = new OrFilter(Arrays.asList(sourceFilter, destFilter));
		filtersList.add(srcVMdstVMIdFilter);
		// All filters are ANDed together: the ALG type, the TCP condition, the user exclusions and
		// the compute match.
		filter = new AndFilter(filtersList);

		// These columns are also the schema of the empty frame used when Druid returns nothing.
		List<String> queryColumns = Arrays.asList("algFlowType", "algType",
				"srcVmId", "dstVmId", "dstPort",
				"protocol", "isSrcDefaultRuleHit", "isDstDefaultRuleHit",
				"srcRuleIds", "dstRuleIds",
				"lastEndTime", "dstIps", "srcIps",
				"appId", "destIpType");

		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(dataSource).intervals(Collections.singletonList(queryInterval))
				.columns(queryColumns).filter(filter);

		// The block index is appended so that each block gets its own temp view; data source
		// "flows" with index 2 becomes view "flows2".
		Optional<Dataset<Row>> rawRowsFromDruid = readFlowsFromDruid(scanQueryBuilder, dataSource + index, recId);
		Dataset<Row> rawResults;
		if (rawRowsFromDruid.isPresent()) {
			rawResults = rawRowsFromDruid.get();
		} else {
			rawResults = SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns);
		}
		Dataset<Row> results = SparkUtil.changeColumnTypesByDatasource(rawResults, dataSource);

		// The permissive modes narrow the flows using this block's compute list. ALLOW_INTRA drops
		// flows with both ends in the list, ALLOW_INTRA_AND_EGRESS drops flows whose source is in
		// it, and ALLOW_EGRESS keeps only flows whose destination is in it. Any other mode keeps
		// every row.
		if (permissiveMode.equals(Recommendation.PermissiveModeEnum.ALLOW_INTRA)) {
			results = getAllowIntraDataSet(results, computes);
		}
		else if (permissiveMode.equals(Recommendation.PermissiveModeEnum.ALLOW_INTRA_AND_EGRESS)) {
			results = getAllowIntraAndEgressDataSet(results, computes);
		}
		else if (permissiveMode.equals(Recommendation.PermissiveModeEnum.ALLOW_EGRESS)) {
			results = getAllowEgressDataSet(results, computes);
		}
		logger.info("Completed getting {} flows from druid for {} computes for recommendation {}", dataSource, computes.size(), recId);
		return results;
	}

	/**
	 * Builds one view name per data source and config type: "cfg" with NS_GROUP gives
	 * "cfg_NS_GROUP", and a null config type returns the data source name unchanged. readFromDruid
	 * later replaces '-' with '_'.
	 */
	public static String getTempViewName(String scanQueryDataSource, ConfigType configType) {
		if (configType != null) {
			return scanQueryDataSource + "_" + configType.toString();
		}
		return scanQueryDataSource;
	}

	/**
	 * Delegates to RecommendationCommandLineParser. A ParseException propagates to main, which
	 * then has no job args and can only log the failure.
	 */
	static RecommendationArgs parseJobArgs(String[] args) throws ParseException {
		RecommendationCommandLineParser parser = new RecommendationCommandLineParser();
		return parser.parseStartRecommendationCommandArgs(args);
	}

	/**
	 * Turns service entries into one row per destination port entry, with integer start_range and
	 * end_range and a portsCount weight. It registers the UDF below on the session each time it
	 * runs.
	 */
	public Dataset<Row> processServiceCofigData(Dataset<Row> serviceConfig) {

		sparkSession.udf().register("changeServiceProtoToALGProto", new UDF1<String, String>() {
			private static final long serialVersionUID = -5372447039252716846L;

			@Override
			public String call(final String serviceProtocol) {
				// Matches the service protocol against the ALGProtocolType enum names, ignoring
				// case. A match is replaced by that type's protocol; anything else passes through
				// unchanged.
				for (ALGProtocolType type : ALGProtocolType.values()) {
					if (serviceProtocol.equalsIgnoreCase(type.name())) {
						return type.getProtocol();
					}
				}
				return serviceProtocol;
			}
		}, DataTypes.StringType);
		// ALG type service entries map to ALG_FLOW_CONTROL, all other entries to ALG_FLOW_NONE.
		serviceConfig = serviceConfig.withColumn("service_protocol", functions.callUDF("changeServiceProtoToALGProto", serviceConfig.col("service_protocol")));
		// The replacement values are the same strings that the flow queries request for
		// algFlowType.
		serviceConfig = serviceConfig.withColumn("service_entry_type",
				functions.when(functions.col("service_entry_type").equalTo(
						"SERVICE_ENTRY_TYPE_ALG_TYPE_SERVICE_ENTRY"), "ALG_FLOW_CONTROL")
						.otherwise("ALG_FLOW_NONE"));

		// Add an extra port extraction column by exploding the service destination port array.
		serviceConfig = serviceConfig.withColumn("ports", functions.explode(functions.col("destination_ports_array")));
		// end_range is the trailing run of digits and start_range the first run of digits of each
		// port string. "443" gives 443 for both, and "8080-8090" gives start 8080 and end 8090.
		serviceConfig = serviceConfig.withColumn("end_range", functions.regexp_extract(functions.col("ports"), ".*?(\\d+)$", 1));
		serviceConfig = serviceConfig.withColumn("start_range", functions.regexp_extract(functions.col("ports"), "((\\d+).*?)$", 2));
		serviceConfig = serviceConfig.drop("ports");

		// Add a service name col by extracting the service name from policy path.
		serviceConfig = serviceConfig.withColumn("service_name", functions.split(functions.col("policy_path"), "/").getItem(3));
		// Counts port rows per service name. Spark names the count column "count(service_name)",
		// which is why that literal is used below.
		Dataset<Row> aggServiceConfig = serviceConfig.groupBy(functions.col("service_name")).
				agg(functions.count(functions.col("service_name"))).
				withColumnRenamed("service_name", "agg_service_name");
		serviceConfig = serviceConfig.withColumn("start_range", serviceConfig.col("start_range").cast("int"));
		serviceConfig = serviceConfig.withColumn("end_range", serviceConfig.col("end_range").cast("int"));
		// Left join on the service name, so every port row carries the number of port rows of its
		// service.
		serviceConfig = serviceConfig.join(aggServiceConfig, serviceConfig.col("service_name").equalTo(aggServiceConfig.col("agg_service_name")), LEFT_OUTER);
		serviceConfig = serviceConfig.drop("agg_service_name");
		serviceConfig = serviceConfig.sort(functions.col("count(service_name)"));
		serviceConfig = serviceConfig.withColumnRenamed("count(service_name)", "portsCount");
		// portsCount is the number of rows in the service plus the width of this range. A service
		// with entries "443" and "8080-8090" has 2 rows, so 443 gets 2 + 0 = 2 and the range gets
		// 2 + 10 = 12.
		serviceConfig = serviceConfig.withColumn("portsCount", serviceConfig.col("portsCount").plus(serviceConfig.col("end_range").minus(serviceConfig.col("start_range"))));

		return serviceConfig;
	}

	/**
	 * First reduces each flow signature to its latest rule hit. It then rewrites endpoint ids that
	 * ip discovery cannot confirm into IPs, and keeps flows that hit the default rule on a side
	 * whose compute is effective.
	 */
	public Dataset<Row> deduceLatestDefaultFlowsHitPerFlowSignatureFromRawFlows(Dataset<Row> allMatchingRulesFromFlows,
			String recId, List<String> effectiveComputes) {
		logger.info("Started deducing latest defaults rules hit for recommendation {}", recId);

		// This column is evaluated against whichever dataset it is applied to, before or after the
		// id rewrite.
		Column dstIsContextVms = col("dstVmId").isin(effectiveComputes.stream().toArray(String[]::new));

		// Retain the latest rule set per flow signature, then keep only the default flows
		// based on the effective computes present in src/dest and the default rules hit.
		Dataset<Row> allRulesThatWereHitFromMatchingRules = calculateActualRulesThatWereHitFromMatchingRules(allMatchingRulesFromFlows);

		// Broadcast and multicast flows are filtered on the raw ids, before the rewrite below.
		// Their destination compute is therefore kept even when its ip discovery list does not
		// contain the flow IP.
		Dataset<Row> defaultFlowsForBMCastCaseDest = allRulesThatWereHitFromMatchingRules.filter(col("is_bm_cast_type")
				.equalTo("true")
				.and(col("isDstDefaultRuleHit")
						.equalTo("true"))
				.and(dstIsContextVms));
		Dataset<Row> defaultFlowsForBMCastDestWithTransformedSrcDst = transformVmIdsIntoIpsByIpDiscoveryIps(defaultFlowsForBMCastCaseDest);

		// The general path filters after the rewrite, so a destination that was rewritten to
		// "IP-..." no longer counts as a context compute here.
		Dataset<Row> flowsWithTransformedSrcDst = transformVmIdsIntoIpsByIpDiscoveryIps(allRulesThatWereHitFromMatchingRules);

		logger.info("eliminating non-default flows based on effective vms in src/dest");
		Dataset<Row> defaultFlowsWithContextInSrc = flowsWithTransformedSrcDst
				.filter(col("isSrcDefaultRuleHit").equalTo("true")
						.and(col("srcVmId").isin(effectiveComputes.stream().toArray(String[]::new))));
		Dataset<Row> defaultFlowsWithContextInDest = flowsWithTransformedSrcDst
				.filter(col("isDstDefaultRuleHit").equalTo("true")
						.and(dstIsContextVms));

		// These are plain unions. A broadcast flow kept by both the destination branch and the
		// broadcast branch appears twice; getUnMicroSegmentedFlowDetailsDs removes such duplicates
		// later.
		Dataset<Row> defaultFlowsWithContextInSrcOrDest = defaultFlowsWithContextInSrc.union(defaultFlowsWithContextInDest).union(defaultFlowsForBMCastDestWithTransformedSrcDst);
		printSchemaAndShowDataSet(defaultFlowsWithContextInSrcOrDest);
		logger.info("Completed deducing latest default rules hit for recommendation {}", recId);
		return defaultFlowsWithContextInSrcOrDest;
	}
	/**
	 * Groups the flows by signature and keeps the rule ids, default rule hit flags and ip discovery ips
	 * of the latest occurrence of each flow.
	 * @param allMatchingRulesFromFlows Dataset representing all matching flows
	 */
	private Dataset<Row> calculateActualRulesThatWereHitFromMatchingRules(Dataset<Row> allMatchingRulesFromFlows){
		// Flows whose destIpType is BCAST or MCAST get is_bm_cast_type set to true.
		List<String> bmCastType = Arrays.asList(DestIpType.BCAST.name(), DestIpType.MCAST.name());
		// ruleIds merges the comma-separated rule id lists of both sides into one array without
		// duplicates. Each signature then gathers all its occurrences as structs.
		Dataset<Row> allRulesThatWereHitFromMatchingRules = allMatchingRulesFromFlows
				.withColumn("ruleIds", functions.
						array_union(functions.split(col("srcRuleIds"), ","),
								functions.split(col("dstRuleIds"), ","))
				)
				.withColumn("is_bm_cast_type", functions
					.when(col("destIpType").isin(bmCastType.toArray()), true)
					.otherwise(false))
				.groupBy("algFlowType",
						"algType",
						"srcVmId",
						"dstVmId",
						"dstPort",
						"protocol",
						"srcIps",
						"dstIps",
						"appId", "is_bm_cast_type")
				.agg(functions.collect_list(struct(
						"lastEndTime",
						"isSrcDefaultRuleHit",
						"ruleIds",
						"isDstDefaultRuleHit",
						COL_SRC_IP_DISCOVERY_IPS,
								COL_DST_IP_DISCOVERY_IPS)).as("timeAndRuleIds"));

		// sort_array in descending order compares the structs field by field, starting with
		// lastEndTime, so element 1 is the latest occurrence of the signature. With end times 100
		// and 250, the 250 struct supplies the rule ids, the default-rule flags and the ip
		// discovery ips.
		allRulesThatWereHitFromMatchingRules = allRulesThatWereHitFromMatchingRules
				.withColumn("timeSortedRuleIds", functions.sort_array(col("timeAndRuleIds"), false))
				.withColumn("hitTimeAndRuleIds", functions.element_at(col("timeSortedRuleIds"), 1))
				.withColumn("ruleIds", col("hitTimeAndRuleIds.ruleIds"))
				.withColumn("isDstDefaultRuleHit", col("hitTimeAndRuleIds.isDstDefaultRuleHit"))
				.withColumn("isSrcDefaultRuleHit", col("hitTimeAndRuleIds.isSrcDefaultRuleHit"))
				.withColumn(COL_SRC_IP_DISCOVERY_IPS, col("hitTimeAndRuleIds."+COL_SRC_IP_DISCOVERY_IPS))
				.withColumn(COL_DST_IP_DISCOVERY_IPS, col("hitTimeAndRuleIds."+COL_DST_IP_DISCOVERY_IPS));

		long startTime = System.currentTimeMillis();
		// The second grouping merges rows that differ only by appId. Rows of one signature with
		// the same rule ids and flags collapse into one, and their appId arrays are flattened and
		// de-duplicated. The ip discovery ips come from an arbitrary row of the group via first.
		// Example: appIds ["0", "http"] become ["http"], while ["0"] stays as it is.
		allRulesThatWereHitFromMatchingRules = allRulesThatWereHitFromMatchingRules
				.groupBy("algFlowType",
						"algType",
						"srcVmId",
						"dstVmId",
						"isDstDefaultRuleHit",
						"isSrcDefaultRuleHit",
						"dstPort",
						"protocol",
						"srcIps",
						"dstIps",
						"ruleIds", "is_bm_cast_type")
				.agg(array_distinct(functions.flatten(functions.collect_set("appId"))).as("appId"),
						org.apache.spark.sql.functions.first(col(COL_SRC_IP_DISCOVERY_IPS)).as(COL_SRC_IP_DISCOVERY_IPS),
						org.apache.spark.sql.functions.first(col(COL_DST_IP_DISCOVERY_IPS)).as(COL_DST_IP_DISCOVERY_IPS)
				)
				// drop the "0" app id unless it is the only one
				.withColumn("appId", when(functions.size(col("appId")).equalTo(1), col("appId"))
						.otherwise(functions.array_remove(col("appId"), lit("0"))));

		long endTime = System.currentTimeMillis();
		logger.info("Time taken for filtering out sampling L4 flows {}", endTime - startTime);
		// The working struct columns are dropped, leaving the flow signature, flags, rule ids, app
		// ids and ip discovery ips.
		allRulesThatWereHitFromMatchingRules = allRulesThatWereHitFromMatchingRules
				.drop("timeAndRuleIds")
				.drop("timeSortedRuleIds")
				.drop("hitTimeAndRuleIds");

		printSchemaAndShowDataSet(allRulesThatWereHitFromMatchingRules);

		return allRulesThatWereHitFromMatchingRules;
	}

	/**
	 * Any exception leaves this method, and main then marks the recommendation FAILED. The early
	 * returns below happen either after a status update failed or after FAILED was already
	 * written.
	 */
	public void start(RecommendationArgs args) throws IOException, Exception {
		// Initialize policy broadcast variable for filter query
		logger.info("Policy epoch time: {} for recommendation: {}",
				args.getPolicyEpochTime(), args.getRecommendationId());
		// Broadcast first: every config reader below takes its query start from this value.
		policyBroadcastVar = sparkSession.sparkContext().broadcast(args.getPolicyEpochTime(), ClassTag$.MODULE$.apply(Long.class));

		final String recId = args.getRecommendationId();

		//Check whether correlated flow input is provided
		if (!args.getDruidFlowTable().isEmpty()) {
			druidFlowTable = args.getDruidFlowTable();
		}
		logger.info("Druid flow table: {} ", druidFlowTable);

		RecommendationEntity recommendationEntity = jpaUtil.getRecommendationEntity(recId);

		// Each stored criterion name must be a ComputeTrait constant. An unknown name makes
		// valueOf throw IllegalArgumentException and the job fails.
		List<ComputeTrait> computeExclusionCriteria = Arrays.stream(recommendationEntity.getComputeExclusionCriteriaArray())
				.map(ComputeTrait::valueOf).collect(Collectors.toList());
		logger.info("Compute exclusion criteria for rec {} are: {}", recId, computeExclusionCriteria);

		// The handler gets a callback into Postgres so that it can run its own classification
		// queries through Spark.
		RecommendationComputeExclusionHandler recommendationComputeExclusionHandler = new RecommendationComputeExclusionHandler(
				computeExclusionCriteria, this::getClassificationInfoFromPostgresViaSpark);

		// A false result means the status could not be set, and the job stops without touching
		// anything else.
		if (!jpaUtil.updateRecommendation(recId, null, RecommendationStatus.ANALYSIS_IN_PROGRESS, "Analysis in Progress")) {
			logger.info("Skip spark recommendation job as it failed while updating status to {} for the recommendation {}."
					+ "", RecommendationStatus.ANALYSIS_IN_PROGRESS, recId);
			return;
		}
		long processingStartTime = System.currentTimeMillis();
		logger.info("Started Processing Spark Job for recommendation {} at {}", recId, processingStartTime);

		Set<String> contextGroups= recommendationEntityUtil.getContextGroups(recommendationEntity);
		logger.info("Context groups provided by user for rec {} : {}", recId, contextGroups);
		Set<String> contextVMs= recommendationEntityUtil.getContextVms(recommendationEntity);
		logger.info("Context vms provided by user for rec {} : {}", recId, contextVMs);
		Set<String> contextPhyServers= recommendationEntityUtil.getContextPhyServers(recommendationEntity);
		logger.info("Context phy servers provided by user for rec {} : {}" , recId , contextPhyServers);

		// get current vms from Druid
		long startTime = System.currentTimeMillis();
		// The current computes are those whose newest config row in the epoch window is not
		// deleted; the mp_uuid column alone gives the id sets.
		Dataset<Row> vmToIpMapDs = getComputeToIpMapFromDruid(recId, ConfigType.VM);
		Dataset<Row> currentVmsDs = vmToIpMapDs.select("mp_uuid");
		Set<String> currentVms = new HashSet<>(convertDsToStringList(currentVmsDs));
		long endTime = System.currentTimeMillis();
		logger.info("Total time taken to get current VMs from Druid: {}", endTime - startTime);
		logger.info("Current VM found during processing rec {} = {}", recId, currentVms);
		// get current physical servers from Druid
		startTime = System.currentTimeMillis();
		Dataset<Row> bmToIpMapDs = getComputeToIpMapFromDruid(recId, ConfigType.PHYSICAL_SERVER);
		Dataset<Row> currentPhyServerDs = bmToIpMapDs.select("mp_uuid");
		Set<String> currentPhyServers = new HashSet<>(convertDsToStringList(currentPhyServerDs));
		endTime = System.currentTimeMillis();
		logger.info("Total time taken to get current Phy Servers from Druid: {}", endTime - startTime);
		logger.info("Current Phy Servers found during processing rec {} = {}", recId, currentPhyServers);

		// Copies, so the user-supplied context sets stay unchanged while group members are added.
		Set<String> effectiveVMs = new HashSet<>(contextVMs);
		Set<String> effectivePhyServers = new HashSet<>(contextPhyServers);

		// calculate effective vms from groups
		Dataset<Row> allGroupsDs = readAllGroupsFromConfig(policyBroadcastVar.getValue(), recId);
		Dataset<Row> contextGroupsEffectiveMembersMapDs = getContextGroupsEffectiveMembersMapDsFromAllGroupsDs(allGroupsDs, contextGroups);

		Dataset<Row> groupToSplittedLatestEffectiveMapDs = splitEffectiveMembersDsByConfigType(contextGroupsEffectiveMembersMapDs,
				currentVmsDs, currentPhyServerDs);
		// Collected to the driver: one row per context group, holding its current VMs and physical
		// servers.
		List<Row> contextGroupRowList = groupToSplittedLatestEffectiveMapDs.collectAsList();
		contextGroupRowList.forEach(row -> {
			String groupPath = row.getString(row.fieldIndex(POLICY_PATH_FROM_TAG));
			effectiveVMs.addAll(row.getList(row.fieldIndex("effective_vms")));
			effectivePhyServers.addAll(row.getList(row.fieldIndex("effective_physical_servers")));
			logger.info("effective vms after adding vms from group {} = {}", groupPath, effectiveVMs);
			logger.info("effective phy servers after adding phy servers from group {} = {}", groupPath, effectivePhyServers);
		});

		// Drops ids that are not current, such as a context VM whose latest config row is deleted.
		effectiveVMs.retainAll(currentVms);
		effectivePhyServers.retainAll(currentPhyServers);

		// Snapshot taken before exclusions and passed to the exclusion handler when it builds
		// exclusion entities.
		Set<String> boundaryVms = new HashSet<>(effectiveVMs);
		Set<String> boundaryPhysicalServers = new HashSet<>(effectivePhyServers);

		// Changes effectiveVMs and effectivePhyServers in place, removing the computes matched by
		// the exclusion criteria.
		recommendationComputeExclusionHandler.filterOutComputesFromEffectiveComputes(recommendationEntity.getPath(), effectiveVMs, effectivePhyServers);

		logger.info("effective VMs after removing deleted vms {}", effectiveVMs );
		logger.info("effective phy servers after removing deleted phy servers {} ", effectivePhyServers );

		Set<String> effectiveComputes = Stream.concat(effectiveVMs.stream(), effectivePhyServers.stream()).collect(Collectors.toSet());

		logger.info("Effective Computes(from Context vms & Context phy servers) after removing deleted vms, phy servers" +
				" for rec {} : {}", recId, effectiveComputes);

		// check for limit on count of vms
		if (effectiveComputes.size() > properties.getMaxEffectiveComputesPerRecommendation()) {
			logger.info("Number of context effective VMs, Phy servers {} is greater than the limit {} for recommendation {}",
					effectiveComputes.size(), properties.getMaxEffectiveComputesPerRecommendation(), recId);
			setAlertInDB(recId, Recommendation.AlertReasonsEnum.EFFECTIVE_COMPUTE_LIMIT_EXCEEDED);
			String message = String.format("Effective Compute size=%d exceeds Effective compute limit %d. Please reduce the size of context input",
					effectiveComputes.size(), properties.getMaxEffectiveComputesPerRecommendation());
			if (!jpaUtil.updateRecommendation(recId, null, RecommendationStatus.FAILED, message)) {
				logger.info("Skip recommendation spark job while updating status to FAILED due to compute limits for the recommendation {}."
						+ "", recId);
				return;
			}
			logger.info("Set recommendation {} status to {}", recId, RecommendationStatus.FAILED);
			logger.info("Not proceeding further on recommendation {} since number of effective vm's exceeds system limit", recId);
			return;
		}

		logger.info("Started updating effective VMs to {} and effective phy servers {} for recommendation {}", effectiveVMs, effectivePhyServers, recId);
		// Stored both in the DB and on the in-memory entity, because the entity is passed on to
		// the flow handler and the infra builder.
		jpaUtil.updateContextEffectiveVMs(recId, new ArrayList<>(effectiveVMs));
		jpaUtil.updateContextEffectivePhysicalServers(recId, new ArrayList<>(effectivePhyServers));
		recommendationEntity.setContextEffectiveVmsArray(effectiveVMs.toArray(new String[0]));
		recommendationEntity.setContextEffectivePhysicalServersArray(effectivePhyServers.toArray(new String[0]));

		logger.info("Exclude multicast flow is set to " + recommendationEntity.getExcludeMulticastFlows());
		logger.info("Exclude broadcast flow is set to " + recommendationEntity.getExcludeBroadcastFlows());

		// The broadcast and multicast exclusions come from the recommendation and become Druid
		// filters in each flow query.
		UserDefinedFlowExclusionFilter flowExclusionFilter = new UserDefinedFlowExclusionFilter.Builder()
				.excludeBroadcastFlows(recommendationEntity.getExcludeBroadcastFlows())
				.excludeMulticastFlows(recommendationEntity.getExcludeMulticastFlows())
				.build();

		// Flows between the effective computes and anything else, with endpoints that are no
		// longer current removed. They are used both for exclusions and for the default-rule
		// flows.
		Dataset<Row> flowsWithDeletedComputesFilteredOut = getAllMatchingFlowDetailsWithDeletedComputesFilteredOutDs
				(args, recommendationEntity, effectiveComputes, vmToIpMapDs, bmToIpMapDs, flowExclusionFilter);// Needed for unmicrosegmented flows

		// build the exclusion entities, stored in db after processing
		List<RecommendationExclusionEntity> recommendationExclusionEntities = recommendationComputeExclusionHandler.buildRecommendationExclusionEntityList(flowsWithDeletedComputesFilteredOut,effectiveComputes, currentPhyServers, currentVms,
				recommendationEntity, boundaryVms, boundaryPhysicalServers);

		Dataset<Row> unMicroSegmentedFlowDetailsDs = getUnMicroSegmentedFlowDetailsDs(recId,
				flowsWithDeletedComputesFilteredOut, new ArrayList<>(effectiveComputes), recommendationComputeExclusionHandler);

		// Reads the service config, which relies on the broadcast epoch.
		Dataset<Row> serviceConfigDetails = getServiceConfigDetails(recId);

		// Reusable Groups
		Dataset<Row> existingGroupsForReuse = getGroupsForReuseFromAllGroupsDs(allGroupsDs, recId);

		// Reusable Groups for exclusions bucket
		Dataset<Row> existingGroupsForExclusionReuse = getGroupsForReuseFromExistingGroupsForReuse(existingGroupsForReuse,
				recId, recommendationComputeExclusionHandler.getAllComputesToBeExcluded());

		Map<String ,ManagerNSGroupConfig> groupEffectiveComputeMap = RecDiffJob.collectAllExistingGroupEffectiveMembersMapInDriver(existingGroupsForExclusionReuse, recId);
		// An immutable copy of the keys as they are now, later passed to
		// toRuleWithPartialReusedGroupEntityList.
		Set<String> preExistingGroupsPaths = ImmutableSet.copyOf(groupEffectiveComputeMap.keySet());

		// OBJECT_BASED recommendations keep compute ids. Any other group type goes through the
		// IP-based handler with the combined compute-to-IP map.
		FlowHandler flowHandler = recommendationEntity.getGroupType() == Recommendation.GroupTypeEnum.OBJECT_BASED
				? new ComputeBasedFlowHandler(sparkSession, recommendationEntity, currentVms, currentPhyServers)
				: new IPBasedFlowHandler(sparkSession, recommendationEntity, vmToIpMapDs.unionByName(bmToIpMapDs));

		// Context profiles are read only when the handler asks for L7 rules; otherwise null is
		// passed on.
		Dataset<Row> contextProfiles = flowHandler.isL7RecommendationNeeded()
				? getContextProfiles(recommendationEntity)
				: null;

		Dataset<Row> newRulesDs = flowHandler.joinUnMicroSegmentedFlowsWithServiceAndProfileDetails(unMicroSegmentedFlowDetailsDs, serviceConfigDetails,
				contextProfiles, groupEffectiveComputeMap);

		Dataset<Row> appliedToDs = reuseExactMatchGroupsForAppliedToScope(existingGroupsForReuse, recommendationEntity);
		GroupMatchUtil.GroupReuseInfoMap groupReuseInfoMap = new GroupMatchUtil.GroupReuseInfoMap(currentVms, currentPhyServers);

		// Collected on the driver. With no rows the infra stays null, and the recommendation is
		// still marked READY_TO_PUBLISH.
		Row[] rulesRow = (Row[]) newRulesDs.collect();
		logger.info("Row count of new rules dataset = {}", rulesRow.length);
		NsxInfra infra = null;
		if (rulesRow.length > 0) {
			// The builder's policy and rule counters are checked after buildNsxInfraJson. When a
			// limit was exceeded, FAILED is already written and the job returns before any DB
			// update below.
			RecommendationInfraBuilder nsxInfraBuilder = new RecommendationInfraBuilder();
			Row[] appliedToRows = (Row[]) appliedToDs.collect();
			infra = nsxInfraBuilder.buildNsxInfraJson(rulesRow, recommendationEntity, appliedToRows,
					groupEffectiveComputeMap, groupReuseInfoMap, recommendationComputeExclusionHandler.getAllComputesToBeExcluded(), properties.getMaxServiceCountPerRule(),
					properties.getMaxGroupCountInRuleSourceOrDestination());
			logger.info("Infra is null : "+(infra==null));

			// Edge case handling to set status as FAILED with the alert if limits have crossed
			if (validateInfraAndHandleEdgeCases(recId, nsxInfraBuilder)) return;
		}

		// Temp views are cleaned up in cleanupSparkContext
		long processingEndTime = System.currentTimeMillis();
		logger.info("Completed Recommendation Spark Job for recommendation {} at {}, elapsedTime = {}", recId, processingEndTime, (processingEndTime - processingStartTime));

		logger.info("Started updating recommendation {} in DB after processing", recId);
		logger.info("Setting rerun flag for recommendation {} to false and lastMonitorStartTime to {}", recId, processingStartTime);
		// Stores the infra, clears the rerun flag and records processingStartTime as the last
		// monitor start.
		if(!jpaUtil.updateRecommendation(recId, infra, RecommendationStatus.READY_TO_PUBLISH, false, processingStartTime)) {
			logger.info("Skip recommendation spark job as it failed while updating status to {} for the recommendation {}."
					+ "", RecommendationStatus.READY_TO_PUBLISH, recId);
			return;
		}
		// Records the rules that reuse groups only in part, measured against the group paths that
		// existed before this run.
		jpaUtil.updateRuleWithPartialReusedGroupEntity(recId,
				groupReuseInfoMap.toRuleWithPartialReusedGroupEntityList(recommendationEntity, preExistingGroupsPaths));

		// Each exclusion entity is linked to the recommendation entity before it is saved.
		for (RecommendationExclusionEntity recommendationExclusionEntity : recommendationExclusionEntities) {
			recommendationExclusionEntity.setRecommendationEntity(recommendationEntity);
		}
		jpaUtil.updateRecommendationExclusionEntity(recId, recommendationExclusionEntities);
		// A successful run removes the compute, rule and section limit alerts left by earlier
		// runs.
		clearEffectiveComputeLimitExceededAndRuleLimitExceededAlertInDB(recId);
		logger.info("Completed updating recommendation {} in DB after processing", recId);
	}

	/**
	 * Looks for an existing group whose members exactly equal the user's context VMs and physical
	 * servers, for use as the applied-to scope. It uses the raw context lists, not the effective
	 * set.
	 */
	private Dataset<Row> reuseExactMatchGroupsForAppliedToScope(Dataset<Row> existingConfigGroups, RecommendationEntity recommendationEntity) {
		List<String> contextComputes = Stream.of(recommendationEntity.getContextVmsArray(),
						recommendationEntity.getContextPhysicalServersArray())
				.flatMap(Arrays::stream).
				collect(Collectors.toList());

		// With no context computes it returns an empty frame with no columns, so collect gives the
		// infra builder an empty array.
		if (contextComputes.isEmpty()) {
			logger.info("No context computes were provided. The context groups will be the applied-to.");
			return sparkSession.emptyDataFrame();
		}

		Dataset<Row> groupsToReuse = getGroupToEffectiveVmMap(existingConfigGroups);
		Dataset<Row> appliedToDs = reuseGroupForRuleAppliedTo(groupsToReuse, contextComputes);
		logger.info("Dataset of groups to be reused for applied-to");
		printSchemaAndShowDataSet(appliedToDs);
		return appliedToDs;
	}

	/**
	 * siteId is not used; this behaves like the two-argument form.
	 */
	public boolean validateInfraAndHandleEdgeCases(String recId, String siteId, RecommendationInfraBuilder nsxInfraBuilder) throws Exception{
		return validateInfraAndHandleEdgeCases(recId, nsxInfraBuilder);
	}

	/**
	 * Returns true only when a limit was exceeded and FAILED was written. False means either that
	 * the counts are within limits or that the alert could not be set because the recommendation
	 * is discovery-canceled. Both counters are read minus one.
	 */
	public boolean validateInfraAndHandleEdgeCases(String recId, RecommendationInfraBuilder nsxInfraBuilder) throws Exception{
		logger.info("Validating Infra with Policy Count :" + (nsxInfraBuilder.getPolicyCounter() - 1) + " and ruleCounter :" +(nsxInfraBuilder.getRuleCounter() - 1));
		// The section check runs first, so when both limits are exceeded only the section alert
		// and message are written.
		if( RecommendationConstants.MAX_SECTION_COUNT < (nsxInfraBuilder.getPolicyCounter() - 1)) {
			if (!setAlertInDB(recId, Recommendation.AlertReasonsEnum.SECTION_LIMIT_EXCEEDED)) return false;
			String message = String.format("Number of security section %d exceeds limit %d.", (nsxInfraBuilder.getPolicyCounter() - 1),
					RecommendationConstants.MAX_SECURITY_POLICY_RULE_COUNT);
			jpaUtil.updateRecommendation(recId, null, RecommendationStatus.FAILED, message);
			logger.info("Set recommendation {} status to {}", recId, RecommendationStatus.FAILED);
			logger.info("Not proceeding further on recommendation {} since number of " +
					"security sections exceeds system limit with Section count {}", recId, String.valueOf((nsxInfraBuilder.getPolicyCounter() - 1)));
			return true;
		}

		// Example: with MAX_SECURITY_POLICY_RULE_COUNT = M, a rule counter of 2M + 2 gives 2M + 1
		// rules and fails, while a counter of 2M + 1 gives 2M rules and passes.
		if( (RecommendationConstants.MAX_SECURITY_POLICY_RULE_COUNT * 2) < (nsxInfraBuilder.getRuleCounter() - 1)) {
			if (!setAlertInDB(recId, Recommendation.AlertReasonsEnum.RULE_LIMIT_EXCEEDED)) return false;
			// the rule limit is twice MAX_SECURITY_POLICY_RULE_COUNT
			String message = String.format("Number of rules %d exceeds limit %d.", (nsxInfraBuilder.getRuleCounter() - 1),
					RecommendationConstants.MAX_SECURITY_POLICY_RULE_COUNT * 2);
			jpaUtil.updateRecommendation(recId, null, RecommendationStatus.FAILED, message);
			logger.info("Set recommendation {} status to {}", recId, RecommendationStatus.FAILED);
			logger.info("Not proceeding further on recommendation {} since number of rules exceeds system limit with Rules count {}",
					recId, String.valueOf((nsxInfraBuilder.getRuleCounter() - 1)));
			return true;
		}
		return false;
	}

	/**
	 * Turns group-to-member rows into one row per group with three arrays: members that are
	 * current VMs, members that are current physical servers, and members containing "IP-".
	 * Example: group G with [vm1, bm1, IP-a, gone] gives effective_vms [vm1],
	 * effective_physical_servers [bm1] and ip_addresses [IP-a]. "gone" matches nothing and
	 * contributes only nulls and "".
	 */
	public Dataset<Row> splitEffectiveMembersDsByConfigType(Dataset<Row> groupEffectiveComputeMembersMapDs, Dataset<Row> currentVmsDs, Dataset<Row> currentPhysicalServersDs) {
		String vmColName = "effective_vm";
		String bmColName = "effective_physical_server";
		String ipColName = "ip_addresses";
		Dataset<Row> splittedDs = splitComputesByConfigTypeWithoutGroupBy(groupEffectiveComputeMembersMapDs,
				"effective_compute_members",
				vmColName, bmColName,ipColName,
				currentVmsDs, currentPhysicalServersDs);
		logger.info("Splitted dataset after filtering columns({}, {}, {}) not containing null", vmColName, bmColName, ipColName);
		printSchemaAndShowDataSet(splittedDs);
		// collect_set skips nulls, and array_remove takes out the "" that non-IP members produce.
		// A group with no members still yields a row with empty arrays, because the split uses
		// explode_outer.
		splittedDs = splittedDs.groupBy(POLICY_PATH_FROM_TAG)
				.agg(array_remove(functions.collect_set(col(vmColName)), "").as(vmColName +"s"),
						array_remove(functions.collect_set(col(bmColName)), "").as(bmColName+"s"),
						array_remove(functions.collect_set(col(ipColName)), "").as(ipColName));
		logger.info("Completed splitting group->Effective Compute Members Map by Member type");
		printSchemaAndShowDataSet(splittedDs);
		return splittedDs;
	}

	/**
	 * @param groupChangeDs
	 * @param currentVmsDs
	 * @param currentPhysicalServersDs
	 * @return : Split effective members to effectiveVms, effectivePhysicalServers and ipAddresses based on current VMs,
	 * 			 Physical Servers, with effectiveComputeMembers minus the ip addresses
	 */
	public Dataset<Row> splitGroupChangeDsByConfigType(Dataset<Row> groupChangeDs, Dataset<Row> currentVmsDs, Dataset<Row> currentPhysicalServersDs) {
		// The group change rows use camelCase names; they are copied under the snake_case names
		// that splitEffectiveMembersDsByConfigType expects.
		groupChangeDs = groupChangeDs.withColumn("effective_compute_members", col("effectiveComputeMembers"))
									 .withColumn(POLICY_PATH_FROM_TAG, col("resourcePolicyPath"));
		Dataset<Row> splittedDs = splitEffectiveMembersDsByConfigType(groupChangeDs, currentVmsDs, currentPhysicalServersDs);
		// POLICY_PATH_FROM_TAG is dropped from the left side first, so the join result has only
		// one column of that name. The join is an inner join on the policy path.
		splittedDs = groupChangeDs.drop(POLICY_PATH_FROM_TAG).join(splittedDs, groupChangeDs.col("resourcePolicyPath").equalTo(splittedDs.col(POLICY_PATH_FROM_TAG)));
		splittedDs = splittedDs.withColumn("effectiveVms", col("effective_vms"))
							   .withColumn("effectivePhysicalServers", col("effective_physical_servers"))
							   .withColumn("ipAddresses", col("ip_addresses"));

		// IP members are removed from effectiveComputeMembers: [vm1, IP-a] with ipAddresses [IP-a]
		// becomes [vm1].
		splittedDs = splittedDs.withColumn("effectiveComputeMembers", array_except(col("effectiveComputeMembers"), col("ipAddresses")));
		splittedDs = splittedDs.drop(POLICY_PATH_FROM_TAG, "effective_compute_members",
				"effective_vms", "effective_physical_servers",
				"ip_addresses");
		printSchemaAndShowDataSet(splittedDs);

		return splittedDs;
	}

	/**
	 * Keeps only the groups whose path is in contextGroups. An empty set gives an empty dataset,
	 * and paths with no group row are simply absent.
	 */
	public Dataset<Row> getContextGroupsEffectiveMembersMapDsFromAllGroupsDs(Dataset<Row> allGroupsDs, Set<String> contextGroups) {
		Dataset<Row> allGroupsEffectiveMembersMapDs = allGroupsDs.select(POLICY_PATH_FROM_TAG,
				"effective_compute_members");
		Dataset<Row> contextGroupsEffectiveMembersMapDs = allGroupsEffectiveMembersMapDs.filter(col(POLICY_PATH_FROM_TAG).isInCollection(contextGroups));
		logger.info("Group Effective Members Map of context groups = {}", contextGroups);
		printSchemaAndShowDataSet(contextGroupsEffectiveMembersMapDs);
		return contextGroupsEffectiveMembersMapDs;
	}

	/** Split compute members into VMs, physical servers and IP addresses by looking at given df of relevant VMs & physical servers
	 * @param dsToSplit
	 * @param computeColName : Column to split
	 * @return
	 */
	public static Dataset<Row> splitComputesByConfigTypeWithoutGroupBy(Dataset<Row> dsToSplit,
																	   String computeColName,
																	   String vmColName, String bmColName, String ipColName,
																	   Dataset<Row> currentVmsDs, Dataset<Row> currentPhysicalServersDs) {
		// mp_uuid is dropped first because both joins rename the compute table's mp_uuid column,
		// which would otherwise clash with an input column of that name. explode_outer keeps one
		// row with a null member for an empty or null array.
		Dataset<Row> explodedDs = dsToSplit.drop("mp_uuid").
				withColumn("singlemember", functions.explode_outer(col(computeColName)));
		// Left joins: a member that matches a current VM fills vmColName, one that matches a
		// current physical server fills bmColName, and anything else leaves both null.
		Dataset<Row> splittedDs = explodedDs.join(currentVmsDs, explodedDs.col("singlemember").equalTo(currentVmsDs.col("mp_uuid")),
				LEFT_OUTER)
											.withColumnRenamed("mp_uuid", vmColName);
		splittedDs = splittedDs.join(currentPhysicalServersDs, splittedDs.col("singlemember").equalTo(currentPhysicalServersDs.col("mp_uuid")),
				LEFT_OUTER)
				.withColumnRenamed("mp_uuid", bmColName);
		// Any member containing "IP-" anywhere counts as an IP; all other members get "", not
		// null.
		splittedDs = splittedDs.
				withColumn(ipColName, functions.when(functions.col("singlemember").contains(functions.lit("IP-")),
						functions.col("singlemember"))
						.otherwise(functions.lit("")));
		splittedDs = splittedDs.drop("singlemember");
		splittedDs = splittedDs.filter(col(vmColName).isNotNull().or(col(bmColName).isNotNull()).or(col(ipColName).isNotNull()));
		return splittedDs;
	}

	public void clearEffectiveComputeLimitExceededAlertInDB(String recId) {
		clearAlertReasonsInDB(recId, Collections.singletonList(Recommendation.AlertReasonsEnum.EFFECTIVE_COMPUTE_LIMIT_EXCEEDED));
	}

	public void clearEffectiveComputeLimitExceededAndRuleLimitExceededAlertInDB(String recId, String siteId) {
		clearEffectiveComputeLimitExceededAndRuleLimitExceededAlertInDB(recId);
	}

	public void clearEffectiveComputeLimitExceededAndRuleLimitExceededAlertInDB(String recId) {
		clearAlertReasonsInDB(recId,
				Arrays.asList(Recommendation.AlertReasonsEnum.EFFECTIVE_COMPUTE_LIMIT_EXCEEDED, Recommendation.AlertReasonsEnum.RULE_LIMIT_EXCEEDED,
						Recommendation.AlertReasonsEnum.SECTION_LIMIT_EXCEEDED));
	}

	/**
	 * Reads the current alerts, removes each listed alert once if it is present, and writes back
	 * only when at least one was removed. Current [A, B] with [B, C] to clear writes [A]. A
	 * missing entity is treated as having no alerts.
	 */
	public void clearAlertReasonsInDB(String recId, List<Recommendation.AlertReasonsEnum> alertsToClear) {
		RecommendationEntity recEntity = jpaUtil.getRecommendationEntity(recId);
		List<String> currentAlerts = Collections.emptyList();
		if (recEntity != null) {
			currentAlerts = Arrays.asList(recEntity.getAlertReasonsArray());
		}
		List<String> newAlerts = new ArrayList<>(currentAlerts);
		alertsToClear.forEach(alert -> {
			String alertString = alert.toString();
			if (newAlerts.contains(alertString)) {
				logger.info("Clearing {} alerts for recommendation {} in DB", alertString, recId);
				newAlerts.remove(alertString);
			}
		});

		if (newAlerts.size() < currentAlerts.size()) {
			jpaUtil.updateAlertReasonsInDB(recId, newAlerts.toArray(new String[0]));
			logger.info("Completed Clearing {} alerts for recommendation {} in DB", alertsToClear.toString(), recId);
		} else {
			logger.info("None of {} exist in DB. Not making calls to updateAlertReasonsInDB()", alertsToClear.toString());
		}
	}

	public boolean setAlertInDB (String recId, String siteId, Recommendation.AlertReasonsEnum alert) {
		return setAlertInDB(recId, alert);
	}

	/**
	 * Adds the alert if it is absent and returns true, also when it was already present. It
	 * returns false only for a discovery-canceled recommendation; validateInfraAndHandleEdgeCases
	 * then returns false without writing FAILED.
	 */
	public boolean setAlertInDB (String recId, Recommendation.AlertReasonsEnum alert) {
		RecommendationEntity recEntity = jpaUtil.getRecommendationEntity(recId);
		String[] currentAlerts = new String[0];
		if (recEntity != null) {
			currentAlerts = recEntity.getAlertReasonsArray();
			if (RecommendationStatus.DISCOVERY_CANCELED.equals(recEntity.getRecommendationStatus())) {
				logger.info("Skipping setting Alter for recommendation {} as it is in Discovery Canceled state", recId);
				return false;
			}
		}
		if (!Arrays.asList(currentAlerts).contains(alert.toString())) {
			List<String> newAlerts = new ArrayList<>(Arrays.asList(currentAlerts));
			newAlerts.add(alert.toString());
			jpaUtil.updateAlertReasonsInDB(recId, newAlerts.toArray(new String[0]));
			logger.info("Completed setting {} alerts for recommendation {} in DB", alert.toString(), recId);
		}
		return true;
	}

	/**
	 * Reads the matching flows for all effective computes from the correlated and active data
	 * sources, unions them by column name, and removes flows whose endpoints are no longer
	 * current.
	 */
	public Dataset<Row> getAllMatchingFlowDetailsWithDeletedComputesFilteredOutDs(RecommendationArgs args,
			RecommendationEntity recommendationEntity,
			Set<String> effectiveComputes,
			Dataset<Row> vmToIpMapDs,
			Dataset<Row> bmToIpMapDs,
			UserDefinedFlowExclusionFilter userDefinedFlowExclusionFilter) throws IOException {

		final String recId = args.getRecommendationId();
		Recommendation.PermissiveModeEnum permissiveMode = recommendationEntity.getPermissiveMode();

		// Read the matching flows from the correlated and the active flow data sources and union them
		List<String> effectiveComputeList = new ArrayList<>(effectiveComputes);
		// Uses the table named in the arguments, or else the static default, which start may
		// already have set.
		String correlatedFlowDataSource = args.getDruidFlowTable().isEmpty() ? druidFlowTable : args.getDruidFlowTable();
		long startTime = System.currentTimeMillis();
		Dataset<Row> allMatchingFromCorrelatedFlows = readFlowsFromDruidDataSource(correlatedFlowDataSource,
				effectiveComputeList, args.getStartTime(), recId, permissiveMode, userDefinedFlowExclusionFilter);
		long endTime = System.currentTimeMillis();
		logger.debug("Total time taken to read flows from Druid datasource: {}", endTime - startTime);

		startTime = System.currentTimeMillis();
		String activeFlowDataSource = properties.getTimeSeriesDbActiveFlowDataSource();
		Dataset<Row> allMatchingFromActiveFlows = readFlowsFromDruidDataSource(activeFlowDataSource,
				effectiveComputeList, args.getStartTime(), recId, permissiveMode, userDefinedFlowExclusionFilter);
		endTime = System.currentTimeMillis();
		logger.debug("Total time taken to read flows from Druid active datasource: {}", endTime - startTime);

		Dataset<Row> allMatchingFlows = allMatchingFromCorrelatedFlows.unionByName(allMatchingFromActiveFlows);
		// count() evaluates the whole flow read so the size can be logged; the string is built
		// even when debug logging is off.
		logger.debug("allMatchingFlows count :: " + String.valueOf(allMatchingFlows.count()));

		startTime = System.currentTimeMillis();
		// The VM and physical server maps must have the same column names for unionByName.
		Dataset<Row> computeToIpMapDs = vmToIpMapDs.unionByName(bmToIpMapDs);
		printSchemaAndShowDataSet(computeToIpMapDs);
		endTime = System.currentTimeMillis();
		logger.debug("Total time taken to remove deleted VM from flows: {}", endTime - startTime);

		// Filter source and destination VM IDs that are available in current config
		return removeDeletedComputeFlows(allMatchingFlows, recId, computeToIpMapDs);
	}

	/**
	 * Applies the exclusion handler to the flows first, then derives the default-rule flows from
	 * what is left.
	 */
	public Dataset<Row> getUnMicroSegmentedFlowDetailsDs(String recId,
														 Dataset<Row> flowsWithDeletedComputesFilteredOut,
														 List<String> effectiveComputeList,
														 RecommendationComputeExclusionHandler recommendationComputeExclusionHandler) {
		long startTime = System.currentTimeMillis();
		Dataset<Row> flowDataExcludeComputes = recommendationComputeExclusionHandler.excludeComputesFromFlows(flowsWithDeletedComputesFilteredOut);
		printSchemaAndShowDataSet(flowDataExcludeComputes);
		long endTime = System.currentTimeMillis();
		logger.info("Total time taken to remove infra computes from flows: {}", endTime - startTime);
		startTime = System.currentTimeMillis();
		Dataset<Row> flowDetailsDs = getUnMicroSegmentedFlowDetailsDs(recId,
				flowDataExcludeComputes, effectiveComputeList);
		printSchemaAndShowDataSet(flowDetailsDs);
		endTime = System.currentTimeMillis();
		logger.info("Total time taken to get unmicrosegmented flow details: {}", endTime - startTime);
		return flowDetailsDs;
	}
	/**
	 * Exact-match search: the context ids and each group's members are sorted and joined with ",",
	 * so equal sets compare as equal strings. Context [vm2, vm1] becomes "vm1,vm2" and matches a
	 * group with members [vm1, vm2], but not one with [vm1, vm2, vm3].
	 */
	private Dataset<Row> reuseGroupForRuleAppliedTo(Dataset<Row> existingConfigGroupDs, List<String> contextComputes) {
		String contextComputesStr = String.join(",", contextComputes);
		// A one-row dataset holds the joined context string so that it can be joined against every
		// group.
		Dataset<Row> contextComputesDs = sparkSession.createDataset(Collections.singletonList(contextComputesStr),
				Encoders.STRING()).toDF(CONTEXT_COMPUTES);
		logger.info("Dataset of context computes");
		printSchemaAndShowDataSet(contextComputesDs);
		contextComputesDs = contextComputesDs.withColumn(CONTEXT_COMPUTES, functions.split(functions.col(CONTEXT_COMPUTES), ","));
		contextComputesDs = contextComputesDs.withColumn(SORTED_CONTEXT_COMPUTES, functions.sort_array(functions.col(CONTEXT_COMPUTES)));
		contextComputesDs = contextComputesDs.withColumn(CONTEXT_COMPUTES, functions.concat_ws(",", functions.col(SORTED_CONTEXT_COMPUTES)));
		contextComputesDs = contextComputesDs.drop(SORTED_CONTEXT_COMPUTES);
		logger.info("Dataset of context computes after sorting and being converted to string");
		printSchemaAndShowDataSet(contextComputesDs);

		existingConfigGroupDs = existingConfigGroupDs.withColumn(
				SORTED_EFFECTIVE_COMPUTES,
				functions.concat_ws(",",
						functions.sort_array(functions.col("effective_compute_members"))));
		logger.info("Dataset of group effective computes after sorting and being converted to string");
		printSchemaAndShowDataSet(existingConfigGroupDs);

		Dataset<Row> contextVmsWithGroupDs = contextComputesDs.join(existingConfigGroupDs,
				contextComputesDs.col(CONTEXT_COMPUTES).equalTo(existingConfigGroupDs.col(SORTED_EFFECTIVE_COMPUTES)),
				LEFT_OUTER);
		logger.info("Dataset of context computes joined with groups to find exact match for applied-to");
		printSchemaAndShowDataSet(contextVmsWithGroupDs);

		// The left join followed by this not-null filter leaves only groups with exactly the same
		// member set.
		contextVmsWithGroupDs = contextVmsWithGroupDs.filter(col(POLICY_PATH_FROM_TAG).isNotNull());
		String hasIpsCol = "has_ips";
		// has_ips is 1 when the group's membership types include IPADDRESS, and 0 otherwise.
		contextVmsWithGroupDs = contextVmsWithGroupDs.withColumn(hasIpsCol,
				functions.when(functions.array_contains(col("membership_types"),
						NsxGroupMemberTypeListResult.ResultsEnum.IPADDRESS.value()), 1).otherwise(0));
		logger.info("Dataset of context computes joined with groups, with has_ips column");
		printSchemaAndShowDataSet(contextVmsWithGroupDs);

		contextVmsWithGroupDs = contextVmsWithGroupDs.sort(col(hasIpsCol).asc(), col("create_time").desc());
		logger.info("Groups after sorting by whether they have ips & create time");
		printSchemaAndShowDataSet(contextVmsWithGroupDs);

		// Only one group is chosen for the applied-to; groups without ips and newer groups come first.
		contextVmsWithGroupDs = contextVmsWithGroupDs.limit(1).drop(hasIpsCol);
		logger.info("Dataset of up to 1 group to be selected for applied-to");
		printSchemaAndShowDataSet(contextVmsWithGroupDs);

		return contextVmsWithGroupDs;
	}

	/**
	 * @param flows
	 * @param recId
	 * @return
	 */
	/**
	 * Computes of every site count as current, so a flow to a compute of another site is kept.
	 */
	public Dataset<Row> removeDeletedComputeFlows(Dataset<Row> flows, String recId, Dataset<Row> computeToIpMapDs,
			String siteId) {
		// siteId is not used. The site_id column is dropped so the compute map has the columns
		// that the private overload joins on.
		return removeDeletedComputeFlows(flows, recId, computeToIpMapDs.drop("site_id"));
	}

	/**
	 * Reads the flows matching the given query (columns and filter set by the caller) from the
	 * correlated and the active flow data sources, from the job start time to now.
	 */
	public Dataset<Row> getAllMatchingFlowDetailsDs(RecommendationArgs args, RecommendationEntity recommendationEntity,
			List<String> computes, DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder) throws IOException {
		// The same builder is reconfigured for each data source, so the caller's columns and
		// filter apply to both reads. The columns are read from a built query so that an empty
		// result still gets the right schema.
		final String recId = args.getRecommendationId();
		logger.info("Started getting flows from druid for {} computes for recommendation {}", computes.size(), recId);
		Interval queryInterval = new Interval(new DateTime(args.getStartTime()), new DateTime());
		Dataset<Row> allMatchingFlows = null;
		for (String dataSource : Arrays.asList(args.getDruidFlowTable().isEmpty() ? druidFlowTable : args.getDruidFlowTable(),
				properties.getTimeSeriesDbActiveFlowDataSource())) {
			scanQueryBuilder.dataSource(dataSource).intervals(Collections.singletonList(queryInterval));
			List<String> queryColumns = scanQueryBuilder.build().getColumns();
			// The temp view is named after the data source, without an index.
			Optional<Dataset<Row>> rawRowsFromDruid = readFlowsFromDruid(scanQueryBuilder, dataSource, recId);
			Dataset<Row> flows = SparkUtil.changeColumnTypesByDatasource(rawRowsFromDruid.isPresent() ? rawRowsFromDruid.get()
					: SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns), dataSource);
			// The list always has two entries, so the result is never null.
			allMatchingFlows = allMatchingFlows == null ? flows : allMatchingFlows.unionByName(flows);
		}
		return allMatchingFlows;
	}

	/**
	 * Left-joins the compute map twice, once on srcVmId and once on dstVmId. ip_discovery_ips is
	 * renamed to the src and dst column names so that both survive.
	 */
	private Dataset<Row> removeDeletedComputeFlows(Dataset<Row> flows, String recId, Dataset<Row> computeToIpMapDs) {
		logger.info("Started filtering out flows with deleted computes in src/dest fields {}", recId);
		Column flowSrcMatch = flows.col("srcVmId")
				.equalTo(computeToIpMapDs.col("mp_uuid"));
		Dataset<Row> flowsWithSrcJoinedWithComputes = flows.join(computeToIpMapDs, flowSrcMatch, LEFT_OUTER);
		// mp_uuid is dropped after each join so that the second join's mp_uuid and
		// ip_discovery_ips columns do not clash with those of the first.
		flowsWithSrcJoinedWithComputes = flowsWithSrcJoinedWithComputes.drop("mp_uuid").withColumnRenamed("ip_discovery_ips", COL_SRC_IP_DISCOVERY_IPS);
		logger.info("Flow sources joined with current computes");
		printSchemaAndShowDataSet(flowsWithSrcJoinedWithComputes);
		Column flowDstMatch = flowsWithSrcJoinedWithComputes.col("dstVmId")
				.equalTo(computeToIpMapDs.col("mp_uuid"));
		Dataset<Row> flowsWithSrcDstJoinedWithComputes = flowsWithSrcJoinedWithComputes.join(computeToIpMapDs, flowDstMatch, LEFT_OUTER);
		flowsWithSrcDstJoinedWithComputes = flowsWithSrcDstJoinedWithComputes.drop("mp_uuid").withColumnRenamed("ip_discovery_ips", COL_DST_IP_DISCOVERY_IPS);
		logger.info("Flow destinations joined with current computes");
		printSchemaAndShowDataSet(flowsWithSrcDstJoinedWithComputes);
		// A compute counts as current when the join produced non-null ip discovery ips, so a
		// current compute whose ip_discovery_ips is null is treated like a missing one.
		Column flowSrcNotDeleted = col(COL_SRC_IP_DISCOVERY_IPS).isNotNull();
		Column flowDstNotDeleted = col(COL_DST_IP_DISCOVERY_IPS).isNotNull();
		Column flowSrcIsIpOrANY = col("srcVmId").startsWith("IP-")
				.or(col("srcVmId").equalTo("ANY"));
		Column flowDstIsIpOrANY = col("dstVmId").startsWith("IP-")
				.or(col("dstVmId").equalTo("ANY"));
		Column flowSrcIsIpOrANYOrNotDeleted = flowSrcIsIpOrANY.or(flowSrcNotDeleted);
		Column flowDstIsIpOrANYOrNotDeleted = flowDstIsIpOrANY.or(flowDstNotDeleted);
		// A flow stays when each of its ends is an IP id, ANY, or a current compute. Source vm1
		// (current) with destination "IP-a" stays; source vm9 (not in the map) with destination
		// vm1 is dropped.
		Dataset<Row> flowsWithoutDeletedComputes = flowsWithSrcDstJoinedWithComputes.
				filter(flowSrcIsIpOrANYOrNotDeleted.and(flowDstIsIpOrANYOrNotDeleted));
		logger.info("Completed filtering out flows with deleted computes");
		printSchemaAndShowDataSet(flowsWithoutDeletedComputes);
		return flowsWithoutDeletedComputes;
	}

	/**
	 * Replaces the compute id in src/dst with "IP-" followed by the flow ip, unless the id is already
	 * an ip or ANY, or the compute exists and the flow ip is one of its ip discovery ips.
	 */
	private Dataset<Row> transformVmIdsIntoIpsByIpDiscoveryIps(Dataset<Row> flows) {
		// An id is kept only when it is already an IP or ANY, or when its compute exists and lists
		// the flow IP among its discovery ips.
		logger.info("Started transforming flow VM ids into ips based on ip discovery ips");
		Column srcIsIpOrANY = col("srcVmId").startsWith("IP-")
				.or(col("srcVmId").equalTo("ANY"));
		Column dstIsIpOrANY = col("dstVmId").startsWith("IP-")
				.or(col("dstVmId").equalTo("ANY"));
		Column srcVmPresent = col(COL_SRC_IP_DISCOVERY_IPS).isNotNull();
		Column dstVmPresent = col(COL_DST_IP_DISCOVERY_IPS).isNotNull();
		Column srcIpFoundInDiscovery = array_contains(col(COL_SRC_IP_DISCOVERY_IPS), col("srcIps"));
		Column dstIpFoundInDiscovery = array_contains(col(COL_DST_IP_DISCOVERY_IPS), col("dstIps"));
		// Example: srcVmId vm1 with srcIps "a" and discovery ips [a, b] stays vm1. With srcIps "c"
		// it becomes "IP-c", and it does the same when vm1 has no discovery ips.
		Dataset<Row> flowsWithTransformedSrc = flows.withColumn("srcVmId",
						when(srcIsIpOrANY.or(srcVmPresent.and(srcIpFoundInDiscovery)),
									col("srcVmId"))
								.otherwise(concat(lit("IP-"), col("srcIps"))));
		Dataset<Row> flowsWithTransformedSrcDst = flowsWithTransformedSrc.withColumn("dstVmId",
						when(dstIsIpOrANY.or(dstVmPresent.and(dstIpFoundInDiscovery)),
								col("dstVmId"))
								.otherwise(concat(lit("IP-"), col("dstIps"))));
		logger.info("Completed transforming flow VM ids into ips based on ip discovery ips");
		printSchemaAndShowDataSet(flowsWithTransformedSrcDst);
		return flowsWithTransformedSrcDst;
	}

	/**
	 * Keeps the flows with both ends in contextComputes.
	 */
	public Dataset<Row> getAllIntraFlowsOnlyFromComprehensiveFlows(
			final Dataset<Row> allFlowsDs,
			final Set<String> contextComputes) {

		Dataset<Row> intraOnlyFlowsDS = allFlowsDs
				.filter(col("srcVmId").isin(contextComputes.toArray())
						.and(col("dstVmId").isin(contextComputes.toArray())));
		logger.info("All Intra only flows");
		printSchemaAndShowDataSet(intraOnlyFlowsDS);
		return intraOnlyFlowsDS;
	}
	/**
	 * Keeps the flows whose source is outside contextComputes and whose destination is inside.
	 */
	public Dataset<Row> getAllIngressFlowsOnlyFromComprehensiveFlows(final Dataset<Row> allFlowsDs,
			final Set<String> contextComputes) {

		Dataset<Row> ingressFlowsOnlyDs = allFlowsDs.filter(not(col("srcVmId").isin(contextComputes.toArray()))
				.and(col("dstVmId").isin(contextComputes.toArray())));
		logger.info("All Ingress Only flows ");
		printSchemaAndShowDataSet(ingressFlowsOnlyDs);
		return ingressFlowsOnlyDs;
	}
	/**
	 * Keeps the flows whose source is inside contextComputes and whose destination is outside.
	 */
	public Dataset<Row> getAllEgressFlowsOnlyFromComprehensiveFlows(final Dataset<Row> allFlowsDs,
			final Set<String> contextComputes) {
		Dataset<Row> egressFlowsOnlyDs = allFlowsDs.filter(col("srcVmId").isin(contextComputes.toArray())
				.and(not(col("dstVmId").isin(contextComputes.toArray()))));
		logger.info("All Egress only flows");
		printSchemaAndShowDataSet(egressFlowsOnlyDs);
		return egressFlowsOnlyDs;
	}

	/**
	 * Removes the flows with both ends in the list and keeps all others.
	 */
	private Dataset<Row> getAllowIntraDataSet(Dataset<Row> unfilteredRows, List<String> contextComputes) {
		Dataset<Row> filteredDataSet = unfilteredRows.filter(not(col("srcVmId").isin(contextComputes.toArray())
				.and(col("dstVmId").isin(contextComputes.toArray()))));
		logger.info("filtered to Allow Intra");
		printSchemaAndShowDataSet(filteredDataSet);
		return filteredDataSet;
	}

	/**
	 * Removes every flow whose source is in the list, leaving the flows that only arrive at it.
	 */
	private Dataset<Row> getAllowIntraAndEgressDataSet(Dataset<Row> unfilteredRows, List<String> contextComputes) {
		Dataset<Row> filteredDataSet = unfilteredRows.filter(not(col("srcVmId").isin(contextComputes.toArray())));
		logger.info("filtered to Allow Intra and Egress");
		printSchemaAndShowDataSet(filteredDataSet);
		return filteredDataSet;
	}

	/**
	 * Keeps only the flows whose destination is in the list.
	 */
	private Dataset<Row> getAllowEgressDataSet(Dataset<Row> unfilteredRows, List<String> contextComputes) {
		Dataset<Row> filteredDataSet = unfilteredRows.filter(col("dstVmId").isin(contextComputes.toArray()));
		logger.info("filtered to Allow Egress");
		printSchemaAndShowDataSet(filteredDataSet);
		return filteredDataSet;
	}


	/**
	 * Takes the default-rule flows, renames their ANY values and then drops duplicates. This also
	 * removes the duplicate rows that the unions in
	 * deduceLatestDefaultFlowsHitPerFlowSignatureFromRawFlows create.
	 */
	public Dataset<Row> getUnMicroSegmentedFlowDetailsDs(String recId,
			Dataset<Row> allMatchingRulesFromFlows, List<String> effectiveComputes) {

		// Pre-processing steps already done for flows
		logger.info("Get unmicrosegmented flow details for rec: {}", recId);
		Dataset<Row> latestDefaultFlowsThatWereHitFromMatchingRules = deduceLatestDefaultFlowsHitPerFlowSignatureFromRawFlows(
				allMatchingRulesFromFlows,
				recId, effectiveComputes);
		Dataset<Row> selectedFlowsAfterAnyRenaming = renameHostSpecifiedAnyValuesInFlowsToStandardAnyValue(
				latestDefaultFlowsThatWereHitFromMatchingRules, recId);
		Dataset<Row> flowDetailsWithDuplicatesDs = selectedFlowsAfterAnyRenaming;
		printSchemaAndShowDataSet(flowDetailsWithDuplicatesDs);
		Dataset<Row> flowDetailsB4AggDs = flowDetailsWithDuplicatesDs.dropDuplicates();
		printSchemaAndShowDataSet(flowDetailsB4AggDs);
		return flowDetailsB4AggDs;
	}

	/**
	 * Normalizes endpoint ids and IPs that denote an arbitrary or unknown host to the single value
	 * "ANY".
	 */
	public Dataset<Row> renameHostSpecifiedAnyValuesInFlowsToStandardAnyValue(
			final Dataset<Row> latestDefaultFlowsThatWereHitFromMatchingRules, final String recId) {

		logger.info("Started renaming ANY values in flows for recommendation {}", recId);
		// The IP columns are updated first, while srcVmId and dstVmId still read IP-Public. Doing
		// the ids first would turn them into ANY and leave the original IP in place. srcVmId
		// IP-Public with srcIps x ends with both srcVmId and srcIps set to ANY.
		Dataset<Row> selectedFlowsAfterAnyRenaming = latestDefaultFlowsThatWereHitFromMatchingRules.withColumn("srcIps",
				when(col("srcVmId").equalTo("IP-Public"), "ANY")
						.otherwise(col("srcIps")));
		selectedFlowsAfterAnyRenaming = selectedFlowsAfterAnyRenaming.withColumn("dstIps",
				when(col("dstVmId").equalTo("IP-Public"), "ANY")
						.otherwise(col("dstIps")));
		// ANY_HOST_IPV4, ANY_HOST_IPV6, IP-Public and UNKNOWN ids all become ANY; other ids pass
		// through unchanged.
		selectedFlowsAfterAnyRenaming = selectedFlowsAfterAnyRenaming.withColumn("srcVmId",
				when(col("srcVmId").equalTo(ANY_HOST_IPV4), "ANY")
						.when(col("srcVmId").equalTo(ANY_HOST_IPV6), "ANY")
						.when(col("srcVmId").equalTo("IP-Public"), "ANY")
						.when(col("srcVmId").equalTo("UNKNOWN"), "ANY")
						.otherwise(col("srcVmId")));
		printSchemaAndShowDataSet(selectedFlowsAfterAnyRenaming);
		selectedFlowsAfterAnyRenaming = selectedFlowsAfterAnyRenaming.withColumn("dstVmId",
				when(col("dstVmId").equalTo(ANY_HOST_IPV4), "ANY")
						.when(col("dstVmId").equalTo(ANY_HOST_IPV6), "ANY")
						.when(col("dstVmId").equalTo("IP-Public"), "ANY")
						.when(col("dstVmId").equalTo("UNKNOWN"), "ANY")
						.otherwise(col("dstVmId")));
		printSchemaAndShowDataSet(selectedFlowsAfterAnyRenaming);
		// The IP columns are checked against the same host values, without the "IP-" prefix.
		selectedFlowsAfterAnyRenaming = selectedFlowsAfterAnyRenaming.withColumn("srcIps",
				when(col("srcIps").equalTo("255.255.255.255"), "ANY")
						.when(col("srcIps").equalTo("ff00::"), "ANY")
						.when(col("srcIps").equalTo("IP-Public"), "ANY")
						.when(col("srcIps").equalTo("UNKNOWN"), "ANY")
						.otherwise(col("srcIps")));
		printSchemaAndShowDataSet(selectedFlowsAfterAnyRenaming);
		selectedFlowsAfterAnyRenaming = selectedFlowsAfterAnyRenaming.withColumn("dstIps",
				when(col("dstIps").equalTo("255.255.255.255"), "ANY")
						.when(col("dstIps").equalTo("ff00::"), "ANY")
						.when(col("dstIps").equalTo("IP-Public"), "ANY")
						.when(col("dstIps").equalTo("UNKNOWN"), "ANY")
						.otherwise(col("dstIps")));
		printSchemaAndShowDataSet(selectedFlowsAfterAnyRenaming);
		logger.info("Completed renaming ANY values in flows for recommendation {}", recId);
		return selectedFlowsAfterAnyRenaming;
	}

	/**
	 * Gets the latest non-deleted service entries joined with their services and processed
	 * into port ranges for a Recommendation Job object
	 * @param recId
	 * @return Dataset<Row>
	 * @throws IOException
	 */
	public Dataset<Row> getServiceConfigDetails(String recId)
			throws IOException {
		// Builds the list of live service entries with port ranges. A service entry counts as
		// deleted when either the entry or its parent service is deleted in its newest version.
		logger.info("Started getting serviceConfigDetails for recommendation {} from time {}", recId,
				policyBroadcastVar.getValue());
		// Get Service Entry Config from Druid
		String serviceEntryConfigDataSource = properties.getTimeSeriesDbServiceEntryConfigDataSource();
		Dataset<Row>  rawServiceEntryConfigDetailsFromDruid = readServiceEntryConfigFromDruid(serviceEntryConfigDataSource, recId);
		logger.info("Service Entry config details read from Druid for recommendation {}", recId);
		printSchemaAndShowDataSet(rawServiceEntryConfigDetailsFromDruid);
		// Get Service Config from Druid
		String serviceConfigDataSource = properties.getTimeSeriesDbServiceConfigDataSource();
		Dataset<Row> rawServiceConfigDetailsFromDruid = readServiceConfigFromDruid(serviceConfigDataSource, recId);
		logger.info("Service config details read from Druid for recommendation {}", recId);
		printSchemaAndShowDataSet(rawServiceConfigDetailsFromDruid);

		// Get most recent service config
		WindowSpec windowSpec = Window.partitionBy("policy_path").orderBy(functions.col("epoch").desc(), functions.col("__time").desc(), functions.col("last_modified_time").desc());
		// The newest version per policy_path is chosen by epoch, then __time, then
		// last_modified_time, all descending. The same window spec serves both datasets, because
		// both have these columns.
		Dataset<Row> serviceConfigDetailsFromDruid = rawServiceConfigDetailsFromDruid.withColumn("serviceRowNum", row_number().over(windowSpec));
		logger.info("Dataset of service config after applying window function and order by epoch & __time");
		printSchemaAndShowDataSet(serviceConfigDetailsFromDruid);
		serviceConfigDetailsFromDruid = serviceConfigDetailsFromDruid.filter(functions.col("serviceRowNum").equalTo(1));
		logger.info("Dataset of service config after getting the 1st row in each partition");
		printSchemaAndShowDataSet(serviceConfigDetailsFromDruid);
		serviceConfigDetailsFromDruid = serviceConfigDetailsFromDruid.select(functions.col("policy_path").as("service_policy_path"), functions.col("deleted").as("service_deleted"));
		logger.info("Most recent service config details for recommendation {}", recId);
		printSchemaAndShowDataSet(serviceConfigDetailsFromDruid);

		Dataset<Row> serviceEntryConfigDetailsFromDruid = rawServiceEntryConfigDetailsFromDruid.withColumn("sEntryRowNum", row_number().over(windowSpec));
		logger.info("Dataset of service entry config after applying window function and order by epoch & __time");
		printSchemaAndShowDataSet(serviceEntryConfigDetailsFromDruid);
		serviceEntryConfigDetailsFromDruid = serviceEntryConfigDetailsFromDruid.filter(functions.col("sEntryRowNum").equalTo(1));
		logger.info("Dataset of service entry config after getting the 1st row in each partition");
		printSchemaAndShowDataSet(serviceEntryConfigDetailsFromDruid);
		// Element 5 of the entry path split on "/" is compared with IGNORED_SERVICES; for an entry
		// path "/a/b/c/d/e" that element is "e".
		serviceEntryConfigDetailsFromDruid = serviceEntryConfigDetailsFromDruid.withColumn("service_name",  functions.split(functions.col("policy_path"), "/").getItem(5));
		printSchemaAndShowDataSet(serviceEntryConfigDetailsFromDruid);
		serviceEntryConfigDetailsFromDruid = serviceEntryConfigDetailsFromDruid.filter(not(functions.col("service_name").isin((Object[]) RecommendationConstants.IGNORED_SERVICES)));
		serviceEntryConfigDetailsFromDruid = serviceEntryConfigDetailsFromDruid.drop("service_name");
		// In the join below, an entry's parent service path is its path up to the fourth "/":
		// "/a/b/c/d/e" gives "/a/b/c", which is compared with service_policy_path.
		serviceEntryConfigDetailsFromDruid = serviceEntryConfigDetailsFromDruid.select("policy_path", "service_protocol", "service_entry_type", "destination_ports_array", "deleted");
		logger.info("Most recent service entry config details for recommendation {}", recId);
		printSchemaAndShowDataSet(serviceEntryConfigDetailsFromDruid);
		// left (service entry) join with right (service) on service_entry col ~ service col and remove the deleted records
		Dataset<Row> serviceAndServiceEntry = serviceEntryConfigDetailsFromDruid.join(serviceConfigDetailsFromDruid,
				functions.substring_index(serviceEntryConfigDetailsFromDruid.col("policy_path"), "/", 4).equalTo(serviceConfigDetailsFromDruid.col("service_policy_path")), "left_outer");
		printSchemaAndShowDataSet(serviceAndServiceEntry);
		// A service entry is treated as deleted when its service is deleted
		serviceAndServiceEntry = serviceAndServiceEntry.withColumn("deleted",
				functions.when(functions.col("service_deleted").equalTo("true"),
						functions.col("service_deleted")).otherwise(functions.col("deleted")));
		logger.info("after setting service entry to deleted based on service");
		printSchemaAndShowDataSet(serviceAndServiceEntry);
		serviceAndServiceEntry = serviceAndServiceEntry.drop("service_deleted");
		// Only rows whose final deleted value equals "false" survive. Entries with no matching
		// service keep their own flag, and a null flag drops the row.
		serviceAndServiceEntry =  serviceAndServiceEntry.filter(functions.col("deleted").equalTo("false"));
		Dataset<Row> serviceConfigDetails = processServiceCofigData(serviceAndServiceEntry);
		logger.info("Dataset of service config being processed with start/end range, portsCount");
		printSchemaAndShowDataSet(serviceConfigDetails);
		logger.info("Completed getting serviceConfigDetails for recommendation {}", recId);
		return serviceConfigDetails;
	}

	/**
	 * Expects a one-column string dataset, such as the mp_uuid selections; the values are
	 * collected to the driver.
	 */
	public static List<String> convertDsToStringList(Dataset<Row> dataset) {
		return dataset.as(Encoders.STRING()).collectAsList();
	}

	/**
	 * Only the compute ids, with the ip discovery column dropped.
	 */
	public Dataset<Row> getCurrentContextComputesDsFromDruid(String recId, ConfigType configType) throws IOException {
		return getComputeToIpMapFromDruid(recId, configType).select("mp_uuid");
	}

	/**
	 * Computes of all sites, with their site_id, read from the oldest policy epoch start time of
	 * the sites.
	 */
	public Dataset<Row> getComputeToIpMapFromAllSitesFromDruid(ConfigType configType, String recId,
			RecommendationType recommendationType) throws IOException {
		// The query starts at the oldest epoch of all sites: {s1: 1000, s2: 500} starts at 500,
		// and an empty map starts at 0. Each row also carries its site_id.
		Map<String, Long> siteIdToEpochStartTime = policyEpochPerSitesBroadcastVar.getValue();
		return getComputeToIpMapFromDruid(recId, configType,
				siteIdToEpochStartTime.values().stream().min(Long::compare).orElse(0L), "site_id");
	}

	public Dataset<Row> getComputeToIpMapFromDruid(String recId, ConfigType configType) throws IOException {
		return getComputeToIpMapFromDruid(recId, configType, policyBroadcastVar.getValue());
	}

	/**
	 * Reads the compute config of one type, keeps the newest row per mp_uuid, and drops computes
	 * whose newest row is deleted. It returns the extra columns, mp_uuid and ip_discovery_ips.
	 */
	private Dataset<Row> getComputeToIpMapFromDruid(String recId, ConfigType configType, long policyEpochTime,
			String... extraColumns) throws IOException {

		logger.info("Getting computes of config type {} for recommendation {} from time {}", configType.toString(),
				recId, policyEpochTime);
		String vmConfigDataSource = properties.getTimeSeriesDbVmConfigDataSource();
		DateTime startTime = new DateTime(policyEpochTime);
		logger.info("Start time {}", startTime.toString());
		// Any extra columns come first in the requested column list.
		List<String> queryColumns = new ArrayList<>(Arrays.asList(extraColumns));
		queryColumns.addAll(Arrays.asList(
				"mp_uuid",
				"ip_discovery_ips",
				"deleted",
				"epoch",
				"__time",
				"last_modified_time"));
		Interval queryInterval = new Interval(startTime, new DateTime());
		SelectorFilter selectorFilter = new SelectorFilter("config_type",
				configType.toString());
		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(vmConfigDataSource).intervals(Collections.singletonList(queryInterval)).columns(queryColumns)
				.filter(selectorFilter);
		// The config type is part of the view name, so VM and physical server reads register
		// separate views.
		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, getTempViewName(vmConfigDataSource, configType), recId);
		Dataset<Row> rawComputeConfig;
		if (rawRowsFromDruid.isPresent()) {
			rawComputeConfig = rawRowsFromDruid.get();
		} else {
			rawComputeConfig = SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns);
		}
		Dataset<Row> computeConfig = SparkUtil.changeColumnTypesByDatasource(rawComputeConfig, vmConfigDataSource);
		printSchemaAndShowDataSet(computeConfig);

		WindowSpec windowSpec = Window.partitionBy("mp_uuid").orderBy(
				functions.col("epoch").desc(),
				functions.col("__time").desc(),
				functions.col("last_modified_time").desc());
		String rowNumberCol = "computeRowNumber";
		computeConfig = computeConfig.withColumn(rowNumberCol, row_number().over(windowSpec));
		logger.info("Dataset of {} after applying window function and order by epoch & __time",
				configType.toString());
		printSchemaAndShowDataSet(computeConfig);
		computeConfig = computeConfig.filter(functions.col(rowNumberCol).equalTo(1));
		logger.info("Dataset of {} after getting the 1st row in each partition",
				configType.toString());
		printSchemaAndShowDataSet(computeConfig);
		computeConfig = computeConfig.filter(functions.col("deleted").equalTo("false"));
		computeConfig = computeConfig.drop(rowNumberCol, "deleted", "epoch",
				"__time", "last_modified_time");
		logger.info("Dataset of {} after filtering out deleted records",
				configType.toString());
		printSchemaAndShowDataSet(computeConfig);
		return computeConfig;
	}

	/**
	 *  Start a spark batch for generating recommendations
	 * @param args: Takes recommendation Id
	 */
	private void startProcessing(RecommendationArgs args) throws IOException, Exception {
			start(args);
	}

	/**
	 * @param dataSet: Dataset upon which the schema and contents are printed if the debug config is enabled
	 */
	public static void printSchemaAndShowDataSet(final Dataset<Row> dataSet) {
		// Needs the static properties to be set. When debug.showdataset is "true" in any case, it
		// runs Spark actions to print the schema and up to 20 rows, so turning it on adds work at
		// every call site.
		if (properties.getProperties().getProperty(PROP_SHOW_DATA_SET_KEY, "false")
				.equalsIgnoreCase("true")) {
			dataSet.printSchema();
			dataSet.show(20, false);
			String schemaTreeStr = dataSet.schema().treeString();
			logger.info(schemaTreeStr);
			String schemaStr = dataSet.schema().toString();
			logger.info(schemaStr);
			String dfOut = dataSet.showString(20, 0, false);
			logger.info(dfOut);
		}
	}

	/**
	 * Main Method
	 * @param args
	 */
	public static void main(String[] args) {
		// Parses the args, loads properties, builds a Postgres data source for JpaUtil and runs
		// the job, with cleanup in the finally block.
		RecommendationArgs jobArgs = null;
		RecommendationJob recommendationJob = null;
		try {
			jobArgs = parseJobArgs(args);
			logger.info(System.getProperty("spark.kubernetes.driver.secrets.recommendation-spark-job") + "/" + "recommendation.properties");
			logger.info("Recommendation Job System Property names = " + System.getProperties().stringPropertyNames());
			AppSparkContext appSparkContext = new AppSparkContext();
			SparkSession session = appSparkContext.getSparkSession();

			// Loaded before the job is built, because both the constructor and
			// printSchemaAndShowDataSet read properties.
			properties = loadRecommendationProperties();
			PGSimpleDataSource ds = new PGSimpleDataSource();
			ds.setUrl(properties.getRelationalDbUrl());
			ds.setUser(properties.getRelationalDbUsername());
			ds.setPassword(properties.getRelationalDbPassword());
			recommendationJob =  new RecommendationJob(properties, session, JpaUtil.getInstance(ds));
			recommendationJob.startProcessing(jobArgs);
		} catch (Throwable ex) {
			// Without parsed args there is no recommendation id to mark FAILED, so the failure is
			// only logged.
			if (jobArgs != null) {
				logger.error("Failed to complete recommendation job for rec-Id {}", jobArgs.getRecommendationId(), ex);
				logger.error(ex.getMessage());
				try {
					if (jpaUtil != null) {
						// The status text is capped at 1024 characters; a 3000-character message
						// keeps its first 1024.
						String statusMsg = ex.getLocalizedMessage() != null ?
								ex.getLocalizedMessage().substring(0, Math.min(1024, ex.getLocalizedMessage().length()))
								: null;
						if(!jpaUtil.updateRecommendation(jobArgs.getRecommendationId(), null, RecommendationStatus.FAILED, statusMsg)) {
							logger.info("Recommendation job for rec-Id {} failed : {}", jobArgs.getRecommendationId(), statusMsg);
							// Returning here still runs the finally block, but it skips
							// System.exit.
							return;
						}
					}
				} catch (Throwable e) {
					logger.error("Failed to Update Recommendation {} with status {} : {}", jobArgs.getRecommendationId(), RecommendationStatus.FAILED, e);
				}
			} else {
				logger.error("Exception encountered in Recommendation Spark job", ex);
			}
			// System.exit does not return, so the finally block below does not run on this path.
			System.exit(-1);
		} finally {
			if (recommendationJob != null) {
				recommendationJob.cleanupSparkContext();
			}
			if (jpaUtil != null) {
				jpaUtil.close();
			}
		}

	}

	/**
	 *
	 * @return properties
	 * @throws IOException
	 */
	public static RecommendationJobProperties loadRecommendationProperties() throws IOException {
		logger.info("Loading properties from AppSparkContext");
		// The path is the directory named by the system property plus
		// "/recommendation.properties". If the property is unset, concat on null throws
		// NullPointerException. The result is also stored in the static field.
		String filePath = System.getProperty("spark.kubernetes.driver.secrets.recommendation-spark-job").
				concat("/").concat("recommendation.properties");
		properties = new RecommendationJobProperties(filePath);
		logger.info("Loaded properties: {}  from resource path: {}", properties.toString(), filePath);
		return properties;
	}

	/**
	 * Clears cached data, drops the fixed view names and every tracked view, then closes the
	 * session, so the job object cannot run queries afterwards. dropTempView returns false for a
	 * name that is not registered.
	 */
	public void cleanupSparkContext() {
		sparkSession.catalog().clearCache();
		sparkSession.catalog().dropTempView(druidFlowTable);
		sparkSession.catalog().dropTempView(properties.getTimeSeriesDbActiveFlowDataSource());
		sparkSession.catalog().dropTempView("pace2druid_manager_realization_config");
		sparkSession.catalog().dropTempView("pace2druid_policy_intent_config");
		getTempViewsCreated().stream().forEach(viewName -> {
			boolean dropped = sparkSession.catalog().dropTempView(viewName);
			logger.info("Dropped TempView {} from catalog? {}", viewName, dropped);
		});
		sparkSession.close();
	}

	/**
	 * Reads the group config rows for the given group paths. Unlike readAllGroupsFromConfig, it
	 * has no config_type filter, and it returns empty when Druid has no rows.
	 */
	Optional<Dataset<Row>> readGroupInfoFromDruidConfigByGroupIds(Set<String> groups, long start, String recId) throws IOException {
		logger.info("Start reading group config from druid for groups={}", groups);
		String managerNsGroupConfigDataSource = "pace2druid_manager_realization_config";
		DateTime startTime = new DateTime(start);
		logger.info("Start time {}", startTime.toString());
		// start to end present filter
		Interval queryInterval = new Interval(startTime,
				new DateTime());
		InFilter groupsFilter = new InFilter(POLICY_PATH_FROM_TAG, 	new ArrayList<>(groups));

		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(managerNsGroupConfigDataSource).intervals(Collections.singletonList(queryInterval))
				.filter(groupsFilter)
				.columns(Arrays.asList("mp_uuid",
						"display_name",
						POLICY_PATH_FROM_TAG,
						"deleted",
						"effective_and_related_compute_members",
						"epoch",
						"membership_types",
						"create_time",
						"__time",
						"last_modified_time"));

		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, getTempViewName(managerNsGroupConfigDataSource,
				ConfigType.NS_GROUP), recId);

		// The processing runs only when Druid returned rows; otherwise the Optional stays empty.
		Optional<Dataset<Row>> groupConfigFromDruid = rawRowsFromDruid.map(groupConfig -> {
			// Keep only the latest version of each group
			groupConfig = SparkUtil.changeColumnTypesByDatasource(groupConfig, managerNsGroupConfigDataSource);
			printSchemaAndShowDataSet(groupConfig);

			WindowSpec windowSpec = Window.partitionBy(POLICY_PATH_FROM_TAG).orderBy(
					functions.col("epoch").desc(),
					functions.col("__time").desc(),
					functions.col("last_modified_time").desc());
			String rowNumberCol = "groupRowNum";
			groupConfig = groupConfig.withColumn(rowNumberCol, row_number().over(windowSpec));
			logger.info("Dataset of groups={} after applying window function with partition on policy path " +
							"and order by epoch & __time",
					groups);
			printSchemaAndShowDataSet(groupConfig);

			groupConfig = groupConfig.filter(functions.col(rowNumberCol).equalTo(1)).drop(rowNumberCol);
			logger.info("Dataset of groups={} after getting 1st row in each partition",
					groups);
			printSchemaAndShowDataSet(groupConfig);

			groupConfig = groupConfig.filter(
					functions.col("deleted").equalTo("false"));
			groupConfig = groupConfig.withColumnRenamed("effective_and_related_compute_members",
					"effective_compute_members");
			logger.info("Dataset of groups={} after filtering out deleted groups",
					groups);
			printSchemaAndShowDataSet(groupConfig);
			return groupConfig;
		});
		return groupConfigFromDruid;
	}

	/**
	 * Returns the newest non-deleted row of every group, with the members sorted and kept under
	 * effective_compute_members, together with ip_set_contents, membership_types, create_time and
	 * last_modified_time.
	 */
	public Dataset<Row> readAllGroupsFromConfig(long start, String recId)
			throws IOException {
		DateTime startTime = new DateTime(start);
		logger.info("Get all group info from Druid from time {}={} for recommendation {}", start, startTime, recId);
		// start to end present filter
		Interval queryInterval = new Interval(startTime, new DateTime());
		SelectorFilter configTypeSelectorFilter = new SelectorFilter(
				"config_type",
				ConfigType.NS_GROUP.toString());
		List<String> queryColumns = Arrays.asList("mp_uuid",
				"display_name",
				POLICY_PATH_FROM_TAG,
				"deleted",
				"effective_and_related_compute_members",
				"ip_set_contents",
				"epoch",
				"create_time",
				"membership_types",
				"__time",
				"last_modified_time");
		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource("pace2druid_manager_realization_config")
				.intervals(Collections.singletonList(queryInterval))
				.filter(configTypeSelectorFilter)
				.columns(queryColumns);
		String groupTempViewName = getTempViewName("pace2druid_manager_realization_config", ConfigType.NS_GROUP);
		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, groupTempViewName, recId);
		Dataset<Row> rawGroupConfigFromDruid = rawRowsFromDruid.orElseGet(() -> SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns));
		Dataset<Row> groupConfigFromDruid = SparkUtil.changeColumnTypesByDatasource(rawGroupConfigFromDruid, "pace2druid_manager_realization_config");

		// Keep only the latest version of each group
		WindowSpec groupWindowSpec = Window.partitionBy(POLICY_PATH_FROM_TAG)
				.orderBy(
						functions.col("epoch").desc(),
						functions.col("__time").desc(),
						functions.col("last_modified_time").desc());

		String rowNumberCol = "groupRowNum";
		groupConfigFromDruid = groupConfigFromDruid.withColumn(rowNumberCol, row_number().over(groupWindowSpec));
		logger.info("Dataset of all groups after applying window function with partition on policy path " +
				"and order by epoch & __time");
		printSchemaAndShowDataSet(groupConfigFromDruid);

		groupConfigFromDruid = groupConfigFromDruid.filter(col(rowNumberCol).equalTo(1)).drop(rowNumberCol);
		logger.info("Dataset of all groups after getting 1st row in each partition");
		printSchemaAndShowDataSet(groupConfigFromDruid);

		groupConfigFromDruid = groupConfigFromDruid.filter(functions.col("deleted").equalTo("false"));
		logger.info("Dataset of all groups after filtering out deleted groups");
		printSchemaAndShowDataSet(groupConfigFromDruid);

		// Sorting the members makes the array order independent of the order in which Druid
		// returned them.
		groupConfigFromDruid = groupConfigFromDruid
				.withColumn("effective_and_related_compute_members",
					functions.sort_array(col("effective_and_related_compute_members")));
		groupConfigFromDruid = groupConfigFromDruid.withColumnRenamed(
				"effective_and_related_compute_members", "effective_compute_members");
		logger.info("Dataset of all groups after sorting effective computes");
		printSchemaAndShowDataSet(groupConfigFromDruid);

		// last_modified_time is not in the drop list, so it stays in the result.
		groupConfigFromDruid = groupConfigFromDruid.drop("mp_uuid",
				"display_name",
				"deleted",
				"epoch",
				"__time");
		logger.info("Dataset of all groups after dropping unneeded columns");
		printSchemaAndShowDataSet(groupConfigFromDruid);
		return groupConfigFromDruid;
	}

	/**
	 * A group is reusable when its membership types include at least one supported type and none
	 * of the unsupported ones, and it has members or IP set contents. Types [VIRTUALMACHINE] with
	 * members qualify; [VIRTUALMACHINE, CLUSTER] does not; a group with only an unlisted type
	 * fails the first check.
	 */
	Dataset<Row> getGroupsForReuseFromAllGroupsDs(Dataset<Row> allGroupsDs, String recId) {
		List<String> supportedMemberTypes = Arrays.asList(
				NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALMACHINE.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.VIRTUALNETWORKINTERFACE.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.SEGMENTPORT.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.SEGMENT.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.IPADDRESS.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.MACADDRESS.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.PHYSICALSERVER.value());
		List<String> unsupportedMemberTypes = Arrays.asList(
				NsxGroupMemberTypeListResult.ResultsEnum.CLOUDNATIVESERVICEINSTANCE.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.CLUSTER.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.TRANSPORTNODE.value(),
				NsxGroupMemberTypeListResult.ResultsEnum.IDENTITYGROUP.value());
		Column groupHasSupportedMemberTypes = size(
				array_intersect(
						col("membership_types"),
						functions.lit(supportedMemberTypes.toArray(new String[0])))
		).gt(0);
		Column groupHasNoUnsupportedMemberTypes = size(
				array_intersect(
						col("membership_types"),
						functions.lit(unsupportedMemberTypes.toArray(new String[0])))
		).equalTo(0);
		Column membershipMatches = groupHasSupportedMemberTypes.and(groupHasNoUnsupportedMemberTypes);

		Column groupHasEffectiveComputes = size(col("effective_compute_members")).gt(0);
		Column groupHasIpContents = size(col("ip_set_contents")).gt(0);

		Dataset<Row> groupsForReuse = allGroupsDs.select(POLICY_PATH_FROM_TAG,
				"membership_types",
				"effective_compute_members",
				"ip_set_contents",
				"create_time"
				).filter(membershipMatches.and(groupHasEffectiveComputes.or(groupHasIpContents)));
		logger.info("Dataset of groups eligible for reuse for recommendation {}", recId);
		printSchemaAndShowDataSet(groupsForReuse);
		return groupsForReuse;
	}

	/**
	 * Keeps the groups that share no member with the excluded computes; an empty exclusion set
	 * keeps every group.
	 */
	Dataset<Row> getGroupsForReuseFromExistingGroupsForReuse(Dataset<Row> existingGroupsForReuseDs, String recId, Set<String> allComputesToBeExcluded) {
		Column groupValidBasedOnExclusionCriteria = size(
				array_intersect(
						col("effective_compute_members"),
						functions.lit(allComputesToBeExcluded.toArray(new String[0])))
		).equalTo(0);

		Dataset<Row> groupsForExclusionReuse = existingGroupsForReuseDs.select(POLICY_PATH_FROM_TAG,
				"membership_types",
				"effective_compute_members",
				"ip_set_contents",
				"create_time"
		).filter(groupValidBasedOnExclusionCriteria);

		logger.info("Dataset of groups eligible for exclusion reuse for recommendation {}", recId);
		printSchemaAndShowDataSet(groupsForExclusionReuse);
		return groupsForExclusionReuse;
	}

	/**
	 * For each app name, picks the newest non-deleted context profile that names only that one
	 * app.
	 */
	public Dataset<Row> readContextProfileFromDruidConfig(String recId) throws IOException {
		String policyContextProfileDataSource = SECURITYPOLICY_CONFIG_DATA_SOURCE;
		Interval queryInterval = new Interval(new DateTime(policyBroadcastVar.getValue()), new DateTime());
		// Only profiles with neither an fqdn nor sub_attributes are read.
		SelectorFilter noFQDNFilter = new SelectorFilter("fqdn", (String) null);
		SelectorFilter noSubAttributesFilter = new SelectorFilter("sub_attributes", (String) null);
		SelectorFilter configTypeFilter = new SelectorFilter("config_type", ConfigType.POLICY_CONTEXT_PROFILE.name());
		AndFilter contextProfilesFilter = new AndFilter(Arrays.asList(noFQDNFilter, noSubAttributesFilter, configTypeFilter));
		List<String> queryColumns = Arrays.asList(
				"policy_path",
				"deleted",
				"app_id",
				"epoch",
				"__time",
				"last_modified_time");
		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(policyContextProfileDataSource)
				.intervals(Collections.singletonList(queryInterval))
				.filter(contextProfilesFilter)
				.columns(queryColumns);

		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, getTempViewName(policyContextProfileDataSource,
				ConfigType.POLICY_CONTEXT_PROFILE), recId);
		Dataset<Row> rawContextProfileFromDruid = rawRowsFromDruid.orElseGet(() -> SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns));
		Dataset<Row> contextProfileFromDruid = SparkUtil.changeColumnTypesByDatasource(rawContextProfileFromDruid, policyContextProfileDataSource);
		printSchemaAndShowDataSet(contextProfileFromDruid);
		// Get most recent context profile config
		WindowSpec windowSpec = Window.partitionBy("policy_path").orderBy(
				functions.col("epoch").desc(),
				functions.col("__time").desc(),
				functions.col("last_modified_time").desc());
		String rowNumberCol = "cpRowNum";
		contextProfileFromDruid = contextProfileFromDruid.withColumn(rowNumberCol, row_number().over(windowSpec));
		logger.info("Dataset of context profile after applying window function and order by epoch & __time");
		printSchemaAndShowDataSet(contextProfileFromDruid);
		contextProfileFromDruid = contextProfileFromDruid.filter(functions.col(rowNumberCol).equalTo(1)).drop(rowNumberCol);
		contextProfileFromDruid = contextProfileFromDruid.withColumnRenamed("deleted", "cp_deleted");
		contextProfileFromDruid = contextProfileFromDruid.withColumnRenamed("app_id", "l7_appIds");
		logger.info("Dataset of context profile after getting the 1st row in each partition");
		printSchemaAndShowDataSet(contextProfileFromDruid);
		contextProfileFromDruid = contextProfileFromDruid.filter(functions.col("cp_deleted").equalTo("false"));
		logger.info("Dataset of context profile after filtering out deleted records");
		printSchemaAndShowDataSet(contextProfileFromDruid);
		// Only context profiles with a single app id are kept
		contextProfileFromDruid = contextProfileFromDruid.withColumn("appName", explode(col("l7_appIds")));
		logger.info("Dataset of context profile after exploding on app ids");
		printSchemaAndShowDataSet(contextProfileFromDruid);
		// explode above drops profiles whose app id list is empty, so each count is at least 1,
		// and the filter below keeps the profiles that name exactly one app.
		Dataset<Row> aggContextProfileConfig = contextProfileFromDruid.groupBy(col("policy_path")).
				agg(functions.count(col("appName")));
		aggContextProfileConfig = aggContextProfileConfig.withColumnRenamed("policy_path",
				"agg_policy_path");
		printSchemaAndShowDataSet(aggContextProfileConfig);

		contextProfileFromDruid = contextProfileFromDruid.join(aggContextProfileConfig, contextProfileFromDruid.col("policy_path").equalTo(aggContextProfileConfig.col("agg_policy_path")), LEFT_OUTER);
		printSchemaAndShowDataSet(contextProfileFromDruid);
		contextProfileFromDruid = contextProfileFromDruid.filter(functions.col("count(appName)").leq(1));
		printSchemaAndShowDataSet(contextProfileFromDruid);
		contextProfileFromDruid = contextProfileFromDruid.drop("agg_policy_path");
		printSchemaAndShowDataSet(contextProfileFromDruid);
		// Orders the profiles of one app newest first.
		windowSpec = Window.partitionBy("appName").orderBy(
				functions.col("epoch").desc(),
				functions.col("__time").desc(),
				functions.col("last_modified_time").desc());
		// With an ordered window, Spark's default frame runs from the partition start to the
		// current row. Each row's list therefore starts with the newest profile and grows by one
		// entry per row.
		contextProfileFromDruid = contextProfileFromDruid.withColumn("timeAndCPs1",
				functions.collect_list(
						struct(functions.col("epoch"),
								functions.col("__time"),
								functions.col("policy_path")
						)).over(windowSpec));

		printSchemaAndShowDataSet(contextProfileFromDruid);

		// Because the lists share a prefix, max picks the longest one, and its element 1 is the
		// newest profile path. App X with P2 (epoch 9) and P1 (epoch 5) gives lists [P2] and [P2,
		// P1]; max is [P2, P1], and context_profile_policy_path is P2.
		contextProfileFromDruid = contextProfileFromDruid.groupBy("appName")
				.agg(functions.max(col("timeAndCPs1")).alias("timeAndCPs1"));

		printSchemaAndShowDataSet(contextProfileFromDruid);

		contextProfileFromDruid = contextProfileFromDruid.withColumn("context_profile_policy_path",
				functions.element_at(col("timeAndCPs1.policy_path"), 1));
		printSchemaAndShowDataSet(contextProfileFromDruid);

		return contextProfileFromDruid;
	}

	public Dataset<Row> getContextProfiles(RecommendationEntity rec) throws IOException {
		long startTime = System.currentTimeMillis();
		Dataset<Row> contextProfileFromDruid = readContextProfileFromDruidConfig(rec.getId());
		Dataset<Row> appIdMapDF = getL7AppInfo();
		printSchemaAndShowDataSet(appIdMapDF);
		// The left join keeps profiles whose app name has no l7info row, with a null app_id.
		Dataset<Row> mappedCP =  contextProfileFromDruid.join(appIdMapDF, contextProfileFromDruid.col("appName").equalTo(appIdMapDF.col("app_name")), LEFT_OUTER);
		printSchemaAndShowDataSet(mappedCP);
		long endTime = System.currentTimeMillis();
		logger.debug("Total time taken to get context profiles: {}", endTime - startTime);
		return mappedCP;
	}

	public Optional<Dataset<Row>> getEffectiveVmsForGroups(Set<String> groupIds, String recId) throws IOException {
		logger.info("Calculate effective vm inputs for rec {} : Groups={}", recId, groupIds);
		return getGroupEffectiveComputeMembersMapFromDruid(groupIds, recId);
	}

	/**
	 * @param groupVmEffectiveMapDs : Expects dataset with group and corresponding effective vms
	 * @return Set consisting from only group effective vms
	 */
	public Set<String> getLatestEffectiveVMsFromDruid(Dataset<Row> groupVmEffectiveMapDs, Set<String> groupIds, String recId) {
		// Flattens the member arrays of all rows into one distinct set on the driver, dropping the
		// strings "" and "null".
		Dataset<Row> gEMMapDs = groupVmEffectiveMapDs.agg(functions.collect_set("effective_compute_members").as("effective_compute_members"));
		gEMMapDs = gEMMapDs.withColumn("effective_compute_members",
				functions.flatten(functions.col("effective_compute_members")));
		gEMMapDs = gEMMapDs.withColumn("all_effective_compute_members",
				functions.array_distinct(functions.col("effective_compute_members")));
		printSchemaAndShowDataSet(gEMMapDs);
		Set<String> effectiveVmsFromGroups = new HashSet<>();
		Row[] rows = (Row[]) gEMMapDs.collect();
		if (rows.length > 0) {
			Row row = rows[0];
				effectiveVmsFromGroups.addAll(row.getList(
						row.fieldIndex("all_effective_compute_members")));
				effectiveVmsFromGroups.remove("");
				effectiveVmsFromGroups.remove("null");
		}
		logger.debug("Effective Vm's calculated for recommendation {} from context groups {} = {}", recId, groupIds, effectiveVmsFromGroups);
		return effectiveVmsFromGroups;
	}

	/**
	 * Without a broadcast, the read starts at time 0.
	 */
	public Optional<Dataset<Row>> getGroupEffectiveComputeMembersMapFromDruid(Set<String> groupIds, String recId) throws IOException {
		logger.info("Group ids for which effective computes are requested for rec {} = {}", recId, groupIds);
		Optional<Dataset<Row>> groupConfig = readGroupInfoFromDruidConfigByGroupIds(groupIds,
				policyBroadcastVar != null ? policyBroadcastVar.getValue() : 0,
				recId);
		return groupConfig.map(this::getGroupToEffectiveVmMap);
	}

	/**
	 * Projects the group rows to membership types, path, create time and members, the columns that
	 * reuseGroupForRuleAppliedTo relies on.
	 */
	public Dataset<Row> getGroupToEffectiveVmMap(Dataset<Row> groupConfig) {
		return groupConfig.select(col("membership_types"),
				col(POLICY_PATH_FROM_TAG),
				col("create_time"),
				col("effective_compute_members"));
	}

	public Dataset<Row> getL7AppInfo() {
		// Maps the local id and enum name of every l7info row to app_id and app_name.
		Dataset<Row> appInfoDs = sparkPostgresService.readFromPostgresTableUsingQuery("select localid as app_id, appenum as app_name from l7info a");
		printSchemaAndShowDataSet(appInfoDs);
		return appInfoDs;
	}

	/**
	 * Read monitoring enabled Recommendations which are in READY_TO_PUBLISH or FAILED state to be monitored for changes
	 * @return
	 * @throws Exception
	 */
	public Optional<Dataset<Row>> getRecommendationsToMonitorFromPostgresViaSpark() throws Exception {
		// Reads only recommendations in READY_TO_PUBLISH or FAILED that have monitoring enabled;
		// the returned Optional is always present.
		Dataset<Row> recDs = sparkPostgresService.readFromPostgresTableUsingQuery("select id, context_groups," +
				" context_vms, context_physical_servers, context_effective_vms, context_effective_physical_servers," +
				" status, monitoringenabled, context_security_policies, permissivemode, compute_exclusion_criteria, non_context_effective_physical_servers, non_context_effective_vms" +
				" from recommendation r where r.status in ('READY_TO_PUBLISH', 'FAILED') and r.monitoringenabled=true");
		printSchemaAndShowDataSet(recDs);
		printSchemaAndShowDataSet(recDs);
		return Optional.of(recDs);
	}

	/**
	 * Exclusion rows of recommendations in READY_TO_PUBLISH or FAILED, whether or not monitoring
	 * is enabled.
	 */
	public Dataset<Row> getRecommendationExclusionInfoToMonitorFromPostgresViaSpark() throws Exception {
		Dataset<Row> recExclusionDs = sparkPostgresService.readFromPostgresTableUsingQuery("select * from recommendation_exclusion " +
				"where path in (select path from recommendation r where r.status in ('READY_TO_PUBLISH', 'FAILED'))");
		printSchemaAndShowDataSet(recExclusionDs);
		return recExclusionDs;
	}

	/**
	 * Runs the query exactly as given.
	 */
	public Dataset<Row> getClassificationInfoFromPostgresViaSpark(String query) {
		Dataset<Row> classificationInfoDs = sparkPostgresService.readFromPostgresTableUsingQuery(query);
		printSchemaAndShowDataSet(classificationInfoDs);
		return classificationInfoDs;
	}

	/**
	 * Reads the given security policy paths from the policy intent data source and keeps the
	 * newest non-deleted version of each. The result is empty when Druid returns no rows.
	 */
	public Optional<Dataset<Row>> readSecurityPolicyInfoFromDruidConfig(Set<String> securityPolicyPaths, long start, String recId) throws IOException {
		logger.info("Get SECURITY policy info from Druid for security policies {} from time {}", securityPolicyPaths, start);
		// start to end present filter
		DateTime startTime = new DateTime(start);
		logger.info("Start time {}", startTime.toString());
		Interval queryInterval = new Interval(startTime, new DateTime());

		// security policy path filter
		InFilter spFilter = new InFilter(
				"policy_path",
				Lists.newArrayList(securityPolicyPaths)
		);
		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(SECURITYPOLICY_CONFIG_DATA_SOURCE)
				.intervals(Collections.singletonList(queryInterval))
				.filter(spFilter)
				.columns(Arrays.asList(
						"policy_path",
						"deleted",
						"__time",
						"epoch",
						"application_connectivity_strategies",
						"applied_to_array", "rule_count",
						"last_modified_time"));
		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, getTempViewName(SECURITYPOLICY_CONFIG_DATA_SOURCE, ConfigType.POLICY_DFW_POLICY), recId);
		return rawRowsFromDruid.map(spConfig -> {
			// Keep only the latest version of each security policy
			spConfig = SparkUtil.changeColumnTypesByDatasource(spConfig, SECURITYPOLICY_CONFIG_DATA_SOURCE);
			printSchemaAndShowDataSet(spConfig);

			WindowSpec windowSpec = Window.partitionBy("policy_path").orderBy(
					functions.col("epoch").desc(),
					functions.col("__time").desc(),
					functions.col("last_modified_time").desc());
			String rowNumberCol = "spRowNum";
			spConfig = spConfig.withColumn(rowNumberCol, row_number().over(windowSpec));
			logger.info("Security Policies after applying window function and order by epoch & __time");
			printSchemaAndShowDataSet(spConfig);

			spConfig = spConfig.filter(functions.col(rowNumberCol).equalTo(1)).drop(rowNumberCol);
			logger.info("Security Policies after getting the first row in each partition");
			printSchemaAndShowDataSet(spConfig);

			spConfig = spConfig.filter(
					functions.col("deleted").equalTo("false"));
			logger.info("Security Policies after filtering out deleted ones");
			printSchemaAndShowDataSet(spConfig);
			return spConfig;
		});
	}

	/**
	 * Reads the allow rules of the given policies. The filters require the ALLOW action, sources
	 * and destinations that are not excluded, the application category, an enabled rule and an
	 * empty context_profiles value.
	 */
	public Dataset<Row> readAllowRulesFromDruidConfig(List<String> securityPolicyPaths, long start, String recId) throws IOException {
		logger.info("Get Rules from Druid Policy table {} from time {}", securityPolicyPaths, start);
		DateTime startTime = new DateTime(start);
		logger.info("Start time {}", startTime.toString());
		Interval queryInterval = new Interval(startTime, new DateTime());

		// rule policy path filter
		InFilter spFilter = new InFilter("parent_policy_path",
				Lists.newArrayList(securityPolicyPaths));
		SelectorFilter allowRulesFilter = new SelectorFilter("action",
				"COMMUNICATION_ENTRY_ACTION_ALLOW");
		SelectorFilter sourcesNotExcludedFilter = new SelectorFilter("is_sources_excluded",
				"false");
		SelectorFilter destinationsNotExcludedFilter = new SelectorFilter("is_destinations_excluded",
				"false");
		SelectorFilter applicationCategoryRulesOnlyFilter = new SelectorFilter("category",
				"CATEGORY_APPLICATION");
		SelectorFilter l4RulesOnlyFilter = new SelectorFilter("context_profiles", "");
		SelectorFilter disabledRulesFilter = new SelectorFilter("is_disabled",
				"false");

		AndFilter spAndAllowRulesFilter = new AndFilter(Arrays.asList(spFilter, allowRulesFilter,
				sourcesNotExcludedFilter, destinationsNotExcludedFilter, applicationCategoryRulesOnlyFilter,
				l4RulesOnlyFilter, disabledRulesFilter));

		List<String> queryColumns = Arrays.asList("__time",
				"epoch",
				"display_name",
				"policy_path",
				"revision",
				"deleted",
				"parent_policy_path",
				"rule_id",
				"source_groups",
				"destination_groups",
				"services",
				"service_entries",
				"applied_to_groups",
				"sequence_number",
				"last_modified_time");

		DruidScanQuery.DruidScanQueryBuilder scanQueryBuilder = DruidScanQuery.builder()
				.dataSource(RULE_CONFIG_DATA_SOURCE)
				.intervals(Collections.singletonList(queryInterval))
				.filter(spAndAllowRulesFilter)
				.columns(queryColumns);

		Optional<Dataset<Row>> rawRowsFromDruid = readFromDruid(scanQueryBuilder, getTempViewName(RULE_CONFIG_DATA_SOURCE, ConfigType.POLICY_DFW_RULE), recId);
		Dataset<Row> rawRuleConfigFromDruid = rawRowsFromDruid.orElseGet(() -> SparkUtil.createEmptyDataFrameWithSchema(sparkSession, queryColumns));
		Dataset<Row> ruleConfigFromDruid = SparkUtil.changeColumnTypesByDatasource(rawRuleConfigFromDruid, RULE_CONFIG_DATA_SOURCE);

		WindowSpec windowSpec = Window.partitionBy("policy_path")
				.orderBy(functions.col("epoch").desc(),
						functions.col("__time").desc(),
						functions.col("last_modified_time").desc());
		String rowNumberCol = "ruleRowNumber";
		ruleConfigFromDruid = ruleConfigFromDruid.withColumn(rowNumberCol, row_number().over(windowSpec));
		logger.info("Rules dataset after applying window function partitioning by path ordering by epoch & __time for recommendation {}", recId);
		printSchemaAndShowDataSet(ruleConfigFromDruid);

		// Keeps the newest row per rule path; after that, rules whose newest row is deleted are
		// removed.
		ruleConfigFromDruid = ruleConfigFromDruid.filter(col(rowNumberCol).equalTo(1)).drop(rowNumberCol);
		logger.info("Rules dataset after getting the first row for each rule for recommendation {}", recId);
		printSchemaAndShowDataSet(ruleConfigFromDruid);

		ruleConfigFromDruid = ruleConfigFromDruid.filter(
				functions.col("deleted").equalTo("false"));
		logger.info("Rules dataset after filtering out deleted rules for recommendation {}", recId);
		printSchemaAndShowDataSet(ruleConfigFromDruid);

		ruleConfigFromDruid = ruleConfigFromDruid.drop("__time",
				"epoch", "display_name",
				"deleted", "parent_policy_path");
		logger.info("Rules dataset after dropping unneeded columns for recommendation {}", recId);
		printSchemaAndShowDataSet(ruleConfigFromDruid);
		return ruleConfigFromDruid;
	}

	/**
	 * 1) (rule, service) left outer JOIN (service details) on each service of the rule
	 * 2) Filter out rules having no matching service after step 1
	 * @return
	 */
	public static Dataset<Row> joinRulesWithServices(Dataset<Row> ruleDetails, Dataset<Row> serviceDetails, String recId) {
		// Each service of a rule becomes its own row, joined on service_policy_path. A rule with
		// null or empty services yields one row with a null singleservice, which matches nothing
		// and is removed by the not-null filter, as is any service that has no details.
		logger.info("Started joining rules with service details for recommendation {}", recId);
		printSchemaAndShowDataSet(ruleDetails);
		printSchemaAndShowDataSet(serviceDetails);
		Dataset<Row> ruleDetailsRenamed = ruleDetails.withColumnRenamed("policy_path",
				"rule_policy_path");
		ruleDetailsRenamed = ruleDetailsRenamed.withColumn("singleservice",
				functions.explode_outer(col("services")));
		Dataset<Row> serviceDetailsRenamed = serviceDetails.withColumnRenamed("policy_path",
				"service_entry_policy_path");
		printSchemaAndShowDataSet(ruleDetailsRenamed);
		Dataset<Row> ruleWithServiceDetails = ruleDetailsRenamed.join(serviceDetailsRenamed,
				ruleDetailsRenamed.col("singleservice").equalTo(
						serviceDetailsRenamed.col("service_policy_path")),
				LEFT_OUTER);
		logger.info("Completed joining singleservice column on rule side with service_policy_path on services for recommendation {}",
				recId);
		printSchemaAndShowDataSet(ruleWithServiceDetails);
		ruleWithServiceDetails = ruleWithServiceDetails.filter(
				col("service_policy_path").isNotNull());
		printSchemaAndShowDataSet(ruleWithServiceDetails);
		logger.info("Retaining only rules with any in rule_services or proper service match for recommendation {}",
				recId);
		// Removes rows repeated when the service details contain identical rows.
		ruleWithServiceDetails = ruleWithServiceDetails.dropDuplicates();
		ruleWithServiceDetails = ruleWithServiceDetails.drop("service_name",
				"deleted");
		printSchemaAndShowDataSet(ruleWithServiceDetails);
		logger.info("Completed joining rules with exploded service details for recommendation {}", recId);
		return ruleWithServiceDetails;
	}

	/**
	 * Joins each source and destination group of the rules with the group details, keeping rules whose source
	 * group is empty or matches a group, and aggregates the effective compute members and ip set contents
	 * of the source and destination groups per rule.
	 * @return Dataset containing rules joined with group details
	 */
	public static Dataset<Row> joinRulesWithGroupEffectiveVms(Dataset<Row> ruleDetails,
															  Dataset<Row> groupDetails, String recId) {
		// Joins rule groups with group details and rolls the members back up to one row per
		// original rule.
		logger.info("Started joining rules with group details for recommendation {}", recId);

		// Capture the column names of the original dataframe to do a group-by later
		Column[] groupByColumns = Arrays.stream(ruleDetails.columns()).map(functions::col).toArray(Column[]::new);
		// Source and destination groups are exploded one after the other, giving one row per
		// source and destination pair: src [g1, g2] with dst [g3] gives two rows.
		Dataset<Row> ruleDetailsWithExplodedGroups = ruleDetails.withColumn(
						"singlesrcgroup", functions.explode_outer(
								col("source_groups")))
				.withColumn(
						"singledstgroup", functions.explode_outer(
								col("destination_groups")));

		Dataset<Row> groupDetailsRenamed = groupDetails.withColumnRenamed(POLICY_PATH_FROM_TAG,
				"group_policy_path");
		Dataset<Row> ruleWithGroupDetails = ruleDetailsWithExplodedGroups.join(groupDetailsRenamed,
				ruleDetailsWithExplodedGroups.col("singlesrcgroup").equalTo(
						groupDetailsRenamed.col("group_policy_path")),
				LEFT_OUTER);
		logger.info("Completed joining singlesrcgroup column on rule side with group_policy_path on groups for recommendation {}",
				recId);
		printSchemaAndShowDataSet(ruleWithGroupDetails);
		// A row stays when its source group is null, "" or found in the group details. An unknown
		// source group drops its row, and a rule whose source groups are all unknown disappears.
		// Destination groups have no such filter.
		ruleWithGroupDetails = ruleWithGroupDetails.filter(
				col("singlesrcgroup").isNull().or(
						col("singlesrcgroup").equalTo(functions.lit("")))
						.or(col("group_policy_path").isNotNull()));
		ruleWithGroupDetails = ruleWithGroupDetails.withColumnRenamed("effective_compute_members",
				"src_effective_compute_members");
		ruleWithGroupDetails = ruleWithGroupDetails.withColumnRenamed("ip_set_contents",
				"src_ip_set_contents");
		logger.info("Retaining only rules with any in rule src groups or proper group match for recommendation {}",
				recId);
		printSchemaAndShowDataSet(ruleWithGroupDetails);
		ruleWithGroupDetails = ruleWithGroupDetails.drop("group_policy_path");
		printSchemaAndShowDataSet(ruleWithGroupDetails);
		ruleWithGroupDetails = ruleWithGroupDetails.join(groupDetailsRenamed,
				ruleWithGroupDetails.col("singledstgroup").equalTo(
						groupDetailsRenamed.col("group_policy_path")),
				LEFT_OUTER);
		logger.info("Completed joining singledstgroup column on rule side with group_policy_path on groups for recommendation {}",
				recId);
		printSchemaAndShowDataSet(ruleWithGroupDetails);
		ruleWithGroupDetails = ruleWithGroupDetails.withColumnRenamed("effective_compute_members",
				"dst_effective_compute_members");
		ruleWithGroupDetails = ruleWithGroupDetails.withColumnRenamed("ip_set_contents",
				"dst_ip_set_contents");
		logger.info("Retaining only rules with any in rule dst groups or proper group match for recommendation {}",
				recId);
		printSchemaAndShowDataSet(ruleWithGroupDetails);
		ruleWithGroupDetails = ruleWithGroupDetails.drop("group_policy_path");
		printSchemaAndShowDataSet(ruleWithGroupDetails);
		// collect_list skips nulls, and array_distinct removes members repeated across the pairs;
		// g3's members appear on both rows above but only once in dst_effective_compute_members.
		ruleWithGroupDetails = ruleWithGroupDetails.groupBy(groupByColumns)
				.agg(array_distinct(flatten(collect_list("src_effective_compute_members"))).as("src_effective_compute_members"),
						array_distinct(flatten(collect_list("src_ip_set_contents"))).as("src_ip_set_contents"),
						array_distinct(flatten(collect_list("dst_effective_compute_members"))).as("dst_effective_compute_members"),
						array_distinct(flatten(collect_list("dst_ip_set_contents"))).as("dst_ip_set_contents"));

		logger.info("Completed joining rules with group details for recommendation {}", recId);
		printSchemaAndShowDataSet(ruleWithGroupDetails);
		return ruleWithGroupDetails;
	}
}
