package com.drarinex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This field is only read.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
@Deprecated
public @interface ReadOnly { }
