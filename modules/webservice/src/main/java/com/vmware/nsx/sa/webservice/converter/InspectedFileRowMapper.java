/*
 * Maps one result row to an InspectedFileDo by filling the shared inspected-file columns and then
 * the optional inspections_count.
 */
package com.vmware.nsx.sa.webservice.converter;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.model.InspectedFileDo;
import com.vmware.nsx.sa.webservice.utils.InspectedFileRowMapperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class InspectedFileRowMapper implements RowMapper<InspectedFileDo> {

   private final static Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   @Override
   public InspectedFileDo mapRow(ResultSet resultSet, int i) throws SQLException {
      InspectedFileDo inspectedFileDo = new InspectedFileDo();
      InspectedFileRowMapperUtils.setInspectedFileBaseProperties(inspectedFileDo, resultSet);
      if (resultSet.getObject("inspections_count") != null) {
         // The null check is needed because getLong returns 0 for SQL NULL. toIntExact throws
         // ArithmeticException for a count outside the int range, which fails the row.
         inspectedFileDo.setInspectionsCount(Math.toIntExact(resultSet.getLong("inspections_count")));
      }
      return inspectedFileDo;
   }

}
