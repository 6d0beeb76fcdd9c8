/*
 * Declares the single read operation that pulls relational-database rows into Spark, along with
 * the SQL texts meant for it.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public interface SparkPostgresService {
    /**
     * Wider form of the next query: the same filter on READY_TO_PUBLISH or FAILED status with
     * monitoring enabled, plus the physical-server, security-policy, permissive-mode,
     * exclusion-criteria and non-context columns.
     */
    public static final String QUERY_MONITORABLE_RECOMMENDATIONS_JOIN_HIGHLINE = "select id, context_groups, context_vms, "
                                                                                 + "context_physical_servers, context_effective_vms, "
                                                                                 + "context_effective_physical_servers, status, monitoringenabled, "
                                                                                 + "context_security_policies, permissivemode, compute_exclusion_criteria, "
                                                                                 + "non_context_effective_physical_servers, non_context_effective_vms "
                                                                                 + "from recommendation r "
                                                                                 + "where r.status in ('READY_TO_PUBLISH', 'FAILED') and "
                                                                                 + "r.monitoringenabled=true";
    /**
     * Narrow form that returns only the id, context groups and VMs, effective VMs, status and the
     * monitoring flag.
     */
    public static final String QUERY_MONITORABLE_RECOMMENDATIONS_JOIN = "select id, context_groups, context_vms, context_effective_vms, status, "
                                                                         + "monitoringenabled "
                                                                         + "from recommendation r "
                                                                         + "where r.status in ('READY_TO_PUBLISH', 'FAILED') and "
                                                                         + "r.monitoringenabled=true";
    /**
     * Renames the columns to app_id and app_name, so code reading the result must use those names.
     */
    public static final String QUERY_L7_APPINFO = "select localid as app_id, appenum as app_name from l7info a";
    /**
     * Returns exclusion rows whose path belongs to a recommendation in the same two statuses; with
     * select *, the result columns follow the table definition.
     */
    public static final String QUERY_RECOMMENDATION_EXCLUSION_INFO = "select * from recommendation_exclusion where path in "
                                                                     + "(select path from recommendation r where r.status in ('READY_TO_PUBLISH', 'FAILED'))";
    /**
     * Has no where clause, so every workload row is returned.
     */
    public static final String QUERY_ML_INFRA_CLASSIFICATION_INFO = "select id, effective_infra_classification from workload ";

    /**
     * Implementations return a Dataset for the given SELECT text; each constant above is a
     * complete statement of that form.
     */
    Dataset<Row> readFromPostgresTableUsingQuery(String query);
}
