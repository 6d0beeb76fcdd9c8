package com.vmware.nsx.pace.recommendation.service.spark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.nsx.pace.framework.model.NsxChildDomain;
import com.vmware.nsx.pace.framework.model.NsxChildRule;
import com.vmware.nsx.pace.framework.model.NsxChildSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.recommendation.common.RecommendationCommandLineParser;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntityKey;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;
import com.vmware.nsx.pace.recommendation.service.spark.db.JpaUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.GroupMatchUtil;
import com.vmware.nsx.pace.recommendation.service.spark.utils.RecommendationInfraBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;

import scala.reflect.ClassTag$;

/**
 * The recommendation Spark jobs in local mode (local[1]) against the Druid stand-in (stubs/druid,
 * needs python3) and PostgreSQL on 127.0.0.1:5432 (postgres/postgres, database
 * recommendation_spark_test, made here). Flows: vm-1 -> vm-2 TCP 80 (service /infra/services/HTTP
 * exists) and vm-3 -> vm-1 TCP 8443 (no service).
 */
class RecommendationSparkJobsTest {
    /**
     * Base URL without a database name: "postgres" is appended for the maintenance connection and
     * DB for every other one.
     */
    private static final String PG = "jdbc:postgresql://127.0.0.1:5432/";
    private static final String DB = "recommendation_spark_test";
    private static Process druid;
    private static SparkSession spark;
    private static RecommendationJobProperties properties;
    private static JpaUtil jpaUtil;

    @BeforeAll
    static void setUp(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        // Connects to the default postgres database because the test database may not exist yet on
        // a first run.
        try (Connection c = DriverManager.getConnection(PG + "postgres", "postgres", "postgres");
             Statement s = c.createStatement()) {
            // Looking the name up in pg_database lets setUp run again on a machine where an
            // earlier run already created the database.
            ResultSet rs = s.executeQuery("select 1 from pg_database where datname = '" + DB + "'");
            if (!rs.next()) {
                s.execute("create database " + DB);
            }
        }
        // The schema script runs on every setUp against a database that persists between runs, so
        // it has to succeed when its tables already exist.
        sql(new String(RecommendationSparkJobsTest.class.getResourceAsStream("/recommendation-schema.sql").readAllBytes(),
                StandardCharsets.UTF_8));
        // recommendations of an earlier run would be monitored by the continuous monitoring job (JPA cache) and then deleted under it by seed()
        sql("delete from recommendation_partial_reused_group; delete from recommendation_exclusion; delete from recommendation_monitor;"
                + " delete from recommendation");

        // 7,200,000 ms is two hours, so every row lies inside the one-day window that args() and
        // seed() give the jobs.
        long t = System.currentTimeMillis() - 7_200_000L;
        // The two flows are vm-1 -> vm-2 on port 80 and vm-3 -> vm-1 on port 8443. The same JSON
        // array feeds both flow data sources.
        String flows = flow("vm-1", "vm-2", "10.0.0.1", "10.0.0.2", 80, t) + "," + flow("vm-3", "vm-1", "10.0.0.3", "10.0.0.1", 8443, t);
        // The file lives in JUnit's temporary directory, which also receives the rewritten
        // properties file and is removed after the class.
        Path rows = dir.resolve("rows.json");
        // Rows are keyed by Druid data source name: three VMs, the group web whose only effective
        // member is vm-1, and service HTTP with a TCP 80 entry. Port 8443 has no service, which is
        // why the jobs are expected to create Service-TCP-8443.
        Files.writeString(rows, "{\"dataSources\": {"
                + "\"pace2druid_manager_realization_config\": [" + vm("vm-1", "10.0.0.1", t) + "," + vm("vm-2", "10.0.0.2", t) + ","
                + vm("vm-3", "10.0.0.3", t) + ",{\"__time\":" + t + ",\"config_type\":\"NS_GROUP\",\"mp_uuid\":\"g-web\",\"display_name\":\"web\","
                + "\"policy_path_from_tag\":\"/infra/domains/default/groups/web\",\"deleted\":\"false\",\"effective_and_related_compute_members\":[\"vm-1\"],"
                + "\"ip_set_contents\":[],\"epoch\":1,\"create_time\":" + t + ",\"membership_types\":[\"VirtualMachine\"],\"last_modified_time\":" + t + "}],"
                + "\"pace2druid_policy_intent_config\": [{\"__time\":" + t + ",\"config_type\":\"POLICY_SERVICE\",\"policy_path\":\"/infra/services/HTTP\","
                + "\"deleted\":\"false\",\"epoch\":1,\"last_modified_time\":" + t + "},{\"__time\":" + t + ",\"config_type\":\"POLICY_SERVICE_ENTRY\","
                + "\"policy_path\":\"/infra/services/HTTP/service-entries/HTTP\",\"destination_ports_array\":[\"80\"],\"service_protocol\":\"TCP\","
                + "\"service_entry_type\":\"L4PortSetServiceEntry\",\"deleted\":\"false\",\"epoch\":1,\"last_modified_time\":" + t + "}],"
                + "\"correlated_flow_rec\": [" + flows + "], \"correlated_flow_viz\": [" + flows + "]}}");
        druid = new ProcessBuilder("python3", "../../stubs/druid/druid_standin.py", "--port", "0", rows.toString()).start();
        String port = new BufferedReader(new InputStreamReader(druid.getInputStream())).readLine().replaceAll(".*:", "");

        String props;
        // This path is also relative to the module directory.
        try (InputStream in = Files.newInputStream(Path.of("src/main/resources/recommendation-spark-job/recommendation.properties"))) {
            props = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Files.writeString(dir.resolve("recommendation.properties"), props.replace("127.0.0.1:8082", "127.0.0.1:" + port)
                .replace("5432/recommendation", "5432/" + DB));
        // Points at the temporary directory holding the rewritten file, and must be set before the
        // properties are loaded on the next line.
        System.setProperty("spark.kubernetes.driver.secrets.recommendation-spark-job", dir.toString());
        properties = RecommendationJob.loadRecommendationProperties();
        // local[1] runs Spark on one thread. Two shuffle partitions keep the tiny data sets quick,
        // and with the UI disabled no web port is bound.
        spark = SparkSession.builder().master("local[1]").appName("RecommendationSparkJobsTest")
                .config("spark.sql.shuffle.partitions", "2").config("spark.ui.enabled", "false").getOrCreate();
        // The data source takes its URL and credentials from the loaded properties, so JPA reads
        // and writes the same database as the jobs and query().
        PGSimpleDataSource ds = new PGSimpleDataSource();
        ds.setUrl(properties.getRelationalDbUrl());
        ds.setUser(properties.getRelationalDbUsername());
        ds.setPassword(properties.getRelationalDbPassword());
        jpaUtil = JpaUtil.getInstance(ds);
    }

    @AfterAll
    static void tearDown() {
        if (spark != null) {
            spark.stop();
        }
        if (druid != null) {
            druid.destroy();
        }
    }

    /**
     * One VM configuration row on site default with a single discovered IP, alive and at epoch 1.
     */
    private static String vm(String id, String ip, long t) {
        return "{\"__time\":" + t + ",\"config_type\":\"VM\",\"site_id\":\"default\",\"mp_uuid\":\"" + id + "\",\"ip_discovery_ips\":[\"" + ip
                + "\"],\"deleted\":\"false\",\"epoch\":1,\"last_modified_time\":" + t + "}";
    }

    /**
     * One TCP flow row. Both ends are on site default and hit the default rule (rule id 1), and it
     * ends at time t.
     */
    private static String flow(String src, String dst, String srcIp, String dstIp, int port, long t) {
        return "{\"__time\":" + t + ",\"algFlowType\":\"ALG_FLOW_NONE\",\"algType\":\"ALG_INVALID\",\"srcVmId\":\"" + src + "\",\"dstVmId\":\"" + dst
                + "\",\"dstPort\":\"" + port + "\",\"protocol\":\"TCP\",\"isSrcDefaultRuleHit\":\"true\",\"isDstDefaultRuleHit\":\"true\","
                + "\"srcRuleIds\":[\"1\"],\"dstRuleIds\":[\"1\"],\"lastEndTime\":" + t + ",\"srcIps\":\"" + srcIp + "\",\"dstIps\":\"" + dstIp
                + "\",\"appId\":[],\"destIpType\":\"UNICAST\",\"srcSiteId\":\"default\",\"dstSiteId\":\"default\",\"srcHostType\":\"VDS_IPFIX\","
                + "\"dstHostType\":\"VDS_IPFIX\",\"srcTcpIncomplete3WH\":\"0\",\"dstTcpIncomplete3WH\":\"0\"}";
    }

    /**
     * Opens a fresh connection for each call. Several semicolon-separated statements can go in one
     * string, as setUp and seed() do.
     */
    private static void sql(String statements) throws Exception {
        try (Connection c = DriverManager.getConnection(PG + DB, "postgres", "postgres"); Statement s = c.createStatement()) {
            s.execute(statements);
        }
    }

    /**
     * Returns the first column of the first row as text, or null when no row matches. A PostgreSQL
     * boolean comes back as "t" or "f".
     */
    private static String query(String q) throws Exception {
        try (Connection c = DriverManager.getConnection(PG + DB, "postgres", "postgres"); Statement s = c.createStatement()) {
            ResultSet rs = s.executeQuery(q);
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** A recommendation as the service stores it before a run (context groups or VMs). */
    private static void seed(String id, String groups, String vms) throws Exception {
        // Clears all partial-reused-group and exclusion rows, plus this id's monitor and
        // recommendation rows, so a rerun starts fresh. It inserts a WAITING row covering the last
        // 24 hours, with ALLOW_INTRA, OBJECT_BASED, L4 and thresholds of 100. groups and vms are
        // PostgreSQL array literals such as "{vm-1,vm-2}".
        sql("delete from recommendation_partial_reused_group; delete from recommendation_exclusion;"
                + " delete from recommendation_monitor where path = '/recommendations/" + id + "'; delete from recommendation where id = '" + id + "';"
                + " insert into recommendation(path, id, displayname, status, permissivemode, grouptype, policytype, context_groups, context_vms,"
                + " monitoringenabled, revision, groupreusethreshold, ipv4groupreusethreshold, ipv6groupreusethreshold, connectivitypreference,"
                + " connectivitypreferenceloggingenabled, considersourceanyrulesasdefault, considerdestinationanyrulesasdefault,"
                + " considerserviceanyrulesasdefault, ipgroupreuseenabled, enforceapptiering, starttime, endtime) values ('/recommendations/" + id
                + "', '" + id + "', '" + id + "', 'WAITING', 'ALLOW_INTRA', 'OBJECT_BASED', 'L4', '" + groups + "', '" + vms + "', true, 0, 100, 100, 100,"
                + " 'NONE', false, false, false, false, true, false, " + (System.currentTimeMillis() - 86_400_000L) + ", " + System.currentTimeMillis() + ")");
    }

    /** As the jobs' mains do before building the job: the policy epoch (0) goes to the executors. */
    private static void broadcastPolicyEpoch(Class<?> job) throws Exception {
        // The field is static, so set(null, ...) writes it for the class. Each job test that reads
        // it sets it again before running its job.
        Field field = job.getDeclaredField("policyBroadcastVar");
        field.setAccessible(true);
        // Epoch 0 matches the --policy_epoch_time that args() passes.
        field.set(null, spark.sparkContext().broadcast(0L, ClassTag$.MODULE$.apply(Long.class)));
    }

    private static String[] args(String id) {
        // The start time is one day back, the same window seed() stores; correlated_flow_rec is
        // one of the two tables served with the flows.
        return new String[] {"--recommendation_id", id, "--policy_epoch_time", "0", "--start_time",
                String.valueOf(System.currentTimeMillis() - 86_400_000L), "--druid_flow_table", "correlated_flow_rec"};
    }

    @Test
    void recommendationJobWritesRuleForFlowOutsideTheContext() throws Exception {
        // The context is the two VMs of the port 80 flow; no groups are given.
        seed("k1", "{}", "{vm-1,vm-2}");
        new RecommendationJob(properties, spark, jpaUtil).start(RecommendationJob.parseJobArgs(args("k1")));

        assertEquals("READY_TO_PUBLISH", query("select status from recommendation where id = 'k1'"));
        String infra = query("select recommendation from recommendation where id = 'k1'");
        // vm-1 -> vm-2 stays inside the context (ALLOW_INTRA); vm-3 -> vm-1 on 8443 needs a rule and a new service
        assertTrue(infra.contains("\"external_ids\":[\"vm-3\"]"), infra);
        assertTrue(infra.contains("Service-TCP-8443"), infra);
        assertTrue(!infra.contains("/infra/services/HTTP\""), infra);
    }

    @Test
    void recDiffJobListsNewGroupsRulesAndServices() throws Exception {
        // The context is the group web, whose only member is vm-1. Both flows touch vm-1, so the
        // diff should hold a rule for HTTP and a new service for 8443.
        seed("k2", "{/infra/domains/default/groups/web}", "{}");
        broadcastPolicyEpoch(RecDiffJob.class);
        new RecDiffJob(properties, spark, jpaUtil).start(RecommendationJob.parseJobArgs(args("k2")));

        assertEquals("READY_TO_PUBLISH", query("select status from recommendation where id = 'k2'"));
        String diff = query("select diff_document from recommendation where id = 'k2'");
        assertTrue(diff.contains("\"op\":\"NEW_RULE\"") && diff.contains("\"services\":[\"/infra/services/HTTP\"]"), diff);
        assertTrue(diff.contains("\"op\":\"NEW_SERVICE\"") && diff.contains("Service-TCP-8443"), diff);
    }

    @Test
    void recDiffJobAllowingIntraAndEgressRecommendsIngressFlowsOnly() throws Exception {
        seed("k5", "{/infra/domains/default/groups/web}", "{vm-2}");
        // Widens the permissive mode beyond what seed() stores, so only the incoming 8443 flow
        // should need a rule.
        sql("update recommendation set permissivemode = 'ALLOW_INTRA_AND_EGRESS' where id = 'k5'");
        broadcastPolicyEpoch(RecDiffJob.class);
        // one compute per Druid read: the read of vm-2 keeps the intra flow vm-1 -> vm-2
        int vmsPerDruidRead = properties.getVmsPerDruidRead();
        // properties is shared by all tests, so the old value is restored in finally even when the
        // job throws.
        properties.setVmsPerDruidRead(1);
        try {
            new RecDiffJob(properties, spark, jpaUtil).start(RecommendationJob.parseJobArgs(args("k5")));
        } finally {
            properties.setVmsPerDruidRead(vmsPerDruidRead);
        }

        String diff = query("select diff_document from recommendation where id = 'k5'");
        assertTrue(diff.contains("Service-TCP-8443") && !diff.contains("/infra/services/HTTP"), diff);
    }

    @Test
    void recDiffJobRunsForL7Policy() throws Exception {
        seed("k6", "{/infra/domains/default/groups/web}", "{}");
        // Only the policy type differs from the k2 setup; the test asserts only that the run
        // reaches READY_TO_PUBLISH.
        sql("update recommendation set policytype = 'L7' where id = 'k6'");
        broadcastPolicyEpoch(RecDiffJob.class);
        new RecDiffJob(properties, spark, jpaUtil).start(RecommendationJob.parseJobArgs(args("k6")));

        assertEquals("READY_TO_PUBLISH", query("select status from recommendation where id = 'k6'"));
    }

    @Test
    void continuousMonitoringJobFlagsChangedEffectiveMembers() throws Exception {
        // vm-9 has no VM row in the Druid data, unlike vm-1 and vm-2.
        seed("k3", "{}", "{vm-1,vm-2,vm-9}");
        // The stored effective VMs and a monitor row with rerunrecommended false are the baseline.
        // A true value afterwards therefore comes from the job.
        sql("update recommendation set status = 'READY_TO_PUBLISH', context_effective_vms = '{vm-1,vm-2,vm-9}' where id = 'k3';"
                + " insert into recommendation_monitor(path, rerunrecommended, latest_effective_vms) values ('/recommendations/k3', false, '{vm-1,vm-2,vm-9}')");
        broadcastPolicyEpoch(ContinuousMonitoringJob.class);
        new ContinuousMonitoringJob(properties, spark, jpaUtil).start();

        // vm-9 is no current VM, so the effective members changed
        assertEquals("t", query("select rerunrecommended from recommendation_monitor where path = '/recommendations/k3'"));
        // The reasons array is joined with commas so that one string can be checked for the
        // reason.
        assertTrue(query("select array_to_string(rerun_recommended_reasons, ',') from recommendation_monitor where path = '/recommendations/k3'")
                .contains("EFFECTIVE_MEMBERS_CHANGED"));
    }

    @Test
    void vdsRecommendationJobWritesRulesForTheSiteFlows() throws Exception {
        seed("k4", "{}", "{vm-1}");
        // The base arguments are followed by the site options; the JSON map gives site default the
        // epoch 0.
        String[] args = java.util.stream.Stream.concat(java.util.Arrays.stream(args("k4")), java.util.stream.Stream.of("--site_id", "default",
                "--site_type", "SITE", "--site_id_to_epoch_start_time_map", "{\"default\": 0}")).toArray(String[]::new);
        // as main does before building the job: the site epochs go to the executors
        Field field = VdsRecommendationJob.class.getDeclaredField("policyEpochPerSitesBroadcastVar");
        field.setAccessible(true);
        // Mirrors broadcastPolicyEpoch, but the per-site epochs go out as a map.
        field.set(null, spark.sparkContext().broadcast(java.util.Map.of("default", 0L), ClassTag$.MODULE$.apply(java.util.Map.class)));
        new VdsRecommendationJob(properties, spark, jpaUtil).start(RecommendationJob.parseJobArgs(args));

        assertEquals("READY_TO_PUBLISH", query("select status from recommendation where id = 'k4'"));
        String infra = query("select recommendation from recommendation where id = 'k4'");
        // both flows touch the context vm-1 on this site, so both get a rule (no ALLOW_INTRA drop here)
        assertTrue(infra.contains("\"external_ids\":[\"vm-2\"]") && infra.contains("\"external_ids\":[\"vm-3\"]"), infra);
        assertTrue(infra.contains("8443") && infra.contains("\"80\""), infra);
    }

    @Test
    void infraBuilderRecordsGroupReuseUnderThePolicyHoldingEachRule() throws Exception {
        seed("k7", "{}", "{}");
        // IP-based grouping is set before the entity is read on the next line, so the builder sees
        // it.
        sql("update recommendation set grouptype = 'IP_BASED' where id = 'k7'");
        RecommendationEntity rec = jpaUtil.getRecommendationEntity("k7");
        String g = "/infra/domains/default/groups/g";
        ManagerNSGroupConfig group = new ManagerNSGroupConfig();
        group.setPolicyIntentPath(g);
        group.setEffectiveAndRelatedComputeMembers(List.of());
        // The group is matched only by IP: it has no compute members and one IP, the same one the
        // row lists as its context source.
        group.setIpSetContents(List.of("10.0.0.1"));
        Map<String, ManagerNSGroupConfig> groups = Map.of(g, group);
        // one row, 1001 services and one service a rule: the 1001st rule opens the second policy
        Row[] rows = spark.sql("select false as sources_contain_ANY, true as destinations_contain_ANY, array('" + g + "') as context_src_matching_groups,"
                + " array('10.0.0.1') as context_sanitized_ip_sources, transform(sequence(1, 1001), i -> concat('/infra/services/S', i, '/service-entries/e')) as policy_path,"
                + " cast(array() as array<string>) as noncontext_src_matching_groups, cast(array() as array<string>) as context_src_unmatched_ips,"
                + " cast(array() as array<string>) as noncontext_src_unmatched_ips, cast(array() as array<string>) as noncontext_sanitized_ip_sources")
                .collectAsList().toArray(new Row[0]);
        // Starts from an empty reuse map; the builder records rule reuse details into it while
        // building.
        GroupMatchUtil.GroupReuseInfoMap reuse = new GroupMatchUtil.GroupReuseInfoMap(Set.of(), Set.of());
        NsxInfra infra = new RecommendationInfraBuilder().buildNsxInfraJson(rows, rec, null, groups, reuse, Set.of(), 1, 10);

        Set<String> rulePaths = new HashSet<>();
        ((NsxChildDomain) infra.getChildren().get(0)).getDomain().getChildren().stream().filter(c -> c instanceof NsxChildSecurityPolicy)
                .map(c -> ((NsxChildSecurityPolicy) c).getSecurityPolicy()).forEach(p -> p.getChildren().forEach(r -> rulePaths.add(
                        RecommendationUtils.buildGroupReuseTablePath("k7", RecommendationUtils.buildRulePath(p.getId(), ((NsxChildRule) r).getRule().getId())))));
        // Each of the 1001 service entries yields a rule with its own path.
        assertEquals(1001, rulePaths.size());
        // each rule's reuse details sit under the policy that holds the rule
        assertEquals(Set.of(), reuse.toRuleWithPartialReusedGroupEntityList(rec, Set.of(g)).stream()
                .map(RuleWithPartialReusedGroupEntity::getPath).filter(p -> !rulePaths.contains(p)).collect(Collectors.toSet()));
    }

    @Test
    void exclusionKeysOfTheSamePathAndReasonAreEqual() {
        // Two keys with the same path and reason collapse to one set element only if equals and
        // hashCode both compare those values.
        assertEquals(1, new HashSet<>(List.of(new RecommendationExclusionEntityKey("/recommendations/k1", "INFRA"),
                new RecommendationExclusionEntityKey("/recommendations/k1", "INFRA"))).size());
    }

    @Test
    void diffsReadTwiceFromTheSameStoredDocumentAreEqual() {
        RecommendationEntity entity = new RecommendationEntity();
        entity.setRecommendationDiffDocument("{\"new_resources\":[{\"op\":\"NEW_GROUP\",\"path\":\"/infra/g1\",\"value\":{}}],"
                + "\"modified_resources\":[{\"op\":\"MODIFY_RULE\",\"path\":\"/infra/r1\",\"revision\":2,"
                + "\"diff\":[{\"op\":\"ADD\",\"field_name\":\"source_groups\",\"field_array_value\":[\"/infra/g1\"]}]}]}");
        // The same stored JSON is parsed on each call, so the two lists compare equal only if the
        // diff types compare by value.
        assertEquals(entity.getRecommendationDetails().getRecommendationDiffs(),
                entity.getRecommendationDetails().getRecommendationDiffs());
    }

    @Test
    void parserRejectsPolicyEpochTimeThatIsNoNumber() {
        // "yesterday" cannot be parsed as a number, so the parser is expected to throw
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> new RecommendationCommandLineParser()
                .parseStartRecommendationCommandArgs(new String[] {"--recommendation_id", "r", "--policy_epoch_time", "yesterday"}));
    }
}
