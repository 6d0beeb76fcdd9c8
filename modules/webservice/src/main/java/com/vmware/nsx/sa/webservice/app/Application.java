/*
 * Boots the SA web service as a Spring Boot application that can also be deployed as a servlet. It
 * registers the beans shared by the rest of the service: an error message source, a validator that
 * reads its messages from that source, an ExceptionUtils instance, a session-based locale resolver
 * and an exit code generator. Component scanning pulls in beans from the listed packages beyond
 * this module. JPA auto-configuration from Hibernate is excluded, and transactions, scheduling and
 * Feign clients are enabled. When startup fails, the listener uses the exit code generator bean to
 * close the application with code 1.
 */
package com.vmware.nsx.sa.webservice.app;

import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.context.event.ApplicationFailedEvent;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/**
 * Application class of the SA web service module.
 */

@EnableTransactionManagement
@SpringBootApplication
@EnableScheduling
@EnableFeignClients
@ComponentScan(basePackages = {"com.vmware.nsx.sa.webservice", "com.vmware.nsx.sa.common", "com.vmware.nsx.reputation",
        "com.vmware.nsx.k8s.common.security", "com.vmware.nsx.k8splatform.trustmanager",
        "com.vmware.nsx.k8splatform.monitor", "com.vmware.nsx.pace.framework.restutils",
        "com.vmware.nsx.pace.framework.rbac", "com.vmware.nsx.napp.nsxclient"})
@EnableAutoConfiguration(exclude = HibernateJpaAutoConfiguration.class)
@Configuration
public class Application extends SpringBootServletInitializer {

    // Injected from the exitCodeGenerator() bean below, which always reports 1.
    @Autowired
    ExitCodeGenerator exitCodeGenerator;


    /**
     * Main method of Application class.
     *
     * @param args command line arguments.
     */
    public static void main(final String[] args) {
        // Starts the context. On failure the ApplicationFailedEvent reaches onStartupFailed.
        SpringApplication.run(Application.class, args);
    }

    /**
     * Exits the application with a failure code when startup fails.
     */
    @EventListener
    public void onStartupFailed (final ApplicationFailedEvent event) {
        // Closes the failed context and works out the exit code from the injected generator, which
        // gives 1.
        SpringApplication.exit(event.getApplicationContext(),
                new ExitCodeGenerator[] { exitCodeGenerator });
    }

    /**
     * Message source for the web service error messages.
     * @return messageSource
     */
    @Bean
    public MessageSource messageSource() {
        ReloadableResourceBundleMessageSource messageSource = new ReloadableResourceBundleMessageSource();
        // Resolves keys against the SaWebServicesErrorMessages bundle under META-INF/messages on
        // the classpath.
        messageSource.setBasename("classpath:/META-INF/messages/SaWebServicesErrorMessages");
        // Bundle files are read as UTF-8, so non-ASCII message text loads correctly.
        messageSource.setDefaultEncoding("UTF-8");
        return messageSource;
    }

    /**
     * Validator using the error message source.
     * @return local validator factory bean.
     */
    @Bean
    public LocalValidatorFactoryBean validator() {
        LocalValidatorFactoryBean bean = new LocalValidatorFactoryBean();
        // This is a @Configuration class, so calling messageSource() here returns the same
        // singleton bean, and validation messages come from the same bundle as the other errors.
        bean.setValidationMessageSource(messageSource());
        return bean;
    }

    /**
     * Instantiate a new exceptionUtils object.
     * @return exception utils
     */
    @Bean
    public ExceptionUtils exceptionUtils() {
        return new ExceptionUtils();
    }

    // Keeps the locale in the HTTP session. Sessions without one fall back to US English.
    @Bean
    public LocaleResolver localeResolver() {
        SessionLocaleResolver localResolver = new SessionLocaleResolver();
        localResolver.setDefaultLocale(Locale.US);
        return localResolver;
    }

    // Package-private bean that feeds the field above. It has no condition, so every exit driven
    // by it reports failure.
    @Bean
    ExitCodeGenerator exitCodeGenerator() {
        return new ExitCodeGenerator() {
            @Override
            public int getExitCode() {
                // A fixed nonzero code marks the exit as a failure.
                return 1;
            }
        };
    }
}
