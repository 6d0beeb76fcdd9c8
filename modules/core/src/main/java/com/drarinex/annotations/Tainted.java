package com.drarinex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * These fields have untrusted data so that the data gets reported
 * at the sites that get data from these fields.
 * Produces tainted data errors.
 *
 */
@Target(ElementType.FIELD)
public @interface Tainted {
	//This is a Marker only annotation
}
