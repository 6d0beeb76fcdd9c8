/*
 * Serves the inspected-files REST endpoints as a Spring-managed JAX-RS provider. Each request's
 * filters are logged at debug level and handed to the injected InspectedFilesApiProcessor, and its
 * result is returned unchanged. The class holds no state besides that processor, which is set once
 * by constructor injection, so each call is independent. Both methods reorder their arguments to
 * match the processor's signatures rather than the order of the API interface.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.api.InspectedFilesApi;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsListResult;
import com.vmware.nsx.sa.webservice.model.InspectedFilesListResult;
import com.vmware.nsx.sa.webservice.service.InspectedFilesApiProcessor;

import java.util.List;

import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Inspected files API implementation delegating to {@link InspectedFilesApiProcessor}.
 */
@Service
@Provider
public class InspectedFilesApiImpl implements InspectedFilesApi {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Set only by the constructor, and every request method calls through it, so a null here would
     * make each request fail.
     */
    private InspectedFilesApiProcessor inspectedFilesApiProcessor;

    @Autowired
    public InspectedFilesApiImpl(
            final InspectedFilesApiProcessor inspectedFilesApiProcessor) {
        this.inspectedFilesApiProcessor = inspectedFilesApiProcessor;
    }

    @Override
    public InspectedFilesListResult getInspectedFiles(
            final Long startTime,
            final Long endTime,
            final List<String> sha256,
            final List<String> sha1,
            final List<String> md5,
            final List<String> verdict,
            final Boolean allowListed,
            final List<String> malwareFamilyList,
            final List<String> malwareClassList,
            final Boolean isBlocked,
            final List<String> fileTypeList,
            final List<String> analysisTypeList,
            final String sortBy,
            final Boolean sortAscending,
            final String cursor,
            final Integer pageSize) {
       // Logged at debug level only. The placeholders follow this method's parameter order, not
       // the order used in the processor call below.
       logger.debug("Trying to obtain list of inspected files between time {} and {} with following filters," +
            " sorting & pagination params\n" +
            " sha256 = {}\n" +
            " sha1 = {}\n" +
            " md5 = {}\n" +
            " verdict = {}\n" +
            " allowListed = {}\n" +
            "  malwareFamilyList = {}\n" +
            " malwareClassList = {}\n" +
            " isBlocked = {}\n" +
            " fileTypeList = {}\n" +
            " analysisTypeList = {}\n" +
            " sortBy = {}, sortAscending = {}, cursor = {}, pageSize = {}",
             startTime, endTime, sha256, sha1, md5, verdict, allowListed, malwareFamilyList,
             malwareClassList, isBlocked, fileTypeList, analysisTypeList, sortBy, sortAscending, cursor,
             pageSize);

        // The processor takes malwareClassList before malwareFamilyList and isBlocked before
        // allowListed, the reverse of this method's order. Because each swapped pair shares a
        // type, a misordered call would still compile and silently apply a filter to the wrong
        // field.
        return this.inspectedFilesApiProcessor.getInspectedFiles(startTime, endTime,
                sha256, sha1, md5, verdict, malwareClassList, malwareFamilyList, fileTypeList,
                        analysisTypeList, isBlocked, allowListed, sortBy, sortAscending, cursor,
                         pageSize);
    }

    @Override
    public InspectedFileDetailsListResult getInspectedFileDetails(
        final Long startTime,
        final Long endTime,
        final List<String> sha256,
        final List<String> sha1,
        final List<String> md5,
        final List<String> verdict) {
        logger.debug("Trying to obtain inspected file details between time {} and {} with following file hashes\n" +
                     " sha256 = {}\n" +
                     " sha1 = {}\n" +
                     " md5 = {}\n",
                     startTime, endTime, sha256, sha1, md5);

        // Here the hash and verdict lists come first and the time range last, so startTime is the
        // fifth argument even though it leads in this method's signature.
        return this.inspectedFilesApiProcessor.getInspectedFileDetails(sha256, sha1, md5, verdict, startTime, endTime);
    }
}
