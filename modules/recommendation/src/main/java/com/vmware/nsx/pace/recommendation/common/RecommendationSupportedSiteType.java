/*
 * For each supported site type, holds the domains accepted as applied-to targets, the parent paths
 * under which existing groups may be reused, and the single domain where security policies are
 * written.
 */
package com.vmware.nsx.pace.recommendation.common;

/**
 * Helper Enum to declare the supported Site type for Recommendation Engine
 * Currently only SDDC and SITE are supported
 */
public enum RecommendationSupportedSiteType {
    SDDC(new String[]{"cgw"},
            new String[]{"/infra/tier-0s/vmc", "/infra/domains/cgw"},
            "cgw"),
    SITE(new String[]{
            "default", "global"
    },
            new String[]{"/infra/domains/default", "/infra/domains/global"},
            "default");

    /**
     * The getters hand out these arrays directly, so a caller that changes an element changes the
     * shared enum constant for everyone.
     */
    private final String[] supportedAppliedToDomains;
    private final String[] supportedReusedGroupParentPaths;
    private final String securityPolicyDomain;

    RecommendationSupportedSiteType(String[] supportedAppliedToDomains, String[] supportedReusedGroupParentPaths, String securityPolicyDomain) {
        this.supportedAppliedToDomains = supportedAppliedToDomains;
        this.supportedReusedGroupParentPaths = supportedReusedGroupParentPaths;
        this.securityPolicyDomain = securityPolicyDomain;
    }

    public String[] getSupportedAppliedToDomains() {
        return supportedAppliedToDomains;
    }

    public String getSecurityPolicyDomain() {
        return securityPolicyDomain;
    }

    public String[] getSupportedReusedGroupParentPaths() {
        return supportedReusedGroupParentPaths;
    }
}
