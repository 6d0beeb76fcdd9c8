/*
 * Describes a string-last aggregation over a field, bounded by maxStringBytes and with a time
 * column, as a query component that Jackson serializes. The Builder gathers name, fieldName,
 * maxStringBytes and timeColumn. Its build() passes them to the private constructor, which also
 * stamps the type string. newBuilder(copy) reads all four values back so a changed copy can be
 * built. equals and hashCode cover the inherited state plus the same three fields of this class.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
          setterVisibility = Visibility.NONE)
public class StringLastAggregator extends AbstractAggregator {

   /**
    * DEFAULT_MAX_BYTES is the value maxStringBytes holds when no size is chosen; the other three
    * are public presets a caller may pass to withMaxStringBytes.
    */
   public static final int DEFAULT_MAX_BYTES = 1024;
   public static final int SMALL_MAX_BYTES = 20;
   public static final int MEDIUM_MAX_BYTES = 100;
   public static final int LARGE_MAX_BYTES = 256;

   private String fieldName;
   private int maxStringBytes = DEFAULT_MAX_BYTES;
   private String timeColumn;

   @JsonProperty("fieldName")
   public String getFieldName() {
      return fieldName;
   }

   public void setFieldName(final String fieldName) {
      this.fieldName = fieldName;
   }

   /**
    * Written as a plain int. No range is enforced, so zero or a negative value set through the
    * builder or the setter is written as given.
    */
   @JsonProperty("maxStringBytes")
   public int getMaxStringBytes() {
      return maxStringBytes;
   }

   @JsonProperty("timeColumn")
   public String getTimeColumn() {
     return timeColumn;
   }


   public void setMaxStringBytes(final int maxStringBytes) {
      this.maxStringBytes = maxStringBytes;
   }

   public void setTimeColumn(final String timeColumn) {
     this.timeColumn = timeColumn;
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
    final StringLastAggregator that = (StringLastAggregator) o;
    // maxStringBytes is an int, so Objects.equals boxes both sides and compares the values.
    return Objects.equals(fieldName, that.fieldName) &&
        Objects.equals(maxStringBytes, that.maxStringBytes) &&
        Objects.equals(timeColumn, that.timeColumn);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), fieldName, maxStringBytes, timeColumn);
  }

   private StringLastAggregator(final Builder builder) {
      setType(AggregatorType.STRING_LAST_NSX.getName());
      setName(builder.name);
      setFieldName(builder.fieldName);
      setMaxStringBytes(builder.maxStringBytes);
      setTimeColumn(builder.timeColumn);
   }

   public static Builder newBuilder() {
    return new Builder();
  }

  public static Builder newBuilder(final StringLastAggregator copy) {
      final Builder builder = new Builder();
      builder.name = copy.getName();
      builder.fieldName = copy.getFieldName();
      builder.maxStringBytes = copy.getMaxStringBytes();
      builder.timeColumn = copy.getTimeColumn();
      return builder;
   }

   public static final class Builder {
      private String name;
      private String fieldName;
      /**
       * The default is repeated here as well as on the field, because the constructor always
       * overwrites the field with the builder's value. Without it, a builder that never calls
       * withMaxStringBytes would produce 0.
       */
      private int maxStringBytes = DEFAULT_MAX_BYTES;
      private String timeColumn;

      private Builder() {
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public Builder withFieldName(final String val) {
         fieldName = val;
         return this;
      }

      public Builder withMaxStringBytes(final int mBytes) {
         maxStringBytes = mBytes;
         return this;
       }

      public Builder withTimeColumn(final String t) {
         timeColumn = t;
         return this;
       }

      public StringLastAggregator build() {
         return new StringLastAggregator(this);
      }
   }


}
