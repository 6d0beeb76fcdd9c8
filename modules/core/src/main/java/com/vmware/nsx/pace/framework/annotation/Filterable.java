/*
 * Marks a type with a required scope plus optional subscope, query service and processor names;
 * SOURCE retention drops it from class files, so only compile-time tools can read it.
 */
package com.vmware.nsx.pace.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
@Inherited
public @interface Filterable {
  /**
   * Required; every other element has a default.
   */
  public String scope();

  public String subscope() default "";

  public String queryService() default "";

  public String filterProcessor() default "GenericFilterProcessor";

  public String searchProcessor() default "GenericSearchProcessor";
}
