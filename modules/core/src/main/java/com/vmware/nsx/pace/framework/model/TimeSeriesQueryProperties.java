/*
 * Holds the settings of a time-series query (descending flag, interval, granularity, filter, row
 * limit and query context), read back through getters. Instances come only from builders: the
 * no-argument builder is private, so callers either start from interval, granularity and context
 * or copy an existing instance. The builder extends the parent's builder, so parent fields such as
 * the data source can be set in the same chain.
 */
package com.vmware.nsx.pace.framework.model;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Getter
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@SuperBuilder(builderMethodName = "")
public class TimeSeriesQueryProperties extends AbstractQueryProperties {
	private Boolean descending;
	private Interval interval;
	private AbstractGranularity granularity;
	private AbstractFilter filter;
	private Integer limit;
	private QueryContext context;

	/**
	 * With builderMethodName set to "", Lombok generates no public builder() method, so this
	 * private one returns the generated Impl and is reachable only through the public factories
	 * below.
	 */
	private static TimeSeriesQueryPropertiesBuilder<?, ?> builder() {
		return new TimeSeriesQueryPropertiesBuilderImpl();
	}

	public static TimeSeriesQueryPropertiesBuilder<?, ?> builder(Interval interval,
		AbstractGranularity granularity, QueryContext context) {
		return builder().interval(interval).granularity(granularity).context(context);
	}

	/**
	 * The copy carries over the parent's data source plus descending, filter and limit; the new
	 * builder references the same interval, granularity, filter and context objects as the source
	 * instance.
	 */
	public static TimeSeriesQueryPropertiesBuilder<?, ?> builder(TimeSeriesQueryProperties timeSeriesQueryProperties) {
		return builder(timeSeriesQueryProperties.getInterval(), timeSeriesQueryProperties.getGranularity(),
			timeSeriesQueryProperties.getContext()).dataSource(timeSeriesQueryProperties.getDataSource())
			.descending(timeSeriesQueryProperties.getDescending())
			.filter(timeSeriesQueryProperties.getFilter())
			.limit(timeSeriesQueryProperties.getLimit());
	}

	public static abstract class TimeSeriesQueryPropertiesBuilder<C extends TimeSeriesQueryProperties, B extends TimeSeriesQueryPropertiesBuilder<C, B>>
		extends AbstractQueryPropertiesBuilder<C, B> {

	}
}
