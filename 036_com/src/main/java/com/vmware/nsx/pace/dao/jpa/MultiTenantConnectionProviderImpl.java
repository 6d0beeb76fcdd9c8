/*
 * Gives Hibernate a DataSource for multi-tenant connections, and every tenant gets the same one:
 * the single Spring-injected DataSource. The class is also a Spring configuration bound to
 * framework.properties and to an optional override file named by the applianceOverrides property.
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

@Configuration
@PropertySources({@PropertySource("classpath:framework.properties"),
         @PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound = true)})
@ConfigurationProperties
public class MultiTenantConnectionProviderImpl extends AbstractDataSourceBasedMultiTenantConnectionProviderImpl {
   private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @Autowired
   DataSource dataSource;
   
   // Both selection methods go through this accessor, so they return the same injected instance.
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
       // The tenant identifier is only logged and never changes which DataSource is returned.
       logger.debug("Select dataSource with {}", tenantIdentifier);
       return selectAnyDataSource();
   }
}
