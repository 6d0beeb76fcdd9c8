/*
 * Method-only marker whose optional element names an annotation type, defaulting to Annotation
 * itself.
 */
package com.drarinex.annotations;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This method should never be called.
 *
 */
@Target(ElementType.METHOD)
@Deprecated
public @interface DoNotCall {
    Class<? extends Annotation> value() default Annotation.class;
}
