/*
 * JDBC implementation of the client cache mapping DAO over public.client_cache_mapping, where each
 * row is keyed by the pair of sha256 and tn_id. Each batch write hands an attempt method to a
 * database retry template. The attempt tags the retry context, builds one parameter set per row
 * and runs a single batchUpdate. When all retries fail, the recovery callback calls bringDownApp.
 * Reads go straight to the JDBC template without retry and map columns onto AsdsClientMapping
 * through bean-property row mapping.
 */
package com.vmware.nsx.sa.asds.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.model.AsdsClientMapping;
import com.vmware.nsx.sa.common.core.SaCommonCoreUtils;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

@Repository
public class AsdsClientMappingDaoImpl implements AsdsClientMappingDao {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Keys for the hand-built parameter maps used by the lookups and deletes; they must match the
     * :sha256 and :tnId placeholders in the SQL.
     */
    private static final String SHA256 = "sha256";
    private static final String TN_ID = "tnId";
    private static final String VERDICT = "verdict";
    private static final String CURRENT_TIME = "currentTime";

    private NamedParameterJdbcTemplate jdbcTemplate;
    private SaRetryTemplate dbSimpleRetryTemplate;
    private SaCommonCoreUtils saCommonCoreUtils;

    @Autowired
    public AsdsClientMappingDaoImpl(NamedParameterJdbcTemplate jdbcTemplate,
            SaRetryTemplateFactory saRetryTemplateFactory, SaCommonCoreUtils saCommonCoreUtils) {
        this.jdbcTemplate = jdbcTemplate;
        // Fetched once at construction and shared by all three batch operations.
        this.dbSimpleRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
        this.saCommonCoreUtils = saCommonCoreUtils;
    }

    /**
     * Resolves each :name placeholder from the matching getter on AsdsClientMapping, so the SQL
     * placeholders must match its property names.
     */
    private SqlParameterSource createSqlParameterSource(AsdsClientMapping asdsClientMapping) {
        // explicitly handle the Verdict enum value for it to be stored as text
        // in the DB table
        return new BeanPropertySqlParameterSource(asdsClientMapping) {
            @Override
            public int getSqlType(String paramName) {
                // Only the verdict parameter is forced to VARCHAR; every other parameter keeps the
                // type the bean source infers.
                if (paramName.equalsIgnoreCase(VERDICT)) {
                    return Types.VARCHAR;
                }
                return super.getSqlType(paramName);
            }
        };
    }

    @Override
    public void batchInsertClientMappings(List<AsdsClientMapping> asdsClientMappingList) {
        logger.debug("Attempting batch insert to ASDS client_mapping_table");
        // The first lambda is re-run on every retry, rebuilding all parameters. The second lambda
        // is the recovery callback, which runs only once retries are exhausted.
        dbSimpleRetryTemplate.getTemplate()
                .execute(context -> attemptToBatchInsert(asdsClientMappingList, context),
                        (context -> saCommonCoreUtils.bringDownApp()));
    }

    private int[] attemptToBatchInsert(List<AsdsClientMapping> asdsClientMappingList, RetryContext retryContext) {
        // An empty list returns at once, with no database call and no context attributes set.
        if (asdsClientMappingList.size() == 0) {
            return new int[0];
        }

        // putting attributes in retry context
        retryContext.setAttribute("batch_size", asdsClientMappingList.size());
        // Update and delete set the same three keys, differing only in sql_verb.
        retryContext.setAttribute("sql_verb", "insert");
        retryContext.setAttribute("table_name", ClientCacheMappingTableConstants.TABLE_NAME);

        // Slot i holds the parameters for list entry i, so the returned counts line up with the
        // input order.
        SqlParameterSource[] insertParams = new BeanPropertySqlParameterSource[asdsClientMappingList.size()];
        for (int i = 0; i < asdsClientMappingList.size(); i++) {
            insertParams[i] = createSqlParameterSource(asdsClientMappingList.get(i));
        }

        int[] records = jdbcTemplate.batchUpdate("INSERT INTO public.client_cache_mapping(sha256, tn_id, score, verdict, "
                + "inspection_time, ttl, file_type, is_allow_listed) VALUES (:sha256, :tnId, :score, :verdict, "
                + ":inspectionTime, :ttl, :fileType, :allowListed)", insertParams);
        // records.length is the number of batch entries, one per input row, not a total of
        // affected rows.
        logger.debug("Successfully inserted {} records into ASDS client_mapping_table", records.length);

        return records;
    }

    @Override
    public boolean clientMappingExists(String fileHash, String tnId) {
        Map<String, Object> getParams = new HashMap<>();
        getParams.put(SHA256, fileHash);
        getParams.put(TN_ID, tnId);
        // If the query throws the caught exception, count stays 0 and the method returns false;
        // other data access exceptions propagate to the caller.
        Integer count = 0;
        try {
            count = jdbcTemplate.queryForObject(
                    "SELECT COUNT(*) FROM public.client_cache_mapping WHERE (sha256=:sha256 AND tn_id=:tnId)",
                    getParams, Integer.class);
        } catch (IncorrectResultSizeDataAccessException irsdae) {
            logger.debug("ASDS ClientMappingExists() unable to find an entry for fileHash {} from tnId {}", fileHash, tnId);
        }
        // True when at least one row matches both the hash and the tenant id.
        return (count.intValue() > 0);
    }

    @Override
    public List<AsdsClientMapping> getAllClientMappings() {
        // Reads the whole table in one query. The allow_listed alias lets the row mapper fill the
        // allowListed property, and snake_case columns such as tn_id map to camelCase properties.
        return jdbcTemplate.query("SELECT sha256, tn_id, score, verdict, inspection_time, ttl, file_type, "
                + "is_allow_listed as allow_listed FROM public.client_cache_mapping",
                new BeanPropertyRowMapper(AsdsClientMapping.class));
    }

    @Override
    public AsdsClientMapping getClientMapping(String fileHash, String tnId) {
        Map<String, Object> getParams = new HashMap<>();
        getParams.put(SHA256, fileHash);
        getParams.put(TN_ID, tnId);
        // When no row matches, Spring throws EmptyResultDataAccessException, a subclass of the
        // caught exception. The caller then gets this empty object rather than null, so a miss
        // shows only as unset fields.
        AsdsClientMapping asdsClientMapping = new AsdsClientMapping();
        try {
            asdsClientMapping = (AsdsClientMapping) jdbcTemplate.queryForObject(
                    "SELECT sha256, tn_id, score, verdict, inspection_time, ttl, file_type, "
                            + "is_allow_listed as allow_listed FROM public.client_cache_mapping "
                            + "WHERE (sha256=:sha256 AND tn_id=:tnId)",
                    getParams,
                    new BeanPropertyRowMapper(AsdsClientMapping.class));
        } catch (IncorrectResultSizeDataAccessException irsdae) {
            logger.debug("ASDS getClientMapping() unable to find an entry for fileHash {} from tnId {}", fileHash, tnId);
        }
        return asdsClientMapping;
    }

    @Override
    public void batchUpdateClientMappings(List<AsdsClientMapping> asdsClientMappingList) {
        logger.debug("Attempting batch update to ASDS client_mapping_table");
        dbSimpleRetryTemplate.getTemplate()
                .execute(context -> attemptToBatchUpdate(asdsClientMappingList, context),
                        (context -> saCommonCoreUtils.bringDownApp()));
    }

    private int[] attemptToBatchUpdate(List<AsdsClientMapping> asdsClientMappingList, RetryContext retryContext) {
        // Same empty-list shortcut as the insert attempt.
        if (asdsClientMappingList.size() == 0) {
            return new int[0];
        }

        // putting attributes in retry context
        retryContext.setAttribute("batch_size", asdsClientMappingList.size());
        retryContext.setAttribute("sql_verb", "update");
        retryContext.setAttribute("table_name", ClientCacheMappingTableConstants.TABLE_NAME);

        SqlParameterSource[] updateParams = new BeanPropertySqlParameterSource[asdsClientMappingList.size()];
        for (int i = 0; i < asdsClientMappingList.size(); i++) {
            updateParams[i] = createSqlParameterSource(asdsClientMappingList.get(i));
        }

        // Matches on both key columns; an entry with no matching row gives 0 in its slot of
        // records rather than an error.
        int[] records = jdbcTemplate.batchUpdate("UPDATE public.client_cache_mapping SET score=:score, verdict=:verdict, "
                + "inspection_time=:inspectionTime, ttl=:ttl, file_type=:fileType, is_allow_listed=:allowListed "
                + "WHERE (sha256=:sha256 AND tn_id=:tnId)", updateParams);
        logger.debug("Successfully updated {} records into ASDS client_mapping_table", records.length);

        return records;
    }

    @Override
    public void batchDeleteClientMappings(List<String> fileHashList, List<String> tnIdList) {
        logger.debug("Attempting batch delete in ASDS client_mapping_table");
        dbSimpleRetryTemplate.getTemplate()
                .execute(context -> attemptToBatchDelete(fileHashList, tnIdList, context),
                        (context -> saCommonCoreUtils.bringDownApp()));
    }

    private int[] attemptToBatchDelete(List<String> fileHashList, List<String> tnIdList, RetryContext retryContext) {
        // Only fileHashList is size-checked; tnIdList needs at least as many entries, since index
        // i of both lists forms one key.
        if (fileHashList.size() == 0) {
            return new int[0];
        }

        // putting attributes in retry context
        retryContext.setAttribute("batch_size", fileHashList.size());
        retryContext.setAttribute("sql_verb", "delete");
        retryContext.setAttribute("table_name", ClientCacheMappingTableConstants.TABLE_NAME);

        // Plain maps suffice because the delete binds only the two key parameters, and the verdict
        // type override is not needed.
        Map<String, String>[] deleteParams = new HashMap[fileHashList.size()];
        for (int i = 0; i < fileHashList.size(); i++) {
            deleteParams[i] = new HashMap<>();
            deleteParams[i].put(SHA256, fileHashList.get(i));
            deleteParams[i].put(TN_ID, tnIdList.get(i));
        }

        // A key with no matching row yields 0 in its slot rather than failing the batch.
        int[] records = jdbcTemplate.batchUpdate(
                "DELETE FROM public.client_cache_mapping WHERE (sha256=:sha256 AND tn_id=:tnId)", deleteParams);
        logger.debug("Successfully deleted {} records into ASDS client_mapping_table", records.length);

        return records;
    }
}
