package com.vmware.nsx.pace.recommendation.service;
import com.google.common.collect.Streams;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.dao.jpa.filter.FilterCriteria;
import com.vmware.nsx.pace.dao.jpa.filter.FilterSpecification;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.framework.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.pace.framework.policy.client.model.NsxBatchResponse;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationMonitoringEntity;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.ws.rs.NotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lists and loads recommendations from the repository and fills in the names of the resources they
 * reference.
 */
@Service
public class RecommendationServiceImpl implements RecommendationService {
    private static final CharSequence POLICY_PATH_SEPARATOR_REPLACEMENT_VALUE;
    private static final CharSequence POLICY_PATH_SEPARATOR;
    private static Logger log;

    @Autowired
    RecommendationEntityRepository recommendationEntityRepository;
    @Autowired
    NsxPolicyRestClientHelper policyRestClientHelper;

    @Override
    public List<Recommendation> getAllRecommendations(
            RecommendationListRequestParameters listParams) {
        log.debug("Starting get all Recommendation");
        Specification<RecommendationEntity> specification = getSpecification(listParams);

        // Ids must be unique within this page. The map below uses Collectors.toMap, which throws
        // IllegalStateException on a duplicate key. It stores an Optional so that a recommendation
        // without monitoring state is kept without a null value, which toMap would reject.
        List<RecommendationEntity> recommendationEntityList = getRecommendationEntities(
                listParams, specification);

        /*
         * Monitoring state of each recommendation, keyed by recommendation id
         */
        Map<String, Optional<RecommendationMonitoringEntity>> recIdToMonitoringEntityMap = recommendationEntityList
                .stream().collect(Collectors.toMap(re -> re.getId(),
                        re -> getRecFromMonitoringStateInDB(re)));

        List<Recommendation> recommendationList = recommendationEntityList.stream()
                .map(re -> re.getRecommendation()).collect(Collectors.toList());

        /*
         * Collect the context, effective and latest effective VM ids of all
         * recommendations
         */
        Set<String> vms = recommendationList.stream().flatMap(r -> {
            Stream<String> contextEffectiveVms = r.getContextEffectiveVms().stream()
                    .map(cvm -> cvm.getId());
            Stream<String> contextVms = r.getContextVms().stream()
                    .map(cvm -> cvm.getId());
            // A recommendation without monitoring state contributes no latest effective ids.
            Stream<String> latestEffectiveVms = (Stream<String>) recIdToMonitoringEntityMap
                    .get(r.getId())
                    .map(rme -> Arrays.stream(rme.getLatestEffectiveVmsArray()))
                    .orElse(Stream.empty());
            // The Set built from this stream removes ids shared between lists and between
            // recommendations, so each VM is looked up once.
            return Streams.concat(contextVms, contextEffectiveVms, latestEffectiveVms);
        }).collect(Collectors.toSet());

        /*
         * Collect the context, effective and latest effective physical server
         * ids of all recommendations
         */
        Set<String> physicalServers = recommendationList.stream().flatMap(r -> {
            Stream<String> contextPhysicalServers = r.getContextPhysicalServers()
                    .stream().map(cvm -> cvm.getId());
            Stream<String> contextEffectivePhysicalServers = r
                    .getContextEffectivePhysicalServers().stream()
                    .map(cvm -> cvm.getId());
            Stream<String> latestEffectivePhysicalServers = (Stream<String>) recIdToMonitoringEntityMap
                    .get(r.getId())
                    .map(rme -> Arrays
                            .stream(rme.getLatestEffectivePhysicalServersArray()))
                    .orElse(Stream.empty());
            return Streams.concat(contextPhysicalServers,
                    contextEffectivePhysicalServers, latestEffectivePhysicalServers);
        }).collect(Collectors.toSet());

        Set<String> contextGrps = recommendationList.stream()
                .flatMap(recommendation -> recommendation.getContextGroups().stream()
                        .map(cvm -> cvm.getId()))
                .collect(Collectors.toSet());

        Set<String> contextSecurityPolicies = recommendationList.stream()
                .flatMap(
                        recommendation -> recommendation.getContextSecurityPolicies()
                                .stream().map(cvm -> cvm.getId()))
                .collect(Collectors.toSet());

        // There is one lookup per resource kind for the whole page rather than one per
        // recommendation.
        Map<String, ResourceInfo> vmsResourceInfoMap = getVmsResourceInfoMap(vms, true);
        Map<String, ResourceInfo> contextGrpsResourceInfoMap = getContextGrpsResourceInfoMap(
                contextGrps, true);
        Map<String, ResourceInfo> physicalServerResourceInfoMap = getPhysicalServersResourceInfoMap(
                physicalServers, true);
        Map<String, ResourceInfo> contextSecurityPolicyResourceInfoMap = getSecurityPolicyResourceInfoMap(
                contextSecurityPolicies, true);

        // Enrichment runs only after all lookups, so every recommendation reads from the same
        // shared maps.
        recommendationList.forEach(recommendation -> {
            populateContextAndEffectiveInputs(recommendation, vmsResourceInfoMap,
                    contextGrpsResourceInfoMap, physicalServerResourceInfoMap,
                    contextSecurityPolicyResourceInfoMap);

            populateRecFromMonitoringStateInDB(recommendation, vmsResourceInfoMap,
                    physicalServerResourceInfoMap);

            // Null flags become false so the response always carries a boolean for both.
            if (recommendation.getExcludeMulticastFlows() == null) {
                recommendation.setExcludeMulticastFlows(false);
            }

            if (recommendation.getExcludeBroadcastFlows() == null) {
                recommendation.setExcludeBroadcastFlows(false);
            }
        });
        log.debug("Got back all recommendation. Sending response to API layer");
        return recommendationList;
    }

    private Map<String, ResourceInfo> getVmsResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.debug("vm ids:" + ids.stream().collect(Collectors.joining(", ")));
        // An empty id set skips the lookup and returns the shared immutable empty map, so callers
        // must not add to the result.
        if (ids.isEmpty())
            return Collections.EMPTY_MAP;

        Set<ResourceInfo> resourceInfos = lookupResourceInfoForVms(ids,
                queryDruidForDetails);
        // toMap throws IllegalStateException if the lookup returns two entries with the same id.
        return resourceInfos.stream().collect(Collectors
                .toMap(resourceInfo -> resourceInfo.getId(), resourceInfo -> {
                    return resourceInfo;
                }));
    }

    private Map<String, ResourceInfo> getContextGrpsResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.debug("gp id:" + ids.stream().collect(Collectors.joining(", ")));
        if (ids.isEmpty()) {
            return Collections.EMPTY_MAP;
        }
        Set<ResourceInfo> resourceInfos = lookupResourceInfoForGroups(ids,
                queryDruidForDetails);
        return resourceInfos.stream().collect(Collectors
                .toMap(resourceInfo -> resourceInfo.getId(), resourceInfo -> {
                    return resourceInfo;
                }));
    }

    private Map<String, ResourceInfo> getPhysicalServersResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.info("Physical Server id:" + ids.stream().collect(Collectors.joining(", ")));
        if (ids.isEmpty())
            return Collections.EMPTY_MAP;

        Map<String, ? extends ResourceInfo> detailedResourceInfoMap = lookupDetailedResourceInfoForPhysicalServers(
                ids, queryDruidForDetails);
        log.info("Physical Server Map size after lookup :" + detailedResourceInfoMap.size());
        // Only id and name are copied into fresh ResourceInfo objects. Ids the lookup did not
        // return are absent from the map.
        Map<String, ResourceInfo> rInfos = detailedResourceInfoMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new ResourceInfo().id(e.getKey()).name(e.getValue().getName())));
        log.info("Physical Server ResourceInfos  :" + detailedResourceInfoMap.size());
        return rInfos;
    }

    private Map<String, ResourceInfo> getSecurityPolicyResourceInfoMap(Set<String> ids,
            boolean queryDruidForDetails) {
        log.info("Context Security Policy id:" + ids.stream().collect(Collectors.joining(", ")));
        if (ids.isEmpty())
            return Collections.EMPTY_MAP;

        // Every id is passed on with an empty Optional as its value.
        Map<String, Optional<Integer>> secPolicyMap = ids.stream()
                .collect(Collectors.toMap(i -> i, i -> Optional.empty()));

        Map<String, ? extends ResourceInfo> detailedResourceInfoMap = lookupDetailedResourceInfoForSecurityPolicies(
                secPolicyMap, queryDruidForDetails);
        log.info("Context security policy Map size after lookup :" + detailedResourceInfoMap.size());
        Map<String, ResourceInfo> rInfos = detailedResourceInfoMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(),
                        e -> new ResourceInfo().id(e.getKey()).name(e.getValue().getName())));
        log.info("Security Policy ResourceInfos  :" + detailedResourceInfoMap.size());
        return rInfos;
    }

    private List<RecommendationEntity> getRecommendationEntities(
            RecommendationListRequestParameters listParams,
            Specification<RecommendationEntity> specification) {
        int cursor = getCursor(listParams);
        int pageSize = listParams.getPageSize();
        // The cursor is a row offset, so a nonzero remainder means it falls inside a page. A page
        // size of zero makes this throw ArithmeticException.
        int remainder = cursor % pageSize;
        if (remainder == 0) {
            return recommendationEntityRepository
                    .findAll(specification, getPageable(listParams, getPageNumber(listParams)))
                    .getContent();
        } else {
            /*
             * The cursor is not aligned to a page: take the tail of the page
             * holding the cursor and the head of the next page
             */
            List<RecommendationEntity> currentPage = recommendationEntityRepository
                    .findAll(specification, getPageable(listParams, getPageNumber(listParams)))
                    .getContent();
            // Example: cursor 25 and page size 10 give page 2 (rows 20 to 29) and remainder 5, so
            // rows 25 to 29 are kept here. Math.min keeps subList in range when the page holds
            // fewer rows than the remainder.
            List<RecommendationEntity> recommendationEntitiesList = new ArrayList<>(
                    currentPage.subList(Math.min(remainder, currentPage.size()), currentPage.size()));
            // The next page supplies as many rows as were skipped, rows 30 to 34 in the example,
            // so at most one page size of rows is returned. A short or empty last page just yields
            // fewer rows.
            List<RecommendationEntity> nextPage = recommendationEntityRepository
                    .findAll(specification, getPageable(listParams, getPageNumber(listParams) + 1))
                    .getContent();
            recommendationEntitiesList.addAll(new ArrayList<>(
                    nextPage.subList(0, Math.min(remainder, nextPage.size()))));
            return recommendationEntitiesList;
        }
    }

    private PageRequest getPageable(RecommendationListRequestParameters listParams,
            int pageNumber) {
        // sortBy is turned into the entity property name. getSortAscending must be non-null
        // because it is unboxed.
        return PageRequest.of(pageNumber, listParams.getPageSize(),
                listParams.getSortAscending().booleanValue() ? Sort.Direction.ASC : Sort.Direction.DESC,
                getCamelCase(listParams.getSortBy()));
    }

    /**
     * Converts a snake_case name to camelCase, dropping leading underscores.
     */
    protected String getCamelCase(String snakeCase) {
        // A name without an underscore is returned untouched and keeps its case.
        if (!snakeCase.contains("_")) {
            return snakeCase;
        }

        StringBuffer sb = new StringBuffer();

        // Leading underscores are dropped so the first segment is not empty: "_created_by" becomes
        // "created_by".
        while (snakeCase.charAt(0) == '_') {
            snakeCase = snakeCase.substring(1);
        }

        // split drops trailing empty strings, so "name_" yields just "name".
        String[] strArray = snakeCase.split("_");

        // The first segment keeps its case. Each later segment gets an upper-case first letter and
        // a lower-cased rest, so "created_BY" becomes "createdBy".
        sb.append(strArray[0]);

        for (int i = 1; i < strArray.length; i++) {
            String s = strArray[i];

            sb.append(Character.toUpperCase(s.charAt(0)));
            if (s.length() > 1) {
                sb.append(s.substring(1, s.length()).toLowerCase());
            }
        }

        return sb.toString();
    }

    private int getPageNumber(RecommendationListRequestParameters listParams) {
        // Integer division floors, so cursor 25 with page size 10 gives page 2.
        return getCursor(listParams) / (listParams.getPageSize());
    }

    private int getCursor(RecommendationListRequestParameters listParams) {
        // The cursor must parse as a decimal int. Null or non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(listParams.getCursor());
    }

    public Specification<RecommendationEntity> getSpecification(
            RecommendationListRequestParameters listParams) {
        Specification<RecommendationEntity> andSpecification = null;
        /*
         * Context and effective id filters are OR-ed together and joined with
         * the AND filters at the end
         */
        Specification<RecommendationEntity> orSpecification = null;

        if (listParams.getCreatedUser() != null) {
            andSpecification = buildAndSpecification(andSpecification, "createUser",
                    FilterCriteria.FilterOperation.EQUAL, listParams.getCreatedUser());
        }
        if (listParams.getName() != null) {
            andSpecification = buildAndSpecification(andSpecification, "displayName",
                    FilterCriteria.FilterOperation.ILIKE, listParams.getName());
        }
        if (listParams.getRecommendationStatus() != null
                && listParams.getRecommendationStatus().size() > 0) {
            andSpecification = buildAndSpecification(andSpecification, "recommendationStatus",
                    FilterCriteria.FilterOperation.IN, listParams.getRecommendationStatus());
        }
        // All the id lists below feed a single OR chain, so a match on any id of any list is
        // enough. The chain is not split per list.
        if (hasContent(listParams.getContextGroupIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextGroupIds(), "contextGroupsArray");
        }
        if (hasContent(listParams.getContextVmIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextVmIds(), "contextVmsArray");
        }
        if (hasContent(listParams.getContextPhysicalServerIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextPhysicalServerIds(), "contextPhysicalServersArray");
        }
        if (hasContent(listParams.getContextSecurityPolicyIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getContextSecurityPolicyIds(), "contextSecurityPoliciesArray");
        }
        if (hasContent(listParams.getEffectiveVmIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getEffectiveVmIds(), "contextEffectiveVmsArray");
        }
        if (hasContent(listParams.getEffectivePhysicalServerIds())) {
            orSpecification = buildSpecificationFromCollection(orSpecification,
                    FilterCriteria.FilterOperation.EQUAL,
                    listParams.getEffectivePhysicalServerIds(),
                    "contextEffectivePhysicalServersArray");
        }
        if (listParams.getMonitoringEnabled() != null) {
            andSpecification = buildAndSpecification(andSpecification, "monitoringEnabled",
                    FilterCriteria.FilterOperation.EQUAL, listParams.getMonitoringEnabled());
        }
        if (listParams.getRerunRecommended() != null) {
            if (andSpecification != null) {
                andSpecification = andSpecification
                        .and(RecommendationEntitySpecifications.withRerunRecommended(
                                listParams.getRerunRecommended()));
            } else {
                andSpecification = RecommendationEntitySpecifications
                        .withRerunRecommended(listParams.getRerunRecommended());
            }
        }
        // Only null is checked here, so an empty list still adds a filter. The context id filters
        // go through hasContent instead.
        if (listParams.getLatestEffectiveVmIds() != null) {
            if (andSpecification != null) {
                andSpecification = andSpecification
                        .and(RecommendationEntitySpecifications.withLatestEffectiveVms(
                                listParams.getLatestEffectiveVmIds()));
            } else {
                andSpecification = RecommendationEntitySpecifications
                        .withLatestEffectiveVms(listParams.getLatestEffectiveVmIds());
            }
        }
        if (listParams.getLatestEffectivePhysicalServerIds() != null) {
            if (andSpecification != null) {
                andSpecification = andSpecification
                        .and(RecommendationEntitySpecifications.withLatestEffectivePhysicalServers(
                                listParams.getLatestEffectivePhysicalServerIds()));
            } else {
                andSpecification = RecommendationEntitySpecifications
                        .withLatestEffectivePhysicalServers(
                                listParams.getLatestEffectivePhysicalServerIds());
            }
        }
        // The request value is mapped to the entity enum through its string form. fromValue
        // decides what happens to a value with no match.
        if (listParams.getGroupType() != null) {
            andSpecification = buildAndSpecification(andSpecification, "groupType",
                    FilterCriteria.FilterOperation.EQUAL,
                    Recommendation.GroupTypeEnum.fromValue(listParams.getGroupType().toString()));
        }
        if (listParams.getPolicyType() != null) {
            andSpecification = buildAndSpecification(andSpecification, "policyType",
                    FilterCriteria.FilterOperation.EQUAL,
                    Recommendation.PolicyTypeEnum.fromValue(listParams.getPolicyType().toString()));
        }
        if (listParams.getPermissiveMode() != null && listParams.getPermissiveMode().size() > 0) {
            andSpecification = buildAndSpecification(andSpecification, "permissiveMode",
                    FilterCriteria.FilterOperation.IN,
                    listParams.getPermissiveMode().stream()
                            .map(pm -> Recommendation.PermissiveModeEnum.fromValue(pm.toString()))
                            .collect(Collectors.toList()));
        }
        if (listParams.getConnectivityPreferenceLoggingEnabled() != null) {
            andSpecification = buildAndSpecification(andSpecification,
                    "connectivityPreferenceLoggingEnabled", FilterCriteria.FilterOperation.EQUAL,
                    listParams.getConnectivityPreferenceLoggingEnabled());
        }
        if (listParams.getConnectivityPreference() != null
                && listParams.getConnectivityPreference().size() > 0) {
            andSpecification = buildAndSpecification(andSpecification, "connectivityPreference",
                    FilterCriteria.FilterOperation.IN,
                    listParams.getConnectivityPreference().stream()
                            .map(cs -> Recommendation.ConnectivityPreferenceEnum.fromValue(cs.toString()))
                            .collect(Collectors.toList()));
        }

        // The OR chain is composed as one predicate and then AND-ed with the other filters. A row
        // must match at least one of the given ids and every AND filter. The result is null when
        // no filter is given.
        return orSpecification != null ? orSpecification.and(andSpecification)
                : andSpecification;
    }

    private boolean hasContent(List<String> items) {
        return items != null && items.size() > 0;
    }

    private Specification<RecommendationEntity> buildSpecificationFromCollection(
            Specification<RecommendationEntity> specification,
            FilterCriteria.FilterOperation operation, final List<String> list,
            final String key) {

        // Each value becomes an ARRAY_POSITION criterion on the array column named by key and is
        // OR-ed onto the chain passed in.
        for (String val : list) {
            specification = buildSpecification(
                    new FilterCriteria(key, FilterCriteria.FilterOperation.ARRAY_POSITION, val),
                    specification, QueryType.OR);
        }
        return specification;
    }

    private Specification<RecommendationEntity> buildAndSpecification(
            Specification<RecommendationEntity> specification, final String key,
            FilterCriteria.FilterOperation operation, final Object val) {
        specification = buildSpecification(new FilterCriteria(key, operation, val),
                specification, QueryType.AND);

        return specification;
    }

    private enum QueryType {
        AND, OR;
    }

    private Specification<RecommendationEntity> buildSpecification(FilterCriteria criteria,
            Specification<RecommendationEntity> specification, QueryType type) {
        // The first criterion starts the chain whatever its type. Only later ones are joined with
        // AND or OR.
        if (specification == null) {
            specification = Specification.where(new FilterSpecification<>(criteria));
        } else if (type.equals(QueryType.AND)) {
            specification = specification.and(new FilterSpecification<>(criteria));
        } else if (type.equals(QueryType.OR)) {
            specification = specification.or(new FilterSpecification<>(criteria));
        }

        return specification;
    }

    @Override
    public RecommendationDetails getRecommendation(PacePathId recoPathId) {
        // The supplier throws the NotFoundException itself instead of returning it. Either way the
        // caller gets that exception, which JAX-RS maps to a 404 response.
        return getRecommendationDto(recoPathId, true)
                .orElseThrow(() -> {
                    String message = MessageFormat.format("Recommendation {0} was not found",
                            recoPathId);
                    throw new NotFoundException(message);
                });
    }

    /**
     * If the recommendation has diffs, it is saved without infra, and then a fresh infra is built
     * from the policy objects of its context security policies. The save and the reads run in one
     * transaction.
     */
    @Override
    @Transactional
    public RecommendationDetails getRecommendationFromDiffs(PacePathId recoPathId) {
        log.debug("Starting to build Recommendation for Recommendation id {} ", recoPathId);
        RecommendationDetails recommendationDetails = getRecommendationDto(recoPathId, true)
                .orElseThrow(() -> {
                    String message = MessageFormat.format("Recommendation {0} was not found",
                            recoPathId);
                    throw new NotFoundException(message);
                });
        // Without diffs the details are returned as loaded and nothing is saved.
        if (recommendationDetails.getRecommendationDiffs() == null) {
            return recommendationDetails;
        }
        // Infra is cleared before the save so the stored entity does not carry it. It is rebuilt
        // below from the batch response.
        recommendationDetails.setInfra(null);
        RecommendationEntity recommendationEntity = recommendationEntityRepository
                .saveAndFlush(new RecommendationEntity(recommendationDetails));
        RecommendationDetails savedRecDetails = recommendationEntity.getRecommendationDetails();

        /*
         * If we have context security policies build the nsx policy batch
         * request and build the infra object
         */

        if (getContextPaths(savedRecDetails) == null
                || getContextPaths(savedRecDetails).size() == 0) {
            // This return hands back the loaded details with infra already cleared, not the saved
            // copy.
            log.warn(
                    "Did not find any valid Policy in the Recommendation id : {}. Nothing to do",
                    recoPathId);
            return recommendationDetails;
        }

        // All context policy paths go into one batch request, so the whole recommendation needs a
        // single call.
        NsxBatchRequest batchRequest = requestBuilder(getContextPaths(savedRecDetails));
        NsxBatchResponse batchResponse = policyRestClientHelper.getPolicyObject(batchRequest);

        RecommendationInfraServiceHelper recommendationInfraServiceHelper = new RecommendationInfraServiceHelper();
        NsxInfra infra = recommendationInfraServiceHelper.buildInfra(batchResponse,
                savedRecDetails);

        log.debug("Received batch response : {} for batch request {}", batchResponse,
                batchRequest);

        savedRecDetails.setInfra(infra);
        log.debug("Completed Infra build process Recommendation id {} ", recoPathId);
        // The saved copy is returned with the new infra attached.
        return savedRecDetails;
    }

    /**
     * Turns each context security policy id into a policy request path. The result is a list that
     * may be empty but is never null.
     */
    private List<String> getContextPaths(Recommendation recommendation) {
        log.debug("Get get context paths form Recommendation : {}", recommendation.getId());
        final List<String> paths = recommendation
                .getContextSecurityPolicies().stream().map(ri -> ri.getId())
                .map(p -> buildPolicyPathFromResourcePath(p)).collect(Collectors.toList());
        log.info("Recommedation context paths : {}", String.join(", ", paths));
        return paths;
    }

    /**
     * The separator replacement runs on the whole string, including the added prefix.
     */
    private String buildPolicyPathFromResourcePath(String s) {
        // Prefixes the resource path with /v1 and swaps the path separator
        return ("/v1" + s).replace(POLICY_PATH_SEPARATOR, POLICY_PATH_SEPARATOR_REPLACEMENT_VALUE);
    }
}
