/*
 * Runs a JPA slice test against a real PostgreSQL database in place of an embedded one. Schema
 * generation is off, and a naming strategy keeps the entity's names so that they line up with the
 * table created by hand. Before the tests, the database is dropped and recreated and filled with
 * two deleted computes. The test then asks which computes were in effect across the interval from
 * 100 to 200 for site default.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepositoryFactoryBean;
import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedComputeConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Interval queries of the normalized computes, on PostgreSQL at 127.0.0.1:5432 (user/password
 * postgres) in a database of their own.
 */
@DataJpaTest(properties = {
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/core_normalization_test",
        "spring.datasource.username=postgres", "spring.datasource.password=postgres",
        "spring.jpa.hibernate.ddl-auto=none",
        "spring.jpa.hibernate.naming.physical-strategy=org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl" })
@AutoConfigureTestDatabase(replace = AutoConfigureTestDatabase.Replace.NONE)
class ComputeConfigNormalizationRepositoryTest {
    // Server URL without a database name. The maintenance database postgres is appended to create
    // the test database, and the test database's name is appended to fill it.
    private static final String DB = "jdbc:postgresql://127.0.0.1:5432/";

    // The nested configuration is picked up as the slice's configuration. Its include filter
    // enables only this repository, built by the Pace repository factory bean, and entities are
    // scanned from NormalizedComputeConfig's package.
    @Configuration
    @EnableJpaRepositories(repositoryFactoryBeanClass = PaceBaseRepositoryFactoryBean.class,
            includeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE,
                    classes = ComputeConfigNormalizationRepository.class))
    @EntityScan(basePackageClasses = NormalizedComputeConfig.class)
    static class Config {
    }

    @Autowired
    private ComputeConfigNormalizationRepository repository;

    // This method is static and runs once before the tests. Dropping any database left over from
    // an earlier run means every run starts from exactly the two rows below.
    @BeforeAll
    static void createDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection(DB + "postgres", "postgres", "postgres")) {
            c.createStatement().execute("DROP DATABASE IF EXISTS core_normalization_test");
            c.createStatement().execute("CREATE DATABASE core_normalization_test");
        }
        try (Connection c = DriverManager.getConnection(DB + "core_normalization_test", "postgres", "postgres")) {
            // The primary key is (siteId, id, version). scopeTagPair is a varchar array and
            // metaInfo is jsonb, so the column types match what the entity maps.
            c.createStatement().execute("CREATE TABLE NormalizedComputeConfig (siteId varchar(255), id varchar(255), "
                    + "version bigint, lastUpdatedTime bigint, createTime bigint, deleted boolean, deletionTime bigint, "
                    + "revision bigint, scopeTagPair varchar(512)[], metaInfo jsonb, PRIMARY KEY (siteId, id, version))");
            // Columns run siteId, id, version, lastUpdatedTime, createTime, deleted, deletionTime,
            // revision, scopeTagPair, metaInfo. vm-1 lived from 50 until it was deleted at 250.
            // vm-2 lived from 10 until it was deleted at 50.
            c.createStatement().execute("INSERT INTO NormalizedComputeConfig VALUES "
                    + "('default', 'vm-1', 0, 250, 50, true, 250, 0, '{}', '{\"computeId\": \"vm-1\"}'), "
                    + "('default', 'vm-2', 0, 50, 10, true, 50, 0, '{}', '{\"computeId\": \"vm-2\"}')");
        }
    }

    @Test
    void computeDeletedAfterTheIntervalWasInItsWholeTime() {
        // The interval from 100 to 200 lies wholly within vm-1's span from 50 to 250, so vm-1 is
        // returned even though it was later deleted. vm-2 was already deleted at 50, before the
        // interval starts, so it is left out.
        assertEquals(Collections.singletonList("vm-1"),
                repository.findEffectiveComputesInTimeIntervalBySiteId(100, 200, "default"));
    }
}
