/*
 * Builds the UPDATE statement that moves stuck inspection events into an error state. The ERROR
 * status, error code, message, UNKNOWN verdict and score are written into the SQL as literals,
 * while the cutoff and current status stay as :inspectionTime and :analysisStatus for the caller
 * to bind.
 */
package com.vmware.nsx.sa.statusupdate.dao;

import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.VerdictEnum;

public class AnalysisStatusUpdateDaoSql {
    public static final String ANALYSIS_STATUS_ERROR = InspectionStatusEnum.ERROR.toString();
    public static final String ERROR_CODE = "9001"; //Internal error
    public static final String ERROR_MESSAGE = "Internal error";
    public static final String VERDICT = VerdictEnum.UNKNOWN.toString();
    /**
     * The value -100 lies below the lower bound of TelemetryDaoSql's unknown band (score < -1), so
     * rows reset here are counted as unknown verdicts.
     */
    public static final int SCORE = -100;
    public static final String UPDATE_INSPECTION_EVENTS = "UPDATE inspection_events set ";
    public static final String UPDATE_CONDITION = " where inspection_time < :inspectionTime and analysis_status = :analysisStatus";

    public static String buildUpdateQuery() {

        StringBuilder sb = new StringBuilder(UPDATE_INSPECTION_EVENTS);
        // Text values are wrapped in single quotes, and every assignment but the last ends in a
        // comma.
        sb.append("analysis_status = '").append(ANALYSIS_STATUS_ERROR).append("',");
        sb.append("error_code = '").append(ERROR_CODE).append("',");
        sb.append("error_message = '").append(ERROR_MESSAGE).append("',");
        sb.append("verdict = '").append(VERDICT).append("',");
        // Score is numeric, so it is not quoted, and it has no trailing comma because the WHERE
        // clause comes next.
        sb.append("score = ").append(SCORE);
        // The condition starts with a space, so it does not run into the score value.
        sb.append(UPDATE_CONDITION);
        return sb.toString();
    }
}
