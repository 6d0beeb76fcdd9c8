package com.vmware.nsx.management.search.query.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Query pipeline request: the pipes run in order, each one's results feeding the placeholders of
 * the next one's query.
 */
public class QueryPipelineRequestDto {
    private QueryPipeRequestDto[] queryPipeline;
    private Map<String, Object> context = new HashMap<>();

    public QueryPipeRequestDto[] getQueryPipeline() {
        return queryPipeline;
    }
    public void setQueryPipeline(QueryPipeRequestDto[] queryPipeline) {
        this.queryPipeline = queryPipeline;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
