/*
 * Holds the parameters of a scan query: interval, data source, filter, column list, batch size,
 * limit, offset, order direction and context. Instances come only from the nested builder, and
 * there are no setters. The public entry points either seed the builder with an interval or copy
 * every field from an existing instance. The abstract builder holds the values, and the private
 * Impl subclass supplies self() and build(), which hands the builder to the protected constructor
 * for a field-by-field copy.
 */
package com.vmware.nsx.pace.framework.model;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;

import java.util.List;

public class ScanQueryProperties extends AbstractQueryProperties {

  private Interval       interval;
  private AbstractFilter filter;
  private List<String>   columns;
  private Integer        batchSize;
  private Integer        limit;
  private Integer        offset;
  private DirectionType  order;
  private QueryContext   context;

  private ScanQueryProperties() {
  }

  /**
   * Private so outside callers start from one of the public overloads below; the interval passed
   * there may still be null.
   */
  private static ScanQueryPropertiesBuilder<?, ?> builder() {
    return new ScanQueryPropertiesBuilderImpl();
  }

  public static ScanQueryPropertiesBuilder<?, ?> builder(Interval interval) {
    return builder().interval(interval);
  }

  /**
   * Copy-builder: preloads all nine fields, including the inherited data source, so a caller can
   * override a few and build a variant. The list and other objects are passed by reference, so the
   * copy shares them with the source; a null argument throws NullPointerException at its first
   * getter call.
   */
  public static ScanQueryPropertiesBuilder<?, ?> builder(ScanQueryProperties scanQueryProperties) {
    return builder(scanQueryProperties.getInterval())
        .dataSource(scanQueryProperties.getDataSource())
        .filter(scanQueryProperties.getFilter())
        .columns(scanQueryProperties.getColumns())
        .batchSize(scanQueryProperties.getBatchSize())
        .limit(scanQueryProperties.getLimit())
        .offset(scanQueryProperties.getOffset())
        .order(scanQueryProperties.getOrder())
        .context(scanQueryProperties.getContext());
  }

  /**
   * Copies each field as given, with no defaults or checks, so anything never set on the builder
   * stays null here.
   */
  protected ScanQueryProperties(final ScanQueryPropertiesBuilder<?, ?> b) {
    super(b);
    this.interval = b.interval;
    this.filter = b.filter;
    this.columns = b.columns;
    this.batchSize = b.batchSize;
    this.limit = b.limit;
    this.offset = b.offset;
    this.order = b.order;
    this.context = b.context;
  }

  public Interval getInterval() {
    return interval;
  }

  public AbstractFilter getFilter() {
    return filter;
  }

  public List<String> getColumns() {
    return columns;
  }

  public Integer getBatchSize() {
    return batchSize;
  }

  public Integer getLimit() {
    return limit;
  }

  public Integer getOffset() {
    return offset;
  }

  public DirectionType getOrder() {
    return order;
  }

  public QueryContext getContext() {
    return context;
  }

  /**
   * Self-typed builder: B is the concrete builder, so the setters here and the inherited
   * dataSource() chain in any order and still return B.
   */
  public static abstract class ScanQueryPropertiesBuilder<C extends ScanQueryProperties,
      B extends ScanQueryPropertiesBuilder<C, B>>
      extends AbstractQueryProperties.AbstractQueryPropertiesBuilder<C, B> {
    private Interval       interval;
    private AbstractFilter filter;
    private List<String>   columns;
    private Integer        batchSize;
    private Integer        limit;
    private Integer        offset;
    private DirectionType  order;
    private QueryContext   context;

    @Override
    protected abstract B self();

    @Override
    public abstract C build();

    public B interval(final Interval interval) {
      this.interval = interval;
      return self();
    }

    public B filter(final AbstractFilter filter) {
      this.filter = filter;
      return self();
    }

    public B columns(final List<String> columns) {
      this.columns = columns;
      return self();
    }

    public B batchSize(final Integer batchSize) {
      this.batchSize = batchSize;
      return self();
    }

    public B limit(final Integer limit) {
      this.limit = limit;
      return self();
    }

    public B offset(final Integer offset) {
      this.offset = offset;
      return self();
    }

    public B order(final DirectionType order) {
      this.order = order;
      return self();
    }

    public B context(final QueryContext context) {
      this.context = context;
      return self();
    }

    @Override
    public String toString() {
      // super.toString() contributes the data source part of the text.
      return "ScanQueryProperties.ScanQueryPropertiesBuilder(super=" + super.toString() + ", interval="
          + this.interval + ", filter=" + this.filter + ", columns=" + this.columns + ", batchSize="
          + this.batchSize + ", limit=" + this.limit + ", offset=" + this.offset + ", order=" + this.order
          + ", context=" + this.context + ")";
    }
  }

  /**
   * The only concrete builder; binding B to itself lets self() return this and lets build() create
   * the product.
   */
  private static final class ScanQueryPropertiesBuilderImpl
      extends ScanQueryPropertiesBuilder<ScanQueryProperties, ScanQueryPropertiesBuilderImpl> {

    @Override
    protected ScanQueryPropertiesBuilderImpl self() {
      return this;
    }

    @Override
    public ScanQueryProperties build() {
      return new ScanQueryProperties(this);
    }
  }
}
