/*
 * Looks up the IDs of onboarded sites through a site service client that is created once, in the
 * constructor, from the injected factory. If creating the client throws, the error is logged and
 * the client stays null, so every later getActiveSiteIds call fails its assertion. A null response
 * or a null site list yields an empty list, and null sites or null site IDs are logged and
 * dropped.
 */
package com.vmware.nsx.pace.featureservice.utils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.siteservice.client.api.SiteServiceApi;
import com.vmware.nsx.pace.siteservice.client.api.SiteServiceClientFactory;
import com.vmware.nsx.pace.siteservice.model.Site;
import com.vmware.nsx.pace.siteservice.model.SiteList;
import com.vmware.nsx.pace.siteservice.model.SiteStatus;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class SiteUtils {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    
    private SiteServiceApi siteServiceApi;
    private final SiteServiceClientFactory siteServiceClientFactory;

    public SiteUtils(@NonNull final SiteServiceClientFactory siteServiceClientFactory) {
        this.siteServiceClientFactory = siteServiceClientFactory;
        // Must follow the factory assignment, because initSiteServiceApi reads that field; nothing
        // retries the call later.
        this.siteServiceApi = initSiteServiceApi();
    }

    private SiteServiceApi initSiteServiceApi() {
        try {
            return siteServiceClientFactory.getClient();
        } catch (Exception e) {
            // Any exception is swallowed here, so construction still succeeds, with a null client.
            logger.warn("SiteUtils: failed to initialized Site Services API with error: {}", e);
        }
        return null;
    }

    /**
     * This method is used to query Site Services to get the list of active site IDs.
     * 
     * @return the IDs of all onboarded sites, or an empty list if Site Services returned no data
     */
    public List<String> getActiveSiteIds() {
        // Assert.notNull throws IllegalArgumentException when the client failed to initialize.
        Assert.notNull(this.siteServiceApi, "SiteUtils: the Site Services API client cannot be null");
        final SiteList siteList = this.siteServiceApi.getAllSites();
        if (siteList == null) {
            logger.warn("SiteUtils: got null message list when querying Site Services... returning empty list...");
            return Collections.emptyList();
        }
        final List<Site> siteInfos = siteList.getSitesInfo();
        if (siteInfos == null) {
            logger.warn("SiteUtils: got null site info list when querying Site Services... returning empty list...");
            return Collections.emptyList();
        }
        // Example: the entries [onboarded site with ID s1, null, site in another status, onboarded
        // site with null ID] yield [s1] and log two warnings. The null filter must run first
        // because the status filter calls getStatus. Comparing from the ONBOARDED side makes a
        // null status count as not onboarded.
        return siteInfos
                .stream()
                .filter(msg -> checkNullAndLog(msg, "SiteUtils: got null site message"))
                .filter(s -> SiteStatus.ONBOARDED.equals(s.getStatus()))
                .map(Site::getSiteId)
                .filter(siteId -> checkNullAndLog(siteId, "SiteUtils: got null site ID"))
                .collect(Collectors.toList());
    }

    /**
     * Check if the object is null and log the message if it is.
     * 
     * @return true if the object is not null
     */
    private boolean checkNullAndLog(final Object obj, @NonNull final String msg) {
        if (obj == null) {
            logger.warn(msg);
        }
        // Returns the non-null test so the method can serve directly as a stream filter predicate.
        return Objects.nonNull(obj);
    }

}
