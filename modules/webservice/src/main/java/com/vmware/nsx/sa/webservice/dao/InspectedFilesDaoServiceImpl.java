/*
 * Reads inspected-file records and their details from the database through Spring's
 * NamedParameterJdbcTemplate. Each public method first builds a MapSqlParameterSource from the
 * time window and from whichever filters are non-empty. It then asks InspectedFilesDaoSql for a
 * query text built from the same filter values, runs it, and maps the rows with a row mapper. The
 * only shared state is the injected template, and a failure inside the query call is logged and
 * rethrown as DaoServiceException with the generic DAO error code. The parameter names bound here
 * must match the placeholders that the SQL builder writes for the same filters.
 */
package com.vmware.nsx.sa.webservice.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.converter.AnalysisCountsRowMapper;
import com.vmware.nsx.sa.webservice.converter.InspectedFileDetailsRowMapper;
import com.vmware.nsx.sa.webservice.converter.InspectedFileRowMapper;
import com.vmware.nsx.sa.webservice.dao.sql.InspectedFilesDaoSql;
import com.vmware.nsx.sa.webservice.exception.DaoServiceException;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsDo;
import com.vmware.nsx.sa.webservice.model.InspectedFileDo;

import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean, and it receives its single dependency through the
 * constructor.
 */
@Repository
public class InspectedFilesDaoServiceImpl {

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   /**
    * Set once by the constructor and used by every query method, so the class keeps no per-call
    * state of its own.
    */
   private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

   @Autowired
   public InspectedFilesDaoServiceImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
      this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
   }

   /**
    * Returns one page of inspected files that match all supplied filters. A null or empty list and
    * a null Boolean add no parameter, and the builder receives the same values when it decides
    * which conditions to write. Offset and pageSize are bound for paging.
    */
   public List<InspectedFileDo> listInspectedFiles(Long startTime, Long endTime, List<String> sha256List,
         List<String> sha1List, List<String> md5List, List<String> verdictList,
         List<String> malwareClassList, List<String> malwareFamilyList, List<String> fileTypeList,
         List<String> analysisTypeList, Boolean isBlocked, Boolean allowListed, String sortBy, boolean sortAscending,
         int offset, Integer pageSize) {
      if (logger.isDebugEnabled()) {
         logger.debug("Trying to obtain list of inspected files between time {} and {}", startTime, endTime);
      }

      // Init the parameter source
      MapSqlParameterSource namedParameters = getListFilesParamSource(startTime, endTime, offset, pageSize);

      // The three helpers write disjoint parameter names, so the order in which they run does not
      // change the result.
      addMalwareDetailsToParamSource(startTime, endTime, malwareClassList, malwareFamilyList, namedParameters);
      addCommonParamsToParameterSource(sha256List, sha1List, md5List, verdictList, namedParameters);
      addInspectedFilesParamsToParameterSource(malwareClassList, malwareFamilyList, fileTypeList, isBlocked,
            allowListed, namedParameters);
      // sortBy and sortAscending shape only the query text and are never bound as parameters.
      String sqlQuery = InspectedFilesDaoSql.listInspectedFilesSqlQuery(sha256List, sha1List, md5List, verdictList,
              malwareClassList, malwareFamilyList, fileTypeList, analysisTypeList, isBlocked, allowListed,
              sortBy, sortAscending);
      if (logger.isDebugEnabled()) {
         logger.debug("listInspectedFiles SQL query: {}", sqlQuery);
      }

      // Any exception from the query or from row mapping is logged with its message and replaced
      // by a DaoServiceException, so callers see only that exception type.
      try {
         List<InspectedFileDo> inspectedFileDoList = namedParameterJdbcTemplate.query(sqlQuery, namedParameters,
               new InspectedFileRowMapper());

         logger.info("List inspected files DB call obtained {} records", inspectedFileDoList.size());
         if (logger.isDebugEnabled()) {
            logger.debug("List inspected files DB call Result: {}", inspectedFileDoList);
         }

         return inspectedFileDoList;
      } catch (Exception e) {
         logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
               "List inspected files DB call failed. Error msg: {}", e.getMessage());
         throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION,
               "List inspected files DB call failed");
      }
   }

   /**
    * Counts the rows that match the same filters as listInspectedFiles, without sorting or paging,
    * so a caller can report the total beside one page. The totals agree only when both methods get
    * identical filter arguments.
    */
   public long getListResultCount(Long startTime, Long endTime, List<String> sha256List, List<String> sha1List,
         List<String> md5List, List<String> verdictList,
         List<String> malwareClassList, List<String> malwareFamilyList, List<String> fileTypeList,
         List<String> analysisTypeList, Boolean isBlocked, Boolean allowListed) {
      if (logger.isDebugEnabled()) {
         logger.debug("Trying to obtain list result count for inspected files between time {} and {}", startTime,
               endTime);
      }

      // Init the parameter source
      MapSqlParameterSource namedParameters = getTimeWindowParams(startTime, endTime);

      addMalwareDetailsToParamSource(startTime, endTime, malwareClassList, malwareFamilyList, namedParameters);
      addCommonParamsToParameterSource(sha256List, sha1List, md5List, verdictList, namedParameters);
      addInspectedFilesParamsToParameterSource(malwareClassList, malwareFamilyList, fileTypeList, isBlocked,
            allowListed, namedParameters);
      String sqlQuery = InspectedFilesDaoSql.getListResultCount(sha256List, sha1List, md5List, verdictList,
              malwareClassList, malwareFamilyList, fileTypeList, analysisTypeList, isBlocked, allowListed);
      if (logger.isDebugEnabled()) {
         logger.debug("getListResultCount SQL query: {}", sqlQuery);
      }

      try {
         List<Map<String, Object>> rowList = namedParameterJdbcTemplate.queryForList(sqlQuery, namedParameters);
         // An empty result is treated as an error, but the DaoServiceException thrown here is
         // caught below and replaced with the generic count-failure exception.
         if (rowList == null || rowList.isEmpty()) {
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION,
                  "Received empty response from DB");
         }

         logger.info("List result count DB call obtained {} records", rowList.size());
         if (logger.isDebugEnabled()) {
            logger.debug("List result count DB call obtained Result: {}", rowList);
         }

         // Reads the result_count column of the first row. The value must come back as a Long,
         // otherwise the cast throws and the catch reports it as the same count failure.
         return (Long) rowList.get(0).get("result_count");
      } catch (Exception e) {
         logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
               "Get list result count DB call failed. Error msg: {}", e.getMessage());
         throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION,
               "Get list result count DB call failed");
      }
   }

   /**
    * Loads detail records for the files that match the given hashes and verdicts inside the time
    * window, mapped by InspectedFileDetailsRowMapper, with no paging or sorting.
    */
   public List<InspectedFileDetailsDo> getInspectedFileDetails(List<String> sha256List, List<String> sha1List, List<String> md5List,
                                                               List<String> verdictList, Long startTime, Long endTime) {

      if (logger.isDebugEnabled()) {
         logger.debug("Trying to get inspected file details for SHA256 values {} between time {} and {}",
               sha256List.toString(), startTime, endTime);
      }

      // Init the parameter source
      MapSqlParameterSource namedParameters = getTimeWindowParams(startTime, endTime);
      addCommonParamsToParameterSource(sha256List, sha1List, md5List, verdictList, namedParameters);

      String sqlQuery = InspectedFilesDaoSql.getFileDetailsQuery(sha256List, sha1List, md5List, verdictList);

        return getFileDetails(sqlQuery, namedParameters, new InspectedFileDetailsRowMapper());
   }

    /**
     * Loads per-file analysis counts for the given hashes in the time window, mapped through
     * AnalysisCountsRowMapper into InspectedFileDetailsDo objects.
     */
    public List<InspectedFileDetailsDo> getAnalysisCountsDetails(List<String> sha256List, List<String> sha1List,
                                                                 List<String> md5List, Long startTime, Long endTime) {

       if (logger.isDebugEnabled()) {
          logger.debug("Trying to get inspected file details for SHA256 values {} between time {} and {}",
                  sha256List.toString(), startTime, endTime);
       }

       // Init the parameter source
       MapSqlParameterSource namedParameters = getTimeWindowParams(startTime, endTime);
       // Passing an empty verdict list leaves verdictList unbound, which matches the counts query
       // because its builder gets no verdict filter.
       addCommonParamsToParameterSource(sha256List, sha1List, md5List, Collections.emptyList(), namedParameters);
       String sqlQuery = InspectedFilesDaoSql.getAnalysisCountsQuery(sha256List, sha1List, md5List);

       return getFileDetails(sqlQuery, namedParameters, new AnalysisCountsRowMapper());
    }

    /**
     * Shared runner for the two detail queries. It executes the query with the given mapper, logs
     * the record count, and wraps any failure in DaoServiceException the same way the list query
     * does.
     */
    private List<InspectedFileDetailsDo> getFileDetails(String sqlQuery, SqlParameterSource param,
                                                            RowMapper<InspectedFileDetailsDo> mapper) {
       if (logger.isDebugEnabled()) {
          logger.debug("Get file details SQL query: {}", sqlQuery);
       }

       try {
          List<InspectedFileDetailsDo> inspectedFileDetailsDoList = namedParameterJdbcTemplate.query(sqlQuery, param,
                  mapper);

          logger.info("Get file details DB call obtained {} records.", inspectedFileDetailsDoList.size());
          if (logger.isDebugEnabled()) {
             logger.debug("Get file details DB call obtained Result: {}", inspectedFileDetailsDoList);
          }

          return inspectedFileDetailsDoList;
       } catch (Exception e) {
          logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
                  "List inspected files DB call failed. Error msg: {}", e.getMessage());
          throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION,
                  "List inspected files DB call failed");
       }
    }

   /**
    * Binds both bounds with an explicit BIGINT type, so a null bound still reaches the driver as a
    * typed SQL null.
    */
   private MapSqlParameterSource getTimeWindowParams(Long startTime, Long endTime) {
      MapSqlParameterSource namedParameters = new MapSqlParameterSource()
            .addValue("startTime", startTime, Types.BIGINT)
            .addValue("endTime", endTime, Types.BIGINT);

      return namedParameters;
   }

   private MapSqlParameterSource getListFilesParamSource(Long startTime, Long endTime, int offset, Integer pageSize) {
      MapSqlParameterSource namedParameters = new MapSqlParameterSource()
            .addValue("startTime", startTime, Types.BIGINT)
            .addValue("endTime", endTime, Types.BIGINT)
            .addValue("offset", offset, Types.INTEGER)
            .addValue("pageSize", pageSize, Types.INTEGER);
      return namedParameters;
   }

   /**
    * Binds the same start and end values a second time as malwareStartTime and malwareEndTime, but
    * only when a malware class or family filter is present. A null list and an empty list both
    * count as absent.
    */
   private void addMalwareDetailsToParamSource(Long startTime, Long endTime, List<String> malwareClassList,
         List<String> malwareFamilyList, MapSqlParameterSource parameterSource) {
      if (CollectionUtils.isNotEmpty(malwareClassList) || CollectionUtils.isNotEmpty(malwareFamilyList)) {
         parameterSource.addValue("malwareStartTime", startTime, Types.BIGINT);
         parameterSource.addValue("malwareEndTime", endTime, Types.BIGINT);
      }
   }

   /**
    * Adds each hash or verdict list only when it has at least one element, so a null list and an
    * empty list both leave that placeholder unbound. For example, a sha256List of two values with
    * an empty md5List binds sha256List only.
    */
   private void addCommonParamsToParameterSource(List<String> sha256List, List<String> sha1List, List<String> md5List,
                                                 List<String> verdictList, MapSqlParameterSource namedParameters) {
      if (CollectionUtils.isNotEmpty(sha256List)) {
         namedParameters.addValue("sha256List", sha256List);
      }

      if (CollectionUtils.isNotEmpty(sha1List)) {
         namedParameters.addValue("sha1List", sha1List);
      }

      if (CollectionUtils.isNotEmpty(md5List)) {
         namedParameters.addValue("md5List", md5List);
      }

      if (CollectionUtils.isNotEmpty(verdictList)) {
         namedParameters.addValue("verdictList", verdictList);
      }
   }

   /**
    * Booleans are bound only when they are non-null, so null means no blocked or allow-list
    * filter. allowListed is bound under the name isAllowListed, and the query must use that name.
    */
   private void addInspectedFilesParamsToParameterSource(List<String> malwareClassList, List<String> malwareFamilyList,
         List<String> fileTypeList, Boolean isBlocked, Boolean allowListed, MapSqlParameterSource namedParameters) {
      if (CollectionUtils.isNotEmpty(malwareClassList)) {
         namedParameters.addValue("malwareClassList", malwareClassList);
      }

      if (CollectionUtils.isNotEmpty(malwareFamilyList)) {
         namedParameters.addValue("malwareFamilyList", malwareFamilyList);
      }

      if (CollectionUtils.isNotEmpty(fileTypeList)) {
         namedParameters.addValue("fileTypeList", fileTypeList);
      }

      if (isBlocked != null) {
         namedParameters.addValue("isBlocked", isBlocked);
      }

      if (allowListed != null) {
         namedParameters.addValue("isAllowListed", allowListed);
      }
   }
}
