/*
 * Serves the inspected-files endpoints: a paged, filtered list of files, and full details for
 * files selected by hash. The list path validates its parameters, then runs the page query and the
 * total-count query as two tasks on a per-request thread pool. Both tasks write into one shared
 * result object, the caller waits on a CountDownLatch, and then the next cursor is set. The
 * details path runs its queries one after another on the calling thread and merges analysis counts
 * into the converted details. Both paths mark each returned file whose sha256 comes back from
 * AllowListDao as currently allow-listed.
 */
package com.vmware.nsx.sa.webservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.sa.webservice.constants.InspectedFilesQueryConstants;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.converter.InspectedFileConverter;
import com.vmware.nsx.sa.webservice.dao.AllowListDao;
import com.vmware.nsx.sa.webservice.dao.InspectedFilesDaoServiceImpl;
import com.vmware.nsx.sa.webservice.exception.SaWebServiceException;
import com.vmware.nsx.sa.webservice.i18n.SaWebServicesLocaleUtils;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsDo;
import com.vmware.nsx.sa.webservice.model.InspectedFile;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetails;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsDo;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsListResult;
import com.vmware.nsx.sa.webservice.model.InspectedFileDo;
import com.vmware.nsx.sa.webservice.model.InspectedFilesListResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InspectedFilesApiProcessor extends ApiProcessor {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Set once by the constructor; the details path and both list tasks use them, the list tasks
     * concurrently.
     */
    private AllowListDao allowListDaoService;
    private InspectedFilesDaoServiceImpl inspectedFilesDaoService;
    private InspectedFileConverter inspectedFileConverter;

    @Autowired
    public InspectedFilesApiProcessor(final AllowListDao allowListDaoService,
                                      final InspectedFilesDaoServiceImpl inspectedFilesDaoService,
                                      final InspectedFileConverter inspectedFileConverter) {
        this.allowListDaoService = allowListDaoService;
        this.inspectedFilesDaoService = inspectedFilesDaoService;
        this.inspectedFileConverter = inspectedFileConverter;
    }

    /**
     * Returns one page of files matching every supplied filter, along with the total number of
     * matches across all pages.
     */
    public InspectedFilesListResult getInspectedFiles(final Long startTime,
                                                      final Long endTime,
                                                      final List<String> sha256List,
                                                      final List<String> sha1List,
                                                      final List<String> md5List,
                                                      final List<String> verdictList,
                                                      final List<String> malwareClassList,
                                                      final List<String> malwareFamilyList,
                                                      final List<String> fileTypeList,
                                                      final List<String> analysisTypeList,
                                                      final Boolean isBlocked,
                                                      final Boolean allowListed,
                                                      final String sortBy,
                                                      final boolean sortAscending,
                                                      final String cursor,
                                                      final Integer pageSize) {
        // Preprocess query params to trim whitespaces
        trimListQueryParams(sha256List, sha1List, md5List, verdictList,
                malwareClassList, malwareFamilyList, fileTypeList, analysisTypeList);

        // Runs before the pool is created, so a rejected request never starts threads.
        validateListInspectedFilesApiParams(startTime, endTime, verdictList, analysisTypeList, sortBy, cursor, pageSize);

        // Shared by both tasks: the page task sets the results, the count task sets the result
        // count, so they never write the same field.
        final InspectedFilesListResult result = new InspectedFilesListResult();
        // A new pool per request, shut down in the finally block on every exit path.
        final ExecutorService executorService = Executors.newFixedThreadPool(InspectedFilesQueryConstants.NUMBER_OF_THREADS_FOR_LIST_API);
        // Holds a task's RuntimeException. If both tasks fail, the later set overwrites the
        // earlier one.
        final AtomicReference<RuntimeException> taskFailure = new AtomicReference<>();
        try {
            // The count of 2 matches the two submitted tasks. Each helper calls countDown as its
            // last step; a task that throws records its exception and counts down here instead.
            final CountDownLatch latch = new CountDownLatch(2);
            // Taken before submission, so the wait in awaitLatch is measured from when the work
            // started.
            final long timeBeforeSubmittingTasks = System.currentTimeMillis();
            SaWebServicesLocaleUtils.setLocale();
            executorService.submit(() -> {
                try {
                    getInspectedFilesAndCountDown(startTime, endTime, sha256List, sha1List, md5List, verdictList,
                            malwareClassList, malwareFamilyList, fileTypeList, analysisTypeList, isBlocked,
                            allowListed, sortBy, sortAscending, cursor, pageSize, result, latch);
                } catch (final RuntimeException e) {
                    taskFailure.set(e);
                    latch.countDown();
                }
            });

            executorService.submit(() -> {
                try {
                    getResultCountAndCountDown(startTime, endTime, sha256List, sha1List, md5List, verdictList,
                            malwareClassList, malwareFamilyList, fileTypeList, analysisTypeList,
                            isBlocked, allowListed, result, latch);
                } catch (final RuntimeException e) {
                    taskFailure.set(e);
                    latch.countDown();
                }
            });

            // CountDownLatch guarantees that what a task wrote before counting down is visible to
            // this thread once the await returns.
            awaitLatch(latch, timeBeforeSubmittingTasks);
            // A failed task also counts down, so the latch opens with the result possibly half
            // filled. The failure has to be checked before the result is used.
            if (taskFailure.get() != null) {
                throw taskFailure.get();
            }
            // Passes the incoming cursor and the size of this page (0 when empty) for
            // setNextCursor to set the following cursor.
            setNextCursor(cursor, result, result.getResults().isEmpty()? 0: result.getResults().size());
            return result;
        } catch (final Exception e) {
            // A task's own exception reaches the client unwrapped, as on the details path.
            if (e == taskFailure.get()) {
                throw taskFailure.get();
            }
            // Every other exception is wrapped with the THREAD_EXECUTION_INTERRUPTED code.
            throw new SaWebServiceException(e, SaWebServiceErrorCode.THREAD_EXECUTION_INTERRUPTED, e.getMessage());
        } finally {
            // shutdown does not interrupt a running task. A task still busy when this runs keeps
            // going, and its threads end when it finishes.
            executorService.shutdown();
        }

    }

    public InspectedFileDetailsListResult getInspectedFileDetails(final List<String> sha256List,
                                                         final List<String> sha1List,
                                                         final List<String> md5List,
                                                         final List<String> verdictList,
                                                         final Long startTime,
                                                         final Long endTime) {

        // Preprocess query params to trim whitespaces
        trimListQueryParams(sha256List, sha1List, md5List, verdictList);

        // Only the time range and the hash combination are checked. verdictList is not validated
        // here, though it is still passed to the details query.
        validateInspectedFileDetailsApiParams(sha256List, sha1List, md5List, startTime, endTime);

        final InspectedFileDetailsListResult result = new InspectedFileDetailsListResult();
        // Get all the details of inspected files
        SaWebServicesLocaleUtils.setLocale();
        final List<InspectedFileDetailsDo> inspectedFileDetailsDoList =
                inspectedFilesDaoService.getInspectedFileDetails(sha256List, sha1List, md5List, verdictList, startTime, endTime);

        // The map's keys are used below as sha256 values, both for the allow-list lookup and to
        // find entries by getSha256.
        final Map<String, InspectedFileDetails> inspectedFileDetailsMap =
                inspectedFileConverter.toInspectedFileDetails(inspectedFileDetailsDoList);

        // This query takes the hashes and the time window but not the verdicts, so its counts are
        // not narrowed by verdict.
        final List<InspectedFileDetailsDo> analystDetails =
                inspectedFilesDaoService.getAnalysisCountsDetails(sha256List, sha1List, md5List, startTime, endTime);

        inspectedFileConverter.setAnalysisCountDetails(analystDetails, inspectedFileDetailsMap);

        // One allow-list lookup covers every file in the map, rather than one query per file.
        final Collection<AllowedFileDetailsDo> allowListedFiles =
                allowListDaoService.get(new ArrayList<>(inspectedFileDetailsMap.keySet()));

        allowListedFiles.forEach(allowListedFile -> {
            final InspectedFile inspectedFile = inspectedFileDetailsMap.get(allowListedFile.getSha256());
            inspectedFile.getAllowListed().setCurrentSetting(true);
        });

        result.setResults(new ArrayList<>(inspectedFileDetailsMap.values()));
        // The count is the number of map entries, so it always equals the size of the results list
        // set just above.
        result.setResultCount((long) inspectedFileDetailsMap.size());
        return result;
    }

    /**
     * Runs on a pool thread. It fetches one page, converts it, flags the allow-listed files,
     * stores the list in the shared result and counts the latch down.
     */
    private void getInspectedFilesAndCountDown(final Long startTime, final Long endTime, final List<String> sha256List,
                                               final List<String> sha1List, final List<String> md5List,
                                               final List<String> verdictList, final List<String> malwareClassList,
                                               final List<String> malwareFamilyList, final List<String> fileTypeList,
                                               final List<String> analysisTypeList, final Boolean isBlocked, final Boolean allowListed,
                                               final String sortBy, final boolean sortAscending, final String cursor,
                                               final Integer pageSize, final InspectedFilesListResult result,
                                               final CountDownLatch latch) {

        // An empty or null cursor means the first page. Otherwise the cursor has already passed
        // the numeric, non-negative check, so valueOf parses it without error.
        int offset = 0;
        if (StringUtils.isNotEmpty(cursor)) {
            offset = Integer.valueOf(cursor);
        }
        final List<InspectedFileDo> inspectedFileDoList = inspectedFilesDaoService.listInspectedFiles(
                startTime, endTime, sha256List, sha1List, md5List, verdictList, malwareClassList, malwareFamilyList,
                fileTypeList, analysisTypeList, isBlocked, allowListed, sortBy, sortAscending, offset, pageSize
        );
        final List<InspectedFile> inspectedFileList = inspectedFileConverter.toInspectedFile(inspectedFileDoList);

        // Collects the page's sha256 values so a single allow-list query covers the whole page.
        final List<String> sha256resultList = new ArrayList<>();
        inspectedFileList.forEach(inspectedFile -> sha256resultList.add(inspectedFile.getSha256()));

        //check if files are present in Allow List to setCurrent Settings
        final Collection<AllowedFileDetailsDo> allowListedFiles =
                allowListDaoService.get(new ArrayList<>(sha256resultList));

        // A set gives constant-time membership tests in the flagging loop that follows.
        final Set<String> allowListedFilesSha256HashSet = new HashSet<>();
        allowListedFiles.forEach(allowListedFile -> allowListedFilesSha256HashSet.add(allowListedFile.getSha256()));

        // Only matches are changed. Other files keep whatever allow-list setting the converter
        // gave them.
        inspectedFileList.forEach(inspectedFile -> {
            if (allowListedFilesSha256HashSet.contains(inspectedFile.getSha256())) {
                inspectedFile.getAllowListed().setCurrentSetting(true);
            }
        });

        result.setResults(inspectedFileList);
        latch.countDown();
    }

    /**
     * Runs on a pool thread. It uses the same filters as the page query but no sort, cursor or
     * page size, so the count covers every matching file.
     */
    private void getResultCountAndCountDown(final Long startTime, final Long endTime, final List<String> sha256List,
                                            final List<String> sha1List, final List<String> md5List,
                                            final List<String> verdictList, final List<String> malwareClassList,
                                            final List<String> malwareFamilyList, final List<String> fileTypeList,
                                            final List<String> analysisTypeList, final Boolean isBlocked,
                                            final Boolean allowListed, final InspectedFilesListResult result, final CountDownLatch latch) {

        result.setResultCount(inspectedFilesDaoService.getListResultCount(startTime, endTime, sha256List,
                sha1List, md5List, verdictList, malwareClassList, malwareFamilyList, fileTypeList,
                analysisTypeList, isBlocked, allowListed));

        latch.countDown();
    }


    /**
     * The checks run in this order, so a request with several bad values is reported for the first
     * failing check.
     */
    private void validateListInspectedFilesApiParams(final Long startTime,
                                                     final Long endTime,
                                                     final List<String> verdictList,
                                                     final List<String> analysisTypeList,
                                                     final String sortBy,
                                                     final String cursor,
                                                     final Integer pageSize) {
        validateTimeRange(startTime, endTime);
        validatePaginationParams(cursor, pageSize);
        validateSortByParam(sortBy);
        validateVerdictParam(verdictList);
        validateAnalysisTypeParam(analysisTypeList);
    }

    /**
     * Details requests take no cursor or sort_by, so only the time window and the hash lists are
     * checked.
     */
    private void validateInspectedFileDetailsApiParams(final List<String> sha256List,
                                                       final List<String> sha1List,
                                                       final List<String> md5List,
                                                       final Long startTime,
                                                       final Long endTime) {
        validateTimeRange(startTime, endTime);
        validateShaCombination(sha256List, sha1List, md5List);
    }

    @Override
    protected void validatePaginationParams(final String cursor,
                                            final Integer page_size) {
        // A non-empty cursor must be a non-negative int. "-5" fails isNumeric, and an overflowing
        // digit string makes toInt return -1. The page size is not checked when the cursor is
        // empty, so a first page passes with any page_size.
        if (StringUtils.isNotEmpty(cursor)) {
            StringBuilder errorStringBuilder = new StringBuilder();
            if (!StringUtils.isNumeric(cursor) || NumberUtils.toInt(cursor, -1) < 0) {
                errorStringBuilder.append("Invalid cursor provided: ").append(cursor)
                        .append(" Please provide the cursor returned from earlier API call");
                String errorString = errorStringBuilder.toString();
                logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
                throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
            }

            // Only the first 10000 unique files of a time window can be paged through
            if (Integer.valueOf(cursor) + page_size > 10000) {
                // Reached only when the cursor is valid, so errorStringBuilder is still empty
                // here. For example, cursor 9950 with page_size 100 sums to 10050 and is rejected,
                // while cursor 9900 with 100 sums to exactly 10000 and passes.
                errorStringBuilder.append("Invalid cursor & page_size combination provided.  This API supports only ")
                        .append(10000)
                        .append(" uniques files inspected for any selected time window. Values passed - cursor: ")
                        .append(cursor).append(" , page_size: ").append(page_size);
                String errorString = errorStringBuilder.toString();
                logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
                throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
            }
        }
    }

    @Override
    protected void validateSortByParam(final String sortBy) {
        // Only LAST_INSPECTED_TIME or THREAT_SCORE, in any letter case, are accepted. A null
        // sortBy fails both comparisons and is rejected.
        if (!("LAST_INSPECTED_TIME".equalsIgnoreCase(sortBy)
                || "THREAT_SCORE".equalsIgnoreCase(sortBy))) {

            StringBuilder errorStringBuilder = new StringBuilder();
            errorStringBuilder.append("Invalid sort_by parameter provided.  Please check API documentation for supported values. Value passed - ")
                    .append(sortBy);
            String errorString = errorStringBuilder.toString();
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
        }
    }

}
