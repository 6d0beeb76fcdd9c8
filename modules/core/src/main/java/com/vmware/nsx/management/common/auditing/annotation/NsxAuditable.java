/*
 * Marker annotation for types, kept at runtime so reflection can find it on a class; it has no
 * elements.
 */
package com.vmware.nsx.management.common.auditing.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NsxAuditable {

}
