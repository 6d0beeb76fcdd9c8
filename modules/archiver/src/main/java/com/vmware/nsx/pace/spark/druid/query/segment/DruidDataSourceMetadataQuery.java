/*
 * Builds a Druid datasource-metadata query for one data source, with an optional query context.
 * Callers go through builder(), set the fields on the builder and call build(), which passes them
 * to the private constructor.
 */
package com.vmware.nsx.pace.spark.druid.query.segment;

import com.fasterxml.jackson.annotation.JsonInclude;

import in.zapr.druid.druidry.Context;
import in.zapr.druid.druidry.query.DruidQuery;
import in.zapr.druid.druidry.query.QueryType;

import lombok.NonNull;

/**
 * Null fields, such as an unset context, are left out of the serialized JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DruidDataSourceMetadataQuery extends DruidQuery {

    /**
     * Lombok's null check on dataSource makes build() throw NullPointerException if dataSource()
     * was never called on the builder.
     */
    private DruidDataSourceMetadataQuery(@NonNull final String dataSource, final Context context) {
        this.dataSource = dataSource;
        // The type is fixed here, so every instance this class builds asks Druid for datasource
        // metadata.
        this.queryType = QueryType.DATASOURCE_METADATA;
        this.context = context;
    }

    public static DruidDataSourceMetadataQueryBuilder builder() {

        return new DruidDataSourceMetadataQueryBuilder();
    }

    public static class DruidDataSourceMetadataQueryBuilder {
        private String dataSource;
        private Context context;

        DruidDataSourceMetadataQueryBuilder() {
        }

        public DruidDataSourceMetadataQueryBuilder dataSource(@NonNull final String dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        /**
         * A null context is accepted and then dropped from the JSON by the class-level inclusion
         * rule.
         */
        public DruidDataSourceMetadataQueryBuilder context(final Context context) {
            this.context = context;
            return this;
        }

        public DruidDataSourceMetadataQuery build() {
            return new DruidDataSourceMetadataQuery(this.dataSource, this.context);
        }

        @Override
        public String toString() {
            return "DruidDataSourceMetadataQuery.DruidDataSourceMetadataQueryBuilder(dataSource=" + this.dataSource + ", context="
                    + this.context + ")";
        }
    }
}
