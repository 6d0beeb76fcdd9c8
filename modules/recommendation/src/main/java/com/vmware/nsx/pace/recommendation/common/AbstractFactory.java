/*
 * One-method factory that builds a T from a given U.
 */
package com.vmware.nsx.pace.recommendation.common;

public interface AbstractFactory<T, U> {
    T create(U object);
}
