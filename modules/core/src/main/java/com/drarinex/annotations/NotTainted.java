package com.drarinex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * These fields must not get untrusted data from tainted site. Produces SQL, HTTP Header, and File
 * I/O Read errors, for example.
 *
 */
@Target(ElementType.FIELD)
public @interface NotTainted { }
