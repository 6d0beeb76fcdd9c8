/*
 * Holds the parameters of a segment metadata query: data source, intervals, merge flag, analysis
 * types, lenient aggregator merge flag and context. It is built the same way as the scan
 * properties. A self-typed abstract builder collects the values, a private Impl supplies self()
 * and build(), and the protected constructor copies them field by field. The public entry points
 * start from a data source or copy an existing instance.
 */
package com.vmware.nsx.pace.framework.model;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.segment.AnalysisType;

import java.util.List;

public class SegmentMetadataProperties extends AbstractQueryProperties {

  private List<Interval>     intervals;
  private Boolean            merge;
  private List<AnalysisType> analysisTypes;
  private Boolean            lenientAggregatorMerge;
  private QueryContext       context;

  /**
   * Private; callers go through the overloads below, both of which set the data source first.
   */
  private static  SegmentMetadataPropertiesBuilder<?, ?> builder() {
    return new SegmentMetadataPropertiesBuilderImpl();
  }


  public static SegmentMetadataPropertiesBuilder<?, ?> builder(AbstractDataSource dataSource) {
    return builder().dataSource(dataSource);
  }

  /**
   * Copies all six fields into a fresh builder so a modified variant can be built; lists and
   * context objects are shared by reference, and a null argument throws NullPointerException at
   * the first getter.
   */
  public static SegmentMetadataPropertiesBuilder<?, ?> builder(SegmentMetadataProperties segmentMetadataProperties) {

    return builder().dataSource(segmentMetadataProperties.getDataSource())
      .intervals(segmentMetadataProperties.getIntervals())
      .merge(segmentMetadataProperties.getMerge())
      .analysisTypes(segmentMetadataProperties.getAnalysisTypes())
      .lenientAggregatorMerge(segmentMetadataProperties.getLenientAggregatorMerge())
      .context(segmentMetadataProperties.getContext());
  }

  /**
   * No defaults are applied: the Boolean flags, lists and context stay null unless the builder set
   * them, so null here means "never set".
   */
  protected SegmentMetadataProperties(final SegmentMetadataPropertiesBuilder<?, ?> b) {
    super(b);
    this.intervals = b.intervals;
    this.merge = b.merge;
    this.analysisTypes = b.analysisTypes;
    this.lenientAggregatorMerge = b.lenientAggregatorMerge;
    this.context = b.context;
  }

  public List<Interval> getIntervals() {
    return intervals;
  }

  public Boolean getMerge() {
    return merge;
  }

  public List<AnalysisType> getAnalysisTypes() {
    return analysisTypes;
  }

  public Boolean getLenientAggregatorMerge() {
    return lenientAggregatorMerge;
  }

  public QueryContext getContext() {
    return context;
  }

  /**
   * B is the concrete builder type, letting these setters and the inherited dataSource() chain
   * together without casts.
   */
  public static abstract class SegmentMetadataPropertiesBuilder<C extends SegmentMetadataProperties,
      B extends SegmentMetadataPropertiesBuilder<C, B>>
      extends AbstractQueryProperties.AbstractQueryPropertiesBuilder<C, B> {
    private List<Interval>     intervals;
    private Boolean            merge;
    private List<AnalysisType> analysisTypes;
    private Boolean            lenientAggregatorMerge;
    private QueryContext       context;

    @Override
    protected abstract B self();

    @Override
    public abstract C build();

    public B intervals(final List<Interval> intervals) {
      this.intervals = intervals;
      return self();
    }

    public B merge(final Boolean merge) {
      this.merge = merge;
      return self();
    }

    public B analysisTypes(final List<AnalysisType> analysisTypes) {
      this.analysisTypes = analysisTypes;
      return self();
    }

    public B lenientAggregatorMerge(final Boolean lenientAggregatorMerge) {
      this.lenientAggregatorMerge = lenientAggregatorMerge;
      return self();
    }

    public B context(final QueryContext context) {
      this.context = context;
      return self();
    }

    @Override
    public String toString() {
      // Prefixes the base builder's text, which carries the data source.
      return "SegmentMetadataProperties.SegmentMetadataPropertiesBuilder(super=" + super.toString() + ", intervals="
          + this.intervals + ", merge=" + this.merge + ", analysisTypes=" + this.analysisTypes
          + ", lenientAggregatorMerge=" + this.lenientAggregatorMerge + ", context=" + this.context + ")";
    }
  }
  /**
   * Sole concrete builder; build() passes this to the protected constructor.
   */
  private static final class SegmentMetadataPropertiesBuilderImpl
      extends SegmentMetadataPropertiesBuilder<SegmentMetadataProperties, SegmentMetadataPropertiesBuilderImpl> {

    @Override
    protected SegmentMetadataPropertiesBuilderImpl self() {
      return this;
    }

    @Override
    public SegmentMetadataProperties build() {
      return new SegmentMetadataProperties(this);
    }
  }
}
