/*
 * Spark helpers that test rows, build empty frames and, above all, coerce dataset columns to
 * declared types. changeColumnTypesByDatasource looks up a fixed, immutable column-to-type map for
 * a named datasource; scalar columns are cast, while array-typed columns go through
 * normalizeColumnAsArray, which parses JSON arrays or wraps single values and then hands them to
 * trimArrayColumn to strip empty, "null" and null elements. The three maps are built once in
 * static fields and shared by every call.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.ArrayType;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparkUtil
{
    private static final Logger logger = LoggerFactory.getLogger(SparkUtil.class);
    /**
     * Must stay declared above the three map fields: static fields initialize in textual order and
     * the map builders put this value, so moving it lower would hand them null, which ImmutableMap
     * rejects. Its elements are declared non-nullable.
     */
    public static final DataType StringArrayType = DataTypes.createArrayType(DataTypes.StringType, false);
    private static final Map<String, DataType> flowTableColumnTypeMap = getFlowTableColumnTypeMap();
    private static final Map<String, DataType> managerTableColumnTypeMap = getManagerTableColumnTypeMap();
    private static final Map<String, DataType> policyTableColumnTypeMap = getPolicyTableColumnTypeMap();

    /**
     * Row.fieldIndex throws when the name is not in the row's schema, so the exception itself is
     * the absent answer; any exception, not only that one, yields false.
     */
    public static boolean rowContainsField(Row row, String fieldName)
    {
        try
        {
            row.fieldIndex(fieldName);
            return true;
        }
        catch (Exception ignored)
        {
            logger.info("Field {} does not exist in the schema.", fieldName);
            return false;
        }
    }

    /**
     * Builds a zero-row frame where every listed column is a non-nullable string, whatever type
     * that column has elsewhere.
     */
    public static Dataset<Row> createEmptyDataFrameWithSchema(SparkSession sparkSession, List<String> colNames)
    {
        return sparkSession.createDataFrame(Collections.emptyList(), DataTypes.createStructType(
            colNames.stream().map(colName -> DataTypes.createStructField(colName, DataTypes.StringType, false))
                .collect(Collectors.toList())));
    }

    /**
     * Four flow datasource names share one map; an unknown name throws IllegalArgumentException,
     * so changeColumnTypesByDatasource fails before touching the dataset.
     */
    private static Map<String, DataType> getColumnTypeMapByDatasource(String datasource)
    {
        switch (datasource)
        {
            case "active_flow":
            case "correlated_flow_viz":
            case "correlated_flow_rec":
            case "correlated_flow":
                return flowTableColumnTypeMap;
            case "pace2druid_manager_realization_config":
                return managerTableColumnTypeMap;
            case "pace2druid_policy_intent_config":
                return policyTableColumnTypeMap;
            default:
                String errorMsg = String.format("Unknown datasource %s", datasource);
                logger.error(errorMsg);
                throw new IllegalArgumentException(errorMsg);
        }
    }

    public static Dataset<Row> changeColumnTypesByDatasource(Dataset<Row> ds, String datasource)
    {
        final Map<String, DataType> columnTypeMap = getColumnTypeMapByDatasource(datasource);
        // Only columns present both in the dataset and in the map change; map entries with no
        // matching column are ignored and unmapped columns pass through. Each step reassigns ds
        // because withColumn returns a new Dataset.
        for (String colName : ds.columns())
        {
            final DataType dataType = columnTypeMap.get(colName);
            if (dataType != null)
            {
                if (dataType instanceof ArrayType)
                {
                    ds = normalizeColumnAsArray(ds, colName, dataType);
                }
                else
                {
                    ds = ds.withColumn(colName, functions.col(colName).cast(dataType));
                }
            }
        }
        return ds;
    }

    /**
     * array_except removes every element equal to the empty string, the text "null" or a null, and
     * also drops duplicates, so ["a", "", "a", null] becomes ["a"].
     */
    public static Dataset<Row> trimArrayColumn(Dataset<Row> ds, String colName)
    {
        return ds.withColumn(
            colName,
            functions.array_except(functions.col(colName),
                functions.array(functions.lit(""), functions.lit("null"), functions.lit(null)))
        );
    }

    /**
     * For a string column holding ["x","y"] as JSON text, from_json yields the array [x, y]; for
     * plain "x" it yields null, so the coalesce falls back to the one-element array [x], and
     * either result is then trimmed.
     */
    public static Dataset<Row> normalizeColumnAsArray(Dataset<Row> ds, String colName, DataType arrayType)
    {
        // Sometimes the column we wish to normalize can be a string or a string array.
        // So we first try to convert the column to an array. If we are able to
        // convert this to an array, then the conversion will not result in null
        // otherwise from_json will convert to null. We then coalesce this array
        // and the column which makes a array.
        return trimArrayColumn(ds.withColumn(
            colName,
            functions.coalesce(functions.from_json(functions.col(colName), arrayType),
                functions.array(functions.col(colName)))
        ), colName);
    }

    /**
     * Collects every row to the driver, so the dataset must fit in driver memory and its rows must
     * map to a single string value.
     */
    public static List<String> convertDsToStringList(Dataset<Row> dataset)
    {
        return dataset.as(Encoders.STRING()).collectAsList();
    }

    private static Map<String, DataType> getFlowTableColumnTypeMap()
    {
        return ImmutableMap.<String, DataType>builder()
            .put("lastEndTime", DataTypes.LongType)
            .put("appId", StringArrayType)
            .build();
    }

    private static Map<String, DataType> getManagerTableColumnTypeMap()
    {
        return ImmutableMap.<String, DataType>builder()
            .put("__time", DataTypes.LongType)
            .put("create_time", DataTypes.LongType)
            .put("deletion_time", DataTypes.LongType)
            .put("epoch", DataTypes.LongType)
            .put("last_modified_time", DataTypes.LongType)
            .put("latest_last_modified_time", DataTypes.LongType)
            .put("latest_revision", DataTypes.LongType)
            .put("revision", DataTypes.LongType)
            .put("effective_and_related_compute_members", StringArrayType)
            .put("ip_addresses", StringArrayType)
            .put("ip_set_contents", StringArrayType)
            .put("membership_types", StringArrayType)
            .put("ip_discovery_ips", StringArrayType)
            .build();
    }

    private static Map<String, DataType> getPolicyTableColumnTypeMap()
    {
        return ImmutableMap.<String, DataType>builder()
            .put("__time", DataTypes.LongType)
            .put("create_time", DataTypes.LongType)
            .put("deletion_time", DataTypes.LongType)
            .put("epoch", DataTypes.LongType)
            .put("last_modified_time", DataTypes.LongType)
            .put("revision", DataTypes.LongType)
            .put("rule_count", DataTypes.IntegerType)
            .put("sequence_number", DataTypes.LongType)
            .put("destination_ports_array", StringArrayType)
            .put("application_connectivity_strategies", StringArrayType)
            .put("applied_to_array", StringArrayType)
            .put("source_groups", StringArrayType)
            .put("destination_groups", StringArrayType)
            .put("services", StringArrayType)
            .put("service_entries", StringArrayType)
            .put("applied_to_groups", StringArrayType)
            .put("app_id", StringArrayType)
            .build();
    }

}
