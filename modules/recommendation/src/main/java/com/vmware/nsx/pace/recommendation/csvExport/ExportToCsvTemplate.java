/*
 * Skeleton for exporting recommended infrastructure into one CSV text, where subclasses write each
 * section. The constructor must run first. It turns the given resource info and the recommended
 * groups, services and policies into lookup maps from id or path to name, and stores them in
 * protected fields for the section writers. writeRecommendationInfraIntoCsv then picks an output
 * format processor and calls the four abstract writers in a fixed order. Each writer appends its
 * section to the same builder, which is returned as a string.
 */
package com.vmware.nsx.pace.recommendation.csvExport;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxManagedResource;
import com.vmware.nsx.pace.framework.model.NsxPolicyResource;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.recommendation.common.InfraCsvOutputFormatEnum;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class ExportToCsvTemplate {

    private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Lookup maps from path or id to display name; the constructor fills them, and subclasses read
     * them while writing rows.
     */
    protected Map<String, String> groupPathToGroupNameMap;
    protected Map<String, String> servicePathToServiceNameMap;
    protected Map<String, String> securityPolicyPathToSecurityPolicyNameMap;
    protected Map<String, String> vmIdToVmNameMap;
    protected Map<String, String> bmIdToBmNameMap;

    /**
     * Builds all five name maps eagerly, so any duplicate id or null name in the inputs makes
     * construction fail, as buildNameMap describes.
     */
    public ExportToCsvTemplate(
        Map<String, DetailedResourceInfo> groupPathsMap,
        List<NsxGroup> recommendedGroups,
        Map<String, DetailedResourceInfo> vmIdsMap,
        Map<String, DetailedResourceInfo> bmIdsMap,
        Map<String, DetailedResourceInfo> servicePathsMap,
        List<NsxService> recommendedServices,
        Map<String, DetailedResourceInfo> securityPolicyPathsMap,
        List<NsxSecurityPolicy> recommendedSecurityPolicies
    ) {
        // Build the mapping for the groups
        buildGroupNameMap(groupPathsMap, recommendedGroups);

        // Build the mapping for the virtual machines and bare metal servers
        buildComputeNameMap(vmIdsMap, bmIdsMap);

        // Build the mapping for services
        buildServiceNameMap(servicePathsMap, recommendedServices);

        // Build the mapping for the security policies
        buildSecurityPolicyMap(securityPolicyPathsMap, recommendedSecurityPolicies);
        log.info("Finishing initializing the csv template");
    }

    public String writeRecommendationInfraIntoCsv(
        List<NsxRule> rules,
        List<NsxSecurityPolicy> securityPolicies,
        List<NsxGroup> recommendedGroups,
        List<NsxService> recommendedServices,
        InfraCsvOutputFormatEnum csvOutputFormat
    ) {
        log.info("Starting to write the recommendation infra to csv");

        // Creates a fresh processor per call and shares it across all four sections, so every
        // section uses the same format.
        CsvOutputFormatProcessorFactory csvOutputFormatProcessorFactory = new CsvOutputFormatProcessorFactory();
        CsvOutputFormatProcessor csvOutputFormatProcessor = csvOutputFormatProcessorFactory.create(csvOutputFormat);

        // The section writers append in the call order below, which fixes the order of sections in
        // the output: policies, rules, groups, services.
        StringBuilder csvStringBuilder = new StringBuilder();

        // Fill the security policy section of the csv
        writeSecurityPolicyToCsv(securityPolicies, csvStringBuilder, csvOutputFormatProcessor);

        // Fill the security rule section of the csv
        writeRulesToCsv(rules, csvStringBuilder, csvOutputFormatProcessor);

        // Filling the groups section of the csv
        writeGroupsToCsv(recommendedGroups, csvStringBuilder, csvOutputFormatProcessor);

        // Fill the services section of the csv
        writeServiceAndServiceEntriesToCsv(recommendedServices, csvStringBuilder, csvOutputFormatProcessor);
        log.info("Finishing writing the recommendation infra to csv");

        return csvStringBuilder.toString();
    }

    protected abstract void writeSecurityPolicyToCsv(
        List<NsxSecurityPolicy> securityPolicies,
        StringBuilder csvStringBuilder,
        CsvOutputFormatProcessor csvOutputFormatProcessor
    );

    protected abstract void writeRulesToCsv(
        List<NsxRule> rules,
        StringBuilder csvStringBuilder,
        CsvOutputFormatProcessor csvOutputFormatProcessor
    );

    protected abstract void writeGroupsToCsv(
        List<NsxGroup> recommendedGroups,
        StringBuilder csvStringBuilder,
        CsvOutputFormatProcessor csvOutputFormatProcessor
    );

    protected abstract void writeServiceAndServiceEntriesToCsv(
        List<NsxService> recommendedServices,
        StringBuilder csvStringBuilder,
        CsvOutputFormatProcessor csvOutputFormatProcessor
    );

    /**
     * Starts from existing groups keyed by their info id, then adds recommended groups keyed by
     * the path built from their id. putAll lets a recommended name replace an existing one under
     * the same key.
     */
    private void buildGroupNameMap(
        Map<String, DetailedResourceInfo> groupPathsMap,
        List<NsxGroup> recommendedGroups
    ) {
        // Contains mapping from both existing(before recommendation) and newly created groups
        Map<String, String> groupNameMap = buildNameMap(groupPathsMap);
        // Collectors.toMap throws IllegalStateException when two recommended groups share a built
        // path, and NullPointerException on a null display name.
        Map<String, String> mapFromNewlyCreatedGroup = recommendedGroups
            .stream()
            .collect(
                Collectors.toMap(
                    group -> RecommendationUtils.buildGroupPath(group.getId()),
                    NsxManagedResource::getDisplayName
                )
            );
        groupNameMap.putAll(mapFromNewlyCreatedGroup);
        log.info("Finishing building group name map");

        groupPathToGroupNameMap = groupNameMap;
    }

    /**
     * Same merge as for groups, with service paths built from the recommended service ids.
     */
    private void buildServiceNameMap(
        Map<String, DetailedResourceInfo> servicePathsMap,
        List<NsxService> recommendedServices
    ) {
        // Contains mapping from both existing(before recommendation) and newly created services
        Map<String, String> serviceNameMap = buildNameMap(servicePathsMap);
        Map<String, String> mapFromNewlyCreatedService = recommendedServices
            .stream()
            .collect(
                Collectors.toMap(
                    service -> RecommendationUtils.buildServicePath(service.getId()),
                    NsxManagedResource::getDisplayName
                )
            );
        serviceNameMap.putAll(mapFromNewlyCreatedService);
        log.info("Finishing building service name map");

        servicePathToServiceNameMap = serviceNameMap;
    }

    private void buildSecurityPolicyMap(
        Map<String, DetailedResourceInfo> securityPolicyPathsMap,
        List<NsxSecurityPolicy> recommendedSecurityPolicies
    ) {
        // Fills a missing name with an empty one and a missing id with its map key. This gives
        // toMap, which rejects null values, a name for every entry, and gives every entry an id to
        // key on. The caller's DetailedResourceInfo objects are changed in place.
        securityPolicyPathsMap.forEach(
            (key, value) -> {
                if (value.getName() == null) {
                    value.setName("");
                }
                if (value.getId() == null) {
                    value.setId(key);
                }
            }
        );

        // Contains mapping from both existing(before recommendation) and newly created security policies
        Map<String, String> securityPolicyNameMap = buildNameMap(securityPolicyPathsMap);
        // Recommended policies are keyed by their own path rather than by a built one.
        Map<String, String> mapFromNewlyCreatedSecurityPolicy = recommendedSecurityPolicies
            .stream()
            .collect(
                Collectors.toMap(
                    NsxPolicyResource::getPath,
                    NsxManagedResource::getDisplayName
                )
            );
        securityPolicyNameMap.putAll(mapFromNewlyCreatedSecurityPolicy);
        log.info("Finishing building security policy name map");

        securityPolicyPathToSecurityPolicyNameMap = securityPolicyNameMap;
    }

    /**
     * Virtual machines and bare metal servers get separate maps, so an id present in both keeps
     * both names.
     */
    private void buildComputeNameMap(
        Map<String, DetailedResourceInfo> vmIdsMap,
        Map<String, DetailedResourceInfo> bmIdsMap
    ) {
        // Contains mapping from both virtual machines and bare metal servers
        vmIdToVmNameMap = buildNameMap(vmIdsMap);
        bmIdToBmNameMap = buildNameMap(bmIdsMap);
        log.info("Finishing building compute name map");
    }

    /**
     * Keys each entry on its info's own id, not on the outer map key, and maps it to its name.
     * Collectors.toMap throws IllegalStateException when two infos share an id, and
     * NullPointerException when a name is null.
     */
    private Map<String, String> buildNameMap(Map<String, DetailedResourceInfo> detailedResourceInfoMap) {
        return detailedResourceInfoMap.values()
            .stream()
            .collect(Collectors.toMap(ResourceInfo::getId, ResourceInfo::getName));
    }
}
