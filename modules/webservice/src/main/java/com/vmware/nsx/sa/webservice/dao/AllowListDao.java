/*
 * Reads and writes the hash rows of public.allow_list_table through a NamedParameterJdbcTemplate,
 * and counts matching inspection_events per hash. Batch inserts and deletes bind each list
 * element's bean properties by name to the :sha256, :sha1 and :md5 placeholders. In every method
 * except getTotalCount, failures are logged and rethrown as AllowListException with a DAO error
 * code. The read methods turn EmptyResultDataAccessException into an empty list or zero.
 */
package com.vmware.nsx.sa.webservice.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.dao.sql.AllowListDaoSql;
import com.vmware.nsx.sa.webservice.exception.AllowListException;
import com.vmware.nsx.sa.webservice.model.AllowedFileDeleteDo;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsDo;
import com.vmware.nsx.sa.webservice.model.FileHitCount;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowCountCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class AllowListDao {
   private NamedParameterJdbcTemplate jdbcTemplate;

   @Autowired
   public AllowListDao(NamedParameterJdbcTemplate namedParameterJdbcTemplate){
      this.jdbcTemplate = namedParameterJdbcTemplate;
   }
   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   /**
    * Runs the whole batch in one transaction, and the returned array has one entry per statement.
    * An empty input list fails inside getBatchUpdateParams, and because that call sits inside the
    * try, it surfaces as the same AllowListException as a database error.
    */
   @Transactional
   public void save(List<AllowedFileDetailsDo> allowedFileDetailsDos) {
      logger.info("Add entries {}", allowedFileDetailsDos);
      int[] results;
      try {
         results = jdbcTemplate.
                 batchUpdate("INSERT INTO public.allow_list_table(sha256, sha1, md5)" +
                               "VALUES (:sha256, :sha1, :md5)",
                         getBatchUpdateParams(allowedFileDetailsDos));
      } catch(Exception e) {
         logger.error(SaWebServiceErrorCode.DAO_SERVICE_ADD_FAILED.getId(), e.getMessage(), e);
         throw new AllowListException(SaWebServiceErrorCode.DAO_SERVICE_ADD_FAILED, "Add to allow list failed");
      }
      logger.info("Added entries {} result count {}",
              allowedFileDetailsDos.size(), results!= null ? results.length : "null");

   }
   /**
    * createBatch wraps each element so that its sha256, sha1 and md5 getters supply the named
    * values. The list must not be empty, since element 0 is read for logging.
    */
   private SqlParameterSource[] getBatchUpdateParams(List<AllowedFileDetailsDo> allowedFileDetailsDos) {
      SqlParameterSource[] batchAllowedFiles = SqlParameterSourceUtils.createBatch(allowedFileDetailsDos.toArray());
      logger.info( batchAllowedFiles[0].toString());
      return batchAllowedFiles;
   }

   /**
    * Deletes rows by each element's sha256 property. A hash that is not in the table deletes
    * nothing and raises no error.
    */
   public void delete(List<AllowedFileDeleteDo> deleteDos) {
      logger.info("Trying to delete entries for sha256 {}", deleteDos);
      try {
         jdbcTemplate.
                 batchUpdate("DELETE FROM public.allow_list_table where sha256 = :sha256",
                         getBatchDeletePss(deleteDos));
      } catch (Exception e) {
         logger.error(SaWebServiceErrorCode.DAO_SERVICE_DELETE_FAILED.getId(), e.getMessage(), e);
         throw new AllowListException(SaWebServiceErrorCode.DAO_SERVICE_DELETE_FAILED, "Delete entries from allow list failed");
      }
      logger.info("Delete sql executed successfully for {} entries", deleteDos.size());
   }

   private SqlParameterSource[] getBatchDeletePss(List<AllowedFileDeleteDo> deleteDos) {
      SqlParameterSource[] batchDelete = SqlParameterSourceUtils.createBatch(deleteDos.toArray());
      logger.info(deleteDos.toString());
      return batchDelete;
   }

   /**
    * The cursor is a numeric offset given as a string. Null or empty starts at 0, and a
    * non-numeric value throws NumberFormatException, which the generic catch turns into
    * AllowListException. AllowListDaoSql builds the full paged SQL, so no parameters are bound,
    * and BeanPropertyRowMapper fills fields from columns with matching names.
    */
   public Collection<AllowedFileDetailsDo> getList(String cursor,Integer pageSize) {
      logger.info("Get complete allowed list");
      try {
         return jdbcTemplate.query(AllowListDaoSql.getPaginatedAllowList(
                 StringUtils.isEmpty(cursor)? 0: Integer.parseInt(cursor),pageSize),
               new BeanPropertyRowMapper<>(AllowedFileDetailsDo.class));
      } catch(EmptyResultDataAccessException e){
         logger.warn("No records found in allow list table");
         return Collections.emptyList();
      } catch (Exception e) {
         logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e.getMessage(), e);
         throw new AllowListException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION, "Get allow list failed");
      }
   }

   public Collection<AllowedFileDetailsDo> get(List<String> sha256s) {
      logger.info("Getting allow list for sha256  {}", sha256s);
      // Returning early avoids running the IN query with no values, which would leave nothing
      // inside the parentheses.
      if(sha256s.isEmpty()){
         return Collections.emptyList();
      }
      MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
      // NamedParameterJdbcTemplate expands the collection into one placeholder per hash, so the IN
      // clause matches any listed sha256. Hashes that are not in the table are simply absent from
      // the result.
      inQueryParams.addValue("sha256s", sha256s);
      try {
         List<AllowedFileDetailsDo> allowedFileDetailsDo = jdbcTemplate.query(
                       "SELECT sha256, sha1, md5 FROM public.allow_list_table WHERE sha256 in (:sha256s)",
                       inQueryParams, new BeanPropertyRowMapper<>(AllowedFileDetailsDo.class));
         logger.info("Allow listed files out of queried sha256 list are: {}", allowedFileDetailsDo);
         return allowedFileDetailsDo;
      } catch(EmptyResultDataAccessException e){
         logger.warn("No record found matching sha256 {} in allow list table", sha256s);
         return Collections.emptyList();
      } catch (Exception e) {
         logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e.getMessage(), e);
         throw new AllowListException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION, " Get allow list failed for sha256: {}", sha256s);
      }
   }

   public long getTotalCount() {
      logger.info("Getting total count");
      // The handler counts rows as they are read, so the count equals the number of rows SELECT *
      // returns, and the whole table is read to get it. Only EmptyResultDataAccessException is
      // caught here; other data access errors propagate unwrapped.
      RowCountCallbackHandler countCallback = new RowCountCallbackHandler();
      try {
         jdbcTemplate.query("SELECT * FROM public.allow_list_table", countCallback);
      } catch(EmptyResultDataAccessException e){
         logger.warn("No records found in allow list table");
         return 0;
      }
      logger.debug("Total count in allow list table is: {}", countCallback.getRowCount());
      return countCallback.getRowCount();
   }

   /**
    * Returns one FileHitCount per hash that has at least one inspection event; a hash with none
    * produces no row and is missing from the list. For example, hashes A and B, where only A has
    * events at times 10, 20 and 30, give a single entry A with hit count 3 and last detected time
    * 30.
    */
   public List<FileHitCount> getFileHitCount(List<String> sha256s) {
      logger.info("Getting hit counts for file hashes {} ", sha256s);
      MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
      inQueryParams.addValue("sha256s", sha256s);

      try {
         List<FileHitCount> fileHitCountList = jdbcTemplate.query(
                 "SELECT sha256, count(sha256) as hit_count, max(inspection_time) as last_detected_time "
                         + "FROM inspection_events WHERE sha256 in (:sha256s) GROUP BY sha256", inQueryParams,
                 new RowMapper<FileHitCount>() {
                    @Override
                    public FileHitCount mapRow(ResultSet resultSet, int rowNum) throws SQLException {
                       FileHitCount fileHitCount = new FileHitCount();
                       fileHitCount.setSha256(resultSet.getString("sha256"));
                       fileHitCount.setHitCount(resultSet.getLong("hit_count"));
                       fileHitCount.setLastDetectedTime(resultSet.getLong("last_detected_time"));
                       logger.debug("Hit count for file is: {}", fileHitCount);
                       return fileHitCount;
                    }
                 });
         return fileHitCountList;
      } catch(EmptyResultDataAccessException e){
         logger.warn("No record found matching sha256 {} in allow list table", sha256s);
         return Collections.emptyList();
      } catch (Exception e) {
         logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e.getMessage(), e);
         throw new AllowListException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION, "Get file hit count failed for sha256 list {} ", sha256s);
      }
   }
}
