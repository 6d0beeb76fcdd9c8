/*
 * Builds queries for the latest values of a resource type by turning a set of requested fields
 * into grouping dimensions and aggregators. The interval-based select reads the @PrimaryKey
 * annotation of the resource class, always groups by that dimension, and asks the subclass for one
 * aggregator per remaining field. Site-scoped queries go through selectAll, which adds a site-id
 * filter before delegating. Subclasses supply the aggregators, the data source name and the
 * site-scoped select, and may add names to the set of columns treated as dimensions.
 */
package com.vmware.nsx.pace.framework.service;

import com.drarinex.annotations.OverridersNeedNotCall;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.model.IntervalSiteId;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;
import com.vmware.nsx.pace.framework.model.AggregatorInfo;
import com.vmware.nsx.pace.framework.model.BaseResource;
import com.vmware.nsx.pace.query.QueryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Provides methods to query latest results for a given resource.
 *
 * @param <T> Associated DAO resource type
 */

@Service
public abstract class AbstractLatestResourceQueryServiceImpl<T extends BaseResource> extends AbstractQueryServiceImpl<T> {

    private Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    @Autowired
    private QueryUtils queryUtils;

    /**
     * Column names that are grouped on rather than aggregated; the reference is final but
     * subclasses can add entries.
     */
    protected final Set<String> multiDimColumns = new HashSet<>();

    public AbstractLatestResourceQueryServiceImpl(Class<T> parameterizedClassType) {
        super(parameterizedClassType);
        this.parameterizedClassType = parameterizedClassType;

        // "tags" is registered for every subclass, so a requested tags field is always grouped on.
        multiDimColumns.add("tags");
    }

    /**
     * @param includeFields            set of fields to be included in the query result
     * @return List of objects containing data in the requested time interval
     */
    @OverridersNeedNotCall
    public List<T> select(Interval interval, Set<String> includeFields, AbstractFilter filter) throws Exception {

        List<String> dimSpecs = new ArrayList<>();
        List<AggregatorInfo> aggregatorInfoList = new ArrayList<>();

        PrimaryKey primaryKey = parameterizedClassType.getAnnotation(PrimaryKey.class);

        // Without the annotation there is no grouping key, so an empty list is returned and no
        // query runs.
        if (primaryKey == null) {
            logger.warn("Couldn't retrieve primary key for class {}", parameterizedClassType.getSimpleName());
            return Collections.emptyList();
        }

        // The primary key dimension always comes first. For example, with key "id" and requested
        // fields {"tags", "bytes", "id"}, dimSpecs becomes ["id", "tags"] and only "bytes" is
        // passed to getAggregatorInfo.
        dimSpecs.add(primaryKey.dimension());
        for (String dimension : includeFields) {
            if (isMultiDimensionalColumn(dimension)) {
                dimSpecs.add(dimension);
            } else if (!dimension.equals(primaryKey.dimension())) {
                // A null aggregator from the subclass leaves that field out of the query.
                Optional.ofNullable(getAggregatorInfo(dimension)).ifPresent(aggregatorInfoList::add);
            }
        }

        return select(interval, dimSpecs, aggregatorInfoList, filter, null, getDataSourceName());
    }

    public abstract List<T> select(IntervalSiteId intervalSiteId,
            Set<String> includeFields,
            AbstractFilter filter) throws Exception;

    public List<T> selectAll(IntervalSiteId intervalSiteId,
            AbstractFilter filter,
            AbstractHavingSpec havingSpec,
            String dataSourceName,
            String siteIdDimension) throws Exception {

        // The site-id filter is always applied; a non-null caller filter is ANDed with it,
        // otherwise the site filter is used alone.
        AbstractFilter siteIdFilter = queryUtils.buildSiteIdConfigFilterGeneric(intervalSiteId.getSiteIds(), siteIdDimension);
        AbstractFilter combinedFilter = siteIdFilter;

        if (filter != null) {
            combinedFilter = AndFilter.newBuilder()
                    .fields(Arrays.asList(siteIdFilter, filter)).build();
        }

        return super.selectAll(intervalSiteId.getInterval(), combinedFilter, havingSpec, dataSourceName);
    }

    public abstract AggregatorInfo getAggregatorInfo(String columName);

    public abstract String getDataSourceName();

    public boolean isMultiDimensionalColumn(String colName) {
        return multiDimColumns.contains(colName);
    }

}
