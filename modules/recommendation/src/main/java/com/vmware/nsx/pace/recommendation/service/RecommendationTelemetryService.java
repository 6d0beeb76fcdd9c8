/*
 * Registers three recommendation telemetry definitions with the platform telemetry service at
 * startup, then pushes their current values on a cron schedule. After injection, init defines,
 * through the telemetry client, a session total aggregated by LAST and a maximum effective compute
 * count and maximum job runtime aggregated by MAX, all numeric. scheduleTelemetryCollection reads
 * the three values from RecommendationService and sends them under the same names and aggregation
 * methods. Both steps run only inside Kubernetes, and both log failures instead of rethrowing
 * them.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.k8splatform.telemetry.client.api.TelemetryApi;
import com.vmware.nsx.k8splatform.telemetry.client.api.TelemetryClientFactory;
import com.vmware.nsx.k8splatform.telemetry.model.Telemetry;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryAggregationMethod;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinition;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinitionList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryValueType;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.utils.K8sUtils;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * It has logic to:
 * <ul>
 *     <li>Define recommendation specific telemetry data.</li>
 *     <li>Schedule recurring and periodic pace specific telemetry data collection</li>
 * </ul>
 */
@Service
public class RecommendationTelemetryService {

    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Metric names shared by the definitions and the reported values; each value is sent under the
     * same name and aggregation method as its definition.
     */
    public static String RECOMMENDATION_TELEMETRY_SESSIONS_TOTAL = "recommendation_sessions_total";
    public static String RECOMMENDATION_TELEMETRY_MAX_EFFECTIVE_COMPUTES = "recommendation_max_effective_computes";
    public static String RECOMMENDATION_TELEMETRY_MAX_JOB_RUNTIME = "recommendation_max_job_runtime";

    @Autowired
    TelemetryClientFactory telemetryClientFactory;

    @Autowired
    RecommendationService recommendationService;

    /**
     * Runs once after dependencies are injected; outside Kubernetes no definitions are created.
     */
    @PostConstruct
    public void init() {
        if (K8sUtils.isInsideKubernetes()) {
            // Define only deployed environment.
            defineTelemetry();
        }
    }

    /**
     * This methods defines all pace specific telemetry data.
     */
    void defineTelemetry() {
        logger.info("Creating Telemetry definitions");
        // Any failure, including client creation, is caught and logged, so startup continues
        // without the definitions.
        try {
            TelemetryApi telemetryApi = telemetryClientFactory.getClient();
            TelemetryDefinitionList definitions = new TelemetryDefinitionList();
            TelemetryDefinition recommendationSessionTotal = new TelemetryDefinition();
            recommendationSessionTotal.name(RECOMMENDATION_TELEMETRY_SESSIONS_TOTAL)
                .aggregationMethod(TelemetryAggregationMethod.LAST)
                .valueType(TelemetryValueType.NUMBER);
            definitions.addDefinitionsItem(recommendationSessionTotal);
            TelemetryDefinition maxEffectiveComputes = new TelemetryDefinition();
            maxEffectiveComputes.name(RECOMMENDATION_TELEMETRY_MAX_EFFECTIVE_COMPUTES)
                .aggregationMethod(TelemetryAggregationMethod.MAX)
                .valueType(TelemetryValueType.NUMBER);
            definitions.addDefinitionsItem(maxEffectiveComputes);
            TelemetryDefinition maxJobRuntime = new TelemetryDefinition();
            maxJobRuntime.name(RECOMMENDATION_TELEMETRY_MAX_JOB_RUNTIME)
                .aggregationMethod(TelemetryAggregationMethod.MAX)
                .valueType(TelemetryValueType.NUMBER);
            definitions.addDefinitionsItem(maxJobRuntime);
            // All three definitions go out in one update call, and nothing is sent if an exception
            // is thrown while the list is built.
            telemetryApi.updateTelemetryDefinitions(definitions);
            logger.info("Define {} telemetry", definitions.getDefinitions().size());
        } catch (Exception e) {
            logger.error(PaceErrorCode.RECOMMENDATION_FAILED_TO_DEFINE_TELEMETRY.getId(),
                "Unable to define telemetry {}", e);
        }
    }

    /**
     * This is interval-based Telemetry scheduler job bean, which runs asynchronously and as per cron pattern
     * defined in application properties
     */
    @Scheduled(cron = "${telemetry.cron.pattern:0 0 01 * * ?}")
    public void scheduleTelemetryCollection() {
        // The default cron 0 0 01 * * ? uses Spring's six-field form (second, minute, hour, day,
        // month, weekday) and fires daily at 01:00:00; outside Kubernetes each firing returns at
        // once.
        if (!K8sUtils.isInsideKubernetes()) {
            return;
        }
        logger.info("Running telemetry collection");
        TelemetryList telemetryList = new TelemetryList();
        try {
            TelemetryApi telemetryApi = telemetryClientFactory.getClient();
            RecommendationListRequestParameters recommendationListRequestParameters =
                new RecommendationListRequestParameters();
            // The parameters object is freshly built with no caller-set fields, and the count it
            // yields is reported as the session total.
            long totalCount = recommendationService.getRecommendationSize(recommendationListRequestParameters);
            logger.info("Total Count of sessions : {}", totalCount);
            // Each telemetry item reports one sample (count 1) with its value as a decimal string;
            // for example, 42 sessions becomes value "42".
            telemetryList.addTelemetriesItem(
                new Telemetry().name(RECOMMENDATION_TELEMETRY_SESSIONS_TOTAL)
                    .aggregationMethod(TelemetryAggregationMethod.LAST)
                    .valueType(TelemetryValueType.NUMBER)
                    .value(String.valueOf(totalCount))
                    .count(1L));
            int maxEffectiveComputes = recommendationService.getMaxEffectiveComputeMembers();
            logger.info("Max effective computes : {}", maxEffectiveComputes);
            telemetryList.addTelemetriesItem(
                new Telemetry().name(RECOMMENDATION_TELEMETRY_MAX_EFFECTIVE_COMPUTES)
                    .aggregationMethod(TelemetryAggregationMethod.MAX)
                    .valueType(TelemetryValueType.NUMBER)
                    .value(String.valueOf(maxEffectiveComputes))
                    .count(1L));
            long maxJobRuntime = recommendationService.getMaxJobRuntime();
            logger.info("Max job run time : {}", maxJobRuntime);
            telemetryList.addTelemetriesItem(
                new Telemetry().name(RECOMMENDATION_TELEMETRY_MAX_JOB_RUNTIME)
                    .aggregationMethod(TelemetryAggregationMethod.MAX)
                    .valueType(TelemetryValueType.NUMBER)
                    .value(String.valueOf(maxJobRuntime))
                    .count(1L));
            // Values are sent only after all three reads succeed. An exception from any read skips
            // the update for this run, and the next firing starts again from scratch.
            telemetryApi.updateTelemetries(telemetryList);
        } catch (Exception e) {
            logger.error(PaceErrorCode.RECOMMENDATION_FAILED_TO_UPDATE_TELEMETRY.getId(), "Unable to " +
                "update telemetry {}", e);
        }
    }
}
