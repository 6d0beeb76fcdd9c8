/*
 * Maps one JDBC row to an InspectedFileDetailsDo holding only a SHA-256 and two counts,
 * inspections and workloads affected, the shape that
 * InspectedFileConverter.setAnalysisCountDetails consumes.
 */
package com.vmware.nsx.sa.webservice.converter;

import com.vmware.nsx.sa.webservice.constants.table.InspectionEventsTableConstants;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsDo;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AnalysisCountsRowMapper implements RowMapper<InspectedFileDetailsDo> {

    @Override
    public InspectedFileDetailsDo mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        InspectedFileDetailsDo inspectedFileDetailsDo = new InspectedFileDetailsDo();


        SaWebServiceUtils.setIfNotNull(resultSet, InspectionEventsTableConstants.SHA256,
                inspectedFileDetailsDo::setSha256);

        // getObject is checked first because getLong returns 0 for SQL NULL, which would look like
        // a real zero; a NULL leaves the count unset.
        if (resultSet.getObject("inspections_count") != null) {
            // Math.toIntExact throws ArithmeticException on a count beyond int range instead of
            // wrapping.
            inspectedFileDetailsDo.setInspectionsCount(
                    Math.toIntExact(resultSet.getLong("inspections_count")));
        }

        if (resultSet.getObject("workloads_affected") != null) {
            inspectedFileDetailsDo.setWorkloadsAffectedCount(
                    Math.toIntExact(resultSet.getLong("workloads_affected")));
        }

        return inspectedFileDetailsDo;
    }
}
