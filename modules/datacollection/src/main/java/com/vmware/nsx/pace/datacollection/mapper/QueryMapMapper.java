/*
 * Builds the query parameter maps sent with NSX list and action requests. Every builder puts in
 * only the arguments that are not null, so any parameter left out never appears as a key. The two
 * filter builders start from toListQueryMap for paging and sorting, then add a node or cluster
 * type default, which a caller-supplied type replaces.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterType;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeType;

import java.util.HashMap;
import java.util.Map;

public class QueryMapMapper
{
    /**
     * Keys used in the query parameter map; their spelling has to match the parameter names the
     * request expects.
     */
    public final static String QUERY_PARAMETER_CURSOR = "cursor";
    public final static String QUERY_PARAMETER_PAGE_SIZE = "page_size";
    public final static String QUERY_PARAMETER_SORT_ASCENDING = "sort_ascending";
    public final static String QUERY_PARAMETER_SORT_BY = "sort_by";
    public final static String QUERY_PARAMETER_TRANSPORT_NODE_TYPE = "transport_node_type";
    public final static String QUERY_PARAMETER_CLUSTER_TYPE = "cluster_type";
    public final static String QUERY_PARAMETER_STANDALONE = "standalone";
    public final static String QUERY_PARAMETER_ENABLED = "enabled";
    public final static String QUERY_PARAMETER_SEARCH_TEXT = "search_string";
    public final static String QUERY_PARAMETER_ACTION = "action";

    /**
     * Builds the query for transport nodes; standalone is accepted only by this overload.
     */
    public static Map<String, Object> toQueryMap(String tn_type, Boolean enabled, Boolean standalone, String searchString, String cursor, Integer pageSize, Boolean sortAscending, String sortBy)
    {
        Map<String, Object> queryMap = toListQueryMap(cursor, pageSize, sortAscending, sortBy);
        // The default goes in first so that the tn_type check further down can overwrite it, for
        // example tn_type "X" replaces the host node value and a null tn_type keeps it.
        queryMap.put(QUERY_PARAMETER_TRANSPORT_NODE_TYPE, DataCollectionTransportNodeType.HOST_NODE.getValue());

        if (enabled != null) {
            queryMap.put(QUERY_PARAMETER_ENABLED, enabled);
        }

        if (standalone != null) {
            queryMap.put(QUERY_PARAMETER_STANDALONE, standalone);
        }

        if (searchString != null) {
            queryMap.put(QUERY_PARAMETER_SEARCH_TEXT, searchString);
        }

        if (tn_type != null) {
            queryMap.put(QUERY_PARAMETER_TRANSPORT_NODE_TYPE, tn_type);
        }

        return queryMap;
    }

    /**
     * Builds the query for transport node clusters, defaulting cluster_type to the host cluster
     * value.
     */
    public static Map<String, Object> toQueryMap(String cluster_type, Boolean enabled, String searchString, String cursor, Integer pageSize, Boolean sortAscending, String sortBy)
    {
        Map<String, Object> queryMap = toListQueryMap(cursor, pageSize, sortAscending, sortBy);
        queryMap.put(QUERY_PARAMETER_CLUSTER_TYPE, DataCollectionTransportNodeClusterType.HOST_CLUSTER.getValue());
        if (enabled != null) {
            queryMap.put(QUERY_PARAMETER_ENABLED, enabled);
        }
        if (searchString != null) {
            queryMap.put(QUERY_PARAMETER_SEARCH_TEXT, searchString);
        }
        // Coming after the default, this put overwrites the host cluster value whenever a caller
        // passes a cluster type.
        if (cluster_type != null) {
            queryMap.put(QUERY_PARAMETER_CLUSTER_TYPE, cluster_type);
        }
        return queryMap;
    }

    /**
     * Returns an empty map when action is null, so the request then carries no action parameter.
     */
    public static Map<String, Object> toQueryMap(String action)
    {
        Map<String, Object> queryMap = new HashMap<>();
        if (action != null) {
            queryMap.put(QUERY_PARAMETER_ACTION, action);
        }
        return queryMap;
    }

    /**
     * Returns a mutable HashMap so the filter builders can add their own keys; with all arguments
     * null the map is empty.
     */
    public static Map<String, Object> toListQueryMap(String cursor, Integer pageSize, Boolean sortAscending, String sortBy)
    {
        Map<String, Object> queryMap = new HashMap<>();
        if (cursor != null) {
            queryMap.put(QUERY_PARAMETER_CURSOR, cursor);
        }

        if (sortAscending != null) {
            queryMap.put(QUERY_PARAMETER_SORT_ASCENDING, sortAscending);
        }

        if (pageSize != null) {
            queryMap.put(QUERY_PARAMETER_PAGE_SIZE, pageSize);
        }

        if (sortBy != null) {
            queryMap.put(QUERY_PARAMETER_SORT_BY, sortBy);
        }

        return queryMap;
    }
}
