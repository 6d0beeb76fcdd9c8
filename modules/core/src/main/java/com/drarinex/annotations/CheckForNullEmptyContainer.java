package com.drarinex.annotations;

/**
 * The return value of the annotated method should be checked for "null" or "0 size"
 */
public @interface CheckForNullEmptyContainer { }
