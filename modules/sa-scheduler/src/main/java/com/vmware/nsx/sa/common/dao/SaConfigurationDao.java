/*
 * Reads and writes key/value rows in the sa_configurations table through named-parameter JDBC.
 * Inserts and updates run through the database retry template, which calls attemptToInsert or
 * attemptToUpdate again on failure. Each attempt tags the retry context with batch size, verb and
 * table name. Lookups skip the retry template and turn a missing row into an empty Optional. Both
 * writes bind their parameters through one helper, whose names match the :key and :value
 * placeholders in SaConfigurationDaoSql.
 */
package com.vmware.nsx.sa.common.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.models.SaConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

@Repository
public class SaConfigurationDao {

   private NamedParameterJdbcTemplate jdbcTemplate;
   private SaRetryTemplate retryTemplate;

   @Autowired
   public SaConfigurationDao(NamedParameterJdbcTemplate jdbcTemplate, final SaRetryTemplateFactory saRetryTemplateFactory) {
      this.jdbcTemplate = jdbcTemplate;
      this.retryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
   }

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   public void insertSaConfiguration(SaConfiguration saConfiguration) {
      // The retry template's policy decides how many attempts run, and the row count the attempt
      // returns is ignored here.
      retryTemplate.getTemplate().execute(retryContext -> attemptToInsert(saConfiguration, retryContext));
   }

   public Optional<SaConfiguration> getSaConfigurationByKey(String key) {
      SaConfiguration configuration = null;

      MapSqlParameterSource params = new MapSqlParameterSource();
      params.addValue("key", key);
      try {
         // queryForObject expects exactly one row. No row raises EmptyResultDataAccessException,
         // which is caught below. More than one row raises a different exception that is not
         // caught and reaches the caller.
         configuration = jdbcTemplate.queryForObject(SaConfigurationDaoSql.GET_SA_CONFIGURATIONS, params, new RowMapper<SaConfiguration>() {
            @Override
            public SaConfiguration mapRow(ResultSet resultSet, int i) throws SQLException {
               SaConfiguration saConfiguration = new SaConfiguration();
               saConfiguration.setKey(resultSet.getString(SaConfigurationDaoSql.KEY));
               saConfiguration.setValue(resultSet.getString(SaConfigurationDaoSql.VALUE));
               return saConfiguration;
            }
         });
      } catch (EmptyResultDataAccessException e) {
         // A missing key counts as a normal case, so configuration stays null and the method
         // returns an empty Optional.
         logger.warn("Sa configuration not found for key {} ", key);
      }

      return Optional.ofNullable(configuration);
   }

   public void updateSaConfiguration(SaConfiguration saConfiguration) {
      retryTemplate.getTemplate().execute(retryContext -> attemptToUpdate(saConfiguration, retryContext));
   }

   private int attemptToInsert(SaConfiguration saConfiguration, RetryContext retryContext) {
      // These attributes are set again on every attempt and describe a one-row insert into
      // sa_configurations for whatever reads the retry context.
      retryContext.setAttribute("batch_size", 1);
      retryContext.setAttribute("sql_verb", "insert");
      retryContext.setAttribute("table_name", SaConfigurationDaoSql.SA_CONFIGURATIONS_TABLE_NAME);

      // For this single-row insert the returned count of affected rows is 1.
      int result = jdbcTemplate.update(SaConfigurationDaoSql.INSERT_SA_CONFIGURATIONS, getMapSqlParameterSource(saConfiguration));
      logger.debug("Sa configuration successfully inserted in DB for key {} and value {} with result code {}",
              saConfiguration.getKey(), saConfiguration.getValue(), result);
      return result;
   }

   private int attemptToUpdate(SaConfiguration saConfiguration, RetryContext retryContext) {
      retryContext.setAttribute("batch_size", 1);
      retryContext.setAttribute("sql_verb", "update");
      retryContext.setAttribute("table_name", SaConfigurationDaoSql.SA_CONFIGURATIONS_TABLE_NAME);

      // An update for a key that has no row matches nothing and returns 0 without an exception, so
      // the row must be inserted first.
      int result = jdbcTemplate.update(SaConfigurationDaoSql.UPDATE_SA_CONFIGURATIONS, getMapSqlParameterSource(saConfiguration));
      logger.debug("Sa configuration successfully updated in DB for key {} and value {} with result code {}",
              saConfiguration.getKey(), saConfiguration.getValue(), result);
      return result;
   }

   /**
    * Parameter names come from the column constants, which are the same as the :key and :value
    * placeholders in the insert, select and update statements.
    */
   private MapSqlParameterSource getMapSqlParameterSource(SaConfiguration saConfiguration) {
      MapSqlParameterSource params = new MapSqlParameterSource();
      params.addValue(SaConfigurationDaoSql.KEY, saConfiguration.getKey());
      params.addValue(SaConfigurationDaoSql.VALUE, saConfiguration.getValue());
      return params;
   }
}
