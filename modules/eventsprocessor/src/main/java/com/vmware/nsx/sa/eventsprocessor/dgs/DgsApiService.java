/*
 * Asks the DGS REST API whether NDR is enabled for the configured tenant. It looks up the DGS
 * endpoint and REST port in the service registry and builds the deployment status URL with the
 * tenant org and instance ids. It then fetches that URL through DgsRestClient and scans the
 * returned service status list. A null body yields false, an unparsable body raises
 * EventsProcessorException, and any entry whose service is ndr with status SUCCESS yields true.
 */
package com.vmware.nsx.sa.eventsprocessor.dgs;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.commonServiceDiscovery.CommonConfigReloader;
import com.vmware.nsx.pace.common.commonServiceDiscovery.CommonService;
import com.vmware.nsx.pace.common.commonServiceDiscovery.RegistryType;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(name = "spring.vdp.enabled", havingValue = "true")
public class DgsApiService {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private DgsRestClient dgsRestClient;
    private CommonConfigReloader commonConfigReloader;
    @Value("${tenant-org-id:}")
    private String tenantOrgId;

    @Value("${tenant-instance-id:}")
    private String tenantInstanceId;

    @Autowired
    public DgsApiService(DgsRestClient dgsRestClient, CommonConfigReloader commonConfigReloader) {
        this.dgsRestClient = dgsRestClient;
        this.commonConfigReloader = commonConfigReloader;
    }

    /**
     * Execute the REST GET API to find out whether NDR is enabled for the current tenant instance or not.
     * If the API returns no response, NDR is assumed to be disabled (false).
     * @return true if the API reports the NDR service status as SUCCESS, false otherwise.
     */
    public boolean isNdrEnabled() {
        final CommonService dgsService = this.commonConfigReloader.getYamlArrayItemInfoByName(RegistryType.SERVICES,
            DgsConstants.DGS_SERVICE_NAME);

        // The template is filled in order: registry host, the port registered under the rest key,
        // org id, then instance id.
        final String url = String.format(DgsConstants.DEPLOYMENT_STATUS_API, dgsService.getEndpoint(),
            dgsService.getPorts().get(DgsConstants.REST), tenantOrgId, tenantInstanceId);

        String response = dgsRestClient.executeGet(url);
        if (response == null) {
            logger.warn("Null response received from DGS deploymentstatus API. Assuming NDR is disabled");
            return false;
        }

        JSONObject jsonResponse;

        try {
            jsonResponse = new JSONObject(response);
        } catch (Exception e) {
            logger.error(EventsProcessorErrorCode.JSON_PARSING_EXCEPTION.getId(), e,
                "Error parsing DGS deploymentstatus API response");
            // The parse error is logged with its cause, but the thrown exception carries only the
            // error code.
            throw new EventsProcessorException(EventsProcessorErrorCode.JSON_PARSING_EXCEPTION);
        }

        // getJSONArray and getString raise the library's JSONException when a key is missing or
        // has the wrong type, and that exception reaches the caller unwrapped.
        final JSONArray serviceStatusArray = jsonResponse.getJSONArray(DgsConstants.SERVICE_STATUS);

        // Example: entries [{service: ndr, status: PENDING}, {service: ndr, status: SUCCESS}]
        // return true at the second entry, while an empty array falls through to false.
        for (int i = 0; i < serviceStatusArray.length(); i++) {
            final JSONObject serviceStatus = serviceStatusArray.getJSONObject(i);
            if (DgsConstants.NDR.equals(serviceStatus.getString(DgsConstants.SERVICE)) &&
                DgsConstants.SUCCESS.equals(serviceStatus.getString(DgsConstants.STATUS))) {
                return true;
            }
        }

        return false;
    }
}
