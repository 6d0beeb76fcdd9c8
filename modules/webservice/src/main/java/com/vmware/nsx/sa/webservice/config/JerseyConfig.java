/*
 * Builds the Jersey resource configuration from the Spring context. Each API facade is registered
 * as the bean instance Spring created, so the dependencies injected into it are kept, while the
 * filters and the exception mapper are registered by class for Jersey to instantiate. Spring
 * passes the context to the constructor, and getBean throws if any facade bean is absent, so every
 * facade must be defined for this component to be built.
 */
package com.vmware.nsx.sa.webservice.config;

import com.vmware.nsx.k8s.common.security.JerseyAuthFilter;
import com.vmware.nsx.sa.webservice.exception.SaGenericExceptionMapper;
import com.vmware.nsx.sa.webservice.facade.AllowListApiImpl;
import com.vmware.nsx.sa.webservice.facade.AutoCompleteApiImpl;
import com.vmware.nsx.sa.webservice.facade.EventsApiImpl;
import com.vmware.nsx.sa.webservice.facade.InspectedFilesApiImpl;
import com.vmware.nsx.sa.webservice.facade.RbacPermissionsApiImpl;
import com.vmware.nsx.sa.webservice.facade.SearchApiImpl;
import com.vmware.nsx.sa.webservice.facade.SvmSpecApiImpl;
import com.vmware.nsx.sa.webservice.facade.UsageDetailsApiImpl;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Registers the API facades, their filters and the exception mapper with Jersey. Jersey serves
 * them below spring.jersey.application-path.
 */
@Component
public class JerseyConfig extends ResourceConfig {

    public JerseyConfig(ApplicationContext context) {
        register(context.getBean(EventsApiImpl.class));
        register(context.getBean(InspectedFilesApiImpl.class));
        register(context.getBean(AllowListApiImpl.class));
        register(context.getBean(AutoCompleteApiImpl.class));
        register(context.getBean(SvmSpecApiImpl.class));
        register(context.getBean(UsageDetailsApiImpl.class));
        register(context.getBean(SearchApiImpl.class));
        register(context.getBean(RbacPermissionsApiImpl.class));
        // Registered by class, so Jersey creates these instances instead of taking them from the
        // Spring context.
        register(LatencyMetricsFilter.class);
        register(AuditLoggingFilter.class);
        register(SaGenericExceptionMapper.class);
        register(JerseyAuthFilter.class);
    }
}
