/*
 * Holds the settings of a top-N query (data source, interval, granularity, filter, threshold,
 * metric spec and context), exposed through getters and built only through builders. The private
 * no-argument builder forces callers through the public factory, which requires interval,
 * granularity, metric and context up front. The remaining fields are optional chain calls.
 */
package com.vmware.nsx.pace.framework.model;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.topnmetric.AbstractTopNMetricSpec;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Getter
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@SuperBuilder(builderMethodName = "")
public class TopNQueryProperties extends AbstractQueryProperties {
	private AbstractDataSource dataSource;
	private Interval interval;
	private AbstractGranularity granularity;
	private AbstractFilter filter;
	/**
	 * An instance built without calling threshold() gets 1000.
	 */
	@Builder.Default
	private Integer threshold = 1000;
	private AbstractTopNMetricSpec metric;
	private QueryContext context;

	private static TopNQueryPropertiesBuilder<?, ?> builder() {
		return new TopNQueryPropertiesBuilderImpl();
	}

	/**
	 * Every top-N query built this way has these four values set; the filter, the data source and
	 * any threshold other than 1000 are added by further builder calls.
	 */
	public static TopNQueryPropertiesBuilder<?, ?> builder(Interval interval,
		AbstractGranularity granularity, AbstractTopNMetricSpec metric, QueryContext context) {
		return builder().interval(interval).granularity(granularity).metric(metric).context(context);
	}

	public static abstract class TopNQueryPropertiesBuilder<C extends TopNQueryProperties, B extends TopNQueryPropertiesBuilder<C, B>>
		extends AbstractQueryPropertiesBuilder<C, B> {

	}
}
