package com.drarinex.annotations;

/**
 * If the return value of this method is not used, report it. Note that you *should* ignore the
 * annotation if you have explicitly commented or annotated that you are deliberately ignoring the
 * return value, e.g. "assert foo() != null;".
 *
 */
public @interface CheckReturnValue { }
