/*
 * Returns stored reputation rows grouped by the hash exactly as the caller requested it, one list
 * per hash. Both public lookups validate their input, run a named-parameter query through the
 * provider's JDBC template and map the rows onto FileReputation beans. Batch queries seed an empty
 * list for every requested hash, so hashes without rows still appear, then file each row under its
 * matching requested hash. Validation failures and all other failures are wrapped in
 * ReputationLibraryException with different error codes.
 */
package com.vmware.nsx.reputation.file.dao;

import com.vmware.nsx.reputation.file.configuration.ReputationDataSourceProvider;
import com.vmware.nsx.reputation.file.exception.ReputationLibraryErrorCodes;
import com.vmware.nsx.reputation.file.exception.ReputationLibraryException;
import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.reputation.file.model.Verdict;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Database querier looking up file reputations by SHA-256 in the
 * intercepted entities database table
 */
@Component
public class DBQuerierV1 implements FileReputationDBQuerier {

    /**
     * Upper bound on hashes per call, checked by validate; the error text repeats the same number,
     * so change both together.
     */
    public static final int MAX_SUPPORTED_IN_SINGLE_QUERY = 10_000;

    private ReputationDataSourceProvider provider;

    
    public DBQuerierV1(ReputationDataSourceProvider provider) {
        this.provider = provider;
    }

    public NamedParameterJdbcTemplate getJdbcTemplate() throws SQLException {
        return provider.getReputationDataJdbcTemplate();
    }

    @Override
    public Map<String, List<FileReputation>> query(List<String> fileHashes) {

        try {
            // Null input, or more than MAX_SUPPORTED_IN_SINGLE_QUERY hashes, throws
            // IllegalArgumentException; the catch below reports it as a validation error, while an
            // empty list passes.
            validate(fileHashes);

            int numberOfHashes = fileHashes.size();
            if (numberOfHashes == 0) {
                return new HashMap<>();
            }
            // A single hash uses an equality query and keys its rows by the hash exactly as given.
            if (numberOfHashes == 1) {
                return querySingle(fileHashes.get(0));
            }
            return queryMultiple(fileHashes);
        } catch (IllegalArgumentException validationException) {
            throw new ReputationLibraryException(
                    validationException,
                    ReputationLibraryErrorCodes.REPUTATION_LIBRARY_VALIDATION_ERROR,
                    "Exception when validating reputation library input",
                    validationException.getMessage());
        } catch (Exception e) {
            throw new ReputationLibraryException(e, ReputationLibraryErrorCodes.REPUTATION_LIBRARY_QUERY_ERROR,
                    "Exception when querying reputation: {}",
                    e.getMessage());
        }
    }

    @Override
    public Map<String, List<FileReputation>> filterByVerdict(
            List<String> fileHashes,
            Verdict verdict) {
        try {
            // Validation and wrapping work the same as in query; a null verdict fails at toString
            // and surfaces as a query error.
            validate(fileHashes);

            if (fileHashes.size() == 0) {
                return new HashMap<>();
            }

            Map<String, List<FileReputation>> reputationMap =
                    initReputationMap(fileHashes);

            // The verdict is bound as its toString() text, so that text must match what the
            // verdict column stores.
            MapSqlParameterSource mapParameters =
                    new MapSqlParameterSource()
                            .addValue("listOfHashes", fileHashes)
                            .addValue("verdict", verdict.toString());
            // The subquery picks hashes with at least one row of this verdict, and the outer query
            // returns all rows of those hashes from every source. For example, filtering for
            // MALICIOUS, a hash with CarbonBlack TRUSTED and Lastline MALICIOUS rows gets both
            // rows, while a hash with only a TRUSTED row keeps an empty list.
            List<FileReputation> reputationList = getJdbcTemplate().query(
                    "SELECT sha256, verdict_source, sha1, md5, file_name, file_type, " +
                            "verdict, " +
                            "malware_category, malware_group, malware_class, " +
                            "malware_family," +
                            " reputation_confidence, publisher_name," +
                            " publisher_signature_status, publisher_signature_verified, " +
                            "publisher_signature_signed_by, score, ttl, last_updated from " +
                            "intercepted_entities WHERE sha256 IN (:listOfHashes) AND " +
                            "sha256 IN (SELECT sha256 from intercepted_entities WHERE " +
                            "verdict = :verdict)", mapParameters,
                    getMapper());

            addUnderRequestedHashes(reputationMap, reputationList);
            return reputationMap;
        } catch (IllegalArgumentException validationException) {
            throw new ReputationLibraryException(
                    validationException,
                    ReputationLibraryErrorCodes.REPUTATION_LIBRARY_VALIDATION_ERROR,
                    "Exception when validating reputation library input",
                    validationException.getMessage());
        } catch (Exception e) {
            throw new ReputationLibraryException(e, ReputationLibraryErrorCodes.REPUTATION_LIBRARY_QUERY_ERROR,
                    "Exception when querying reputation: {}",
                    e.getMessage());
        }
    }

    /**
     * Returns a one-entry map whose list is empty when no row has that sha256; rows are not
     * re-keyed by trimmed hash here.
     */
    private Map<String, List<FileReputation>> querySingle(String fileHash)
            throws SQLException {
        Map<String, List<FileReputation>> reputationMap = new HashMap<>();

        List<FileReputation> reputationList =
                getJdbcTemplate().query("SELECT sha256, verdict_source, sha1, md5, " +
                        "file_name, file_type, verdict, malware_category," +
                        " malware_group, malware_class, malware_family," +
                        " reputation_confidence, publisher_name," +
                        " publisher_signature_status," +
                        " publisher_signature_verified, publisher_signature_signed_by," +
                        " score, ttl, last_updated FROM intercepted_entities WHERE " +
                        "sha256 = :sha256",
                        new MapSqlParameterSource("sha256", fileHash),
                        getMapper());
        reputationMap.put(fileHash, reputationList);
        return reputationMap;
    }

    private Map<String, List<FileReputation>> queryMultiple(List<String> fileHashes)
            throws SQLException {

        // Seeding every requested hash first gives addUnderRequestedHashes a list for each row and
        // leaves an empty list for hashes the table lacks.
        Map<String, List<FileReputation>> reputationMap = initReputationMap(fileHashes);

        List<FileReputation> reputationList =
                getJdbcTemplate().query("SELECT sha256, verdict_source, sha1, md5, " +
                        "file_name, file_type, verdict, malware_category, " +
                        "malware_group, malware_class, malware_family, " +
                        "reputation_confidence, publisher_name, " +
                        "publisher_signature_status, publisher_signature_verified, " +
                        "publisher_signature_signed_by, score, ttl, last_updated" +
                        " FROM intercepted_entities WHERE sha256 IN " +
                        "(:listOfHashes);",
                        new MapSqlParameterSource("listOfHashes", fileHashes),
                        getMapper());
        addUnderRequestedHashes(reputationMap, reputationList);
        return reputationMap;
    }

    private void validate(List<String> fileHashes) {
        if (fileHashes == null) {
            throw new IllegalArgumentException("File hashes cannot be null");
        }

        if (fileHashes.size() > MAX_SUPPORTED_IN_SINGLE_QUERY) {
            throw new IllegalArgumentException("Number of file " +
                    "hashes submitted exceeds 10000");
        }
    }

    /**
     * Fills FileReputation properties from matching columns, with underscored names such as
     * verdict_source mapping to camel-case properties; a new mapper is built for each query.
     */
    private BeanPropertyRowMapper getMapper() {
        BeanPropertyRowMapper mapper = BeanPropertyRowMapper.newInstance(
                FileReputation.class);
        // A NULL column bound to a primitive property gets the type's default, such as 0 or false,
        // instead of failing the row.
        mapper.setPrimitivesDefaultedForNullValue(true);
        return mapper;
    }

    /**
     * FileReputation trims the sha256 it reads back, so each row is put under the requested hash
     * that trims to it, the one its stored sha256 matched in the query.
     */
    private void addUnderRequestedHashes(Map<String, List<FileReputation>> reputationMap,
            List<FileReputation> reputationList) {
        Map<String, String> requestedHashes = new HashMap<>();
        // Maps each trimmed hash back to its requested form; for example, a request for " abc"
        // gives the entry abc -> " abc". If two requested hashes trim alike, only one is kept, and
        // HashMap iteration order decides which.
        reputationMap.keySet().forEach(fileHash -> requestedHashes.put(StringUtils.trim(fileHash), fileHash));
        for (FileReputation reputation : reputationList) {
            // Rows are appended in result-set order under their requested hash.
            reputationMap.get(requestedHashes.get(reputation.getSha256())).add(reputation);
        }
    }

    /**
     * Duplicate requested hashes share one key and one list; for example, [a, a, b] yields two
     * keys, each starting with an empty list.
     */
    private Map<String, List<FileReputation>> initReputationMap(List<String> fileHashes) {
        Map<String, List<FileReputation>> reputationMap = new HashMap<>();
        fileHashes.forEach(fileHash -> {
            if (!reputationMap.containsKey(fileHash)) {
                reputationMap.put(fileHash, new ArrayList<>());
            }
        });
        return reputationMap;
    }
}
