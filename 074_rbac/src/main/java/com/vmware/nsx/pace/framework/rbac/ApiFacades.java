/*
 * Lists the API facades whose permissions can be queried, each pairing a display name with the
 * fully qualified names of its interfaces. A static initializer reduces those names to the
 * distinct packages they live in, and the permission service scans those packages to find
 * annotated API classes. The scan set is filled once, when the enum class is initialized.
 */
package com.vmware.nsx.pace.framework.rbac;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public enum ApiFacades {
   DATA_COLLECTION_API(
         "DataCollectionApi",
         "com.vmware.nsx.pace.datacollection.api.DataCollectionApi"),
   NSX_CONFIG_API("ConfigApi", "com.vmware.nsx.pace.framework.api.ConfigApi"),
   NTA_API("NtaApi", "com.vmware.nsx.pace.framework.api.NtaApi"),
   PUB_SUB_API("DataApi", "com.vmware.nsx.pace.pubsub.api.DataApi"),
   RECOMMENDATION_API(
         "RecommendationsApi",
         "com.vmware.nsx.pace.framework.api.RecommendationsApi"),
   SEARCH_API("SearchApi", "com.vmware.nsx.pace.framework.api.SearchApi"),
   VISUALIZATION_API(
         "VisualizationApi",
         "com.vmware.nsx.pace.framework.api.VisualizationApi"),
   INSPECTED_FILES_API(
         "InspectedFilesApi",
         "com.vmware.nsx.sa.webservice.api.InspectedFilesApi"),
   EVENTS_API("EventsApi", "com.vmware.nsx.sa.webservice.api.EventsApi"),
   ALLOW_LIST_API(
         "AllowListApi",
         "com.vmware.nsx.sa.webservice.api.AllowListApi"),
   SVM_SPEC_API("SvmSpecApi", "com.vmware.nsx.sa.webservice.api.SvmSpecApi");

   /**
    * Enum constants are created before this field's initializer and the static block run, so allOf
    * below sees all eleven constants.
    */
   private static final Set<String> scanPackages = new HashSet<>();

   static{
      // Keeps the text before the last dot, so each interface name becomes its package; the eleven
      // constants share four packages, which the set collapses to four entries.
      scanPackages.addAll(
            EnumSet.allOf(ApiFacades.class).stream()
                  .flatMap(apiFacades -> apiFacades.getFacadeCanonicalNames().stream())
                  // only pick package names
                  .map(url -> url.substring(0, url.lastIndexOf(".")))
                  .collect(Collectors.toSet()));
   }

   private String facadeSimpleName;

   private Set<String> facadeCanonicalNames;

   /**
    * Varargs let one facade span several interfaces; each constant passes exactly one, and the
    * HashSet drops any repeated name.
    */
   private ApiFacades(
         String facadeSimpleName,
         String... facadeCanonicalNames) {
      this.facadeSimpleName = facadeSimpleName;
      this.facadeCanonicalNames = new HashSet<>(Arrays.asList(facadeCanonicalNames));
   }

   public String getFacadeSimpleName() {
      return facadeSimpleName;
   }

   public Set<String> getFacadeCanonicalNames() {
      return facadeCanonicalNames;
   }

   public static Set<String> getScanPackages() {
      return scanPackages;
   }
}
