/*
 * Acts as Hibernate's multi-tenant connection provider but routes every tenant to the single
 * injected DataSource, so tenant identifiers only reach the debug log. It is also a Spring
 * configuration class. Its properties come from classpath framework.properties plus an optional
 * file named by the applianceOverrides placeholder, which is skipped when that file is absent.
 */
package com.vmware.nsx.pace.dao.jpa;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import javax.sql.DataSource;

import org.hibernate.engine.jdbc.connections.spi.AbstractDataSourceBasedMultiTenantConnectionProviderImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;

/**
 * MultiTenantConnectionProvider resolves dataSource based on tenant identifiers per session.
 * <p>
 * By default, it behaves just like a single tenant
 * with {@link #selectAnyDataSource}
 *
 */

@Configuration
@PropertySources({ @PropertySource(value = "classpath:framework.properties"),
   @PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound=true) })
@ConfigurationProperties
public class MultiTenantConnectionProviderImpl
      extends AbstractDataSourceBasedMultiTenantConnectionProviderImpl {

   private static Logger      logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @Autowired
   DataSource                 dataSource;

   public DataSource dataSource() {
      return dataSource;
   }

   @Override
   protected DataSource selectAnyDataSource() {
      logger.debug("Select any dataSource: {}", dataSource());
      return dataSource();
   }

   @Override
   protected DataSource selectDataSource(String tenantIdentifier) {
      logger.debug("Select dataSource with {}", tenantIdentifier);
      return selectAnyDataSource();
   }
}
