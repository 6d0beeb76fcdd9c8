package com.vmware.nsx.pace.framework.annotation;

import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DimensionType;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field as a Druid dimension: output name, source column and, for LOOKUP, the lookup.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DimensionSpec {
  String name() default "";
  String fieldName() default "";
  DimensionType dimensionType() default DimensionType.DEFAULT;
  String lookup() default "";
}
