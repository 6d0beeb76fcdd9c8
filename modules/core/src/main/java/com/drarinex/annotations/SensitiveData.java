/*
 * Tags fields, methods or parameters with sensitive data types; value has no default, so it must
 * be given.
 */
package com.drarinex.annotations;

import com.drarinex.primitives.SensitivePrimitives;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD,ElementType.METHOD,ElementType.PARAMETER,})
public @interface SensitiveData { 
	SensitivePrimitives.SensitiveDataType[] value();
}
