package com.vmware.nsx.pace.framework.annotation;

import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.OutputType;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A model field computed by a Druid expression virtual column; expression is a format whose %s are filled from field().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface VirtualColumn {
  String name();
  String expression();
  String[] field() default {};
  OutputType outputType() default OutputType.STRING;
}
