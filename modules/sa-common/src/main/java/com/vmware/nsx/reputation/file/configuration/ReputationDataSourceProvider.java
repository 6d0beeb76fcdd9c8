/*
 * Lazily builds one shared named-parameter JDBC template over the injected data source the first
 * time it is requested.
 */
package com.vmware.nsx.reputation.file.configuration;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputation.file.exception.ReputationLibraryErrorCodes;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ReputationDataSourceProvider {
    private static final Logger logger =
            Logger.getLogger(LogMessageId.SECURITY);
    private DataSource defaultDataSource;
    /**
     * Volatile so that a thread skipping the lock sees a fully built template, as double-checked
     * locking requires.
     */
    private volatile NamedParameterJdbcTemplate jdbcTemplate;
    private Object forLocking = new Object();

    public ReputationDataSourceProvider(DataSource defaultDataSource) {
        this.defaultDataSource = defaultDataSource;
    }

    public NamedParameterJdbcTemplate getReputationDataJdbcTemplate()
            throws SQLException {
        // The unlocked check avoids locking once the template is built; the second check inside
        // the lock stops two threads that both saw null from building it twice.
        if (jdbcTemplate == null) {
            synchronized (forLocking) {
                if (jdbcTemplate == null) {
                    initJdbcTemplate();
                }
            }
        }
        return jdbcTemplate;
    }

    private void initJdbcTemplate() throws SQLException {

        // A connection is opened first to prove the data source is reachable and to log its URL;
        // try-with-resources closes it.
        try (Connection conn = defaultDataSource.getConnection()) {

            jdbcTemplate = new NamedParameterJdbcTemplate(
                    defaultDataSource);

            logger.info("Connected to datasource using: {}",
                    conn.getMetaData().getURL());
        } catch (SQLException sqlException) {
            logger.error(ReputationLibraryErrorCodes.REPUTATION_LIBRARY_QUERY_ERROR.getId(), sqlException,
                    "Exception when connecting to datasource: {}",
                    sqlException.getMessage());
            // If getConnection fails, the template stays null, so the caller gets the SQLException
            // and the next call tries again.
            throw sqlException;
        }
    }
}
