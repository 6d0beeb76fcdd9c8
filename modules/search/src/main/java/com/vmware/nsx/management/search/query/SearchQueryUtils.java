package com.vmware.nsx.management.search.query;

import static com.vmware.nsx.management.search.query.SearchConstants.AGGREGATION_FIELD;
import static com.vmware.nsx.management.search.query.SearchConstants.EXCLAMATION;
import static com.vmware.nsx.management.search.query.SearchConstants.NESTED_GROUP_LEVEL;
import static com.vmware.nsx.management.search.query.SearchConstants.OR_CLAUSE;
import static com.vmware.nsx.management.search.query.SearchConstants.PRIMARY_GROUP_BY_QUERY;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.primitives.Ints;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.search.common.ErrorCode;
import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.query.types.NestedGroupByRequestDto;
import com.vmware.nsx.management.search.query.types.NestedGroupBySearchRequestDto;
import com.vmware.nsx.management.search.query.types.NestedGroupBySearchResponseDto;
import com.vmware.nsx.management.search.query.types.NestedGroupDto;
import com.vmware.nsx.management.search.query.types.PrimaryGroupByRequestDto;
import com.vmware.nsx.management.search.query.types.QuickSearchResponseDto;
import com.vmware.nsx.management.search.query.types.SearchRequestDto;
import com.vmware.nsx.management.search.query.types.StatsDto;
import com.vmware.nsx.management.search.query.types.TypeGroupDto;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.search.SearchHit;
import org.opensearch.search.aggregations.Aggregations;
import org.opensearch.search.aggregations.bucket.terms.Terms;
import org.opensearch.search.aggregations.metrics.Stats;
import org.opensearch.search.aggregations.metrics.TopHits;
import org.opensearch.search.aggregations.metrics.TopHitsAggregationBuilder;
import org.opensearch.search.builder.SearchSourceBuilder;

/**
 * Common utility functions for the search query service.
 */
public class SearchQueryUtils {

    private static final Logger logger = Logger.getLogger();

    private static ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Converts the stats aggregations of the given bucket into stats dtos
     * @param statFields
     * @param entry
     * @return
     */
    public static List<StatsDto> prepareStatsResponse(String statFields, Terms.Bucket entry) {
        // Splitting does not trim, so "a, b" looks up " b". Fields with no Stats aggregation in
        // the bucket are skipped.
        String[] splitFields = statFields.split(SearchConstants.COMMA);
        List<StatsDto> statsDtos = new ArrayList<>();
        for (String field : splitFields) {
            Stats esStats = entry.getAggregations().get(field);
            if (esStats != null) {
                StatsDto stats = new StatsDto();
                stats.setStatsField(field);
                statsDtos.add(convertToStatsDto(esStats, stats));
            }
        }
        return statsDtos;
    }

    private static StatsDto convertToStatsDto(Stats esStats, StatsDto stats) {
        // The long casts truncate toward zero, e.g. an avg of 2.75 becomes 2.
        stats.setAvg((long) esStats.getAvg());
        stats.setSum((long) esStats.getSum());
        stats.setMin((long) esStats.getMin());
        stats.setMax((long) esStats.getMax());
        return stats;
    }

    /**
     * Verifies the report size against elastic search max result set
     */
    public static void checkMaxResultLimit(SearchRequestDto searchRequest, Boolean isPaginatedPipeRequest) {
        if ( searchRequest != null ) {
            int cursor = getIntCursor(searchRequest.getCursor());
            int pageSize = getIntPageSize(searchRequest.getPageSize(), isPaginatedPipeRequest);

            // A null flag counts as paginated. Only paginated requests are checked. pageSize here
            // is already replaced by 50 if it was over 10000.
            if ( (isPaginatedPipeRequest == null || isPaginatedPipeRequest) &&
                    (SearchConstants.MAX_TOTAL_RESULTS < (cursor + pageSize)) ) {
                throw new SearchException(ErrorCode.RESULT_TOO_LARGE.getId(),
                        "[QueryExecution: QueryPreparation] The result set is too large. Please refine the search criteria.");
            }
        }
    }

    /**
     * A null or blank cursor means offset 0. Non-numeric text throws NumberFormatException.
     */
    public static int getIntCursor(String cursorString) {
        int cursor = 0;
        if (!StringUtils.isBlank(cursorString)) {
            cursor = Integer.parseInt(cursorString);
        }
        return cursor;
    }

    /**
     * A null size gives 50. For paginated or null-flag requests, a size over 10000 also gives 50.
     * Otherwise the size is used as is; negatives pass through, and values outside int range make
     * Ints.checkedCast throw.
     */
    public static int getIntPageSize(Long size, Boolean isPaginatedPipeRequest) {
        int pageSize = SearchConstants.DEFAULT_PAGE_SIZE;
        if (size != null) {
            if ( (isPaginatedPipeRequest == null || isPaginatedPipeRequest) &&
                    size > SearchConstants.MAX_PAGE_SIZE) {
                // nothing to do, Default is used.
            } else {
                pageSize = Ints.checkedCast(size);
            }
        }
        return pageSize;
    }

    /**
     * Set the fields to be fetched in the response given set of fields.
     * @param sourceBuilder
     * @param topHitsBuilder
     * @param fields
     */
    public static void setFields(SearchSourceBuilder sourceBuilder,
            TopHitsAggregationBuilder topHitsBuilder, final String[] fields) {
        // A leading "!" moves a field to the excludes without the "!". With null or empty fields
        // both lists stay empty. The same lists go to whichever builders are non-null.
        List<String> includes = new ArrayList<>();
        List<String> excludes = new ArrayList<>();

        if ((fields != null) && (fields.length > 0)) {
            for (String field : fields) {
                if (field.startsWith(SearchConstants.EXCLAMATION)) {
                    excludes.add(field.substring(1));
                } else {
                    includes.add(field);
                }
            }
        }

        if (sourceBuilder != null) {
            sourceBuilder.fetchSource(includes.toArray(new String[includes.size()]),
                    excludes.toArray(new String[excludes.size()]));
        }

        if (topHitsBuilder != null) {
            topHitsBuilder.fetchSource(includes.toArray(new String[includes.size()]),
                    excludes.toArray(new String[excludes.size()]));
        }
    }

    /**
     * Return SearchSourceBuilder object with default options set
     *
     * @param trackTotalHits
     * @return {@link SearchSourceBuilder}
     */
    public static SearchSourceBuilder getDefaultSearchSourceBuilder(boolean trackTotalHits) {
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        // With false, total hits may be null in the response, which is why the response builders
        // below null-check getTotalHits().
        searchSourceBuilder.trackTotalHits(trackTotalHits);

        return searchSourceBuilder;
    }

    /**
     * Create and configure an Object mapper instance to be used in the serialization and
     * deserialization of JSON
     *
     * @return
     */
    public static ObjectMapper createJsonMapper() {
        // Unknown JSON properties are ignored, null values are omitted and empty arrays are still
        // written.
        ObjectMapper jsonMapper = new ObjectMapper();
        jsonMapper.configure(SerializationFeature.INDENT_OUTPUT, false);
        jsonMapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, true);
        jsonMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        return jsonMapper;
    }


    /**
     * Converts the search query field to case sensitive field names using the fields provided.
     *
     * @param query
     * @param applyOnAllValidFields
     * @param caseSensitiveSearchFields
     * @return converted query
     */
    public static String caseSensitiveSearchQuery(String query, Boolean applyOnAllValidFields,
                                                  List<String> caseSensitiveSearchFields,
                                                  List<String> caseInsensitiveFields) {
        query = convertFieldNames(query, caseSensitiveSearchFields, applyOnAllValidFields, caseInsensitiveFields);
        return query;
    }

    /**
     * The method receives search query as input and returns query converted with field names suffixed with "aggregation"
     * @param query
     * @param caseSensitiveSearchFields
     * @param applyOnAllValidFields
     * @return the query converted to the case sensitive format
     */
    private static String convertFieldNames(String query, List<String> caseSensitiveSearchFields,
                                            Boolean applyOnAllValidFields, List<String> caseInsensitiveFields) {
        logger.debug("[QueryExecution: QueryPreparation] Received Query = " + query);

        // Group 1 is the field name (letters, digits, _, ! and dots). The value is a quoted
        // phrase, a parenthesised group, a braced range or a run of non-whitespace. For example,
        // name:"a b" yields field "name".
        Pattern fieldName = Pattern.compile("([a-zA-Z0-9_!\\.]+):((\"[^\"]+\")|(\\([^)]+\\))|(\\{[^}]+\\})|[^\\s]+)");
        Matcher matcher = fieldName.matcher(query);

        // Matcher positions refer to the unmodified input while query grows with each insertion.
        // offset adds 12 (".aggregation") per rewritten field so later splices land at the right
        // place.
        int offset = 0;
        while (matcher.find()) {
            String matchedFieldName = matcher.group(1);

            String field = matchedFieldName;
            boolean isESReservedKeyword = false;

            if(matchedFieldName != null) {
                if(matchedFieldName.startsWith(EXCLAMATION)) {
                    field = matchedFieldName.substring(1);
                }
                // Names both starting and ending with "_" are never rewritten.
                if (matchedFieldName.startsWith("_") && matchedFieldName.endsWith("_")){
                    isESReservedKeyword = true;
                }

                // resource_type and names already ending in ".aggregation" are never rewritten.
                // Otherwise a name is rewritten when applyOnAllValidFields is true or it is listed
                // as case sensitive, unless it is listed as case insensitive. Lookups use the name
                // without any leading "!". applyOnAllValidFields is unboxed here and must not be null.
                if (!matchedFieldName.equals("resource_type") && !matchedFieldName.endsWith(SearchConstants.AGGREGATION_FIELD)
                        && (applyOnAllValidFields
                        || caseSensitiveSearchFields != null && caseSensitiveSearchFields.contains(field))
                        && (caseInsensitiveFields == null || caseInsensitiveFields.isEmpty()
                        || caseInsensitiveFields != null && !caseInsensitiveFields.isEmpty() && !caseInsensitiveFields.contains(field))
                        && !isESReservedKeyword
                ) {
                    // The suffix goes between the name and the colon, e.g. "!name:web" becomes
                    // "!name.aggregation:web".
                    query = query.substring(0, matcher.start() + offset) + matchedFieldName + AGGREGATION_FIELD
                            + query.substring(matcher.start() + matchedFieldName.length() + offset);
                    offset += AGGREGATION_FIELD.length();
                }
                logger.debug("[QueryExecution: QueryPreparation] Query after modifying field name" + field + " "+ query);
            }
        }

        logger.debug("[QueryExecution: QueryPreparation]  Converted query is" + query);
        return query;
    }

    /**
     * Prepare the nested group by search response from given search response, request parameters and
     * invoke primary group by call if requested.
     *
     * @param response                   The search response.
     * @param nestedGroupBySearchRequest nested group by search request
     * @return The nested group by search response
     */
    public static NestedGroupBySearchResponseDto prepareNestedGroupBySearchResponse(SearchResponse response,
                                                                                    NestedGroupBySearchRequestDto nestedGroupBySearchRequest, SearchQueryService searchQueryService) {
        NestedGroupBySearchResponseDto nestedGroupBySearchResponseDto = new NestedGroupBySearchResponseDto();

        NestedGroupByRequestDto nestedGroupByRequestDto = nestedGroupBySearchRequest.getGroupBy();
        final int level = 0;
        boolean isEmptyResponse = false;
        if ((response != null) && (response.getAggregations() != null)) {
            Aggregations aggregations = response.getAggregations();
            // Terms aggregations are named by depth: "GroupLevel0" at the top, then "GroupLevel1"
            // and so on.
            Terms agg = aggregations.get(NESTED_GROUP_LEVEL + level);
            if (agg != null && agg.getBuckets() != null) {
                NestedGroupDto[] groups = new NestedGroupDto[agg.getBuckets().size()];
                int i = 0;
                List<String> topLevelGroupByValues = new ArrayList<>();
                for (Terms.Bucket entry : agg.getBuckets()) {
                    String groupByValue = String.valueOf(entry.getKey());
                    NestedGroupDto group = prepareNestedGroup(entry, nestedGroupByRequestDto, level);
                    topLevelGroupByValues.add(groupByValue);
                    groups[i++] = group;
                }

                // All primary objects are fetched with one query over every top-level bucket key.
                // They are attached by matching the join-field value to the key. Groups with no
                // match get no primary.
                if(nestedGroupBySearchRequest.getPrimary() != null && topLevelGroupByValues.size() > 0) {
                    Map<String, List<Object>> groupByObjectMap = fetchGroupbyObjects(topLevelGroupByValues, nestedGroupBySearchRequest, searchQueryService);
                    for (NestedGroupDto g : groups) {
                        List<Object> primaryObjects = groupByObjectMap.get(g.getGroupByFieldValue());
                        if (primaryObjects != null && primaryObjects.size() > 0) {
                            g.setPrimary(primaryObjects.toArray(new Object[primaryObjects.size()]));
                        }
                    }
                }

                nestedGroupBySearchResponseDto.setResults(groups);
                // When total hits were not tracked, the result count is left unset.
                if (response.getHits().getTotalHits() != null) {
                    nestedGroupBySearchResponseDto.setResultCount(response.getHits().getTotalHits().value);
                }
            } else {
                isEmptyResponse = true;
            }
        } else {
            isEmptyResponse = true;
        }
        // A missing response, missing aggregations or a missing level-0 terms aggregation all
        // yield empty results with count 0.
        if (isEmptyResponse) {
            nestedGroupBySearchResponseDto.setResults(new NestedGroupDto[0]);
            nestedGroupBySearchResponseDto.setResultCount(0L);
        }
        return nestedGroupBySearchResponseDto;
    }

    /**
     * Prepare a nested group by response group.
     *
     * @param entry                      The elastic search nested group by response Terms.
     * @param nestedGroupByRequestDto    nested group by search request group by
     * @param level
     * @return A nested group which is part of the search response.
     */
    private static NestedGroupDto prepareNestedGroup(Terms.Bucket entry,
                                                              NestedGroupByRequestDto nestedGroupByRequestDto,
                                                              int level) {
        // Each bucket becomes a group and then recurses into its own sub-aggregations one level
        // deeper.
        NestedGroupDto group = new NestedGroupDto();
        String groupByValue = String.valueOf(entry.getKey());
        group.setGroupByFieldValue(groupByValue);
        group.setCount(entry.getDocCount());

        String statFields = nestedGroupByRequestDto.getStatsFields();
        if (StringUtils.isNotEmpty(statFields)) {
            String [] splitFields = statFields.split(SearchConstants.COMMA);
            List<StatsDto> statsDtos = SearchQueryUtils.prepareStatsResponse(statFields, entry);
            group.setStats(statsDtos.toArray(new StatsDto[statsDtos.size()]));
        }
        // The same request is passed on, and addToParentGroup takes its child groupBy for the next
        // level.
        addToParentGroup(entry.getAggregations(), group,
                level + 1, nestedGroupByRequestDto);
        return group;
    }

    /**
     * The method prepares the query based on the list of unique group by values and list of fields requested.
     *
     * @param topLevelGroupByValues
     * @param nestedGroupBySearchRequest
     * @param searchQueryService
     * @return
     */
    private static Map<String, List<Object>> fetchGroupbyObjects(List<String> topLevelGroupByValues,
                                                                 NestedGroupBySearchRequestDto nestedGroupBySearchRequest, SearchQueryService searchQueryService) {
        PrimaryGroupByRequestDto primaryRequestDto = nestedGroupBySearchRequest.getPrimary();
        String joinField = primaryRequestDto.getJoinField();
        String primaryResourceType = primaryRequestDto.getResourceType();
        Map<String, List<Object>> groupByFieldMap = new HashMap<>();

        // Escape backslashes and quotes so each value stays a single quoted phrase
        String valueList = topLevelGroupByValues.stream()
                .map(s -> "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                .collect(Collectors.joining(OR_CLAUSE));
        // No quotes appear in the pattern, so MessageFormat substitutes all three arguments
        // literally. The join field and resource type are inserted unescaped.
        String query = MessageFormat.format(PRIMARY_GROUP_BY_QUERY, primaryResourceType, joinField, valueList);

        // Null means no source filtering, so every field is returned.
        String[] includedFields = StringUtils.isBlank(primaryRequestDto.getIncludedFields()) ? null : primaryRequestDto.getIncludedFields().split(",");

        // The join field must be in the returned source maps, since results are keyed by it below.
        if(includedFields != null){
            List<String> includeFields = new ArrayList<>(Arrays.asList(includedFields));
            if(!includeFields.contains(joinField)) {
                includeFields.add(joinField);
            }
            includedFields = includeFields.toArray(new String[includeFields.size()]);
        }

        logger.debug("[QueryExecution: QueryPreparation] Nested group by Primary type query = {}", query);
        // This is fetched without scrolling.
        Object[] objects = searchQueryService.getAllByQuery(query, includedFields, false, nestedGroupBySearchRequest.getContext());

        if (objects != null) {
            for (Object obj : objects) {
                Map<String, Object> map = (Map<String, Object>) obj;
                String joiningField = primaryRequestDto.getJoinField();

                if (map != null) {
                    // The join-field value must be a String, or the cast throws
                    // ClassCastException. Objects lacking it collect under the null key, which no
                    // bucket key matches.
                    String key = (String) map.get(joiningField);
                    List<Object> primaryObjectList = groupByFieldMap.get(key);

                    if (primaryObjectList == null) {
                        primaryObjectList = new ArrayList<>();
                    }

                    primaryObjectList.add(obj);
                    groupByFieldMap.put(key, primaryObjectList);
                }
            }
        }
        return groupByFieldMap;
    }

    /**
     * Return a nested group by search response object from given aggregations response by looking at resource_type
     * and adds the group to the parent.
     *
     * @param aggregations               The aggregation response from elastic search call.
     * @param parentGroup                The {@link NestedGroupDto} object.
     * @param level                      Nested level.
     * @param nestedGroupByRequestDto    nested group by search request group by
     */
    private static void addToParentGroup(Aggregations aggregations, NestedGroupDto parentGroup,
                                         int level, NestedGroupByRequestDto nestedGroupByRequestDto) {
        if (parentGroup == null) {
            parentGroup = new NestedGroupDto();
        }
        // Recursion stops at the first level whose aggregation is absent in the bucket. The child
        // groupBy request is used, so stats fields come from that level.
        if( aggregations != null && aggregations.get(NESTED_GROUP_LEVEL + level) != null) {
            NestedGroupByRequestDto nestedGroupByRequest = nestedGroupByRequestDto.getGroupBy();
            Terms agg = aggregations.get(NESTED_GROUP_LEVEL + level);
            if (agg != null) {
                NestedGroupDto[] groups = new NestedGroupDto[agg.getBuckets().size()];
                int i = 0;
                for (Terms.Bucket entry : agg.getBuckets()) {
                    NestedGroupDto group = prepareNestedGroup(entry, nestedGroupByRequest, level);
                    groups[i++] = group;
                }
                parentGroup.setGroups(groups);
            }
        }
    }

    /**
     * Validate the input nested groupby request. When a primary request is given, its join_field and
     * resource_type are mandatory fields.
     *
     * @param nestedGroupBySearchRequest the nested group by search request
     */
    public static void validateNestedGroupByRequest(NestedGroupBySearchRequestDto nestedGroupBySearchRequest) {
        PrimaryGroupByRequestDto primaryRequestDto = nestedGroupBySearchRequest.getPrimary();
        // Only a present primary request is checked. Without one, the request passes.
        if( nestedGroupBySearchRequest.getPrimary() != null ) {
            String joinField = primaryRequestDto.getJoinField();
            String primaryResourceType = primaryRequestDto.getResourceType();
            if ( StringUtils.isBlank(joinField)  ||
                    StringUtils.isBlank(primaryResourceType)) {
                throw new SearchException(ErrorCode.INVALID_NESTED_GROUPBY_PRIMARY_REQUEST.getId(), "The nested group by " +
                        "request is invalid, join_field and resource_type are required fields.");
            }
        }
    }

    /**
     * The search response e.g. {@link SearchResponse} is transformed to an
     * instance of {@link QuickSearchResponseDto}.
     *
     * @param response       the search response
     * @param populateHits   the document hits indicator
     * @param statFields     the stat fields
     * @return the {@link QuickSearchResponseDto} object
     */
    public static QuickSearchResponseDto prepareQuickSearchResponse(SearchResponse response, boolean populateHits,
                                                                    String statFields) {
        QuickSearchResponseDto searchResponseDto = new QuickSearchResponseDto();
        // Whenever aggregations exist, the DEFAULT_GROUP_NAME terms aggregation must be present.
        // When populateHits is true, every bucket must carry a TOP top-hits aggregation.
        if ((response != null) && (response.getAggregations() != null)) {
            Terms agg = response.getAggregations().get(SearchConstants.DEFAULT_GROUP_NAME);
            TypeGroupDto[] results = new TypeGroupDto[agg.getBuckets().size()];
            int i = 0;
            for (Terms.Bucket entry : agg.getBuckets()) {
                TypeGroupDto group = new TypeGroupDto();
                group.setGroupByFieldValue(String.valueOf(entry.getKey()));
                group.setCount(entry.getDocCount());

                if (StringUtils.isNotEmpty(statFields)) {
                    List<StatsDto> statsDtos = SearchQueryUtils.prepareStatsResponse(statFields, entry);
                    group.setStats(statsDtos.toArray(new StatsDto[statsDtos.size()]));
                }

                if (populateHits) {
                    TopHits topHits = entry.getAggregations().get(SearchConstants.TOP);
                    List<Map<String, Object>> hits = new ArrayList<>();

                    for (SearchHit searchHit : topHits.getHits()) {
                        // Only each hit's source is kept, so hit metadata such as id and score are
                        // not returned.
                        hits.add(searchHit.getSourceAsMap());
                    }
                    group.setHits(hits.toArray());
                }
                results[i++] = group;
            }
            searchResponseDto.setResults(results);
            if(response.getHits().getTotalHits() != null) {
                searchResponseDto.setResultCount(response.getHits().getTotalHits().value);
            }
        } else {
            searchResponseDto.setResults(new TypeGroupDto[0]);
            searchResponseDto.setResultCount(0L);
        }
        return searchResponseDto;
    }
}
