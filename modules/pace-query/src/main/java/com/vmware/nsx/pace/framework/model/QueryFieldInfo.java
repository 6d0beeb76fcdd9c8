/*
 * Mutable holder describing a query. It holds dimension names, aggregator descriptions,
 * post-aggregator names, filter, having spec, limit spec, granularity and context. It also holds
 * an optional inner QueryFieldInfo of the same shape for a nested query. It can be filled through
 * setters after the no-arg constructor, through the all-arguments constructor, or through
 * QueryFieldInfoBuilder, whose build() forwards its fields to that constructor. No field has a
 * default and nothing is validated, so any part left unset is null.
 */
package com.vmware.nsx.pace.framework.model;

import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;

import java.util.List;

public class QueryFieldInfo {

  private List<String>           dimensionFields;
  private List<AggregatorInfo> aggregatorFields;
  private List<String>           postAggregatorFields;
  private AbstractFilter         filter;
  private AbstractHavingSpec     havingSpec;
  /**
   * Recursive link: an inner query described with the same fields, letting callers nest
   * descriptions to any depth.
   */
  private QueryFieldInfo         innerQueryFieldInfo;
  private AbstractLimitSpec      limitSpec;
  private SimpleGranularityType  granularity;
  private QueryContext           queryContext;

  /**
   * Returns a fresh builder with every field null; each call gets its own instance.
   */
  public static QueryFieldInfoBuilder builder() {
    return new QueryFieldInfoBuilder();
  }

  /**
   * Leaves every field null, for callers that populate the object through setters.
   */
  public QueryFieldInfo() {
  }

  /**
   * Arguments are stored by reference in this exact order; dimensionFields and
   * postAggregatorFields are both List<String>, so swapping them still compiles but mixes up the
   * two roles.
   */
  public QueryFieldInfo(final List<String> dimensionFields, final List<AggregatorInfo> aggregatorFields,
      final List<String> postAggregatorFields, final AbstractFilter filter, final AbstractHavingSpec havingSpec,
      final QueryFieldInfo innerQueryFieldInfo, final AbstractLimitSpec limitSpec,
      final SimpleGranularityType granularity, final QueryContext queryContext) {
    this.dimensionFields = dimensionFields;
    this.aggregatorFields = aggregatorFields;
    this.postAggregatorFields = postAggregatorFields;
    this.filter = filter;
    this.havingSpec = havingSpec;
    this.innerQueryFieldInfo = innerQueryFieldInfo;
    this.limitSpec = limitSpec;
    this.granularity = granularity;
    this.queryContext = queryContext;
  }

  /**
   * Getters return the stored references, so changing a returned list changes this object's state.
   */
  public List<String> getDimensionFields() {
    return dimensionFields;
  }

  public List<AggregatorInfo> getAggregatorFields() {
    return aggregatorFields;
  }

  public List<String> getPostAggregatorFields() {
    return postAggregatorFields;
  }

  public AbstractFilter getFilter() {
    return filter;
  }

  public AbstractHavingSpec getHavingSpec() {
    return havingSpec;
  }

  public QueryFieldInfo getInnerQueryFieldInfo() {
    return innerQueryFieldInfo;
  }

  public AbstractLimitSpec getLimitSpec() {
    return limitSpec;
  }

  public SimpleGranularityType getGranularity() {
    return granularity;
  }

  public QueryContext getQueryContext() {
    return queryContext;
  }

  /**
   * Setters replace fields without copying or checks, so passing null clears that part.
   */
  public void setDimensionFields(final List<String> dimensionFields) {
    this.dimensionFields = dimensionFields;
  }

  public void setAggregatorFields(final List<AggregatorInfo> aggregatorFields) {
    this.aggregatorFields = aggregatorFields;
  }

  public void setPostAggregatorFields(final List<String> postAggregatorFields) {
    this.postAggregatorFields = postAggregatorFields;
  }

  public void setFilter(final AbstractFilter filter) {
    this.filter = filter;
  }

  public void setHavingSpec(final AbstractHavingSpec havingSpec) {
    this.havingSpec = havingSpec;
  }

  public void setInnerQueryFieldInfo(final QueryFieldInfo innerQueryFieldInfo) {
    this.innerQueryFieldInfo = innerQueryFieldInfo;
  }

  public void setLimitSpec(final AbstractLimitSpec limitSpec) {
    this.limitSpec = limitSpec;
  }

  public void setGranularity(final SimpleGranularityType granularity) {
    this.granularity = granularity;
  }

  public void setQueryContext(final QueryContext queryContext) {
    this.queryContext = queryContext;
  }

  /**
   * Each setter stores its argument and returns this for chaining; the last call for a field wins.
   */
  public static class QueryFieldInfoBuilder {
    private List<String>           dimensionFields;
    private List<AggregatorInfo> aggregatorFields;
    private List<String>           postAggregatorFields;
    private AbstractFilter         filter;
    private AbstractHavingSpec     havingSpec;
    private QueryFieldInfo         innerQueryFieldInfo;
    private AbstractLimitSpec      limitSpec;
    private SimpleGranularityType  granularity;
    private QueryContext           queryContext;

    /**
     * Package-private, so code outside this package obtains a builder only through
     * QueryFieldInfo.builder().
     */
    QueryFieldInfoBuilder() {
    }

    public QueryFieldInfoBuilder dimensionFields(final List<String> dimensionFields) {
      this.dimensionFields = dimensionFields;
      return this;
    }

    public QueryFieldInfoBuilder aggregatorFields(final List<AggregatorInfo> aggregatorFields) {
      this.aggregatorFields = aggregatorFields;
      return this;
    }

    public QueryFieldInfoBuilder postAggregatorFields(final List<String> postAggregatorFields) {
      this.postAggregatorFields = postAggregatorFields;
      return this;
    }

    public QueryFieldInfoBuilder filter(final AbstractFilter filter) {
      this.filter = filter;
      return this;
    }

    public QueryFieldInfoBuilder havingSpec(final AbstractHavingSpec havingSpec) {
      this.havingSpec = havingSpec;
      return this;
    }

    public QueryFieldInfoBuilder innerQueryFieldInfo(final QueryFieldInfo innerQueryFieldInfo) {
      this.innerQueryFieldInfo = innerQueryFieldInfo;
      return this;
    }

    public QueryFieldInfoBuilder limitSpec(final AbstractLimitSpec limitSpec) {
      this.limitSpec = limitSpec;
      return this;
    }

    public QueryFieldInfoBuilder granularity(final SimpleGranularityType granularity) {
      this.granularity = granularity;
      return this;
    }

    public QueryFieldInfoBuilder queryContext(final QueryContext queryContext) {
      this.queryContext = queryContext;
      return this;
    }

    /**
     * Passes the fields positionally in constructor order; a new field has to be added to the
     * builder, the constructor and this call together, or it is silently dropped.
     */
    public QueryFieldInfo build() {
      return new QueryFieldInfo(this.dimensionFields, this.aggregatorFields, this.postAggregatorFields, this.filter,
          this.havingSpec, this.innerQueryFieldInfo, this.limitSpec, this.granularity, this.queryContext);
    }

    @Override
    public String toString() {
      // innerQueryFieldInfo prints through Object.toString(), a class name and hash code, because
      // QueryFieldInfo does not override toString; the other parts rely on their own toString
      // implementations.
      return "QueryFieldInfo.QueryFieldInfoBuilder(dimensionFields=" + this.dimensionFields + ", aggregatorFields="
          + this.aggregatorFields + ", postAggregatorFields=" + this.postAggregatorFields + ", filter=" + this.filter
          + ", havingSpec=" + this.havingSpec + ", innerQueryFieldInfo=" + this.innerQueryFieldInfo
          + ", limitSpec=" + this.limitSpec + ", granularity=" + this.granularity + ", queryContext="
          + this.queryContext + ")";
    }
  }
}
