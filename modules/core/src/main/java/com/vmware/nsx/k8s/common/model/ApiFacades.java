/*
 * Catalogues the API facade interfaces, each under a short feature name, together with the fully
 * qualified names of the interfaces behind it, and derives from those names the set of packages to
 * scan. Enum constants are built before the static block runs, so each constant's name set is
 * already filled when the package set is computed. Callers read the results through the getters,
 * which hand out the stored sets themselves rather than copies.
 */
package com.vmware.nsx.k8s.common.model;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public enum ApiFacades {
    DATA_COLLECTION_API ("DataCollectionApi", "com.vmware.nsx.pace.datacollection.api.DataCollectionApi"),
    NSX_CONFIG_API ("ConfigApi", "com.vmware.nsx.pace.framework.api.ConfigApi"),
    NTA_API ("NtaApi", "com.vmware.nsx.pace.framework.api.NtaApi"),
    PUB_SUB_API ("DataApi", "com.vmware.nsx.pace.pubsub.api.DataApi"),
    RECOMMENDATION_API ("RecommendationsApi", "com.vmware.nsx.pace.framework.api.RecommendationsApi"),
    SEARCH_API ("SearchApi", "com.vmware.nsx.pace.framework.api.SearchApi"),
    VISUALIZATION_API ("VisualizationApi", "com.vmware.nsx.pace.framework.api.VisualizationApi"),
    INSPECTED_FILES_API ("InspectedFilesApi", "com.vmware.nsx.sa.webservice.api.InspectedFilesApi"),
    EVENTS_API ("EventsApi", "com.vmware.nsx.sa.webservice.api.EventsApi"),
    ALLOW_LIST_API ("AllowListApi", "com.vmware.nsx.sa.webservice.api.AllowListApi"),
    SVM_SPEC_API ("SvmSpecApi", "com.vmware.nsx.sa.webservice.api.SvmSpecApi"),
    WORKLOAD_API ("WorkloadApi", "com.vmware.nsx.pace.framework.api.WorkloadApi"),
    AUTO_TAGGING_API ("AutoTaggingApi", "com.vmware.nsx.pace.framework.api.AutoTaggingApi");

    private static final Set<String> scanPackages;
    private String facadeSimpleName;
    private Set<String> facadeCanonicalNames;

    static {
        scanPackages = new HashSet<>();
        scanPackages.addAll(
            EnumSet.allOf(ApiFacades.class).stream()
                .flatMap(apiFacades -> apiFacades.getFacadeCanonicalNames().stream())
                .map(url -> url.substring(0, url.lastIndexOf(".")))
                .collect(Collectors.toSet()));
    }

    ApiFacades(String facadeSimpleName, String... facadeCanonicalNames) {
        this.facadeSimpleName = facadeSimpleName;
        this.facadeCanonicalNames = new HashSet<>(Arrays.asList(facadeCanonicalNames));
    }

    public String getFacadeSimpleName() {
        return this.facadeSimpleName;
    }

    public Set<String> getFacadeCanonicalNames() {
        return this.facadeCanonicalNames;
    }

    public static Set<String> getScanPackages() {
        return scanPackages;
    }
}
