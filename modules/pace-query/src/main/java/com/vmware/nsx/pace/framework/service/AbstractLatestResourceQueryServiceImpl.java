/*
 * Base query service for resource types marked with a PrimaryKey annotation. The field-set select
 * turns the requested field names into dimensions (the primary-key dimension plus any
 * multi-dimensional columns) and aggregators supplied by subclasses through getAggregatorInfo. It
 * then runs the inherited select against the subclass's data source name. selectAll narrows any
 * query to site ids by ANDing a site filter from QueryUtils with the caller's filter. "tags" is
 * registered as a multi-dimensional column at construction, and subclasses can add more through
 * the protected set.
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

@Service
public abstract class AbstractLatestResourceQueryServiceImpl<T extends BaseResource> extends AbstractQueryServiceImpl<T> {

   private Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @Autowired
   private QueryUtils queryUtils;

   /**
    * Fields named here are grouped on as dimensions instead of being looked up as aggregators.
    */
   protected final Set<String> multiDimColumns = new HashSet<>();

   public AbstractLatestResourceQueryServiceImpl(Class<T> parameterizedClassType) {
      super(parameterizedClassType);
      this.parameterizedClassType = parameterizedClassType;
      multiDimColumns.add("tags");
   }

   /**
    * The primary-key dimension is listed first. Other fields follow in the iteration order of
    * includeFields.
    */
   @OverridersNeedNotCall
   public List<T> select(Interval interval, Set<String> includeFields, AbstractFilter filter)
         throws Exception {
      List<String> dimSpecs = new ArrayList<>();
      List<AggregatorInfo> aggregatorInfoList = new ArrayList<>();
      PrimaryKey primaryKey = parameterizedClassType.getAnnotation(PrimaryKey.class);
      // Without the annotation no dimension can be grouped on, so a warning is logged and no query
      // runs.
      if (primaryKey == null) {
         logger.warn("Couldn't retrieve primary key for class {}",
               new Object[]{parameterizedClassType.getSimpleName()});
         return Collections.emptyList();
      }

      dimSpecs.add(primaryKey.dimension());

      // A field equal to the primary key is skipped unless it is multi-dimensional, so it is not
      // also aggregated. Fields for which getAggregatorInfo returns null are dropped.
      for (String dimension : includeFields) {
         if (isMultiDimensionalColumn(dimension)) {
            dimSpecs.add(dimension);
         } else if (!dimension.equals(primaryKey.dimension())) {
            Optional.ofNullable(getAggregatorInfo(dimension)).ifPresent(aggregatorInfoList::add);
         }
      }

      // No having spec is applied on this path.
      return select(interval, dimSpecs, aggregatorInfoList, filter, null, getDataSourceName());
   }

   public abstract List<T> select(IntervalSiteId intervalSiteId, Set<String> includeFields,
                                  AbstractFilter filter) throws Exception;

   public List<T> selectAll(IntervalSiteId intervalSiteId, AbstractFilter filter,
                            AbstractHavingSpec havingSpec, String dataSourceName,
                            String siteIdDimension) throws Exception {
      // The site-id filter is always applied; the caller's filter is combined with it through AND
      // only when one is given.
      AbstractFilter andFilter =
         queryUtils.buildSiteIdConfigFilterGeneric(intervalSiteId.getSiteIds(), siteIdDimension);
      if (filter != null) { andFilter = AndFilter.newBuilder().fields(Arrays.asList(andFilter, filter)).build(); }
      return super.selectAll(intervalSiteId.getInterval(), andFilter, havingSpec, dataSourceName);
   }

   public abstract AggregatorInfo getAggregatorInfo(String dimension);

   public abstract String getDataSourceName();

   /**
    * Looks the name up in multiDimColumns; by default only "tags" matches.
    */
   public boolean isMultiDimensionalColumn(String colName) {
      return multiDimColumns.contains(colName);
   }
}
