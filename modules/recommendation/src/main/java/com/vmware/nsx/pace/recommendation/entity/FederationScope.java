/*
 * Pairs each of the two federation scopes, LOCAL and GLOBAL, with the lowercase string that
 * getScope returns.
 */
package com.vmware.nsx.pace.recommendation.entity;

/**
 * Enumeration for Federation Scope
 */
public enum FederationScope {
    LOCAL("local"),
    GLOBAL("global");

    private String scope;

    FederationScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }
}
