package com.drarinex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated method or constructor has no side effects.
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target(value={ElementType.METHOD,ElementType.CONSTRUCTOR})
public @interface SideEffectFree { }
