/*
 * Defines the fixed set of MPS metric names and turns each one into a numeric telemetry definition
 * for registration. getTelemetryDefinitionList walks every constant and builds a definition from
 * its name with getRequestBody. getAggregationMethod maps that name back to a constant, so the two
 * peak-analysis metrics get MAX and all the others get SUM.
 */
package com.vmware.nsx.sa.telemetry.model;

import com.vmware.nsx.k8splatform.telemetry.model.TelemetryAggregationMethod;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinition;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryValueType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public enum TelemetryMetricsEnum {

    MPS_MAX_NO_OF_FILES_ANALYSED_ON_GATEWAY,
    MPS_TOTAL_NO_OF_MALICIOUS_FILES_DETECTED_GATEWAY,
    MPS_TOTAL_NO_OF_BENIGN_FILES_DETECTED_GATEWAY,
    MPS_TOTAL_NO_OF_SUSPICIOUS_FILES_DETECTED_GATEWAY,
    MPS_TOTAL_NO_OF_UNKNOWN_FILES_DETECTED_GATEWAY,
    MPS_MAX_NO_OF_FILES_ANALYSED_ON_HOST,
    MPS_TOTAL_NO_OF_MALICIOUS_FILES_DETECTED_HOST,
    MPS_TOTAL_NO_OF_BENIGN_FILES_DETECTED_HOST,
    MPS_TOTAL_NO_OF_SUSPICIOUS_FILES_DETECTED_HOST,
    MPS_TOTAL_NO_OF_UNKNOWN_FILES_DETECTED_HOST,
    MPS_TOTAL_NO_OF_FILES_BLOCKED_HOST,
    MPS_TOTAL_NO_OF_FILES_SENT_TO_CLOUD;

    public static List<TelemetryDefinition> getTelemetryDefinitionList() {
        List<TelemetryDefinition> telemetryDefList = new ArrayList<>();
        // EnumSet.allOf iterates in declaration order, so the list holds twelve definitions in the
        // order the constants are written.
        EnumSet.allOf(TelemetryMetricsEnum.class).forEach(telemetryMetricsEnum ->
                telemetryDefList.add(getRequestBody(telemetryMetricsEnum.toString())));
        return telemetryDefList;
    }

    private static TelemetryDefinition getRequestBody(String metricName) {
        TelemetryDefinition telemetryDefinition = new TelemetryDefinition();
        // The definition name is the constant's toString(), which for this enum is its declared
        // name; the sync service sends values under the same string.
        telemetryDefinition.setName(metricName);
        telemetryDefinition.setValueType(TelemetryValueType.NUMBER);
        telemetryDefinition.setAggregationMethod(getAggregationMethod(metricName));
        return telemetryDefinition;
    }

    private static TelemetryAggregationMethod getAggregationMethod(final String metricName) {
        // valueOf throws IllegalArgumentException for a name that matches no constant; here it
        // only receives names produced from the constants themselves.
        switch (valueOf(metricName)){
            case MPS_MAX_NO_OF_FILES_ANALYSED_ON_GATEWAY:
            case MPS_MAX_NO_OF_FILES_ANALYSED_ON_HOST:
                return TelemetryAggregationMethod.MAX;
            default:
                return TelemetryAggregationMethod.SUM;
        }
    }
}
