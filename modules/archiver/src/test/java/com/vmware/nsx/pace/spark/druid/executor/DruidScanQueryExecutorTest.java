/*
 * Checks that exploding a Druid scan query by last end time gives one JSON query per input
 * interval, with each interval's start moved back. Two one-hour intervals go in with 60 passed.
 * The first interval of each JSON query is read back and compared as a sorted set, so the order of
 * the queries does not matter.
 */
package com.vmware.nsx.pace.spark.druid.executor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.zapr.druid.druidry.Interval;
import in.zapr.druid.druidry.query.scan.DruidScanQuery;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.apache.spark.sql.SparkSession;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;

class DruidScanQueryExecutorTest {

    @Test
    void eachIntervalIsQueriedOnItsOwnRolledUpInterval() throws Exception {
        // Minutes past the hour are set so the expected result shows the start moved back: 10:30
        // becomes 10:00, while the end stays 11:30.
        DateTime first = new DateTime(2024, 1, 1, 10, 30, DateTimeZone.UTC);
        // A different day, so two distinct strings are expected: 08:15 becomes 08:00 and the end
        // of 09:15 is kept.
        DateTime second = new DateTime(2024, 1, 5, 8, 15, DateTimeZone.UTC);
        DruidScanQuery scanQuery = DruidScanQuery.builder()
                .dataSource("correlated_flow")
                .columns(Arrays.asList("srcVmId", "lastEndTime"))
                .intervals(Arrays.asList(new Interval(first, first.plusHours(1)), new Interval(second, second.plusHours(1))))
                .build();
        DruidScanQueryExecutor executor = DruidScanQueryExecutor.builder()
                .spark(mock(SparkSession.class))
                .druidURL("http://localhost:8082/druid/v2/")
                .additionalProperties(new HashMap<>())
                .build();

        Set<String> druidIntervals = new TreeSet<>();
        for (String query : executor.explodeToJsonQueriesByLastEndTime(scanQuery, 60)) {
            // Only the first interval of each query is read, so this expects one interval per
            // produced query.
            druidIntervals.add(new ObjectMapper().readTree(query).get("intervals").get(0).asText());
        }

        // A size of 2 would also hold for two wrong intervals; the next assertion pins the exact
        // start/end strings.
        assertEquals(2, druidIntervals.size());
        assertEquals(new TreeSet<>(Arrays.asList("2024-01-01T10:00:00.000Z/2024-01-01T11:30:00.000Z",
                "2024-01-05T08:00:00.000Z/2024-01-05T09:15:00.000Z")), druidIntervals);
    }
}
