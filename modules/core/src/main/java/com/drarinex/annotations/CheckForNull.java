package com.drarinex.annotations;

/**
 * The return value of the annotated method should be post-condition checked for "null":
 * "getFoo(xxx)" is considered equivalent to "getFoo(xxx); if(ret != null) { ... }".
 *
 */
public @interface CheckForNull { }
