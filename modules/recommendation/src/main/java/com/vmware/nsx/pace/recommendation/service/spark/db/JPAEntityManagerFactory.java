/*
 * Builds a JPA EntityManagerFactory by hand, outside a Spring container, from a given DataSource
 * and the classpath path of an ORM mapping file. The constructor runs the whole setup once and
 * keeps the native factory it produces, which callers then read with getEntityManagerFactory.
 * Setup configures the nested subclass of Spring's LocalContainerEntityManagerFactoryBean with a
 * Hibernate vendor adapter, Hibernate properties and a persistence unit manager prepared
 * beforehand, and then calls afterPropertiesSet to create the factory.
 */
package com.vmware.nsx.pace.recommendation.service.spark.db;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.persistence.spi.PersistenceUnitInfo;
import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.persistenceunit.DefaultPersistenceUnitManager;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitManager;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

public class JPAEntityManagerFactory {
    private EntityManagerFactory entityManagerFactory;
    private static final Logger logger = LoggerFactory.getLogger(JPAEntityManagerFactory.class);

    private DataSource dataSource;

    public JPAEntityManagerFactory(DataSource dataSource, String orm) {
        entityManagerFactory(dataSource, orm);
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return this.entityManagerFactory;
    }

    private void entityManagerFactory(DataSource dataSource, String orm) {
        LocalContainerEntityManagerFactory factory = new LocalContainerEntityManagerFactory();
        // Entity classes are found by scanning this package; the persistence unit manager below is
        // given the same package.
        factory.setPackagesToScan("com.vmware.nsx.pace");

        try {
            factory.setDataSource(dataSource);
            factory.setJpaVendorAdapter(jpaVendorAdapter());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
        }
        // orm is a classpath resource path, for example "jpa/recommendation-orm.xml" as JpaUtil
        // passes it.
        factory.setMappingResources(orm);
        factory.setJpaProperties(getProperties());
        // Callable from here only because the nested subclass widens this protected base method to
        // public; the returned unit info is not stored.
        factory.determinePersistenceUnitInfo(getDefaultPersistenceUnitManager());
        // afterPropertiesSet is what creates the native factory, so it must come after every
        // setter above and before the factory is read on the next line.
        factory.afterPropertiesSet();
        entityManagerFactory = factory.getNativeEntityManagerFactory();
    }

    private DefaultPersistenceUnitManager getDefaultPersistenceUnitManager() {
        DefaultPersistenceUnitManager defaultPersistenceUnitManager = new DefaultPersistenceUnitManager();
        defaultPersistenceUnitManager
                .setPackagesToScan("com.vmware.nsx.pace");
        // preparePersistenceUnitInfos builds the unit infos from the scan package and the default
        // unit name, so both must be set before it runs.
        defaultPersistenceUnitManager.setDefaultPersistenceUnitName("default");
        defaultPersistenceUnitManager.preparePersistenceUnitInfos();
        return defaultPersistenceUnitManager;
    }

    private HibernateJpaVendorAdapter jpaVendorAdapter() throws Exception {
        HibernateJpaVendorAdapter jpaVendorAdapter = new HibernateJpaVendorAdapter();
        // Together with hbm2ddl.auto=update below, this lets Hibernate create or alter tables to
        // match the mapped entities when the factory starts.
        jpaVendorAdapter.setGenerateDdl(true);
        jpaVendorAdapter.setShowSql(true);
        jpaVendorAdapter.setDatabasePlatform("org.hibernate.dialect.PostgreSQL95Dialect");
        return jpaVendorAdapter;
    }

    private Properties getProperties() {
        Properties properties = new Properties();
        properties.setProperty("hibernate.show_sql", "true");
        // A fetch size of 100 asks the JDBC driver to pull 100 rows per round trip when reading
        // result sets.
        properties.setProperty("hibernate.jdbc.fetch_size", "100");
        properties.setProperty("hibernate.hbm2ddl.auto", "update");
        properties.setProperty("hibernate.naming-strategy", "org.hibernate.cfg.ImprovedNamingStrategy");
        properties.setProperty("hibernate.dialect", "com.vmware.nsx.pace.dao.jpa.PacePostgresDialect");
        return properties;
    }

    private DataSource getDataSource() throws Exception {
        PGSimpleDataSource ds = new PGSimpleDataSource();
        ds.setUrl(System.getProperty("relationalDbUsername"));
        ds.setUser(System.getProperty("relationalDbPassword"));
        ds.setPassword(System.getProperty("relationalDbUrl"));
        return ds;
    }

    /**
     * Both overrides only raise protected base methods to public and delegate to the base class,
     * so behaviour stays the same as Spring's bean.
     */
    static class LocalContainerEntityManagerFactory extends LocalContainerEntityManagerFactoryBean {
        @Override
        public EntityManagerFactory createNativeEntityManagerFactory() {
            return super.createNativeEntityManagerFactory();
        }

        @Override
        public PersistenceUnitInfo determinePersistenceUnitInfo(PersistenceUnitManager persistenceUnitManager) {
            return super.determinePersistenceUnitInfo(persistenceUnitManager);
        }
    }
}
