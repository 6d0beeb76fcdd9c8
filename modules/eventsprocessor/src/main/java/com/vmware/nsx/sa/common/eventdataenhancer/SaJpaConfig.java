/*
 * Builds the JPA entity manager factory over the container's DataSource with Hibernate as the
 * provider. Entity classes are found by scanning a package. Each Hibernate setting comes from a
 * Spring property, with the default written in its @Value expression. The values are copied as
 * strings into a Properties object that the factory receives.
 */
package com.vmware.nsx.sa.common.eventdataenhancer;

import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.JpaVendorAdapter;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

@Configuration
public class SaJpaConfig {

    /**
     * When a property is absent, the text after the colon is used. Spring then converts it to the
     * boxed Integer or Boolean field type.
     */
    @Value("${spring.jpa.properties.hibernate.jdbc.fetch_size:100}")
    private Integer fetchSize;

    @Value("${spring.jpa.properties.hibernate.hbm2ddl.auto:update}")
    private String hbm2ddlAuto;

    @Value("${spring.jpa.properties.hibernate.naming-strategy:org.hibernate.cfg.ImprovedNamingStrategy}")
    private String namingStrategy;

    @Value("${spring.jpa.properties.hibernate.dialect:com.vmware.nsx.pace.dao.jpa.PacePostgresDialect}")
    private String dialect;

    @Value("${spring.jpa.properties.hibernate.show_sql:false}")
    private Boolean showSql;

    @Value("${spring.jpa.properties.hibernate.format_sql:false}")
    private Boolean formatSql;

    @Value("${spring.jpa.properties.hibernate.generate_statistics:false}")
    private Boolean generateStatistics;

    @Value("${spring.jpa.properties.hibernate.order_inserts:true}")
    private Boolean orderInserts;

    @Value("${spring.jpa.properties.hibernate.order_updates:true}")
    private Boolean orderUpdates;

    @Value("${spring.jpa.properties.hibernate.jdbc.batch_size:50}")
    private Integer batchSize;

    @Value("${spring.jpa.properties.hibernate.jdbc.batch_versioned_data:true}")
    private Boolean batchVersionedData;

    @Autowired
    DataSource dataSource;

    public DataSource dataSource() {
        return dataSource;
    }

    @Bean
    public JpaVendorAdapter jpaVendorAdapter() {
        HibernateJpaVendorAdapter jpaVendorAdapter = new HibernateJpaVendorAdapter();
        // The adapter's DDL flag and the database platform set below are also passed to Hibernate
        // as properties. The explicitly set JPA properties, including hibernate.dialect and
        // hibernate.hbm2ddl.auto, win when both name the same key.
        jpaVendorAdapter.setGenerateDdl(true);
        jpaVendorAdapter.setDatabasePlatform("org.hibernate.dialect.PostgreSQL95Dialect");
        return jpaVendorAdapter;
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory() {

        final LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
        // Entities are found in this package and its sub-packages, so no persistence.xml is
        // needed.
        factory.setPackagesToScan("com.vmware.nsx.pace");
        factory.setDataSource(dataSource());
        // In a @Configuration class this call is routed through the Spring proxy, so it returns
        // the singleton adapter bean rather than a new instance.
        factory.setJpaVendorAdapter(jpaVendorAdapter());

        final Properties properties = new Properties();
        // Properties holds only strings, so numbers and booleans are converted with toString. For
        // example, the default batch size 50 becomes "50".
        properties.setProperty("hibernate.jdbc.fetch_size", fetchSize.toString());
        properties.setProperty("hibernate.hbm2ddl.auto", hbm2ddlAuto);
        properties.setProperty("hibernate.naming-strategy", namingStrategy);
        properties.setProperty("hibernate.dialect", dialect);
        properties.setProperty("hibernate.show_sql", showSql.toString());
        properties.setProperty("hibernate.format_sql", formatSql.toString());
        properties.setProperty("hibernate.generate_statistics", generateStatistics.toString());
        properties.setProperty("hibernate.order_inserts", orderInserts.toString());
        properties.setProperty("hibernate.order_updates", orderUpdates.toString());
        properties.setProperty("hibernate.jdbc.batch_size", batchSize.toString());
        properties.setProperty("hibernate.jdbc.batch_versioned_data", batchVersionedData.toString());

        factory.setJpaProperties(properties);
        return factory;
    }
}
