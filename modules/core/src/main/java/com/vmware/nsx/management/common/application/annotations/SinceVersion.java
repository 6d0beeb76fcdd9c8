package com.vmware.nsx.management.common.application.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is used to mark a REST API field with the version it is introduced in.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SinceVersion {
    /**
     * No Target is declared, so it is not limited to one kind of element.
     */
    String value();
}
