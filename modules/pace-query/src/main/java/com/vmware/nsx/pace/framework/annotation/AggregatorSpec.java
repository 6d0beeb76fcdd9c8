/*
 * Annotates a field or local variable with aggregation settings: a name, source field, aggregator
 * type, time column, string byte cap and values to ignore.
 */
package com.vmware.nsx.pace.framework.annotation;

import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE})
@Inherited
public @interface AggregatorSpec {
  String name() default "";

  String fieldName() default "";

  // Without an explicit type, STRING_LAST is used.
  AggregatorType aggregatorType() default AggregatorType.STRING_LAST;

  String timeColumn() default "";

  int maxStringBytes() default 1024;

  // Empty by default, so nothing is ignored unless listed.
  IgnoreValues[] ignoreValues() default {};
}
