/*
 * Mutable description of one aggregation: the source field, output name, field name, aggregator
 * type, optional filter, optional timestamp column and a maximum string length. The private
 * constructor takes a Builder and fills gaps. A missing or empty name or field name falls back to
 * the field, the type defaults to LAST, and the length defaults to 20. After building, every value
 * can still be changed through the setters.
 */
package com.vmware.nsx.pace.framework.model;

import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;

public class AggregatorInfo {
  private           String                  field;
  private           String                  name;
  private           String                  fieldName;
  private           AggregatorType          aggregatorType;
  private           AbstractFilter          filter;
  private           String                  timeStampColumn;
  /**
   * Default 20, which stays in place when the builder passes a null length.
   */
  private           Integer                 maxStringLength = 20;

  /**
   * Each constant carries a fixed integer code, 0 through 7 in declaration order, returned by
   * getValue().
   */
  public enum AggregatorType {
    COUNT(0),
    SUM(1),
    LAST(2),
    CARDINALITY(3),
    FILTERED(4),
    LONG_MAX(5),
    LONG_LAST_NSX(6),
    THETA_SKETCH(7);

    final int value;

    AggregatorType(final int value) {
      this.value = value;
    }

    public int getValue() {
      return this.value;
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public AggregatorType getAggregatorType() {
    return aggregatorType;
  }

  public void setAggregatorType(AggregatorType aggregatorType) {
    this.aggregatorType = aggregatorType;
  }

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public AbstractFilter getFilter() {
    return filter;
  }

  public void setFilter(AbstractFilter filter) {
    this.filter = filter;
  }

  public String getTimeStampColumn() {
    return timeStampColumn;
  }

  public void setTimeStampColumn(String timeStampColumn) {
    this.timeStampColumn = timeStampColumn;
  }

  public Integer getMaxStringLength() {
    return maxStringLength;
  }

  public void setMaxStringLength(int maxStringLength) {
    this.maxStringLength = maxStringLength;
  }

  private AggregatorInfo(Builder builder) {
    setField(builder.field);
    // A null or empty name falls back to field: withField("bytes") alone yields name "bytes" and
    // fieldName "bytes".
    if (builder.name != null && !builder.name.isEmpty()) {
      setName(builder.name);
    } else {
      setName(builder.field);
    }

    if (builder.fieldName != null && !builder.fieldName.isEmpty()) {
      setFieldName(builder.fieldName);
    } else {
      setFieldName(builder.field);
    }

    // Filter and timestamp column stay null when not given, since the fields start null anyway.
    if (builder.filter != null) {
      setFilter(builder.filter);
    }

    if (builder.timeStampColumn != null) {
      setTimeStampColumn(builder.timeStampColumn);
    }

    // The null check matters because setMaxStringLength takes an int; unboxing a null Integer
    // would throw NullPointerException.
    if(builder.maxStringLength != null) {
      setMaxStringLength(builder.maxStringLength);
    }

    // Copied without a check: the builder starts at LAST, but withAggregatorType(null) leaves the
    // type null.
    setAggregatorType(builder.aggregatorType);

  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {

    private String         field;
    private String         name;
    private String         fieldName;
    private AggregatorType aggregatorType;
    private AbstractFilter filter;
    private String         timeStampColumn;
    private Integer maxStringLength = 20;

    /**
     * Private, so a builder comes only from newBuilder(); it starts with aggregator type LAST.
     */
    private Builder() {
      this.aggregatorType = AggregatorType.LAST;
    }

    public Builder withName(final String val) {
      name = val;
      return this;
    }

    public Builder withFieldName(final String val) {
      fieldName = val;
      return this;
    }

    public Builder withAggregatorType(final AggregatorType val) {
      aggregatorType = val;
      return this;
    }

    public Builder withField(final String val) {
      field = val;
      return this;
    }

    public Builder withFilter(final AbstractFilter val) {
      filter = val;
      return this;
    }

    public Builder withTimeStampColumn(final String val) {
      timeStampColumn = val;
      return this;
    }

    public Builder withMaxStringLength(final Integer length){
      maxStringLength = length;
      return this;
    }

    public AggregatorInfo build() {
      return new AggregatorInfo(this);
    }
  }

}
