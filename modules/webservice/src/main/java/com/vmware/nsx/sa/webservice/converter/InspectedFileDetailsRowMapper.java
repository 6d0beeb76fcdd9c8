/*
 * Builds an InspectedFileDetailsDo from one row of a Spring JDBC query.
 * InspectedFileRowMapperUtils fills the shared columns first, then this mapper adds the detail
 * columns, the file-name array, the protocol, the last client and server, and last of all the file
 * type details. Client and server columns are gathered into separate VirtualMachineDetailsDo
 * objects, and each is attached only when its isEmpty reports false. The row must come from the
 * PostgreSQL driver, because file_name is cast to PgArray.
 */
package com.vmware.nsx.sa.webservice.converter;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsDo;
import com.vmware.nsx.sa.webservice.model.ProtocolEnum;
import com.vmware.nsx.sa.webservice.model.VirtualMachineDetailsDo;
import com.vmware.nsx.sa.webservice.utils.FileTypeDetails;
import com.vmware.nsx.sa.webservice.utils.InspectedFileRowMapperUtils;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.postgresql.jdbc.PgArray;
import org.springframework.jdbc.core.RowMapper;

import vmware.nsx.antimalware.CoreAmTypes;

public class InspectedFileDetailsRowMapper implements RowMapper<InspectedFileDetailsDo> {

   private final static Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   @Override
   public InspectedFileDetailsDo mapRow(ResultSet resultSet, int i) throws SQLException {
      InspectedFileDetailsDo inspectedFileDetailsDo = new InspectedFileDetailsDo();
      InspectedFileRowMapperUtils.setInspectedFileBaseProperties(inspectedFileDetailsDo, resultSet);
      SaWebServiceUtils.setIfNotNull(resultSet, "file_type", inspectedFileDetailsDo::setFileType);
      SaWebServiceUtils.setIfNotNull(resultSet, "file_size", inspectedFileDetailsDo::setFileSize);
      SaWebServiceUtils.setIfNotNull(resultSet, "analyst_uuid", inspectedFileDetailsDo::setAnalystTaskUuid);
      SaWebServiceUtils.setIfNotNull(resultSet, "first_inspected", inspectedFileDetailsDo::setFirstInspected);
      SaWebServiceUtils.setIfNotNull(resultSet, "is_blocked", inspectedFileDetailsDo::setIsBlocked);
      SaWebServiceUtils.setIfNotNull(resultSet, "node_type", inspectedFileDetailsDo::setNodeType);
      SaWebServiceUtils.setIfNotNull(resultSet, "tn_id", inspectedFileDetailsDo::setTnId);
      // The null check matters because a NULL column would give a null PgArray, and getArray would
      // then be called on null. A failed conversion still leaves the file name set, but to null.
      if (resultSet.getObject("file_name") != null) {
         inspectedFileDetailsDo.setFileName(getListFromPgArray((PgArray) resultSet.getObject("file_name")));
      }
      if (resultSet.getObject("protocol") != null) {
         // valueOf needs the column to hold an exact ApplicationProtocol constant name, or it
         // throws IllegalArgumentException and the whole row fails. A valid name that is not HTTP,
         // HTTPS, FTP or SMB maps to INVALID.
         inspectedFileDetailsDo.setProtocol(getApplicationProtocol(resultSet.getString("protocol")));
      }

      // Every row mapped here reports SYSTEM as the submitter, whatever its columns hold.
      inspectedFileDetailsDo.setSubmittedBy("SYSTEM");

      // file is considered to be analysed in cloud, if field analyst_uuid is present & its value is non-null
      if (resultSet.getObject("analyst_uuid") != null) {
         inspectedFileDetailsDo.setAnalysedInCloud(true);
      }

      VirtualMachineDetailsDo clientDo = new VirtualMachineDetailsDo();
      SaWebServiceUtils.setIfNotNull(resultSet, "client_ip", clientDo::setIpAddress);
      SaWebServiceUtils.setIfNotNull(resultSet, "client_fqdn", clientDo::setFqdn);
      SaWebServiceUtils.setIfNotNull(resultSet, "client_vm_id", clientDo::setVmId);
      // When isEmpty is true the last client is never set, so it keeps whatever a new
      // InspectedFileDetailsDo holds by default; the same rule applies to the server below.
      if (!clientDo.isEmpty()) {
         inspectedFileDetailsDo.setLastClient(clientDo);
      }

      VirtualMachineDetailsDo serverDo = new VirtualMachineDetailsDo();
      SaWebServiceUtils.setIfNotNull(resultSet, "server_ip", serverDo::setIpAddress);
      SaWebServiceUtils.setIfNotNull(resultSet, "server_fqdn", serverDo::setFqdn);
      SaWebServiceUtils.setIfNotNull(resultSet, "server_vm_id", serverDo::setVmId);
      if (!serverDo.isEmpty()) {
         inspectedFileDetailsDo.setLastServer(serverDo);
      }
      // Must run after file_type has been read above, because the details are derived from
      // getFileType. If file_type was NULL, getDetails receives whatever the getter returns for an
      // unset type.
      inspectedFileDetailsDo.setFileTypeDetails(FileTypeDetails.getDetails(inspectedFileDetailsDo.getFileType()));

      return inspectedFileDetailsDo;
   }

   /**
    * Method to create a list from generic pgArray, null if the conversion fails
    */
   private List<String> getListFromPgArray(PgArray pgArray) {
      try {
         // Arrays.asList returns a fixed-size list backed by the array, so the file-name list
         // cannot grow or shrink. The cast assumes the column is a text-type array.
         List<String> result = Arrays.asList((String[]) pgArray.getArray());
         logger.debug("List converted pgArray: {}", result);
         return result;
      } catch (SQLException e) {
         logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
                 "Error while converting PgArray to java list for pgArray = {}",
                 pgArray.toString());
      }
      // Reached only when getArray throws SQLException. That exception is logged, not rethrown, so
      // the row still maps, with a null file name.
      return null;
   }

   private ProtocolEnum getApplicationProtocol(String applicationProtocol) {
      switch (CoreAmTypes.ApplicationProtocol.valueOf(applicationProtocol)) {
         case APPLICATION_PROTOCOL_HTTP:
            return ProtocolEnum.HTTP;
         case APPLICATION_PROTOCOL_HTTPS:
            return ProtocolEnum.HTTPS;
         case APPLICATION_PROTOCOL_FTP:
            return ProtocolEnum.FTP;
         case APPLICATION_PROTOCOL_SMB:
            return ProtocolEnum.SMB;
         default:
            return ProtocolEnum.INVALID;
      }
   }

}
