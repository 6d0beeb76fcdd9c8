/*
 * Starts the scheduler service as a Spring Boot application, either on its own through main or
 * inside a servlet container through the configure override. Component scanning covers this
 * package and several shared packages. Scheduling, retry and Feign clients are switched on, and
 * Hibernate JPA auto-configuration is left out. The two beans tie bean-validation messages to one
 * UTF-8 error-message bundle.
 */
package com.vmware.nsx.sa;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@SpringBootApplication(scanBasePackages = {
    "com.vmware.nsx.sa.common",
    "com.vmware.nsx.sa",
    "com.vmware.nsx.sa.common.core",
    "com.vmware.nsx.sa.common.kafka",
    "com.vmware.nsx.sa.common.lib",
    "com.vmware.nsx.reputation.file",
    "com.vmware.nsx.k8splatform.telemetry",
    "com.vmware.nsx.pace.framework.restutils"
})
@EnableScheduling
@EnableRetry
@EnableFeignClients
@EnableAutoConfiguration(exclude = {HibernateJpaAutoConfiguration.class})
public class SaSchedulerServicesApplication extends SpringBootServletInitializer {

	// A servlet container calls this instead of main, so it must register this same class as the
	// source for the same scanning and configuration to apply.
	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
		return builder.sources(SaSchedulerServicesApplication.class);
	}

	public static void main(String[] args) {
		SpringApplication.run(SaSchedulerServicesApplication.class, args);
	}

	@Bean
	public MessageSource messageSource() {
		ReloadableResourceBundleMessageSource messageSource
				= new ReloadableResourceBundleMessageSource();
		// The basename has no locale suffix or extension; the bundle resolves files that begin
		// with this path under META-INF/messages on the classpath.
		messageSource.setBasename("classpath:/META-INF/messages/SaSchedulerServicesErrorMessages");
		messageSource.setDefaultEncoding("UTF-8");
		return messageSource;
	}

	@Bean
	public LocalValidatorFactoryBean validator() {
		final LocalValidatorFactoryBean bean = new LocalValidatorFactoryBean();
		// This bean method sits in a configuration class, so calling messageSource() here returns
		// the container's single message source, not a second instance.
		bean.setValidationMessageSource(messageSource());
		return bean;
	}

}
