/*
 * Serves autocomplete lookups of malware class and family names. Each list method returns one page
 * of matching names, and each count method returns the total number of matches for the same
 * pattern. getSearchValue turns the caller's text into a %-wrapped pattern, and AutoCompleteDaoSql
 * supplies SQL chosen by the case and sort flags, so the pattern form and the query variant must
 * agree. Every method logs any failure and rethrows it as DaoServiceException with
 * DAO_GENERIC_EXCEPTION.
 */
package com.vmware.nsx.sa.webservice.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.dao.sql.AutoCompleteDaoSql;
import com.vmware.nsx.sa.webservice.exception.DaoServiceException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AutoCompleteDaoServiceImpl {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public AutoCompleteDaoServiceImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * offset and size are bound unchanged to :offset and :pageSize of the chosen query, so the
     * caller computes the offset. queryForList with String.class expects a single-column result,
     * and each row becomes one name.
     */
    public List<String> getMalwareClasses(String value, Boolean isCaseSensitive, Boolean isSortAscending, int offset, Integer size) {
        logger.debug("Trying to obtain list of malware classes with pattern {} ", value);

        MapSqlParameterSource parameterSource = new MapSqlParameterSource()
                .addValue("malwareClassName", getSearchValue(value, isCaseSensitive))
                .addValue("pageSize", size)
                .addValue("offset", offset);

        try {
            List<String> malwareClassList = namedParameterJdbcTemplate
                    .queryForList(AutoCompleteDaoSql.getMalwareClassQuery(isCaseSensitive, isSortAscending),
                            parameterSource, String.class);
            logger.debug("Get Malware classes DB call obtained {} records. Result: {}", malwareClassList.size(), malwareClassList);
            return malwareClassList;
        } catch (Exception e) {
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(),
                    e, "Get Malware classes DB call failed. Error msg: {}", e.getMessage());
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION, "Get Malware classes DB call failed");
        }
    }

    /**
     * Follows the same flow as getMalwareClasses, but binds the pattern to :malwareFamilyName and
     * takes its SQL from getMalwareFamilyQuery. Changes to the paging parameters should be kept in
     * step across both methods.
     */
    public List<String> getMalwareFamilies(String value, Boolean isCaseSensitive, Boolean isSortAscending, int offset, Integer size) {
        logger.debug("Trying to obtain list of malware families with pattern {} ", value);

        MapSqlParameterSource parameterSource = new MapSqlParameterSource()
                .addValue("malwareFamilyName", getSearchValue(value, isCaseSensitive))
                .addValue("pageSize", size)
                .addValue("offset", offset);

        try {
            List<String> malwareFamilyList = namedParameterJdbcTemplate
                    .queryForList(AutoCompleteDaoSql.getMalwareFamilyQuery(isCaseSensitive, isSortAscending),
                            parameterSource, String.class);
            logger.debug("Get Malware families DB call obtained {} records. Result: {}", malwareFamilyList.size(), malwareFamilyList);
            return malwareFamilyList;
        } catch (Exception e) {
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(),
                    e, "Get Malware families DB call failed. Error msg: {}", e.getMessage());
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION, "Get Malware families DB call failed");
        }
    }

    /**
     * Builds the pattern exactly as getMalwareClasses does, so the total matches the paged lists.
     * queryForObject expects exactly one row, and any other row count is wrapped into
     * DaoServiceException like every other error.
     */
    public Long getMalwareClassResultCount(String value, Boolean isCaseSensitive) {
        logger.debug("Trying to obtain result count for malware classes with pattern {} ", value);

        MapSqlParameterSource parameterSource = new MapSqlParameterSource()
                .addValue("malwareClassName", getSearchValue(value, isCaseSensitive));

        try {
            Long resultCount = namedParameterJdbcTemplate
                    .queryForObject(AutoCompleteDaoSql.getMalwareClassCountQuery(isCaseSensitive),
                            parameterSource, Long.class);
            logger.info("Get Malware classes result count DB call : {}", resultCount);
            return resultCount;
        } catch (Exception e) {
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(),
                    e, "Get Malware classes result count DB call failed. Error msg: {}", e.getMessage());
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION, "Get Malware classes result count DB call failed");
        }
    }

    /**
     * Family counterpart of getMalwareClassResultCount. Its pattern must be built the same way as
     * in getMalwareFamilies for the total to match the pages.
     */
    public Long getMalwareFamilyResultCount(String value, Boolean isCaseSensitive) {
        logger.debug("Trying to obtain result count for malware families with pattern {} ", value);

        MapSqlParameterSource parameterSource = new MapSqlParameterSource()
                .addValue("malwareFamilyName", getSearchValue(value, isCaseSensitive));

        try {
            Long resultCount = namedParameterJdbcTemplate
                    .queryForObject(AutoCompleteDaoSql.getMalwareFamilyCountQuery(isCaseSensitive),
                            parameterSource, Long.class);
            logger.info("Get Malware families result count DB call : {}", resultCount);
            return resultCount;
        } catch (Exception e) {
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(),
                    e, "Get Malware families result count DB call failed. Error msg: {}", e.getMessage());
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION, "Get Malware families result count DB call failed");
        }
    }

    /**
     * isCaseSensitive is unboxed and value is dereferenced, so neither may be null. The value is
     * trimmed and wrapped in %, and it is lowercased first when the search is case-insensitive: "
     * Trojan " gives "%Trojan%" when case-sensitive and "%trojan%" otherwise. Any % or _ inside
     * the value is kept as typed.
     */
    private String getSearchValue(String value, Boolean isCaseSensitive) {
        String finalValue;
        if (isCaseSensitive)
            finalValue = "%" + value.trim() + "%";
        else
            finalValue = "%" + value.toLowerCase().trim() + "%";
        return finalValue;
    }
}
