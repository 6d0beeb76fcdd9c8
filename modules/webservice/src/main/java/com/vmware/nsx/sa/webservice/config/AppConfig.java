/*
 * Spring configuration that scans the web service package, enables auto-configuration and exposes
 * an empty Properties bean named configProperties.
 */
package com.vmware.nsx.sa.webservice.config;

import java.util.Properties;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = { "com.vmware.nsx.sa.webservice" })
@EnableAutoConfiguration
public class AppConfig {

   // Registered under the name configProperties. It starts with no entries.
   @Bean(name = "configProperties")
   public Properties namedFile() {
      Properties namedfile = new Properties();
      return namedfile;
   }
}
