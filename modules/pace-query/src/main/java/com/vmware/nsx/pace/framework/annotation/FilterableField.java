package com.vmware.nsx.pace.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model column as usable in list filters, under keyName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FilterableField {
  String keyName() default "";
  boolean hideColumn() default false;
  String filterProcessor() default "";
  String searchProcessor() default "";
}
