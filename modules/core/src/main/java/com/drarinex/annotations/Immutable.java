package com.drarinex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Instances of the annotated class must be immutable.
 * Additionally, the class must not be extensible.  Otherwise, an outside party may change any field in a subtype and attempt to pass off the mutated result as an "immutable" instance.
 *
 * <p>The following artifacts of the class preclude it from being considered
 * immutable:</p>
 * <ul>
 * <li>Fields that are declared public or effectively public
 * <li>Fields that are only set using untrusted inputs
 * <li>Any setter methods declared for the class
 * <li>Methods with no parameters that call {@link Object#notify() notify()} or
 * {@link Object#notifyAll() notifyAll()}
 * </ul>
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Immutable {}
