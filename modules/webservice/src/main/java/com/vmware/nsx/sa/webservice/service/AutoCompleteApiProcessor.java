/*
 * Serves autocomplete lookups for malware classes, malware families and file types. For classes
 * and families it validates the cursor and sort_by, then runs two tasks on a new per-request
 * thread pool. One task fetches a page of names from AutoCompleteDaoServiceImpl as the results,
 * the other stores the total match count; both write into the same AutoCompleteResponse and count
 * down a shared latch of two. After awaitLatch, the first task failure is rethrown; otherwise the
 * next cursor is derived from the page size and the total. File types are filtered and sorted in
 * memory from FileTypeDetails, with no DAO call and no thread pool.
 */
package com.vmware.nsx.sa.webservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.sa.webservice.constants.AutoCompleteConstants;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.dao.AutoCompleteDaoServiceImpl;
import com.vmware.nsx.sa.webservice.exception.SaWebServiceException;
import com.vmware.nsx.sa.webservice.model.AutoCompleteResponse;
import com.vmware.nsx.sa.webservice.utils.FileTypeDetails;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AutoCompleteApiProcessor extends ApiProcessor {

    private static final Logger logger = Logger
            .getLogger(LogMessageId.SECURITY);

    /**
     * The data source for both malware lookups; Spring injects it through the constructor.
     */
    private AutoCompleteDaoServiceImpl autoCompleteDaoService;

    @Autowired
    public AutoCompleteApiProcessor(AutoCompleteDaoServiceImpl autoCompleteDaoService) {
        this.autoCompleteDaoService = autoCompleteDaoService;
    }

    public AutoCompleteResponse getMalwareClasses(String cursor, Integer pageSize, Boolean sortAscending,
                                                  String sortBy, String value, Boolean caseSensitive) {
        validatePaginationParams(cursor, pageSize);
        validateSortByParam(sortBy);

        AutoCompleteResponse response = new AutoCompleteResponse();

        // A new pool is built on every call and shut down in finally, so it accepts no further
        // tasks and its threads end once their current work is done.
        ExecutorService executorService = Executors.newFixedThreadPool(AutoCompleteConstants.NUMBER_OF_THREADS_FOR_AUTO_COMPLETE_API);
        try {
            // One count per task; each task counts down once, at the end of its helper or in its
            // catch block. Only RuntimeException is caught, so any other Throwable skips the
            // countdown and awaitLatch ends on its timeout.
            CountDownLatch latch = new CountDownLatch(2);
            // Keeps the earliest task exception: compareAndSet from null ignores a second failure.
            AtomicReference<RuntimeException> taskFailure = new AtomicReference<>();
            long timeBeforeSubmittingTasks = System.currentTimeMillis();
            executorService.submit(() -> {
                try {
                    // Writes response.results while the other task writes response.resultCount, so
                    // the two tasks never set the same field. Each countDown happens-before the
                    // return of await, so both writes are visible to this thread once awaitLatch
                    // returns.
                    getMalwareClassesAndCountDown(sortAscending, cursor, pageSize, value, caseSensitive,response, latch);
                } catch (RuntimeException e) {
                    taskFailure.compareAndSet(null, e);
                    latch.countDown();
                }
            });
            executorService.submit(() -> {
                try {
                    getMalwareClassResultCountAndCountDown(value, caseSensitive, response, latch);
                } catch (RuntimeException e) {
                    taskFailure.compareAndSet(null, e);
                    latch.countDown();
                }
            });

            // Both tasks must finish before the cursor is computed, since it reads both results
            // and resultCount. If a task throws, it still counts down and its exception is
            // rethrown here once both tasks are done.
            awaitLatch(latch, timeBeforeSubmittingTasks);
            if (taskFailure.get() != null) {
                throw taskFailure.get();
            }
            // The next offset is the cursor plus the number of names returned. For example, cursor
            // 40, 10 names and a total of 45 give 50, which is at least 45, so no cursor is
            // returned; with a total of 200 the cursor becomes 50. An empty page leaves the offset
            // equal to the cursor.
            setNextCursor(cursor, response, 
                (response.getResults().isEmpty()) ? 0 
                                                  : response.getResults().size());
        } catch (RejectedExecutionException e) {
            logger.error(SaWebServiceErrorCode.THREAD_EXECUTION_INTERRUPTED.getId(),
                    "Thread execution rejected while getting malware classes {}", e.getMessage());
            throw new SaWebServiceException(e, SaWebServiceErrorCode.THREAD_EXECUTION_INTERRUPTED, e.getMessage());
        } finally {
            executorService.shutdown();
        }
        return response;
    }

    /**
     * Same two-task flow, latch and cursor arithmetic as getMalwareClasses, using the DAO's family
     * queries.
     */
    public AutoCompleteResponse getMalwareFamilies(String cursor, Integer pageSize, Boolean sortAscending,
        String sortBy, String value, Boolean caseSensitive) {
        validatePaginationParams(cursor, pageSize);
        validateSortByParam(sortBy);
        AutoCompleteResponse response = new AutoCompleteResponse();
        ExecutorService executorService = Executors.newFixedThreadPool(AutoCompleteConstants.NUMBER_OF_THREADS_FOR_AUTO_COMPLETE_API);
        try {
            CountDownLatch latch = new CountDownLatch(2);
            AtomicReference<RuntimeException> taskFailure = new AtomicReference<>();
            long timeBeforeSubmittingTasks = System.currentTimeMillis();
            executorService.submit(() -> {
                try {
                    getMalwareFamiliesAndCountDown(sortAscending, cursor, pageSize, value, caseSensitive, response, latch);
                } catch (RuntimeException e) {
                    taskFailure.compareAndSet(null, e);
                    latch.countDown();
                }
            });
            executorService.submit(() -> {
                try {
                    getMalwareFamilyResultCountAndCountDown(value, caseSensitive, response, latch);
                } catch (RuntimeException e) {
                    taskFailure.compareAndSet(null, e);
                    latch.countDown();
                }
            });
            awaitLatch(latch, timeBeforeSubmittingTasks);
            if (taskFailure.get() != null) {
                throw taskFailure.get();
            }
            setNextCursor(cursor, response,
                (response.getResults().isEmpty()) ? 0 
                                                  : response.getResults().size());
        } catch (RejectedExecutionException e) {
            logger.error(SaWebServiceErrorCode.THREAD_EXECUTION_INTERRUPTED.getId(),
                    "Thread execution rejected while getting malware families {}", e.getMessage());
            throw new SaWebServiceException(e, SaWebServiceErrorCode.THREAD_EXECUTION_INTERRUPTED, e.getMessage());
        } finally {
            executorService.shutdown();
        }
        return response;
    }

    /**
     * Works entirely in memory: the keys of the FileTypeDetails map are filtered by value and
     * sorted, and all matches are returned at once, with resultCount set to their number.
     * sortAscending and caseSensitive are unboxed, so null for either throws NullPointerException.
     */
    public AutoCompleteResponse getFileTypes(String cursor, Integer pageSize, Boolean sortAscending, String sortBy,
        String value, Boolean caseSensitive) {
        AutoCompleteResponse response = new AutoCompleteResponse();
        Map<String, String> fileTypeDetailsMap = FileTypeDetails.createFileTypeDetailsMap();
        List<String> collect = fileTypeDetailsMap.entrySet().stream()
                .filter(getFilterPredicate(value, caseSensitive))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
        if (sortAscending) {
            // Natural String order compares character codes, so uppercase letters sort before
            // lowercase ones.
            collect.sort(Comparator.naturalOrder());
        } else {
            collect.sort(Comparator.reverseOrder());
        }
        response.setResults(collect);
        response.setResultCount(new Long(collect.size()));
        return response;
    }

    /**
     * Matches the value as a substring anywhere in the key, and an empty value matches every key.
     * Case-insensitive mode lowercases both sides with the default locale, so the value Ab matches
     * a key such as xaBy.
     */
    private Predicate<Map.Entry<String, String>> getFilterPredicate(String value, Boolean caseSensitive) {
        if (caseSensitive) {
            return entry -> entry.getKey().contains(value);
        } else {
            return entry -> entry.getKey().toLowerCase().contains(value.toLowerCase());
        }
    }

    private void getMalwareClassResultCountAndCountDown(String value, Boolean caseSensitive,
                                             AutoCompleteResponse response, CountDownLatch latch) {
        // Runs on a pool thread and counts down only after the total is stored.
        response.setResultCount(autoCompleteDaoService.getMalwareClassResultCount(
            value, caseSensitive));
        latch.countDown();
    }

    private void getMalwareClassesAndCountDown(Boolean sortAscending, String cursor,
                                               Integer pageSize, String value,
                                               Boolean caseSensitive, AutoCompleteResponse response,
                                               CountDownLatch latch) {
        // Offset 0 reads the first page. A non-empty cursor has already passed
        // validatePaginationParams as digits within int range, so Integer.valueOf does not fail
        // here.
        int offset = 0;
        if (StringUtils.isNotEmpty(cursor)) {
            offset = Integer.valueOf(cursor);
        }
        // pageSize goes to the DAO as given; validatePaginationParams does not examine it.
        List<String> malwareClassList = autoCompleteDaoService.getMalwareClasses(value,
                caseSensitive, sortAscending, offset, pageSize);
        response.setResults(malwareClassList);
        latch.countDown();
    }

    private void getMalwareFamilyResultCountAndCountDown(String value, Boolean caseSensitive,
                                                         AutoCompleteResponse response, CountDownLatch latch) {
        // Family counterpart of the class count task: stores the total, then counts down.
        response.setResultCount(autoCompleteDaoService.getMalwareFamilyResultCount(value, caseSensitive));
        latch.countDown();
    }

    private void getMalwareFamiliesAndCountDown(Boolean sortAscending, String cursor,
                                                Integer pageSize, String value,
                                                Boolean caseSensitive, AutoCompleteResponse response,
                                                CountDownLatch latch) {
        // Same offset derivation as for malware classes.
        int offset = 0;
        if (StringUtils.isNotEmpty(cursor)) {
            offset = Integer.valueOf(cursor);
        }
        List<String> malwareFamilyList = autoCompleteDaoService.getMalwareFamilies(value,
                caseSensitive, sortAscending, offset, pageSize);
        response.setResults(malwareFamilyList);
        latch.countDown();
    }

    @Override
    protected void validatePaginationParams(String cursor, Integer page_size) {
        // Null or empty means the first page. isNumeric accepts digits only, so signs and spaces
        // are rejected; NumberUtils.toInt returns -1 when the digits exceed int range, as with
        // 99999999999, so such values are rejected too.
        if (StringUtils.isNotEmpty(cursor)
                && (!StringUtils.isNumeric(cursor) || NumberUtils.toInt(cursor, -1) < 0)) {
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(),
                    "Invalid cursor provided: {}. Please provide the cursor returned from earlier API call",
                    cursor);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS,
                    "Invalid cursor provided: " + cursor + ". Please provide the cursor returned from earlier API call");
        }
    }

    @Override
    protected void validateSortByParam(String sortBy) {
        // Case-insensitive match against three names; a null sortBy fails every comparison and is
        // rejected.
        if (!"MALWARE_CLASS".equalsIgnoreCase(sortBy) &&
                !"MALWARE_FAMILY".equalsIgnoreCase(sortBy) &&
                !"FILE_TYPE".equalsIgnoreCase(sortBy)) {
            StringBuilder errorStringBuilder = new StringBuilder();
            errorStringBuilder.append("Invalid sort_by parameter provided.  Please check API documentation for supported values. Value passed - ");
            errorStringBuilder.append(sortBy);
            String errorString = errorStringBuilder.toString();

            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
        }
    }
}
