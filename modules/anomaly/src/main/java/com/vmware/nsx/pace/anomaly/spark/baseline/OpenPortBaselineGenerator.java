/*
 * Builds a baseline of which destination ports each VM has been seen serving over TCP and UDP,
 * using recent flow records. generateBaseline sends one group-by query to the correlated_flow
 * table through the injected DAO. The query groups by destination VM id, destination port and
 * protocol, and merges all time buckets into a single one. Only flows with clean handshakes and no
 * ICMP unreachable on either side are counted, and the row cap and lookback window come from
 * configuration. The rows are folded into one OpenPortInfo per VM, and those entries feed a
 * BloomFilterBasedOpenPortBaseline.
 */
package com.vmware.nsx.pace.anomaly.spark.baseline;

import com.vmware.nsx.pace.anomaly.spark.exception.AnomalySparkException;
import com.vmware.nsx.pace.anomaly.spark.model.VmPortProtocolGroup;
import com.vmware.nsx.pace.dao.druid.DruidDao;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.RegexFilteredDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.BoundFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.OrFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SelectorFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DefaultLimitSpec;
import com.vmware.nsx.pace.framework.model.FlowProtocol;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class OpenPortBaselineGenerator implements BaselineGenerator<OpenPortsBaseline> {

    static Logger logger = LoggerFactory.getLogger(OpenPortBaselineGenerator.class);
    private static final long serialVersionUID = 24L;
    /**
     * Because the field is transient, Java serialization leaves it out, so a deserialized copy
     * holds null here unless the DAO is injected again.
     */
    @Autowired
    private transient DruidDao timeSeriesDao;

    /**
     * This caps the number of grouped rows the query may return, 3,000,000 by default. If the cap
     * is hit, any rows past it never reach the baseline.
     */
    @Value("${nta.hscan.openportBaseline.limit:3000000}")
    private int openPortBaselineLimit;

    /**
     * The window starts at midnight this many days back and ends now. For example, with 30 at
     * 14:30, it covers thirty full days plus today's fourteen and a half hours.
     */
    @Value("${nta.hscan.openportBaseline.daysLimit:30}")
    private int openPortBaseLineDaysLimit;

    @Override
    public OpenPortsBaseline generateBaseline() {
        logger.debug("openportBaseline. query limit: {}. day limit:{}", openPortBaselineLimit, openPortBaseLineDaysLimit);
        // The map is keyed by destination VM id, so each VM gets exactly one OpenPortInfo however
        // many rows mention it.
        Map<String, BloomFilterBasedOpenPortBaseline.OpenPortInfo> openPortInfoMap = new HashMap<>();

        // Any failure in the query or the row parsing below lands in the single catch. In that
        // case no partial baseline is returned.
        try {
            // 1. build filters
            BoundFilter validSrcTCPHandshakeFilter = BoundFilter.newBuilder().withDimension("srcTcpIncomplete3WH").withLower("0").withUpper("0")
                    .build();
            // Each bound has lower and upper set to "0", so it keeps only rows whose counter is
            // zero. Together with the source-side bound above, it admits only flows without an
            // incomplete three-way handshake on either side.
            BoundFilter validDstTCPHandshakeFilter = BoundFilter.newBuilder().withDimension("dstTcpIncomplete3WH").withLower("0").withUpper("0")
                    .build();
            // The two ICMP bounds work the same way and drop flows that drew a
            // destination-unreachable reply on either side.
            BoundFilter validSrcIcmpUnreachable = BoundFilter.newBuilder().withDimension("srcIcmpDestUnreachable").withLower("0").withUpper("0")
                    .build();
            BoundFilter validDstIcmpUnreachable = BoundFilter.newBuilder().withDimension("dstIcmpDestUnreachable").withLower("0").withUpper("0")
                    .build();
            // These five filters are ANDed in the query, so a row must pass every check and be TCP
            // or UDP.
            OrFilter tcpOrUdpProtocolFilter = OrFilter.newBuilder()
                    .fields(Arrays.asList(
                            SelectorFilter.newBuilder().withDimension("protocol").withValue(FlowProtocol.TCP.toString()).build(),
                            SelectorFilter.newBuilder().withDimension("protocol").withValue(FlowProtocol.UDP.toString()).build()))
                    .build();

            // 2. build queries
            List<GroupByResult<VmPortProtocolGroup>> result = timeSeriesDao.groupByQuery(
                    GroupByQuery.newBuilder().withQueryContext(
                            QueryContext.newBuilder().withQueryId("ANOMALY-HSCAN-OpenPortBaseline-" + UUID.randomUUID().toString()).build())
                            .withGranularity(SimpleGranularity.newBuilder().withGranularity(SimpleGranularityType.ALL.getName()).build())
                            .withDataSource(getDatasource())
                            .withIntervals(Collections
                                    .singletonList(Interval.newBuilder()
                                            .withStartTime(
                                                    LocalDateTime.now().minusDays(openPortBaseLineDaysLimit).truncatedTo(ChronoUnit.DAYS))
                                            .withEndTime(LocalDateTime.now()).build()))
                            .withDimensions(Arrays.asList(
                                    RegexFilteredDimensionSpec.newBuilder()
                                            .withDelegate(
                                                    DefaultDimensionSpec.newBuilder().withDimension("dstVmId").withOutputName("dstVmId").build())
                                            // Only retrieving VM IDs that contain
                                            // at least three hyphens
                                            .withPattern(".*-.*-.*-.*").build(),
                                    DefaultDimensionSpec.newBuilder().withDimension("dstPort").withOutputName("dstPort").build(),
                                    DefaultDimensionSpec.newBuilder().withDimension("protocol").withOutputName("protocol").build()))
                            .withFilter(AndFilter.newBuilder().fields(Arrays.asList(validSrcTCPHandshakeFilter, validDstTCPHandshakeFilter,
                                    validSrcIcmpUnreachable, validDstIcmpUnreachable, tcpOrUdpProtocolFilter)).build())
                            .withLimitSpec(DefaultLimitSpec.newBuilder().withLimit(openPortBaselineLimit).build()).build(),
                    VmPortProtocolGroup.class);

            // A null result list is treated as empty. Rows without an event, or with an empty VM
            // id or port, are skipped and add nothing to the map.
            CollectionUtils.emptyIfNull(result).stream().filter(r -> r.getEvent() != null).map(r -> r.getEvent())
                    .filter(r -> StringUtils.isNotEmpty(r.getDstVmId()) && StringUtils.isNotEmpty(r.getDstPort())).forEach(r -> {
                        // The entry is created only the first time a VM appears. For example, rows
                        // (vm-a, 80, TCP) and (vm-a, 53, UDP) both land on the same OpenPortInfo,
                        // which ends with TCP port 80 and UDP port 53.
                        openPortInfoMap.putIfAbsent(r.getDstVmId(),
                                BloomFilterBasedOpenPortBaseline.OpenPortInfo.builder().vmId(r.getDstVmId()).build());
                        // A protocol text that matches no FlowProtocol constant throws from
                        // valueOf, and a null one does too. That aborts the whole baseline through
                        // the catch.
                        if (FlowProtocol.valueOf(r.getProtocol()) == FlowProtocol.TCP) {
                            // A port that is not a decimal integer throws NumberFormatException
                            // here, which also ends the run.
                            openPortInfoMap.get(r.getDstVmId()).addTcpPort(Integer.parseInt(r.getDstPort()));
                        }
                        // This is a separate check rather than an else. A row with any other
                        // protocol still leaves its VM in the map, just without a port.
                        if (FlowProtocol.valueOf(r.getProtocol()) == FlowProtocol.UDP) {
                            openPortInfoMap.get(r.getDstVmId()).addUdpPort(Integer.parseInt(r.getDstPort()));
                        }
                    });
        } catch (Exception e) {
            // The partially filled map is discarded, and callers receive the wrapped cause.
            throw new AnomalySparkException(e);
        }
        // When no row survives the filters, the baseline is built from an empty collection.
        return new BloomFilterBasedOpenPortBaseline(openPortInfoMap.values());
    }

    private AbstractDataSource getDatasource() {
        return TableDataSource.newBuilder().withName("correlated_flow").build();
    }
}
