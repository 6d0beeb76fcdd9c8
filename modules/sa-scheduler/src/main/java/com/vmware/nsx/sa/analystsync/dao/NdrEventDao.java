/*
 * Loads the recent completed inspection events tied to one analyst uuid, together with their HTTP
 * header fields, as NdrEvent objects. It runs the joined query from NdrEventsDaoSql through a
 * named-parameter template.
 */
package com.vmware.nsx.sa.analystsync.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.analystsync.dao.sql.NdrEventsDaoSql;
import com.vmware.nsx.sa.analystsync.models.NdrEvent;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncErrorCodes;

import java.util.Collection;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class NdrEventDao {

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Autowired
    public NdrEventDao(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Despite the plural name, it takes one uuid. It returns the query's rows, an empty list when
     * an empty-result exception is raised, or null on any other failure.
     */
    public Collection<NdrEvent> getNdrEventsByAnalystUuids(String analystUuid)  {
        logger.info("Getting records for analystUuid  {}", new Object[]{analystUuid});
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("uuid", analystUuid);
        try {
            BeanPropertyRowMapper ndrPropertyMapper = new BeanPropertyRowMapper(NdrEvent.class);
            // Null columns give Java default values in primitive properties (0, false) instead of
            // a mapping error.
            ndrPropertyMapper.setPrimitivesDefaultedForNullValue(true);
            return namedParameterJdbcTemplate.query(NdrEventsDaoSql.GET_EVENT_BY_UUID,
                    inQueryParams, ndrPropertyMapper);

        } catch (EmptyResultDataAccessException e) {
            logger.warn("No record found matching uuid {} in events table, not publishing to NDR", new Object[]{analystUuid});
            return Collections.EMPTY_LIST;
        } catch (Exception e) {
            logger.error(AnalystSyncErrorCodes.ANALYST_SYNC_EXCEPTION.getId(), e,
                    "Error occurred in getNdrEventsByAnalystUuids : {}", new Object[]{e.getMessage()});
            // Null here means the query failed, so callers must check for null as well as for an
            // empty collection.
            return null;
        }
    }
}
