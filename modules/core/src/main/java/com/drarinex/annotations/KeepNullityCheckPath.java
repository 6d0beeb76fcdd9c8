package com.drarinex.annotations;

/**
 * Do not consider the path that is running on the false side of any call to {@link Boolean} on a return value of a method annotated with {@code CheckForNull}, as long as that the boolean checked is in an if statement.
 * 
 */
public @interface KeepNullityCheckPath { }
