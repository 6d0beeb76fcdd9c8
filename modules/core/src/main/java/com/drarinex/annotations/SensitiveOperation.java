package com.drarinex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Indicates an operation that a checker might do a special case checking.
 * 
 */
@Target(value = { ElementType.METHOD, ElementType.FIELD })
public @interface SensitiveOperation {
}
