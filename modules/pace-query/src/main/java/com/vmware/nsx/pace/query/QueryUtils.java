package com.vmware.nsx.pace.query;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.model.IntervalSiteId;
import com.vmware.nsx.pace.common.utils.SiteIdJpaUtil;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.OrFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SelectorFilter;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Query utility methods for intervals and site id filters.
 *
 */
@Component
public class QueryUtils {

    private static final int DEFAULT_QUERY_TIME_PERIOD_IN_YEARS = 100;
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private static final int DAY_ROLLUP_START_PERIOD_IN_HOURS = 24;
    private static final int WEEK_ROLLUP_START_PERIOD = 6;
    private static final int MONTH_ROLLUP_START_PERIOD = 15;
    private static final int MONTH_IN_DAYS = 30;
    private static final Long DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS = 1L;

    @Autowired
    private SiteIdJpaUtil siteIdJpaUtil;

    /**
     * Gets an interval covering the last 100 years up to the current time.
     *
     * @return Interval
     */
    public static Interval getDefaultCurrentInterval() {
        LocalDateTime now = LocalDateTime.now(Clock.systemUTC());
        return new Interval(now.minusYears(DEFAULT_QUERY_TIME_PERIOD_IN_YEARS), now);
    }

    /**
     * Converts and returns the input interval to a roll up relevant interval.
     *
     * @param timeInterval time interval before roll up
     * @return time interval after roll up
     */
    public static Interval toRolledUpInterval(Interval timeInterval) {
        LocalDateTime startTime = null;
        LocalDateTime endTime = null;
        // A null interval stands for the last hour, in UTC.
        if (timeInterval != null) {
            startTime = timeInterval.getStartTime();
            endTime = timeInterval.getEndTime();
        } else {
            LocalDateTime nowTime = LocalDateTime.now(ZoneOffset.UTC);
            startTime = nowTime.minusHours(DEFAULT_TIME_INTERVAL_PERIOD_IN_HOURS);
            endTime = nowTime;
        }
        logger.info("Interval before roll up: {} - {}", startTime, endTime);

        // The branches test the longest span first; reordering them would send wide spans to a
        // narrower rollup. isAfter is strict, so a span of exactly 15 days takes the week branch.
        // Only the start moves and the end is kept. For example, a 20-day span starts 30 days
        // earlier at midnight, about 50 days in all.
        if (endTime.minusDays(MONTH_ROLLUP_START_PERIOD).isAfter(startTime)) {
            startTime = startTime.minusDays(MONTH_IN_DAYS);
            startTime = startTime.truncatedTo(ChronoUnit.DAYS);
            logger.debug("start time after truncating to month {}", startTime);
        } else if (endTime.minusDays(WEEK_ROLLUP_START_PERIOD).isAfter(startTime)) {
            // For a span of more than 6 days and up to 15 days, the start moves back to the Monday
            // on or before it, at midnight.
            startTime = startTime.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            startTime = startTime.truncatedTo(ChronoUnit.DAYS);
            logger.debug("<---- start time after truncating to start of week --- > {}", startTime);
        } else if (endTime.minusHours(DAY_ROLLUP_START_PERIOD_IN_HOURS).isAfter(startTime)) {
            startTime = startTime.truncatedTo(ChronoUnit.DAYS);
            logger.debug("start time after truncating to day {}", startTime);
        } else {
            // For a span of 24 hours or less, the start is truncated to the hour, e.g. 10:45
            // becomes 10:00.
            startTime = startTime.truncatedTo(ChronoUnit.HOURS);
            logger.debug("start time after truncating to day {}", startTime);
        }

        logger.info("Interval after roll up: {} - {}", startTime, endTime);

        return new Interval(startTime, endTime);

    }

    private AbstractFilter getLegacyDataFilter(List<String> siteIds, String dimension) {
        // When the original site id is requested, rows whose dimension has no value are matched
        // too. Otherwise this returns null.
        if (siteIds.contains(siteIdJpaUtil.getOriginalSiteId())) {
            return SelectorFilter.newBuilder().withDimension(dimension)
                    .withValue(null)
                    .build();
        }
        return null;
    }

    public AbstractFilter buildSiteIdConfigFilterGeneric(List<String> siteIds, String dimension) {
        if (CollectionUtils.isEmpty(siteIds)) {
            return null;
        }
        List<String> siteIdsList = new ArrayList<>();
        // A lone null id becomes "default". Nulls among several ids are dropped, so an all-null
        // list of two or more yields no filter.
        for (String id: siteIds) {
            String siteId = id;
            if (id == null) {
                if (siteIds.size() != 1) {
                    // Skip null site ids when there are multiple ids.
                    continue;
                }
                // a single null site id maps to the "default" site id
                siteId = "default";
            }
            siteIdsList.add(siteId);
        }

        if (siteIdsList.size() == 1) {
            return buildSiteIdSelectorFilter(siteIdsList.get(0), dimension)
                    .or(getLegacyDataFilter(siteIds, dimension));
        } else if (siteIdsList.size() == 0) {
            // only null site ids were given, skip adding a filter here.
            return null;
        } else {
            return InFilter.newBuilder().dimension(dimension).values(siteIdsList).build()
                    .or(getLegacyDataFilter(siteIds, dimension));
        }
    }

    /**
     * Method to build filters for enterprise requests.
     * SINGLE_SITE_ID case (single site count - send stats for a single siteId)
     * FLOW_SITE_IDS case (two site count - send stats for two siteIds)
     *
     * @param siteIds list of site ids
     * @param siteIdType site type defined by interval site id
     * @return filters to query enterprise cluster
     */
    public AbstractFilter buildSiteIdFlowFilterGeneric(List<String> siteIds, IntervalSiteId.SiteIdType siteIdType) {
        logger.debug("Checking for siteIds  : {} and site type {}", siteIds, siteIdType);

        // A null siteIdType throws NullPointerException from the switch.
        switch (siteIdType) {
            case SINGLE_SITE_ID:
                if (siteIds.size() != 1) {
                }
                return buildFlowSiteIdFilter(siteIds);

            case FLOW_SITE_IDS:
                if (siteIds.size() != 2) {
                }
                // The first two entries are read as source and destination. A list shorter than
                // two throws IndexOutOfBoundsException.
                return buildFlowSrcAndDstSiteIdFilter(siteIds.get(0), siteIds.get(1));

            // Any other type, including ARRAY_SITE_IDS, ORs the ids against vizSiteContext.
            default:
                return buildFlowSiteIdFilter(siteIds);
        }
    }

    public AbstractFilter buildSiteIdSelectorFilter(String siteId, String dimension) {
        String siteIdString = siteId;
        if (siteId == null) {
            // a null site id maps to the "default" site id
            siteIdString = "default";
        }
        return SelectorFilter.newBuilder().withValue(siteIdString).withDimension(dimension).build()
                .or(getLegacyDataFilter(Collections.singletonList(siteIdString), dimension));
    }

    /**
     * Builds an AND filter on the source and destination site ids;
     * a null source or destination site id is replaced by the "default" site id.
     *
     * @param srcSiteId source site id
     * @param dstSiteId destination site id
     * @return filter matching both the source and the destination site id
     */
    public AbstractFilter buildFlowSrcAndDstSiteIdFilter(String srcSiteId, String dstSiteId) {
        String srcSiteIdString = srcSiteId;
        String dstSiteIdString = dstSiteId;
        if (srcSiteId == null) {
            srcSiteIdString = "default";
        }
        if (dstSiteId == null) {
            dstSiteIdString = "default";
        }
        return AndFilter.newBuilder()
                .fields(Arrays.asList(SelectorFilter.newBuilder()
                        .withValue(srcSiteIdString).withDimension("srcSiteId").build()
                        .or(getLegacyDataFilter(Collections.singletonList(srcSiteId), "srcSiteId")),
                        SelectorFilter.newBuilder().withValue(dstSiteIdString)
                        .withDimension("dstSiteId").build().or(getLegacyDataFilter(Collections
                                .singletonList(dstSiteId), "dstSiteId"))))
                .build();
    }

    public AbstractFilter buildFlowSiteIdFilter(List<String> siteIds) {
        if (CollectionUtils.isEmpty(siteIds)) {
            return null;
        }
        List<String> validatedSiteIds = new ArrayList<>();
        if (siteIds.size() == 1 && siteIds.get(0) == null) {
            // a single null site id maps to the "default" site id
            validatedSiteIds = Collections.singletonList("default");
        } else {
            // otherwise keep only the non-null site ids
            for (String siteId : siteIds) {
                if (siteId != null) {
                    validatedSiteIds.add(siteId);
                }
            }
        }

        List<AbstractFilter> siteIdFilters = new ArrayList<>();
        for (String siteId : validatedSiteIds) {
            AbstractFilter siteFilter =
                    SelectorFilter.newBuilder().withValue(siteId).withDimension("vizSiteContext").build();
            siteIdFilters.add(siteFilter);
        }
        if (siteIdFilters.size() == 1) {
            return siteIdFilters.get(0).or(getLegacyDataFilter(Collections.singletonList(validatedSiteIds.get(0)),
                    "vizSiteContext"));
        } else if (siteIdFilters.size() == 0) {
            // only null site ids were given, skip adding a filter here.
            return null;
        } else {
            // Several ids give an OR of one selector per id, all on vizSiteContext.
            return OrFilter.newBuilder().fields(siteIdFilters).build().or(getLegacyDataFilter(validatedSiteIds,
                    "vizSiteContext"));
        }
    }

    public AbstractFilter mergeSiteIdWithExistingFilter(List<String> siteIds,
                                                        String siteIdDimension,
                                                        AbstractFilter filter) {
        AbstractFilter filterWithSiteId = buildSiteIdConfigFilterGeneric(siteIds, siteIdDimension);
        if (filterWithSiteId == null) {
            // With no site filter, the given filter is returned unchanged, even if it is null.
            return filter;
        }
        return filterWithSiteId.and(filter);
    }

    public static String retrieveSiteIdFromIntervalSiteId(IntervalSiteId intervalSiteId) {

        List<String> siteIds = intervalSiteId.getSiteIds();
        if (CollectionUtils.isNotEmpty(siteIds)) {
            // Only the first site id is returned. A null or empty list gives "". A null
            // intervalSiteId throws NullPointerException.
            return siteIds.get(0);
        }
        return "";
    }

    public static IntervalSiteId createIntervalSingleSiteIdDefault(Interval interval) {
        return createIntervalSingleSiteId(interval, "default");
    }

    public static IntervalSiteId createIntervalSingleSiteId(Interval interval, String siteId) {
        return createIntervalSiteIdGeneric(interval, Collections.singletonList(siteId),
                IntervalSiteId.SiteIdType.SINGLE_SITE_ID);
    }

    public static IntervalSiteId createIntervalArraySiteId(Interval interval, String srcSiteId, String dstSiteId) {
        // The order is kept: source first, destination second.
        return createIntervalSiteIdGeneric(interval, Arrays.asList(srcSiteId, dstSiteId),
                IntervalSiteId.SiteIdType.ARRAY_SITE_IDS);
    }

    public static IntervalSiteId createIntervalSiteIdGeneric(Interval interval, List<String> siteIds,
            IntervalSiteId.SiteIdType siteIdType) {
        return IntervalSiteId.builder()
                .interval(interval)
                .siteIds(siteIds)
                .siteIdType(siteIdType)
                .build();
    }

    /**
     * Build Site Id filter for a connection record between two VM/ groups.
     *
     * @param srcId entity src Id
     * @param dstId entity dst Id
     * @param srcSiteId source site Id
     * @param dstSiteId destination site Id
     * @return site Id filters
     */
    public AbstractFilter buildConnectionSiteIdFilter(String srcId, String dstId, String srcSiteId, String dstSiteId) {
        // Internal and External endpoints, alone or as groups, have no site of their own, so only
        // the other side's site id is used. The source is checked first, so if both ends are such
        // endpoints, the destination's site id wins.
        if (srcId != null && (srcId.equals("Internal") || srcId.equals("External")
                || srcId.equals("Internal-Group") || srcId.equals("External-Group"))) {
            return buildFlowSiteIdFilter(Collections.singletonList(dstSiteId));
        } else if (dstId != null && (dstId.equals("Internal") || dstId.equals("External")
                || dstId.equals("Internal-Group") || dstId.equals("External-Group"))) {
            return buildFlowSiteIdFilter(Collections.singletonList(srcSiteId));
        } else {
            return buildFlowSiteIdFilter(Arrays.asList(srcSiteId, dstSiteId));
        }
    }

    /**
     * Create Interval site id object for a connection record between two VM/ groups.
     *
     * @param interval Interval
     * @param srcId entity src Id
     * @param dstId entity dst Id
     * @param srcSiteId source site Id
     * @param dstSiteId destination site Id
     * @return Interval site Id object
     */
    public static IntervalSiteId createConnectionIntervalSiteId(Interval interval, String srcId, String dstId,
                                                                String srcSiteId, String dstSiteId) {
        // This uses the same precedence as buildConnectionSiteIdFilter. Keep the two in step so
        // the interval and the filter pick the same site ids.
        if (srcId != null && (srcId.equals("Internal") || srcId.equals("External")
                || srcId.equals("Internal-Group") || srcId.equals("External-Group"))) {
            return createIntervalSingleSiteId(interval, dstSiteId);
        } else if (dstId != null && (dstId.equals("Internal") || dstId.equals("External")
                || dstId.equals("Internal-Group") || dstId.equals("External-Group"))) {
            return createIntervalSingleSiteId(interval, srcSiteId);
        } else {
            return createIntervalArraySiteId(interval, srcSiteId, dstSiteId);
        }
    }

    public static Interval getAllInterval() {
        // The start is the earliest practical time, year 1 at 01:01, and the end is now in UTC, so
        // every stored record falls inside.
        return Interval.newBuilder().withStartTime(LocalDateTime.of(1, 1, 1, 1, 1))
                .withEndTime(LocalDateTime.now(ZoneOffset.UTC)).build();
    }

}
