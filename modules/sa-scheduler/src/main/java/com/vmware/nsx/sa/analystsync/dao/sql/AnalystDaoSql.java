/*
 * Holds the select and update statements that AnalystInterceptedEntitiesDao runs against
 * intercepted_entities.
 */
package com.vmware.nsx.sa.analystsync.dao.sql;

public class AnalystDaoSql {
    public static final String GET_BY_UUIDS =
            "SELECT sha256, sha1, md5, verdict, score, analyst_uuid, malware_class, malware_family FROM " +
            "intercepted_entities WHERE analyst_uuid in (:uuids) and verdict_source = :last_line";

    /**
     * The six positional placeholders are bound in this order by the DAO's batch statement setter.
     */
    public static final String UPDATE_VERDICT = "UPDATE intercepted_entities SET verdict = ?, score = ?, " +
            "malware_class = ?, malware_family = ? where analyst_uuid = ? and verdict_source = ?";
}
