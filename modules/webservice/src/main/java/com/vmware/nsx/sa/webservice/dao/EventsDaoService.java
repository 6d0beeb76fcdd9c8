package com.vmware.nsx.sa.webservice.dao;

import com.vmware.nsx.sa.webservice.exception.DaoServiceException;
import com.vmware.nsx.sa.webservice.model.FileInspectionEventDo;
import com.vmware.nsx.sa.webservice.model.FileStatisticsDo;
import com.vmware.nsx.sa.webservice.model.HistogramDo;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyDo;

import java.util.List;
import java.util.Map;

/**
 * Queries over file inspection events bounded by a start and end time. Database failures surface
 * as DaoServiceException.
 */
public interface EventsDaoService {

    FileStatisticsDo getTotalEventStatistics(long startTime, long endTime) throws DaoServiceException;

    List<FileStatisticsDo> getSampleEventStatistics(long startTime, long endTime, long step) throws DaoServiceException;

    List<ThreatFamilyDo> getThreatFamilyStatistics(long startTime, long endTime) throws DaoServiceException;

    Map<Integer, HistogramDo> getThreatScoreStatistics(long startTime, long endTime) throws DaoServiceException;

    /**
     * Method to get file inspection events
     * @param startTime inspection timestamp start time
     * @param endTime inspection timestamp end time
     * @param filters filters on api request
     * @param allowListed flag to filter allow listed events
     * @param sortBy field for which sorting should be done
     * @param sortAscending sorting of query result
     * @param cursor cursor for pagination
     * @param pageSize page size for result set
     * @param excludeDetails flag to fetch only inspection time, verdict and allow listed flags
     * @return file inspection events
     * @throws DaoServiceException exception thrown if any database related issue occurs
     */
    List<FileInspectionEventDo> getEventHistory(long startTime, long endTime, Map<String, List<String>> filters, Boolean allowListed,
                                                String sortBy, Boolean sortAscending, String cursor,
                                                Integer pageSize, boolean excludeDetails)
            throws DaoServiceException;

    /**
     * Method to get total entries matching for file inspection events data-store table
     * @param startTime inspection timestamp start time
     * @param endTime inspection timestamp end time
     * @param filters filters on api request
     * @param allowListed flag to filter allow listed events
     * @return Total count of entries as long
     * @throws DaoServiceException exception thrown if any database related issue occurs
     */
    Long getEventHistoryTotalCount(long startTime, long endTime, Map<String, List<String>> filters,
                                   Boolean allowListed) throws DaoServiceException;
}
