/*
 * Shared helpers for the web-service layer: null-skipping setters that move values from a
 * ResultSet or a map into model setters, in-place clean-up of string lists, choice of the table to
 * query from a verdict filter, and small conversions to API model types. The setIfNotNull
 * overloads all follow one rule. A null value leaves the target untouched; otherwise the value is
 * passed to the consumer, either directly or through an optional converter.
 */
package com.vmware.nsx.sa.webservice.utils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.VerdictEnum;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.model.TransportNodeType;
import com.vmware.nsx.sa.webservice.model.VirtualMachineDetails;
import com.vmware.nsx.sa.webservice.model.VirtualMachineDetailsDo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.springframework.lang.Nullable;
import org.springframework.util.CollectionUtils;

public class SaWebServiceUtils {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    public static <K> void setIfNotNull(ResultSet rs, String columnName, Consumer<K> consumer) {
        setIfNotNull(rs, columnName, consumer, null);
    }

    /**
     * A SQLException on one column is logged and swallowed, so callers filling several columns
     * keep going and the failed field keeps its previous value.
     */
    public static <K, R> void setIfNotNull(ResultSet rs, String columnName, Consumer<K> consumer, Function<R, K> transformConverter) {
        try {
            setIfNotNull(rs.getObject(columnName), consumer, transformConverter);
        } catch (SQLException e) {
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
                "Error reading column " + columnName + ". Skipping this column");
        }
    }

    public static <K> void setIfNotNull(Object value, Consumer<K> consumer) {
        setIfNotNull(value, consumer, null);
    }

    /**
     * Both casts are unchecked. With a converter, value must already be of the converter's input
     * type, for example a Long column passed to a Function<Long, String>; without one, value must
     * be of the consumer's type. A mismatch surfaces as ClassCastException when the converter or
     * consumer receives it.
     */
    @SuppressWarnings("unchecked")
    public static <K, R> void setIfNotNull(Object value, Consumer<K> consumer, Function<R, K> transformConverter) {
        if (value != null) {
            if (transformConverter != null) {
                consumer.accept(transformConverter.apply((R) value));
            } else {
                consumer.accept((K) value);
            }
        }
    }

    public static <K> void setIfNotNull(Map<String, Object> map, String key, Consumer<K> consumer) {
        setIfNotNull(map.get(key), consumer, null);
    }

    /**
     * A missing key and a key mapped to null are treated alike and skipped.
     */
    public static <K, R> void setIfNotNull(Map<String, Object> map, String key, Consumer<K> consumer,
        @Nullable Function<R, K> transformConverter) {
        if (map.get(key) != null) {
            if (transformConverter != null) {
                consumer.accept(transformConverter.apply((R) map.get(key)));
            } else {
                consumer.accept((K) map.get(key));
            }
        }
    }

    /**
     * Checks if a given list have "new ArrayList<String>()" string in the first position.
     * @param list List from which string need to be removed
     */
    public static void trimListFromUnwantedDefaultString(List<String> list) {
        // Modifies the list in place, so it must be mutable; a null or empty list is left as is.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        String unwantedDefaultString = "new ArrayList<String>()";

        // Only the first element is checked, ignoring case, and at most one entry is removed; the
        // same text later in the list stays.
        if (list.get(0).equalsIgnoreCase(unwantedDefaultString)) {
            // remove string
            list.remove(0);
        }
    }

    public static void trimWhiteSpaces(List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Trims each element in place; null elements stay null through trim.
        list.replaceAll(SaWebServiceUtils::trim);
    }

    public static String trim(String str) {
        return str != null ? str.trim() : null;
    }

    /**
     * Picks non_benign_table only when every requested verdict is malicious, suspicious or
     * uninspected. For example, ["MALICIOUS", "suspicious"] gives non_benign_table, while
     * ["malicious", "benign"], an empty list or null gives inspection_events.
     */
    public static String getTableName(List<String> verdict) {

        boolean onlyPotentialMalware = isOnlyPotentialMalware(verdict);

        String tableName;
        if (onlyPotentialMalware) {
            logger.info("Selecting DB table: non_benign_table");
            tableName = "non_benign_table";
        } else {
            logger.info("Selecting DB table: inspection_events");
            tableName = "inspection_events";
        }

        return tableName;
    }

    private static boolean isNonBenignVerdict(String verdict) {

        return VerdictEnum.MALICIOUS.toString().equalsIgnoreCase(verdict)
            || VerdictEnum.SUSPICIOUS.toString().equalsIgnoreCase(verdict)
            || VerdictEnum.UNINSPECTED.toString().equalsIgnoreCase(verdict);
    }

    private static boolean isOnlyPotentialMalware(List<String> verdictList) {

        if (verdictList == null || verdictList.isEmpty()) {
            return false;
        }
        for (String verdict : verdictList) {
            if (!isNonBenignVerdict(verdict)) {
                return false;
            }
        }
        return true;

    }

    public static VirtualMachineDetails toVirtualMachineDetails(VirtualMachineDetailsDo virtualMachineDetailsDo) {
        VirtualMachineDetails virtualMachineDetails = new VirtualMachineDetails();
        virtualMachineDetails.setVmId(virtualMachineDetailsDo.getVmId());
        virtualMachineDetails.setIpAddress(virtualMachineDetailsDo.getIpAddress());
        virtualMachineDetails.setFqdn(virtualMachineDetailsDo.getFqdn());
        return virtualMachineDetails;
    }
    /**
     * 1 maps to HOST and 2 to GATEWAY; any other number, such as 0 or 3, maps to INVALID instead
     * of failing.
     */
    public static TransportNodeType getTrafficType(int node_type) {
        if (node_type == 1) {
            return TransportNodeType.HOST;
        } else if (node_type == 2) {
            return TransportNodeType.GATEWAY;
        } else {
            return TransportNodeType.INVALID;
        }
    }
}
