/*
 * Annotation kept at runtime, so its values can be read by reflection from a model field. The
 * post-aggregator type defaults to EXPRESSION.
 */
package com.vmware.nsx.pace.framework.annotation;

import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.PostAggregatorType;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A model field computed by a Druid post-aggregator.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PostAggregator {
  String name();
  PostAggregatorType type() default PostAggregatorType.EXPRESSION;
  // It has no default, so it must be given even when type is FINALIZING_FIELD_ACCESS.
  String expression();
}
