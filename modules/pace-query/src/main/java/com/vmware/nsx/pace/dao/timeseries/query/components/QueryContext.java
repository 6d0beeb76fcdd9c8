/*
 * Holds optional per-query settings (timeout, priority, query ID, caching and execution flags) and
 * serializes them to JSON. Auto-detection is switched off for fields, getters, setters and
 * creators, so only getters marked @JsonProperty are written, and null values are left out.
 * Instances come from the no-arg constructor, from the all-argument constructor, or from the
 * Builder. The all-argument constructor fills defaults for vectorize, resultAsArray and the two
 * limit push-down flags. The Builder applies no defaults and routes most values through the
 * setters. Several setters ignore null, so once those values are set they cannot be cleared
 * through them.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The query context is used for various query configuration parameters. The following parameters are controlled by the query context:
 * • timeout is timeout in ms for the query, A timeout of 0 means no timeout.
 * • priority is the query priority. Lower priority queries are interrupted before higher priority queries.
 * • queryId sets the query ID to use for the query. If not set, Druid will create a random UUID.
 * • useCache should Druid use its cache for this query.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryContext {
    /**
     * Boxed types let an unset value be null, so it is omitted from the JSON output.
     */
    private Integer timeout;
    private Integer priority;
    private String queryId;
    private Boolean useCache;
    private Boolean vectorize;
    private Boolean resultAsArray;
    private Boolean forceLimitPushDown;
    private Boolean applyLimitPushDownToSegment;
    private Boolean enableUnnest;

    public QueryContext() {
    }

    /**
     * Nulls fall back to defaults only for vectorize and resultAsArray (true) and the two
     * push-down flags (false). Timeout, priority, queryId, useCache and enableUnnest stay null.
     * The timeout is assigned directly, so the positive-value check in setTimeoutInMillis does not
     * apply; passing 0 stores 0.
     */
    public QueryContext(
            Integer timeoutInMillis,
            Integer priority,
            String queryId,
            Boolean useCache,
            Boolean vectorize,
            Boolean resultAsArray,
            Boolean forceLimitPushDown,
            Boolean applyLimitPushDownToSegment,
            Boolean enableUnnest
    ) {
        this.timeout = timeoutInMillis;
        this.priority = priority;
        this.queryId = queryId;
        this.useCache = useCache;
        this.vectorize = vectorize == null ? Boolean.TRUE : vectorize;
        this.resultAsArray = resultAsArray == null ? Boolean.TRUE : resultAsArray;
        this.forceLimitPushDown = forceLimitPushDown == null ? Boolean.FALSE : forceLimitPushDown;
        this.applyLimitPushDownToSegment = applyLimitPushDownToSegment == null ? Boolean.FALSE : applyLimitPushDownToSegment;
        this.enableUnnest = enableUnnest;
    }


    /**
     * Timeout is assigned directly, so a builder timeout of 0 or a negative value is kept, unlike
     * through setTimeoutInMillis. The null-skipping setters change nothing here because every
     * field starts null. Unset builder values therefore stay null, and none of the all-argument
     * constructor's defaults are applied.
     */
    private QueryContext(Builder builder) {
        this.timeout = builder.timeout;
        setPriority(builder.priority);
        setQueryId(builder.queryId);
        setUseCache(builder.useCache);
        setVectorize(builder.vectorize);
        setresultAsArray(builder.resultAsArray);
        setForceLimitPushDown(builder.forceLimitPushDown);
        setApplyLimitPushDownToSegment(builder.applyLimitPushDownToSegment);
        setEnableUnnest(builder.enableUnnest);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * Copies every field, nulls included, into a fresh builder so a caller can adjust some values
     * and build a new context. Building it again runs the same steps as the private constructor
     * above.
     */
    public static Builder newBuilder(QueryContext copy) {
        Builder builder = new Builder();
        builder.timeout = copy.getTimeoutInMillis();
        builder.priority = copy.getPriority();
        builder.queryId = copy.getQueryId();
        builder.useCache = copy.getUseCache();
        builder.vectorize = copy.vectorize;
        builder.resultAsArray = copy.resultAsArray;
        builder.forceLimitPushDown = copy.forceLimitPushDown;
        builder.applyLimitPushDownToSegment = copy.applyLimitPushDownToSegment;
        builder.enableUnnest = copy.enableUnnest;
        return builder;
    }


    @JsonProperty("applyLimitPushDownToSegment")
    public Boolean getApplyLimitPushDownToSegment() {
        return applyLimitPushDownToSegment;
    }

    @JsonProperty("forceLimitPushDown")
    public Boolean getForceLimitPushDown() {
        return forceLimitPushDown;
    }

    public void setApplyLimitPushDownToSegment(Boolean applyLimitPushDownToSegment) {
        this.applyLimitPushDownToSegment = applyLimitPushDownToSegment;
    }

    public void setForceLimitPushDown(Boolean forceLimistPushDown) {
        this.forceLimitPushDown = forceLimistPushDown;
    }

    @JsonProperty("enableUnnest")
    public Boolean getEnableUnnest() {
        return enableUnnest;
    }

    public void setEnableUnnest(Boolean enableUnnest) {
        this.enableUnnest = enableUnnest;
    }

    @JsonProperty("resultAsArray")
    public Boolean getresultAsArray() {
        return resultAsArray;
    }

    public void setresultAsArray(Boolean resultAsArray) {
        // A null argument leaves the current value in place, so this setter cannot reset the flag
        // to unset. The same holds for setVectorize and setPriority.
        if (resultAsArray != null) {
            this.resultAsArray = resultAsArray;
        }
    }

    @JsonProperty("vectorize")
    public Boolean getVectorize() {
        return vectorize;
    }

    public void setVectorize(Boolean vectorize) {
        if (vectorize != null) {
            this.vectorize = vectorize;
        }
    }

    @JsonProperty("timeout")
    public Integer getTimeoutInMillis() {
        return timeout;
    }

    public void setTimeoutInMillis(Integer timeoutInMillis) {
        // Null, zero and negative values are ignored and the previous timeout is kept. For
        // example, setTimeoutInMillis(0) after a timeout of 5000 leaves 5000.
        if (timeoutInMillis != null && timeoutInMillis > 0) {
            this.timeout = timeoutInMillis;
        }
    }

    @JsonProperty("priority")
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        if (priority != null) {
            this.priority = priority;
        }
    }

    @JsonProperty("queryId")
    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    @JsonProperty("useCache")
    public Boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(Boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QueryContext)) return false;
        QueryContext context = (QueryContext) o;
        // Compares timeout, queryId, priority, useCache, vectorize, resultAsArray and
        // enableUnnest. The two limit push-down flags take no part, so contexts that differ only
        // in those flags compare equal.
        return Objects.equals(timeout, context.timeout) &&
                Objects.equals(queryId, context.queryId) &&
                Objects.equals(priority, context.priority) &&
                Objects.equals(useCache, context.useCache) &&
                Objects.equals(vectorize, context.vectorize) &&
                Objects.equals(resultAsArray, context.resultAsArray) &&
                Objects.equals(enableUnnest, context.enableUnnest);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal contexts get equal hashes.
        return Objects.hash(timeout, priority, queryId, useCache, vectorize, resultAsArray, enableUnnest);
    }


    /**
     * Fluent builder that stores each value as given, including null, with no validation. build()
     * hands it to the private constructor, where the setter rules apply.
     */
    public static final class Builder {
        private Integer timeout;
        private Integer priority;
        private String queryId;
        private Boolean useCache;
        private Boolean vectorize;
        private Boolean resultAsArray;
        public Boolean forceLimitPushDown;
        public Boolean applyLimitPushDownToSegment;
        private Boolean enableUnnest;

        private Builder() {
        }

        public Builder withTimeout(Integer val) {
            timeout = val;
            return this;
        }

        public Builder withPriority(Integer val) {
            priority = val;
            return this;
        }

        public Builder withQueryId(String val) {
            queryId = val;
            return this;
        }

        public Builder withUseCache(Boolean val) {
            useCache = val;
            return this;
        }

        public Builder withVectorize(Boolean val) {
            vectorize = val;
            return this;
        }

        public Builder withResultAsArray(Boolean val) {
            resultAsArray = val;
            return this;
        }

        public Builder withForceLimitPushDown(Boolean val) {
            forceLimitPushDown = val;
            return this;
        }

        public Builder withApplyLimitPushDownToSegment(Boolean val) {
            applyLimitPushDownToSegment = val;
            return this;
        }

        public Builder withEnableUnnest(Boolean val) {
            enableUnnest = val;
            return this;
        }

        public QueryContext build() {
            return new QueryContext(this);
        }
    }
}
