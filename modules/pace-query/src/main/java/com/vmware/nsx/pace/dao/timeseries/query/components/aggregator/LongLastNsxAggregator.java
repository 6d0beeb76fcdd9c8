/*
 * Describes a long-last aggregation over a field with a timestamp column, serialized by Jackson.
 * In Java the column is called timeStampColumn (tsColumn in the Builder), but it is written under
 * the JSON key timeColumn. The private constructor copies name, fieldName and the column from the
 * Builder and stamps the type from AggregatorType.LONG_LAST_NSX. newBuilder(copy) reverses that
 * step, so an instance can be rebuilt with changes. equals and hashCode both use the inherited
 * state plus fieldName and the column.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
          setterVisibility = Visibility.NONE)
public class LongLastNsxAggregator extends AbstractAggregator
{
    @JsonProperty("fieldName")
    public String getFieldName() {
       return fieldName;
    }

    public void setFieldName(final String fieldName) {
       this.fieldName = fieldName;
    }

    /**
     * The key stays timeColumn whatever the getter and field are called; changing the annotation
     * value changes the serialized query.
     */
    @JsonProperty("timeColumn")
    public String getTimeStampColumn() {
      return timeStampColumn;
   }

   public void setTimeStampColumn(final String tsColumn) {
     this.timeStampColumn = tsColumn;
   }


    private String fieldName;
    private String timeStampColumn;

    /**
     * No check is made: a builder field that was never set becomes null here.
     */
    private LongLastNsxAggregator(final Builder builder)
    {
        setType(AggregatorType.LONG_LAST_NSX.getName());
        setName(builder.name);
        setFieldName(builder.fieldName);
        setTimeStampColumn(builder.tsColumn);
    }

    /**
     * Requires the exact same class, so a LongLastAggregator holding identical values never equals
     * this one.
     */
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
       final LongLastNsxAggregator that = (LongLastNsxAggregator) o;
       return Objects.equals(fieldName, that.fieldName) && Objects.equals(timeStampColumn, that.timeStampColumn);
    }

    @Override
    public int hashCode() {
       return Objects.hash(super.hashCode(), fieldName, timeStampColumn);
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static Builder newBuilder(final LongLastNsxAggregator copy)
    {
        final Builder builder = new Builder();
        builder.name = copy.getName();
        builder.fieldName = copy.getFieldName();
        builder.tsColumn = copy.getTimeStampColumn();
        return builder;
    }

    public static final class Builder
    {
        private String name;
        private String fieldName;
        private String tsColumn;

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

        public Builder withTimeStampColumn(final String t)
        {
            tsColumn = t;
            return this;
        }

        public LongLastNsxAggregator build()
        {
            return new LongLastNsxAggregator(this);
        }
    }

}
