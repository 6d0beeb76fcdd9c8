/*
 * Base of the Druid query model, holding the query context that every query writes to JSON under
 * the key "context". Auto-detection is off for fields, getters, setters and creators, so Jackson
 * sees only members marked with @JsonProperty. Subclasses are built through the self-typed
 * BaseDruidQueryBuilder, and the protected constructor copies its context into the new query.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public abstract class BaseDruidQuery {

    @JsonProperty("context")
    protected QueryContext queryContext;

    /**
     * Reads the builder's private field directly, which Java allows because the builder is nested
     * in this class; subclass constructors reach this through super(b).
     */
    protected BaseDruidQuery(final BaseDruidQueryBuilder<?, ?> b) {
        this.queryContext = b.queryContext;
    }

    public QueryContext getQueryContext( ) {
        return queryContext;
    }

    @JsonProperty("context")
    public void setQueryContext(final QueryContext queryContext) {
        this.queryContext = queryContext;
    }


    /**
     * C is the query type that gets built and B is the concrete builder, so setters inherited by
     * subclass builders return B and a chain keeps the subclass's own methods.
     */
    public abstract static class BaseDruidQueryBuilder<C extends BaseDruidQuery, B extends BaseDruidQueryBuilder<C, B>> {
        private QueryContext queryContext;


        protected abstract B self( );

        public abstract C build( );

        @JsonProperty("context")
        public B queryContext(final QueryContext queryContext) {
            this.queryContext = queryContext;
            return self();
        }


        public String toString( ) {
            return "BaseDruidQuery.BaseDruidQueryBuilder(queryContext=" + this.queryContext + ")";
        }
    }
}
