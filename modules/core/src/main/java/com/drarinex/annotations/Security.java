package com.drarinex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods, constructors and classes that should be considered for some security checks.
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target(value={ElementType.TYPE,ElementType.METHOD,ElementType.CONSTRUCTOR})
public @interface Security { }
