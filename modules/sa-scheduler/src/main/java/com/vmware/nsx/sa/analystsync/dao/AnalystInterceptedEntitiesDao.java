/*
 * Reads analyst-tracked rows from the intercepted_entities table and writes new verdicts back in
 * JDBC batches. Reads go through the named-parameter template. Writes go through updateVerdicts,
 * which runs bacthUpdate inside the database retry template taken from the factory at
 * construction. bacthUpdate binds each task with the anonymous batch setter.
 */
package com.vmware.nsx.sa.analystsync.dao;

import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.VERDICT_SOURCE_LL;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.analystsync.dao.sql.AnalystDaoSql;
import com.vmware.nsx.sa.analystsync.models.AnalystTask;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncErrorCodes;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncException;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncUtils;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

@Repository
public class AnalystInterceptedEntitiesDao {

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private JdbcTemplate jdbcTemplate;
    private SaRetryTemplate saRetryTemplate;
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Autowired
    public AnalystInterceptedEntitiesDao(NamedParameterJdbcTemplate namedParameterJdbcTemplate, JdbcTemplate jdbcTemplate,
                                         SaRetryTemplateFactory saRetryTemplateFactory) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.jdbcTemplate = jdbcTemplate;
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
    }

    /**
     * Matches rows whose analyst_uuid is in the given list and whose verdict_source equals
     * VERDICT_SOURCE_LL. Each row is mapped onto AnalystTask by column-to-property name.
     */
    public Collection<AnalystTask> getTasksByAnalystUuids(List<String> analystUuids)  throws AnalystSyncException {
        logger.info("Getting records for analystUuids  {}", new Object[]{analystUuids});
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("uuids", analystUuids);
        inQueryParams.addValue("last_line", VERDICT_SOURCE_LL);
        try {
            return namedParameterJdbcTemplate.query(AnalystDaoSql.GET_BY_UUIDS,
                    inQueryParams, new BeanPropertyRowMapper(AnalystTask.class));
        } catch (EmptyResultDataAccessException e) {
            logger.warn("No record found matching uuids {} in intercepted_entities table", new Object[]{analystUuids});
            // An empty-result exception is turned into an empty list, so callers never see null
            // from this method.
            return Collections.EMPTY_LIST;
        } catch (Exception e) {
            logger.error(AnalystSyncErrorCodes.ANALYST_SYNC_EXCEPTION.getId(), e,
                    "Error occurred in getTasksByAnalystUuids : {}", new Object[]{e.getMessage()});
            // The AnalystSyncException carries only a fixed message; the cause and its text appear
            // only in the error log above.
            throw new AnalystSyncException("Get Tasks by analyst uuid failed");
        }
    }

    /**
     * Tags the retry context with the batch size, verb and table name, then runs one JDBC batch.
     * The count it returns is the length of the driver's result array, one entry per statement.
     * Three tasks give 3 even if some analyst_uuid values matched no row.
     */
    public int bacthUpdate(List<AnalystTask> tasks, RetryContext retryContext){
        retryContext.setAttribute("batch_size", tasks.size());
        retryContext.setAttribute("sql_verb", "update");
        retryContext.setAttribute("table_name", "inspection-events");
        int[] successfulUpdates = jdbcTemplate.batchUpdate(AnalystDaoSql.UPDATE_VERDICT,getPreparedStatementSetter(tasks));
        logger.info("Successfully updated verdicts for {}", new Object[] {successfulUpdates.length});
        return successfulUpdates.length;
    }

    /**
     * The six bindings follow the placeholder order of UPDATE_VERDICT: verdict, score, malware
     * class, malware family, analyst uuid, verdict source. The batch size equals the list size, so
     * the index i runs from 0 to tasks.size() - 1.
     */
    private BatchPreparedStatementSetter getPreparedStatementSetter(List<AnalystTask> tasks) {
        return new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                ps.setString(1, tasks.get(i).getVerdict());
                ps.setInt(2, tasks.get(i).getScore());
                // Class and family values pass through AnalystSyncUtils.getMalwareDetails before
                // they are bound.
                ps.setString(3, AnalystSyncUtils.getMalwareDetails(tasks.get(i).getMalwareClass()));
                ps.setString(4, AnalystSyncUtils.getMalwareDetails(tasks.get(i).getMalwareFamily()));
                ps.setString(5, tasks.get(i).getAnalystUuid());
                ps.setInt(6, tasks.get(i).getVerdictSource());
            }

            @Override
            public int getBatchSize() {
                return tasks.size();
            }
        };
    }

    public int updateVerdicts (List<AnalystTask> tasks) {
        logger.info("updating verdicts for {} tasks", new Object[]{tasks.size()});
        // holder so the retry callback can hand back the update count
        final int[] successfulUpdates = new int[1];
        // Every retry attempt reruns the whole batch for all tasks, and the holder keeps the count
        // from the last attempt that finished.
        saRetryTemplate.getTemplate().execute(retryContext -> {
            successfulUpdates[0] = bacthUpdate(tasks, retryContext);
            return successfulUpdates[0];
        });
        return successfulUpdates[0];
    }
}
