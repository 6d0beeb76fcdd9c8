/*
 * Copies the columns of one result-set row from the inspected-file summary or details queries into
 * an InspectedFileDo. Plain columns go through SaWebServiceUtils.setIfNotNull, which skips nulls
 * and logs and skips columns that fail to read. List and enum columns are parsed here, and the
 * error message is localised last from the error code.
 */
package com.vmware.nsx.sa.webservice.utils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.VerdictEnum;
import com.vmware.nsx.sa.webservice.i18n.SaWebServicesLocaleUtils;
import com.vmware.nsx.sa.webservice.model.InspectedFileDo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class InspectedFileRowMapperUtils {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Set all the baseDAO properties for a given entry.
     *
     * @param row base object which needs to be populated
     * @param rs  ResultSet read from the file summary/details query
     * @throws SQLException DB error
     */
    public static void setInspectedFileBaseProperties(InspectedFileDo row, ResultSet rs) throws SQLException {
        // The column's JDBC object is cast to the setter's parameter type without conversion, so a
        // column type that does not match the setter fails with ClassCastException rather than
        // being skipped.
        SaWebServiceUtils.setIfNotNull(rs, "md5", row::setMd5);
        SaWebServiceUtils.setIfNotNull(rs, "sha1", row::setSha1);
        SaWebServiceUtils.setIfNotNull(rs, "sha256", row::setSha256);
        SaWebServiceUtils.setIfNotNull(rs, "file_size", row::setFileSize);
        SaWebServiceUtils.setIfNotNull(rs, "score", row::setThreatScore);
        SaWebServiceUtils.setIfNotNull(rs, "last_inspected", row::setLastInspected);
        SaWebServiceUtils.setIfNotNull(rs, "error_code", row::setErrorCode);
        SaWebServiceUtils.setIfNotNull(rs, "file_type", row::setFileType);
        if (rs.getObject("malware_family") != null) {
            String malwareFamiliesString = rs.getString("malware_family");
            row.setMalwareFamily(parseList(malwareFamiliesString));
        }
        if (rs.getObject("malware_class") != null) {
            String malwareClassesString = rs.getString("malware_class");
            row.setMalwareClass(parseList(malwareClassesString));
        }
        if (rs.getObject("analysis_status") != null) {
            // Upper-cased before valueOf so that lower-case database text matches the constant
            // name. A value with no matching constant throws IllegalArgumentException out of this
            // method.
            row.setInspectionStatus(InspectionStatusEnum.valueOf(rs.getString("analysis_status").toUpperCase()));
        }
        if (rs.getObject("verdict") != null) {
            row.setVerdict(VerdictEnum.valueOf(rs.getString("verdict").toUpperCase()));
        }
        if (rs.getObject("is_allow_listed") != null) {
            row.getAllowListedSettingDo().setLastInspectionSetting(rs.getBoolean("is_allow_listed"));
        }

        if (rs.getObject("is_blocked") != null) {
            row.setIsBlocked(rs.getBoolean("is_blocked"));
        }

        // Reads the error columns from rs directly rather than from the row's fields.
        setLocalisedErrorMessage(row, rs);
    }

    /**
     * Uses errorCode or http error code to localise the message
     */
    private static void setLocalisedErrorMessage(InspectedFileDo row, ResultSet rs) throws SQLException {
        if (rs.getObject("error_message") != null) {
            String errorCode = rs.getString("error_code");
            // Codes starting with 4 or 5, such as "404" or "503", are treated as HTTP errors and
            // share the defaultHttpErrorMessage text. Any other code is looked up as given.
            if (StringUtils.isNotEmpty(errorCode) && (errorCode.startsWith("4") || errorCode.startsWith("5"))) {
                errorCode = "defaultHttpErrorMessage";
            }
            String localisedErrorMessage = SaWebServicesLocaleUtils.getLocalizedMessage(errorCode);
            // When no localised text is found, the raw error_message column is used, so the row
            // gets a message whenever error_message is non-null.
            if (StringUtils.isNotEmpty(localisedErrorMessage)) {
                row.setErrorMessage(localisedErrorMessage);
            } else {
                row.setErrorMessage(rs.getString("error_message"));
            }
        }
    }

    /**
     * Splits on commas without trimming: "a, b" gives ["a", " b"], "a,b," gives ["a", "b"] because
     * split drops trailing empty strings, and "" gives [""].
     */
    private static List<String> parseList(String str) {
        logger.debug("str = {}", str);
        List<String> result =
            Stream.of(str.split(",")).collect(Collectors.toList());
        logger.debug("result = {}", result);
        return result;
    }

}
