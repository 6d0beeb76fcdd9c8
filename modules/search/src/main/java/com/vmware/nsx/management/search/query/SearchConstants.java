/*
 * Shared constants for building OpenSearch queries and reading their responses: query-string
 * templates and separators, field-name suffixes, page and group size limits, and aggregation names
 * looked up in responses.
 */
package com.vmware.nsx.management.search.query;

import java.util.Arrays;
import java.util.List;

import org.opensearch.search.sort.SortOrder;

public class SearchConstants {

    // UNIFIED SEARCH CONSTANTS
    public static final String OR_CLAUSE = " OR ";
    /**
     * MessageFormat pattern filled with the resource type, the join field and the OR-joined quoted
     * values; e.g. X, id and "a" OR "b" give resource_type:(X) AND id:("a" OR "b").
     */
    public static final String PRIMARY_GROUP_BY_QUERY = "resource_type:({0}) AND {1}:({2})";

    // Nested Group By Constants
    public static final String NESTED_GROUP_LEVEL = "GroupLevel";
    /**
     * Suffix appended to field names during case-sensitive query rewriting; names already ending
     * with it are left unchanged.
     */
    public static final String AGGREGATION_FIELD = ".aggregation";
    public static final String DEFAULT_SUB_FIELD = "keyword";
    public static final List<String> STATS_TYPES = Arrays.asList("long", "integer", "short", "byte", "double", "float");
    public static final String FIELDS_MAPPING = "fields";
    public static final String TYPE_MAPPING = "type";
    public static final String STATS_FIELD_TYPE = "long";
    public static final int DEFAULT_GROUP_COUNT = 10;
    public static final int MAX_GROUP_COUNT = 100;

    public static final String COMMA =",";
    public static final String ESCAPED_DOT = "\\.";

    // PAGINATION CONSTANTS
    public static final int MAX_TOTAL_RESULTS= 60000;
    /**
     * Used when no page size is given, or when a paginated request asks for more than
     * MAX_PAGE_SIZE; cursor 59990 plus page 50 exceeds MAX_TOTAL_RESULTS and is rejected.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;
    public static final int MAX_PAGE_SIZE = 10000;
    public static final SortOrder DEFAULT_SORT_BY_ORDER = SortOrder.DESC;
    /**
     * Prefix marking a field to exclude from fetched source; it is stripped before field lookups
     * in query rewriting.
     */
    public static final String EXCLAMATION = "!";
    public static final String DEFAULT_SORT_BY = "_score";

    // UNIFIED GROUP BY SEARCH CONSTANTS
    public static final String GROUP_BY_FIELD_VALUE = "";
    public static final int DEFAULT_RESULTS_PER_GROUP = 5;
    public static final int MAX_RESULTS_PER_GROUP = 1000;
    public static final String DEFAULT_GROUP_BY_FIELD = "resource_type.keyword";
    public static final String RESOURCE_TYPE_KEY = "resource_type:";
    /**
     * Terms aggregation whose buckets prepareQuickSearchResponse reads; TOP names each bucket's
     * top hits.
     */
    public static final String DEFAULT_GROUP_NAME ="resource_type_group";
    public static final String TOP = "top";
    public static final String TOP_SCORE = "top_score";

    public static final String SCORE_FIELD = "_score";

    // Cursor related constants
    public static final int SCROLL_SIZE = 50000;
    public static final long SCROLL_TIMEOUT_MS = 60000;
    public static final int MAX_CLAUSE_COUNT = 30000;

    public static final String META = "_meta";
    public static final String DOT = ".";
    public static final String INSTANCE_ID_ATTRIBUTE = "instance_id";
    public static final String TENANT_ORG_ID = "tenant_org_id";
}
