/*
 * Serves the file-inspection event endpoints. The statistics and history methods check the time
 * window first, plus cursor, sort_by and verdicts for history, then pass the query to
 * EventsDaoService and return what it gives back. getEventsHistory runs a page query and a
 * total-count query concurrently, joins them under a timeout, and uses EventsConverter to turn
 * each row into an API event. The cursor and sort_by checks are overridden here with
 * event-specific rules, and those overrides throw InvalidArgumentException.
 */
package com.vmware.nsx.sa.webservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.sa.common.core.SaTimeUtils;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceConstants;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.constants.SupportedTimeRange;
import com.vmware.nsx.sa.webservice.converter.EventsConverter;
import com.vmware.nsx.sa.webservice.dao.EventsDaoService;
import com.vmware.nsx.sa.webservice.exception.SaWebServiceException;
import com.vmware.nsx.sa.webservice.model.FileInspectionEvent;
import com.vmware.nsx.sa.webservice.model.FileInspectionEventDo;
import com.vmware.nsx.sa.webservice.model.FileInspectionEventsListResult;
import com.vmware.nsx.sa.webservice.model.FileStatisticsDo;
import com.vmware.nsx.sa.webservice.model.HistogramDo;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EventsApiProcessor extends ApiProcessor {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Both collaborators are set once by the constructor and shared by every request this
     * component handles.
     */
    private EventsDaoService eventsDaoService;
    private EventsConverter converter;

    @Autowired
    public EventsApiProcessor(EventsDaoService eventsDaoService, EventsConverter converter) {
        this.eventsDaoService = eventsDaoService;
        this.converter = converter;
    }

    /**
     * Runs the history checks in a fixed order (time range, cursor, sort_by, verdicts), so a
     * request with several bad values is rejected for the first one. pageSize is passed along, but
     * the override below looks only at the cursor.
     */
    private void validateEventHistoryApiParams(final Long startTime, final Long endTime, final List<String> verdictList,
                                       final String sortBy, final String cursor, final Integer pageSize) {

        // Logged before any check, so a rejected request still leaves its raw values in the log.
        logger.info("Validating API with following parameters: startTime = {}, endTime = {}," +
                        " verdictList = {}, sortBy = {}, cursor = {}, pageSize = {}",

                startTime, endTime, verdictList, sortBy, cursor, pageSize);
        validateTimeRange(startTime, endTime);
        validatePaginationParams(cursor, pageSize);
        validateSortByParam(sortBy);
        validateVerdictParam(verdictList);
    }

    public FileStatisticsDo getTotalEventStatistics(final Long startTime, final Long endTime) {
        validateTimeRange(startTime, endTime);

        final FileStatisticsDo statisticsDo = eventsDaoService.getTotalEventStatistics(startTime, endTime);
        return statisticsDo;
    }

    /**
     * Besides the time-range check, the span is checked against one hour in milliseconds. getStep
     * then derives the sampling step from the same span, so the step the DAO receives depends on
     * how long the window is.
     */
    public List<FileStatisticsDo> getSampleStatistics(final Long startTime, final Long endTime) {
        validateTimeRange(startTime, endTime);
        validateTimeDiff(startTime, endTime, SaTimeUtils.NUMBER_MILLISECONDS_IN_A_HOUR);

        final long step = getStep(startTime, endTime);
        return eventsDaoService.getSampleEventStatistics(startTime, endTime, step);
    }

    public List<ThreatFamilyDo> getThreatFamilyStatistics(final Long startTime, final Long endTime) {
        validateTimeRange(startTime, endTime);
        return eventsDaoService.getThreatFamilyStatistics(startTime, endTime);
    }

    public Map<Integer, HistogramDo> getThreatScoreStatistics(final Long startTime, final Long endTime) {
        validateTimeRange(startTime, endTime);
        final Map<Integer, HistogramDo> map = eventsDaoService.getThreatScoreStatistics(startTime, endTime);
        return map;
    }

    /**
     * The lists are trimmed in place before validation, so the checks and both queries see the
     * trimmed values.
     */
    public FileInspectionEventsListResult getEventsHistory(final long startTime,
                                                           final long endTime,
                                                           final List<String> sha256,
                                                           final List<String> sha1,
                                                           final List<String> md5,
                                                           final List<String> verdict,
                                                           final Boolean allowListed,
                                                           final String sortBy,
                                                           final Boolean sortAscending,
                                                           final String cursor,
                                                           final Integer pageSize,
                                                           final boolean excludeDetails) {
        // Preprocess query params to trim whitespaces
        trimListQueryParams(sha256, sha1, md5, verdict);

        validateEventHistoryApiParams(startTime, endTime, verdict, sortBy, cursor, pageSize);

        // Get history from DB in parallel to result count query
        final CompletableFuture<List<FileInspectionEventDo>>
                eventHistoryFuture = CompletableFuture.supplyAsync(() ->
                eventsDaoService.getEventHistory(startTime, endTime, buildFilters(sha256, sha1, md5, verdict),
                        allowListed,
                        sortBy, sortAscending, cursor, pageSize, excludeDetails));
        // Without an executor argument, supplyAsync runs on the common ForkJoinPool. Each lambda
        // builds its own filter map. The count query gets the same filters and allowListed flag
        // but no sort, cursor or page size, so its figure covers all pages, not just this one.
        final CompletableFuture<Long>
                resultCountFuture = CompletableFuture.supplyAsync(() ->
                eventsDaoService.getEventHistoryTotalCount(startTime, endTime, buildFilters(sha256, sha1, md5, verdict),
                        allowListed));

        try {
            // thenCombine fires only when both futures complete, and get bounds the wait to
            // LATCH_TIMEOUT_IN_SECONDS. If either query throws, get raises ExecutionException.
            final FileInspectionEventsListResult result = eventHistoryFuture.thenCombine(resultCountFuture,
                    (history, count) -> {
                        FileInspectionEventsListResult res = new FileInspectionEventsListResult();
                        List<FileInspectionEvent> events = new ArrayList<>();
                        logger.info("Obtained {} historical events from DB", history.size());
                        // Rows are converted in the order the DAO returned them, each into a fresh
                        // event object, so the sort order chosen by sortBy is kept.
                        for (FileInspectionEventDo eventDo : history) {
                            FileInspectionEvent fileInspectionEvent = new FileInspectionEvent();
                            converter.toFileInspectionEvent(fileInspectionEvent, eventDo);
                            events.add(fileInspectionEvent);
                        }
                        res.setResults(events);
                        res.setResultCount(count);
                        // Passes the incoming cursor and the number of rows on this page (0 when
                        // the page is empty) for setNextCursor to derive the next cursor on res.
                        setNextCursor(cursor, res, res.getResults().isEmpty()? 0: res.getResults().size());
                        return res;
                    }).get(SaWebServiceConstants.LATCH_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
            return result;
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // A DAO failure, an interrupt or the timeout all end here, and each leaves as
            // SaWebServiceException with the THREAD_EXECUTION_INTERRUPTED code.
            logger.error(SaWebServiceErrorCode.THREAD_EXECUTION_INTERRUPTED.getId(),
                    "Thread execution interuppted while accumulation {}", e.getMessage());
            throw new SaWebServiceException(e, SaWebServiceErrorCode.THREAD_EXECUTION_INTERRUPTED, e.getMessage());
        }
    }

    /**
     * Adds an entry only for lists that are neither null nor empty. For example, sha256 ["a"],
     * sha1 empty, md5 null and verdict ["x"] yield the map {sha256=["a"], verdict=["x"]}.
     */
    private Map<String, List<String>>  buildFilters(final List<String> sha256, final List<String> sha1,
                                       final List<String> md5, final List<String> verdict) {
        Map<String, List<String>> filterMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(sha256)) {
            filterMap.put("sha256", sha256);
        }
        if (CollectionUtils.isNotEmpty(sha1)) {
            filterMap.put("sha1", sha1);
        }
        if (CollectionUtils.isNotEmpty(md5)) {
            filterMap.put("md5", md5);
        }
        if(CollectionUtils.isNotEmpty(verdict)) {
            filterMap.put("verdict", verdict);
        }
        return filterMap;
    }

    /**
     * Subtracts start from end, and SupportedTimeRange picks the range closest to that difference;
     * that range's epoch step is returned. No validation happens here, and a null argument fails
     * on unboxing.
     */
    public long getStep(final Long startTime, final Long endTime) {
        final long difference = endTime - startTime;
        final SupportedTimeRange range = SupportedTimeRange.getClosestTimeRange(difference);
        logger.debug("Request epoch time difference is {}", range.getMessage());
        return range.getEpochStep();
    }

    @Override
    protected void validatePaginationParams(final String cursor,
                                                          final Integer page_size) {
        // An empty or null cursor is accepted, meaning the first page. "25" passes. "-1" and "abc"
        // fail isNumeric. "3000000000" is numeric, but toInt falls back to -1 because it overflows
        // int, so it is rejected by the second test.
        if (StringUtils.isNotEmpty(cursor) && (!StringUtils.isNumeric(cursor) || NumberUtils.toInt(cursor, -1) < 0)) {
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(),
                    "Invalid cursor provided: {}. Please provide the cursor returned from earlier API call", cursor);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS,
                    "Invalid cursor provided: " + cursor + ". Please provide the cursor returned from earlier API call");
        }
    }

    @Override
    protected void validateSortByParam(final String sortBy) {
        // Only INSPECTION_TIME, in any letter case, is accepted. A null sortBy makes
        // equalsIgnoreCase return false, so sort_by is effectively required.
        if (!"INSPECTION_TIME".equalsIgnoreCase(sortBy)) {
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(),
                    "Invalid sort_by parameter provided. Please check API documentation for supported values. " +
                            "Value passed - {}", sortBy);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS,
                    "Invalid sort_by parameter provided. Please check API documentation for supported values. " +
                            "Value passed - " + sortBy);
        }
    }
}
