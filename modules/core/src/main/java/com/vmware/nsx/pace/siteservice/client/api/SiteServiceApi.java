package com.vmware.nsx.pace.siteservice.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.siteservice.model.SiteList;
import com.vmware.nsx.pace.siteservice.model.SiteRequest;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

/**
 * Feign client for the site service.
 */
public interface SiteServiceApi extends ApiClient.Api{

    /**
     * Gets list of sites.
     * Gets list of sites..
     *
     * @return SiteList
     */
    @RequestLine("GET /sites")
    @Headers({
        "Accept: application/json",
    })
    SiteList getAllSites();

    /**
     * API to get site details.
     * API to get site details..
     *
     * @param siteId  (required)
     * @return SiteList
     */
    @RequestLine("GET /sites/{siteId}")
    @Headers({
        "Accept: application/json",
    })
    SiteList getSiteById(@Param("siteId") String siteId);

    /**
     * API to get site details.
     * API to get site details by name..
     *
     * @param siteRequest  (required)
     * @return SiteList
     */
    @RequestLine("POST /sites/search")
    @Headers({
        "Content-Type: application/json",
        "Accept: application/json",
    })
    SiteList getSiteByName(SiteRequest siteRequest);
    
}
