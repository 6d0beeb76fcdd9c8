/*
 * Serves the usage-details endpoint of the web-service API. It asks a client from the injected
 * factory for malware prevention usage details, logs the raw response, and copies four of its
 * values into the web-service model that it returns. Each call goes to the remote side again, and
 * nothing is cached or shared between requests except the factory.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.napp.nsxclient.manager.client.api.NsxMpClientFactory;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxMalwarePreventionUsageDetails;
import com.vmware.nsx.sa.webservice.api.UsageDetailsApi;
import com.vmware.nsx.sa.webservice.model.MalwarePreventionUsageDetails;

import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Provider
public class UsageDetailsApiImpl implements UsageDetailsApi {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Set once by the constructor; a client is obtained from it on every request instead of being
     * held here.
     */
    private NsxMpClientFactory nsxMpClientFactory;

    @Autowired
    public UsageDetailsApiImpl(NsxMpClientFactory nsxMpClientFactory) {
        this.nsxMpClientFactory = nsxMpClientFactory;
    }

    @Override
    public MalwarePreventionUsageDetails getMalwarePreventionUsageDetails() {

        MalwarePreventionUsageDetails result = new MalwarePreventionUsageDetails();
        NsxMalwarePreventionUsageDetails nsxMalwarePreventionUsageDetails =
                nsxMpClientFactory.getClient().getMalwarePreventionUsageDetails();
        logger.info("Response from NSX malware prevention usage details API: {}", nsxMalwarePreventionUsageDetails);

        // Only these four values are carried over, so the returned object holds nothing else from
        // the response.
        result.setFeatureInUse(nsxMalwarePreventionUsageDetails.getFeatureInUse());
        result.setNumberOfHostClustersEnabled(
                nsxMalwarePreventionUsageDetails.getNumberOfHostClustersEnabled());
        result.setNumberOfGatewaysEnabled(
                nsxMalwarePreventionUsageDetails.getNumberOfGatewaysEnabled());
        result.setNumberOfDistributedRules(
                nsxMalwarePreventionUsageDetails.getNumberOfDistributedRules());

        return result;
    }
}
