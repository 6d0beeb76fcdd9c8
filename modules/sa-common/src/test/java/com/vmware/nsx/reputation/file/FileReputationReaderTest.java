/*
 * Builds a fixed intercepted_entities table in a local PostgreSQL database once for the class. It
 * then exercises FileReputationReaderImpl, wired with DBQuerierV1 and
 * PivotOnCBTrustReconciliationStrategy, on: reconciling two sources for one hash, a hash with no
 * rows, a hash stored with a trailing space, the builder's clean preset and the limit on hashes
 * per query. The tests only read the table, so they can share its rows in any order.
 */
package com.vmware.nsx.reputation.file;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.vmware.nsx.reputation.file.configuration.ReputationDataSourceProvider;
import com.vmware.nsx.reputation.file.dao.DBQuerierV1;
import com.vmware.nsx.reputation.file.exception.ReputationLibraryErrorCodes;
import com.vmware.nsx.reputation.file.exception.ReputationLibraryException;
import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.reputation.file.model.ReputationSource;
import com.vmware.nsx.reputation.file.model.Verdict;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Reads reputations from intercepted_entities in PostgreSQL (database sa_common_test on
 * 127.0.0.1:5432, user postgres/postgres) and reconciles the sources.
 */
class FileReputationReaderTest {

    private static FileReputationReader reader;

    @BeforeAll
    static void rows() throws Exception {
        // Connects to the postgres maintenance database first because sa_common_test may not exist
        // yet; PostgreSQL has no CREATE DATABASE IF NOT EXISTS, hence the pg_database check.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres",
                "postgres")) {
            if (!c.createStatement().executeQuery("select 1 from pg_database where datname = 'sa_common_test'")
                    .next()) {
                c.createStatement().execute("create database sa_common_test");
            }
        }
        DriverManagerDataSource dataSource = new DriverManagerDataSource(
                "jdbc:postgresql://127.0.0.1:5432/sa_common_test", "postgres", "postgres");
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // Dropped and recreated on every run, so data left by earlier runs cannot change the
        // results.
        jdbc.execute("DROP TABLE IF EXISTS intercepted_entities");
        // The primary key allows one row per hash and source; verdict_source holds
        // ReputationSource values, 0 for LASTLINE and 1 for CARBONBLACK.
        jdbc.execute("CREATE TABLE intercepted_entities (sha256 varchar(64), verdict_source int, sha1 text, md5 text, "
                + "file_name text, file_type text, verdict text, malware_category text, malware_group text, "
                + "malware_class text, malware_family text, reputation_confidence bigint, publisher_name text, "
                + "publisher_signature_status text, publisher_signature_verified boolean, "
                + "publisher_signature_signed_by text, score int, ttl bigint, last_updated bigint, analyst_uuid text, "
                + "PRIMARY KEY (sha256, verdict_source))");
        // h1 has rows from both sources with opposite verdicts, h2 only a LASTLINE row, h3 no row
        // at all, and 'h4 ' keeps its trailing space in the key.
        jdbc.execute("INSERT INTO intercepted_entities(sha256, verdict_source, file_name, file_type, verdict, "
                + "malware_category, publisher_signature_status, score) VALUES "
                + "('h1', 0, 'a.exe', 'PeExeFile', 'MALICIOUS', 'NOT_MALWARE', 'UNKNOWN', 90), "
                + "('h1', 1, 'b.exe', 'Exe', 'TRUSTED', 'NOT_MALWARE', 'UNKNOWN', 0), "
                + "('h2', 0, 'c.exe', 'PeExeFile', 'SUSPICIOUS', 'NOT_MALWARE', 'UNKNOWN', 45), "
                + "('h4 ', 0, 'd.exe', 'PeExeFile', 'MALICIOUS', 'NOT_MALWARE', 'UNKNOWN', 80)");
        reader = new FileReputationReaderImpl(new DBQuerierV1(new ReputationDataSourceProvider(dataSource)),
                new PivotOnCBTrustReconciliationStrategy());
    }

    @Test
    void reconcilesTheSourcesOfEachHash() {
        List<FileReputation> reputations = reader.getAllReputationBySha256(List.of("h1", "h2", "h3"));

        // Results follow the order of the requested hashes. For h1 the CARBONBLACK TRUSTED row
        // decides source and verdict, yet the file type comes from the LASTLINE row, PeExeFile
        // rather than Exe.
        assertThat(reputations.get(0).getVerdictSource()).isEqualTo(ReputationSource.CARBONBLACK);
        assertThat(reputations.get(0).getVerdict()).isEqualTo(Verdict.TRUSTED);
        assertThat(reputations.get(0).getFileType()).isEqualTo("PeExeFile");
        assertThat(reputations.get(1).getVerdictSource()).isEqualTo(ReputationSource.LASTLINE);
        assertThat(reputations.get(1).getScore()).isEqualTo(45);
        // h3 has no row but still yields an entry, with verdict UNKNOWN.
        assertThat(reputations.get(2).getVerdict()).isEqualTo(Verdict.UNKNOWN);
        // Of the two hashes, only h2 is reconciled as SUSPICIOUS.
        assertThat(reader.filterByVerdict(List.of("h1", "h2"), Verdict.SUSPICIOUS)).containsExactly("h2");
    }

    @Test
    void readsAHashStoredWithATrailingSpace() {
        // The hash with its trailing space is matched exactly as given and comes first because it
        // was requested first; score 80 comes from its single LASTLINE row.
        assertThat(reader.getAllReputationBySha256(List.of("h4 ", "h2")).get(0).getScore()).isEqualTo(80);
        assertThat(reader.filterByVerdict(List.of("h4 ", "h2"), Verdict.MALICIOUS)).containsExactly("h4 ");
    }

    @Test
    void cleanPresetKeepsItsScore() {
        // Pins the score of the forClean preset at 29, so any change to that preset fails here.
        assertThat(FileReputation.builder().forClean("h5").build().getScore()).isEqualTo(29);
    }

    @Test
    void rejectsMoreHashesThanOneQueryTakes() {
        // 10,001 copies of one hash are rejected with the validation error code, not the query
        // error code.
        assertThatThrownBy(() -> reader.getAllReputationBySha256(Collections.nCopies(10_001, "h1")))
                .isInstanceOf(ReputationLibraryException.class)
                .extracting(e -> ((ReputationLibraryException) e).getErrorId())
                .isEqualTo(ReputationLibraryErrorCodes.REPUTATION_LIBRARY_VALIDATION_ERROR);
    }
}
