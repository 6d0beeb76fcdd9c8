package com.vmware.nsx.pace.dao.jpa;

import java.sql.Types;

import org.hibernate.dialect.PostgreSQL95Dialect;

/**
 * Dialect for Postgres.
 * Maps java.sql.Types.JAVA_OBJECT to the json column type.
 */
public class PacePostgresDialect extends PostgreSQL95Dialect {

    public PacePostgresDialect() {
        // Attributes typed JAVA_OBJECT get a json column in generated DDL.
        this.registerColumnType(Types.JAVA_OBJECT, "json");
    }
}
