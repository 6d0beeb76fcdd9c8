/*
 * Describes a long-last aggregation over a field, with a time column, as a query component that
 * Jackson serializes. The private constructor takes name, fieldName and timeColumn from the
 * Builder and stamps the type string from AggregatorType.LONG_LAST. newBuilder(copy) reads the
 * same three values back through the getters, so a modified copy can be built. equals and hashCode
 * both cover the inherited state plus the two column names, which keeps them consistent with each
 * other.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
          setterVisibility = Visibility.NONE)
public class LongLastAggregator extends AbstractAggregator
{
    @JsonProperty("fieldName")
    public String getFieldName() {
       return fieldName;
    }
    /**
     * The JSON key comes from the annotation, so the lower-case getter name gettimeColumn has no
     * effect on the key that is written.
     */
    @JsonProperty("timeColumn")
    public String gettimeColumn() {
       return timeColumn;
    }
    public void setFieldName(final String fieldName) {
       this.fieldName = fieldName;
    }
    public void setTimeColumn(final String timeColumn) {
        this.timeColumn = timeColumn;
     }

    private String fieldName;
    private String timeColumn;

    /**
     * Builder fields that were never set stay null; nothing here checks them.
     */
    private LongLastAggregator(final Builder builder)
    {
        setType(AggregatorType.LONG_LAST.getName());
        setName(builder.name);
        setFieldName(builder.fieldName);
        setTimeColumn(builder.timeColumn);
    }

    @Override
    public boolean equals(final Object o) {
       if (this == o) {
          return true;
       }
       if ((o == null) || (getClass() != o.getClass())) {
          return false;
       }
       if (!super.equals(o)) {
          return false;
       }
       final LongLastAggregator that = (LongLastAggregator) o;
       // Beyond the superclass state, fieldName and timeColumn are compared.
       return Objects.equals(fieldName, that.fieldName) && Objects.equals(timeColumn, that.timeColumn);
    }

    @Override
    public int hashCode() {
       return Objects.hash(super.hashCode(), fieldName, timeColumn);
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    /**
     * The returned builder holds its own references to the three strings, so changing it leaves
     * the original instance untouched.
     */
    public static Builder newBuilder(final LongLastAggregator copy)
    {
        final Builder builder = new Builder();
        builder.name = copy.getName();
        builder.fieldName = copy.getFieldName();
        builder.timeColumn = copy.gettimeColumn();
        return builder;
    }

    public static final class Builder
    {
        private String name;
        private String fieldName;
        private String timeColumn;

        private Builder()
        {
        }

        public Builder withName(final String val)
        {
            name = val;
            return this;
        }

        public Builder withFieldName(final String val)
        {
            fieldName = val;
            return this;
        }

        public Builder withTimeColumn(final String val) {
           timeColumn = val;
           return this;
        }

        public LongLastAggregator build()
        {
            return new LongLastAggregator(this);
        }
    }

}
