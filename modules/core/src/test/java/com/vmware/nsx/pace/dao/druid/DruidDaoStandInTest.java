package com.vmware.nsx.pace.dao.druid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.nsx.pace.dao.druid.exceptions.LookupNotFoundException;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.ScanQuery;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.ExtractionDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.extraction.LookupExtractionFn;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SelectorFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.framework.model.PagedList;
import com.vmware.nsx.pace.framework.model.ScanQueryProperties;
import com.vmware.nsx.pace.framework.service.ScanQueryServiceImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * DruidDao, and the scan query service over it, against the Druid stand-in (stubs/druid), fed with
 * rows written here.
 */
class DruidDaoStandInTest {

    private static final String DS = "pace2druid_manager_realization_config";
    /**
     * There are five rows. vm-1 appears twice, as web-1 at 00:00 with two IPs and as web-1b at
     * 01:00 with one IP. The other rows are vm-2 as db-1, one NS_GROUP row, and one VM row from
     * 2023. ip_addresses is a multi-value column.
     */
    private static final String ROWS = "{\"dataSources\": {\"" + DS + "\": ["
            + "{\"__time\": \"2024-01-01T00:00:00Z\", \"config_type\": \"VM\", \"mp_uuid\": \"vm-1\", \"display_name\": \"web-1\", \"ip_addresses\": [\"10.0.0.1\", \"10.0.0.2\"]},"
            + "{\"__time\": \"2024-01-01T01:00:00Z\", \"config_type\": \"VM\", \"mp_uuid\": \"vm-1\", \"display_name\": \"web-1b\", \"ip_addresses\": [\"10.0.0.1\"]},"
            + "{\"__time\": \"2024-01-01T00:30:00Z\", \"config_type\": \"VM\", \"mp_uuid\": \"vm-2\", \"display_name\": \"db-1\", \"ip_addresses\": [\"10.0.1.5\"]},"
            + "{\"__time\": \"2024-01-01T00:30:00Z\", \"config_type\": \"NS_GROUP\", \"mp_uuid\": \"g-1\", \"display_name\": \"group-1\"},"
            + "{\"__time\": \"2023-01-01T00:00:00Z\", \"config_type\": \"VM\", \"mp_uuid\": \"vm-old\", \"display_name\": \"old\"}"
            + "]}}";
    /**
     * All queries use January 2024, which leaves out the 2023 row.
     */
    private static final List<Interval> JAN_2024 = Collections.singletonList(
            new Interval(LocalDateTime.of(2024, 1, 1, 0, 0), LocalDateTime.of(2024, 2, 1, 0, 0)));

    private static Process druid;
    private static DruidDao dao;

    /**
     * Public fields named like the Druid columns, so that result rows can be mapped onto these
     * classes by field name.
     */
    public static class Vm {
        public String mp_uuid;
    }

    public static class VmName {
        public String display_name;
    }

    @BeforeAll
    static void startStandIn() throws Exception {
        Path rows = Files.createTempFile("druid-rows", ".json");
        Files.writeString(rows, ROWS);
        Path script = Path.of("../../stubs/druid/druid_standin.py");
        // Port 0 is passed, and the port actually served on is read back from the script's first
        // line of output.
        druid = new ProcessBuilder("python3", script.toString(), "--port", "0", rows.toString()).start();
        String line = new BufferedReader(new InputStreamReader(druid.getInputStream())).readLine();
        // The port is the trimmed text after the last colon of that line. If the script exits
        // without printing, readLine returns null and setup fails.
        int port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());

        TimeseriesDbProperties props = new TimeseriesDbProperties();
        props.setHostname("127.0.0.1");
        props.getApi().setPort(port);
        props.getApi().getQuery().setEndpoint("/druid/v2/");
        QueryContextProperties contextProperties = new QueryContextProperties();
        dao = new DruidDao();
        // These fields are normally injected. They must all be set before init(), which builds the
        // DAO's client from them.
        ReflectionTestUtils.setField(dao, "druidProps", props);
        ReflectionTestUtils.setField(dao, "restTemplateBuilder", new RestTemplateBuilder());
        ReflectionTestUtils.setField(dao, "queryContextCreator", new QueryContextCreator(contextProperties));
        dao.init();
    }

    @AfterAll
    static void stop() {
        druid.destroy();
    }

    /**
     * Groups VM rows over the whole interval by the given dimension, since granularity ALL gives
     * one bucket, and keeps the last display_name seen for each group.
     */
    private static GroupByQuery vmQuery(AbstractDimensionSpec dimension) {
        AbstractFilter vms = SelectorFilter.newBuilder().withDimension("config_type").withValue("VM").build();
        return GroupByQuery.newBuilder()
                .withDataSource(TableDataSource.newBuilder().withName(DS).build())
                .withIntervals(JAN_2024)
                .withGranularity(new SimpleGranularity(SimpleGranularityType.ALL.getName()))
                .withFilter(vms)
                .withDimensions(Collections.singletonList(dimension))
                .withAggregations(Collections.<AbstractAggregator>singletonList(StringLastAggregator.newBuilder()
                        .withName("display_name").withFieldName("display_name").build()))
                .build();
    }

    @Test
    void countOfScanRowsOnMultiValueIp() throws Exception {
        ScanQuery scan = ScanQuery.builder(TableDataSource.newBuilder().withName(DS).build(), JAN_2024)
                .filter(new InFilter("ip_addresses", List.of("10.0.0.1")))
                .build();

        // The count is 2, not 1, so getCount counts matching rows even though both rows belong to
        // the same vm-1.
        assertEquals(2, dao.getCount(scan));
    }

    @Test
    void scanServicePageStartsAtItsOffset() throws Exception {
        ScanQueryServiceImpl service = new ScanQueryServiceImpl();
        ReflectionTestUtils.setField(service, "timeSeriesDao", dao);
        // The VM rows in January, in the order they were written, are web-1, web-1b and db-1.
        // Offset 1 with limit 1 therefore yields web-1b. This expectation holds only because no
        // time ordering is applied; ordered by time, db-1 would come second.
        ScanQueryProperties secondVm = ScanQueryProperties.builder(JAN_2024.get(0))
                .dataSource(TableDataSource.newBuilder().withName(DS).build())
                .filter(SelectorFilter.newBuilder().withDimension("config_type").withValue("VM").build())
                .columns(List.of("display_name"))
                .offset(1)
                .limit(1)
                .build();

        // Each row is mapped onto VmName by its display_name column.
        PagedList<VmName> page = service.scanQuerySelectAll(secondVm, VmName.class);

        assertEquals(List.of("web-1b"), page.getRecords().stream().map(v -> v.display_name).collect(Collectors.toList()));
    }

    @Test
    void missingLookupIsReportedAsLookupNotFound() {
        AbstractDimensionSpec viaLookup = ExtractionDimensionSpec.newBuilder().withDimension("mp_uuid")
                .withOutputName("mp_uuid")
                .withExtractionFn(LookupExtractionFn.newBuilder().withLookup("no-such-lookup").build()).build();

        assertThrows(LookupNotFoundException.class, () -> dao.groupByQuery(vmQuery(viaLookup), Vm.class));
    }
}
