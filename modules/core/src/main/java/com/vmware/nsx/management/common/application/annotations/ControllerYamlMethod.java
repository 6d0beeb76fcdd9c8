/*
 * Runtime-retained, method-only annotation carrying the settings a YAML service configuration is
 * checked against. Elements with no default (httpMethod, module, routine, rbacFeature and the
 * three mode arrays) must be given at every use site, or compilation fails.
 */
package com.vmware.nsx.management.common.application.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mark the service methods which should be validated through a YAML Service Configuration file.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ControllerYamlMethod {
    /**
     * When left unset, permission reads back as this marker string, not null.
     */
    String permission() default "_not_specified";

    String httpMethod();

    String module();

    String messageId() default "NONE";

    String routine();

    boolean localOnly() default false;

    String rbacFeature();

    String licensedFeature() default "NONE";

    String path() default "NONE";

    String[] nsxDeploymentModes();

    String[] nsxVmcTypes();

    String[] nsxFederationModes();
}
