/*
 * Provides shared validation and paging helpers for web service request processors; subclasses
 * extend it and supply their own pagination and sort_by checks. Each validate method returns
 * silently on acceptable input and otherwise logs the message under the INVALID_ARGUMENTS code and
 * throws InvalidArgumentException, so a caller stops at the first bad parameter. setNextCursor
 * turns an offset-style cursor plus the number of returned items into the cursor for the next
 * page. awaitLatch blocks the request thread until parallel tasks count down a shared latch,
 * turning timeouts and interrupts into SaWebServiceException.
 */
package com.vmware.nsx.sa.webservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.sa.common.core.AnalysisTypeEnum;
import com.vmware.nsx.sa.common.core.VerdictEnum;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceConstants;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.exception.SaWebServiceException;
import com.vmware.nsx.sa.webservice.model.ListResult;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class ApiProcessor {

    private static final Logger logger = Logger
            .getLogger(LogMessageId.SECURITY);

    private void trimWhiteSpaces(List<String>... paramLists) {
        Arrays.stream(paramLists).forEach(SaWebServiceUtils::trimWhiteSpaces);
    }

    private void trimQueryParamsFromUnwantedDefaultString(List<String>... paramLists) {
            Arrays.stream(paramLists).forEach(SaWebServiceUtils::trimListFromUnwantedDefaultString);
    }

    /**
     * Runs SaWebServiceUtils.trimWhiteSpaces over every list first, then
     * trimListFromUnwantedDefaultString over the same lists, so the second pass works on the
     * output of the first.
     */
    public void trimListQueryParams(List<String>... paramLists) {
        trimWhiteSpaces(paramLists);
        trimQueryParamsFromUnwantedDefaultString(paramLists);
    }

    public void validateTimeRange(Long startTime, Long endTime) {
        // Compares unboxed values, so a null bound throws NullPointerException; equal start and
        // end times are accepted.
        if (startTime > endTime) {
            StringBuilder errorStringBuilder = new StringBuilder();
            errorStringBuilder.append("Invalid start_time ");
            errorStringBuilder.append(startTime);
            errorStringBuilder.append(" end_time ");
            errorStringBuilder.append(endTime);
            errorStringBuilder.append(" provided");
            String errorString = errorStringBuilder.toString();

            logger.error(
                    SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
        }

    }

    protected abstract void validatePaginationParams(String cursor, Integer pageSize);

    protected abstract void validateSortByParam(String sortBy);

    public void validateVerdictParam(List<String> verdictList) {

        // A null or empty list means no verdict filter and is accepted.
        if (CollectionUtils.isEmpty(verdictList)) {
            logger.debug("Provided verdict list is empty");
            return;
        }

        for (String verdictParam : verdictList) {
            try {
                // Enum.valueOf matches constant names exactly and case-sensitively; the first
                // value that matches no constant ends the loop with an exception.
                VerdictEnum.valueOf(verdictParam);
            } catch (IllegalArgumentException e) {

                StringBuilder errorStringBuilder = new StringBuilder();
                errorStringBuilder.append("Invalid verdict parameter provided. Please check API documentation for supported values. Value passed - ");
                errorStringBuilder.append(verdictParam);
                String errorString = errorStringBuilder.toString();

                logger.error(
                        SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
                throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
            }
        }
    }

    public void validateAnalysisTypeParam(List<String> analysisTypeParam) {
        if (CollectionUtils.isEmpty(analysisTypeParam)) {
            logger.debug("Provided analysisType list is empty");
            return;
        }
        for (String analysisType : analysisTypeParam) {
            try {
                AnalysisTypeEnum.valueOf(analysisType);
            } catch (IllegalArgumentException e) {
                StringBuilder errorStringBuilder = new StringBuilder();
                errorStringBuilder.append("Invalid analysisType parameter provided. Please check API documentation for supported values. Value passed - ");
                errorStringBuilder.append(analysisType);
                String errorString = errorStringBuilder.toString();

                logger.error(
                        SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);

                // Unlike the verdict check, the thrown exception carries only the parameter name
                // analysis_type, while the full message with the rejected value goes to the log.
                throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, "analysis_type");
            }
        }
    }

    public void validateShaCombination(List<String>... shas) {
        // Accepts when at least one of the given lists holds an element; called with no lists, or
        // only null or empty ones, it throws.
        boolean isValid = Arrays.stream(shas).anyMatch(CollectionUtils::isNotEmpty);
        if (!isValid) {
            String errorString = "Invalid file hashes provided. Please provide "
                    + "at least one type of file hash between sha256 or sha1 or md5";
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
        }
    }

    public void validateTimeDiff(Long startTime, Long endTime, Long diff) {
        // Requires the span to be at least diff: with start 1000, end 1500 and diff 600, the span
        // of 500 is too short and throws, while diff 500 passes.
        if ((endTime - startTime) < diff) {
            StringBuilder errorStringBuilder = new StringBuilder();
            errorStringBuilder.append("Invalid time difference ");
            errorStringBuilder.append((endTime - startTime));
            errorStringBuilder.append(" provided");
            String errorString = errorStringBuilder.toString();

            logger.error(
                    SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), errorString);
            throw new InvalidArgumentException(SaWebServiceErrorCode.INVALID_ARGUMENTS, errorString);
        }
    }

    /**
     * prevCursor is the offset of the current page and initNextCursor the number of items that
     * page returned; their sum is the next offset. With prevCursor 20, 10 items and resultCount
     * 25, the sum 30 is at least 25, so the cursor is cleared to mark the last page; with
     * resultCount 100 the cursor becomes 30.
     */
    public <T extends ListResult> void setNextCursor(String prevCursor, T result, int initNextCursor) {
        int nextCursor = initNextCursor;
        if (StringUtils.isNotEmpty(prevCursor)) {
            // Integer.parseInt throws NumberFormatException for text that is not an int, so
            // callers validate the cursor before this point.
            nextCursor+= Integer.parseInt(prevCursor);
        }
        if (nextCursor >=  result.getResultCount()) {
            result.setCursor(null);
        } else {
            result.setCursor(String.valueOf(nextCursor));
        }
    }

    public void awaitLatch(CountDownLatch latch, long timeBeforeSubmittingTasks) {
        logger.debug("Time before submitting tasks to executor thread pool: {}", timeBeforeSubmittingTasks);
        try {
            // await returns false when the timeout passes with the count still above zero; that
            // case is raised as an InterruptedException so timeout and interrupt share one error
            // path.
            boolean result = latch.await(SaWebServiceConstants.LATCH_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
            if (!result) {
                throw new InterruptedException("Timeout on count down latch exhausted");
            }
        } catch (InterruptedException e) {
            logger.error(SaWebServiceErrorCode.COUNT_DOWN_LATCH_INTERRUPTED.getId(), e,
                    "Count down latch await is interrupted");
            // In both cases the request fails with COUNT_DOWN_LATCH_INTERRUPTED, so the caller's
            // code after awaitLatch does not run.
            throw new SaWebServiceException(e, SaWebServiceErrorCode.COUNT_DOWN_LATCH_INTERRUPTED);
        }
        long timeAfterTasksComplete = System.currentTimeMillis();
        logger.debug("Time after latch await is complete: {}.", timeAfterTasksComplete);
        // Elapsed time runs from the caller-supplied moment before task submission to the moment
        // the latch opened, in milliseconds.
        logger.info("Time taken by threads to complete in milliseconds: {}",
                (timeAfterTasksComplete - timeBeforeSubmittingTasks));
    }
}
