/*
 * Builds and runs group-by queries that rebuild the latest state of configuration resources of
 * type T from a time-series datasource, where each resource has many rows over time. The select,
 * findLatestById and findLatestByIds methods all go through selectInternal. It scans from the
 * epoch to the end of the requested interval, groups by the subclass dimensions, reduces each
 * field with an aggregator from fieldAggregatorLookup, and drops objects deleted outside the
 * interval. Subclasses supply the primary key, the dimensions and the datasource name. Separate
 * public helpers build arbitrary group-by queries, run them count-first, and page the results by
 * an integer cursor.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import com.google.common.base.Strings;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.model.IntervalSiteId;
import com.vmware.nsx.pace.common.model.PagedList;
import com.vmware.nsx.pace.common.model.PagingResult;
import com.vmware.nsx.pace.dao.druid.QueryContextCreator;
import com.vmware.nsx.pace.dao.druid.utils.LoggingUtil;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongMaxAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.OutputType;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.VirtualColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.BoundFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SelectorFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AndHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.EqualToHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.OrHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.QueryFilterHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DefaultLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.OrderByColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.SortingOrderType;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.AbstractPostAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.ExpressionPostAggregator;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;
import com.vmware.nsx.pace.framework.model.AggregatorInfo;
import com.vmware.nsx.pace.framework.service.AbstractLatestResourceQueryServiceImpl;
import com.vmware.nsx.pace.nsxconfig.model.AbstractNsxConfigResource;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.nsxconfig.model.PagingSpec;
import com.vmware.nsx.pace.nsxconfig.service.query.util.NsxConfigUtils;
import com.vmware.nsx.pace.query.QueryUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public abstract class AbstractConfigQueryServiceImpl<T extends AbstractNsxConfigResource> extends
      AbstractLatestResourceQueryServiceImpl<T> {

   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
   /**
    * Format template for the virtual column that joins a multi-valued column into one string with
    * '@@' between the elements, so a string-last aggregator can reduce it.
    */
   private static final String concatTagsExpr = "array_to_string(%s,'@@')";
   /**
    * Format template for the post-aggregator that splits the joined string back on '@@'. It is the
    * inverse of concatTagsExpr.
    */
   private static final String tagslistExpr = "string_to_array(%s,'@@')";
   /**
    * Value is 1024 * 1024 = 1,048,576. It is passed as the max string bytes of the ip_set_contents
    * aggregator in queryIdWithTypeAndEpoch.
    */
   private static final int IP_SET_MAX_STRING_BYTES = 1024 * 1024;
   @Autowired
   private QueryUtils queryUtils;

   @Autowired
   private QueryContextCreator queryContextCreator;

   /**
    * A fixed span from 1970-01-01T01:01 to the UTC time at which the class was initialized. The
    * end time is taken once, so it does not move forward while the process runs.
    */
   public static final Interval INTERVAL_ALL = Interval.newBuilder()
                                                       .withStartTime(LocalDateTime.of(1970, 1, 1, 1, 1))
                                                       .withEndTime(LocalDateTime.now(ZoneOffset.UTC))
                                                       .build();
   @Autowired
   private TimeSeriesDao timeSeriesDao;

   /**
    * The concrete resource class. It gives the ConfigType for the config_type filter, the
    * PrimaryKey annotation for getJoinKey, the field lookup in validateColumnName, and the type
    * that query results are mapped into.
    */
   private Class<T> parameterizedClassType;

   public void setTimeSeriesDao(TimeSeriesDao timeSeriesDao) {
      this.timeSeriesDao = timeSeriesDao;
   }

   /**
    * Maps a selectable column name to the aggregator that reduces it across all rows of one
    * object. Entries are looked up by exact, case-sensitive name in getAggregator. The field has
    * package access, so subclasses in this package can add their own columns; a put with an
    * existing key replaces the base entry.
    */
   final Map<String, AbstractAggregator> fieldAggregatorLookup = new HashMap<>();

   public AbstractConfigQueryServiceImpl(Class<T> parameterizedClassType) {
      super(parameterizedClassType);
      this.parameterizedClassType = parameterizedClassType;
      // The base mappings are added here, before any subclass constructor body runs. An entry a
      // subclass adds later for the same key therefore replaces the base one.
      addBaseAggregatorMappings();
   }

   // For configuration objects filter results by config_type
   protected AbstractFilter getConfigTypeFilter() {
      // NsxConfigUtils maps the resource class to its ConfigType. The filter matches rows whose
      // config_type equals that enum's name().
      ConfigType configType = NsxConfigUtils.getConfigType(parameterizedClassType);
      return SelectorFilter.newBuilder().withDimension("config_type").withValue(configType.name()).build();
   }

   /**
    * Maps the base model column names to their aggregators.
    */
   private void addBaseAggregatorMappings() {
      fieldAggregatorLookup.put("policy_path", StringLastAggregator.newBuilder()
                                                                   .withName("policy_path")
                                                                   .withFieldName("policy_path")
                                                                   .build());

      fieldAggregatorLookup.put("display_name", StringLastAggregator.newBuilder()
                                                                    .withName("display_name")
                                                                    .withFieldName("display_name")
                                                                    .build());

      fieldAggregatorLookup.put("deletion_time", LongMaxAggregator.newBuilder()
                                                                  .withName("deletion_time")
                                                                  .withFieldName("deletion_time")
                                                                  .build());

      fieldAggregatorLookup.put("create_time", LongMaxAggregator.newBuilder()
                                                                .withName("create_time")
                                                                .withFieldName("create_time")
                                                                .build());

      fieldAggregatorLookup.put("last_modified_time", LongMaxAggregator.newBuilder()
                                                                       .withName("last_modified_time")
                                                                       .withFieldName("last_modified_time")
                                                                       .build());

      fieldAggregatorLookup.put("deleted", StringLastAggregator.newBuilder()
                                                               .withName("deleted")
                                                               .withFieldName("deleted")
                                                               .build());

      fieldAggregatorLookup.put("epoch", LongLastAggregator.newBuilder()
                                                           .withName("epoch")
                                                           .withFieldName("epoch")
                                                           .build());

      fieldAggregatorLookup.put("mp_uuid", StringLastAggregator.newBuilder()
                                                               .withName("mp_uuid")
                                                               .withFieldName("mp_uuid")
                                                               .build());

      // The output name timestamp reads the datasource's built-in __time column. The max gives the
      // time of the newest row for the object.
      fieldAggregatorLookup.put("timestamp", LongMaxAggregator.newBuilder()
                                                              .withName("timestamp")
                                                              .withFieldName("__time")
                                                              .build());

      fieldAggregatorLookup.put("config_type", StringLastAggregator.newBuilder()
                                                                   .withName("config_type")
                                                                   .withFieldName("config_type")
                                                                   .build());

      fieldAggregatorLookup.put("revision", LongLastAggregator.newBuilder()
                                                              .withName("revision")
                                                              .withFieldName("revision")
                                                              .build());

      fieldAggregatorLookup.put("site_id", StringLastAggregator.newBuilder()
                                                               .withName("site_id")
                                                               .withFieldName("site_id")
                                                               .build());
   }

   @Override
   public List<T> select(IntervalSiteId intervalSiteId, Set<String> includeFields, AbstractFilter filter) {
      // Passing a null having spec means only the deletion having rule, and the filter when it is
      // non-null, are applied after aggregation.
      return selectInternal(intervalSiteId, includeFields, filter, null);
   }

   /**
    * Executes query against Druid datasource with given params. Having query
    * filter will be applied after applying filter.
    */
   public List<T> select(IntervalSiteId intervalSiteId,
                         Set<String> includeFields,
                         AbstractFilter filter,
                         AbstractHavingSpec havingSpec) {
      // The given having spec is joined by AND with the deletion rule and, if present, with the
      // filter reapplied to the aggregated values.
      return selectInternal(intervalSiteId, includeFields, filter, havingSpec);
   }

   /*
    * Function to get latest object for id.
    */
   public T findLatestById(IntervalSiteId intervalSiteId, Set<String> includeFields, String id) {
      // Both null and "" are rejected before any query is built.
      if (Strings.isNullOrEmpty(id)) {
         throw new InvalidArgumentException("Config object id cannot be null");
      }
      String primaryKeyColumnName = getPrimaryKeyColumnName();
      // A missing primary key column is logged and gives null rather than an exception, so callers
      // must handle a null result.
      if (primaryKeyColumnName == null) {
         logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(),
                      "Primary key column returned for config: {} cannot be null",
                      parameterizedClassType.getSimpleName());
         return null;
      }
      // Only an object whose key equals id matches.
      SelectorFilter sf = SelectorFilter.newBuilder()
                                        .withDimension(primaryKeyColumnName)
                                        .withValue(id)
                                        .build();
      List<T> out = selectInternal(intervalSiteId, includeFields, sf, null);
      // An empty list also comes back when selectInternal swallows a query failure, so that case
      // surfaces here as ObjectNotFoundException too.
      if (out.isEmpty()) {
         throw new ObjectNotFoundException("Object with id" + id + " was not found");
      }
      // When more than one row comes back, for example because the subclass groups by more
      // dimensions than the key, only the first is returned.
      return out.get(0);
   }

   /*
    * Function to get latest objects for ids.
    */
   public List<T> findLatestByIds(IntervalSiteId intervalSiteId, Set<String> includeFields, List<String> ids) {
      if (ids == null) {
         throw new InvalidArgumentException("Config object ids cannot be null");
      }
      if (ids.isEmpty()) {
         // An empty id list gives an empty result without running a query, unlike a null list,
         // which is rejected.
         return Collections.EMPTY_LIST;
      }
      // A single id goes through findLatestById and gets its not-found handling. Several ids use
      // an InFilter instead.
      if (ids.size() == 1) {
         return Arrays.asList(findLatestById(intervalSiteId, includeFields, ids.get(0)));
      }

      String primaryKeyColumnName = getPrimaryKeyColumnName();
      if (primaryKeyColumnName == null) {
         logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(),
                      "Primary key column returned for config: {} cannot be null",
                      parameterizedClassType.getSimpleName());
         return Collections.EMPTY_LIST;
      }

      // One query matches all ids at once. Each group's row is reduced as in selectInternal.
      InFilter f = InFilter.newBuilder().dimension(primaryKeyColumnName).values(ids).build();
      List<T> out = selectInternal(intervalSiteId, includeFields, f, null);
      // The exception is thrown only when none of the ids match. If some ids are found and others
      // are not, the found ones are returned without an error.
      if (out.isEmpty()) {
         throw new ObjectNotFoundException("Objects with ids :" + ids + " was not found");
      }
      return out;
   }

   /**
    * Common Groupby query for config objects
    */
   @SuppressFBWarnings("NULL_RETURNS")
   private List<T> selectInternal(IntervalSiteId intervalSiteId,
                                  Set<String> includeFields,
                                  AbstractFilter filter,
                                  AbstractHavingSpec havingSpec) {
      String primaryKeyColumnName = getPrimaryKeyColumnName();
      if (primaryKeyColumnName == null) {
         logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(),
                      "Primary key column returned for config: {} cannot be null",
                      parameterizedClassType.getSimpleName());
         // Unlike the query-failure path below, this returns null rather than an empty list.
         // select callers may get null when the subclass gives no primary key column.
         return null;
      }

      Interval interval = intervalSiteId.getInterval();
      if (interval == null) {
         // send latest data if interval is null
         LocalDateTime now = LocalDateTime.now(Clock.systemUTC());
         interval = new Interval(now, now);
      }
      // The scanned span always starts at the epoch and ends at the interval's end. For example,
      // an interval of 10:00 to 11:00 scans from 1970-01-01T00:00 to 11:00, so the latest-value
      // aggregators give each object's state as of 11:00.
      Interval queryTimeSpan = getQueryTimeSpanForConfig(interval);

      // ALL granularity puts the whole span into one time bucket. Each group of dimension values
      // therefore yields one row, with values reduced over all of its history.
      SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());
      AbstractFilter configTypeFilter = getConfigTypeFilter();
      List<AbstractAggregator> aggSpecs = new ArrayList<>();
      // Copied into a mutable list, since getDimensionsList is subclass code and its list may not
      // allow changes.
      List<AbstractDimensionSpec> dimensionSpecs = new ArrayList<>(getDimensionsList(primaryKeyColumnName));

      List<VirtualColumnSpec> virtualColumnSpecs = new ArrayList<>();
      List<AbstractPostAggregator> postAggregators = new ArrayList<>();

      if (includeFields != null) {
         for (String field : includeFields) {
            // A multi-valued field takes three linked parts. For field tags: a virtual column
            // concattags = array_to_string(tags,'@@'), a string-last aggregator over concattags,
            // and a post-aggregator named tags = string_to_array(concattags,'@@'). These return
            // the latest array under the field's own name.
            if (isMultiDimensionalColumn(field)) {
               String virtualColumnName = ("concat" + field);
               aggSpecs.add(StringLastAggregator.newBuilder()
                                                .withName(virtualColumnName)
                                                .withFieldName(virtualColumnName)
                                                .build());
               postAggregators.add(ExpressionPostAggregator.newBuilder()
                                                           .withName(field)
                                                           .withExpression(String.format(tagslistExpr, virtualColumnName))
                                                           .build());
               virtualColumnSpecs.add(VirtualColumnSpec.newBuilder()
                                                       .withName(virtualColumnName)
                                                       .withExpression(String.format(concatTagsExpr, field))
                                                       .withOutputType(OutputType.STRING.name())
                                                       .build());

            } else if (!field.equalsIgnoreCase(primaryKeyColumnName)) {
               // Throws InvalidColumnNameException for a field that has no mapping, so one unknown
               // name fails the whole select.
               aggSpecs.add(getAggregator(field));
            }
         }
      }

      // deletion_time is needed by the having spec below
      if (includeFields == null || !includeFields.contains("deletion_time")) {
         // When the caller includes deletion_time, getAggregator already adds the LongMax
         // aggregator for it. Otherwise this LongLast one is added under the same name, so the
         // having rule can always refer to deletion_time.
         aggSpecs.add(LongLastAggregator.newBuilder()
                                        .withName("deletion_time")
                                        .withFieldName("deletion_time")
                                        .build());
      }
      String joinKey = getJoinKey();
      List<AbstractFilter> filterList = new ArrayList<>();
      filterList.add(configTypeFilter);
      filterList.add(queryUtils.buildSiteIdConfigFilterGeneric(intervalSiteId.getSiteIds(), "site_id"));
      // The caller's filter goes into the pre-aggregation row filter only when the resource class
      // declares a non-empty join key. Either way, the having spec below still applies it after
      // aggregation.
      if (joinKey != null) {
         Optional.ofNullable(filter).ifPresent(filterList::add);
      }
      AbstractFilter ignoreFilter = getIgnoreFilter();
      // A null ignore filter adds nothing. Otherwise every row it rejects is dropped before
      // grouping.
      Optional.ofNullable(ignoreFilter).ifPresent(filterList::add);

      // All collected filters must match for a row to take part in aggregation.
      AbstractFilter groupByFilter = AndFilter.newBuilder().fields(filterList).build();

      // having filter to exclude deleted items outside interval
      // and applying filterSpec on having
      AbstractHavingSpec filterToExcludeDeletedObjectsOutsideInterval = getFilterToExcludeDeletedObjectsOutsideInterval(interval);
      // The three branches cover a having spec with a filter, a having spec alone, and a filter
      // alone. In each case the deletion rule stays in an AND, so extra conditions can only narrow
      // the result. With neither, the deletion rule is used on its own.
      if (havingSpec != null && filter != null) {
         filterToExcludeDeletedObjectsOutsideInterval = AndHavingSpec.newBuilder()
                                                                     .withHavingSpecs(Arrays.asList(havingSpec,
                                                                                             filterToExcludeDeletedObjectsOutsideInterval,
                                                                                             QueryFilterHavingSpec.newBuilder()
                                                                                                                  .withFilter(filter)
                                                                                                                  .build()))
                                                                     .build();
      } else if (havingSpec != null) {
         filterToExcludeDeletedObjectsOutsideInterval = AndHavingSpec.newBuilder()
                                                                     .withHavingSpecs(Arrays.asList(havingSpec,
                                                                                             filterToExcludeDeletedObjectsOutsideInterval))
                                                                     .build();
      } else if (filter != null) {
         filterToExcludeDeletedObjectsOutsideInterval = AndHavingSpec.newBuilder()
                                                                     .withHavingSpecs(Arrays.asList(filterToExcludeDeletedObjectsOutsideInterval,
                                                                                             QueryFilterHavingSpec.newBuilder()
                                                                                                                  .withFilter(filter)
                                                                                                                  .build()))
                                                                     .build();
      }

      GroupByQuery query = GroupByQuery.newBuilder()
                                       .withDataSource(TableDataSource.newBuilder().withName(getDataSourceName()).build())
                                       .withGranularity(granularity)
                                       .withDimensions(dimensionSpecs)
                                       .withVirtualColumns(virtualColumnSpecs)
                                       .withAggregations(aggSpecs)
                                       .withPostAggregations(postAggregators)
                                       .withIntervals(Collections.singletonList(queryTimeSpan))
                                       .withHaving(filterToExcludeDeletedObjectsOutsideInterval)
                                       .withFilter(groupByFilter)
                                       .withQueryContext(queryContextCreator.createQueryContext())
                                       .build();
      LoggingUtil.logSerializedQuery(query, "Executing query : ");
      logger.info("Executing query : " + query);
      List<GroupByResult<T>> queryResults = new ArrayList<>();
      // Any query failure is logged as an error and yields an empty list (callers such as the
      // recommendation config lookups go on without the data). findLatestById then reports it as
      // not found.
      try {
         // Rows are mapped into parameterizedClassType, so result field names must match that
         // class.
         queryResults = timeSeriesDao.groupByQuery(query, parameterizedClassType);
      } catch (Exception e) {
         logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(), "Config query exception: " + e);
      }
      // Each group's event is returned in the order the DAO gives. An empty list here can mean
      // either no matches or a failed query.
      return queryResults.stream().map(GroupByResult::getEvent).collect(Collectors.toList());
   }

   /**
    * Gives the grouping dimensions for the primary key column. Each distinct combination of their
    * values becomes one result row.
    */
   public abstract List<AbstractDimensionSpec> getDimensionsList(String primaryKeyColumnName);

   private AbstractAggregator getAggregator(String colName) {
      // Null or empty names are rejected before the lookup.
      validateConfigColumnName(colName);
      if (fieldAggregatorLookup.containsKey(colName)) {
         return fieldAggregatorLookup.get(colName);
      }
      // The message names the column and says where to register its aggregator. It is logged with
      // the unsupported-column code and then thrown.
      String errorMessage = String.format("No Aggregator found for column %s. Please add appropriate "
            + "Aggregator to addBaseAggregatorMappings method if %s belongs to %s, or the init method of "
            + "the respective child Query Service class.",
                                          colName,
                                          colName,
                                          AbstractNsxConfigResource.class.getSimpleName());
      logger.error(PaceErrorCode.UNSUPPORTED_COLUMN_FOR_SELECTION.getId(), errorMessage);
      throw new InvalidColumnNameException(errorMessage);
   }

   public abstract String getPrimaryKeyColumnName();

   @Override
   public abstract String getDataSourceName();

   /**
    * Returns the join key of the PrimaryKey annotation, or null if none is set.
    */
   protected String getJoinKey() {
      String joinKey = "";
      // getAnnotation returns null when the class has no PrimaryKey annotation, and then the join
      // key stays "".
      PrimaryKey primaryKey = parameterizedClassType.getAnnotation(PrimaryKey.class);
      if (primaryKey != null) {
         joinKey = primaryKey.joinKey();
      }
      // An empty join key and a missing annotation both give null. In selectInternal that keeps
      // the caller's filter out of the row filter.
      return joinKey.isEmpty() ? null : joinKey;
   }

   /**
    * Rejects null or empty column names.
    */
   protected void validateConfigColumnName(String colName) {
      // The name is not trimmed, so " " passes this check.
      if (colName == null || colName.isEmpty()) {
         throw new InvalidColumnNameException("ColumnName cannot be null or empty");
      }
   }

   /*
    * Traverses the column and its superclass and matches all fields and return
    * field object
    */
   @Override
   protected Field validateColumnName(String colName) {
      // The search starts at the concrete class and climbs through superclasses. It stops at the
      // class whose simple name equals that of AbstractNsxConfigResource's own superclass, so
      // fields declared in AbstractNsxConfigResource are still searched.
      Class<? super T> currClass = parameterizedClassType;
      while (!currClass.getSimpleName().equals(AbstractNsxConfigResource.class.getSuperclass().getSimpleName())) {
         try {
            // getDeclaredField sees only fields declared directly on currClass, including private
            // ones. Any exception moves the search to the superclass.
            Field field = currClass.getDeclaredField(colName);
            // Allows reflective reads of private fields on the returned Field.
            field.setAccessible(true);
            return field;
         } catch (Exception e) {
            currClass = currClass.getSuperclass();
         }

      }
      // Reached only once every class up to the stop class has been searched without finding the
      // field.
      throw new InvalidColumnNameException(String.format("No such field %s defined in %s", colName,
                                                         parameterizedClassType.getName()));
   }

   @Override
   public AggregatorInfo getAggregatorInfo(String colName) {
      // not required
      return null;
   }

   public List<T> queryIdWithTypeAndEpoch(long currentEpoch, ConfigType configType, String site_id) {
      // A null interval makes the span run from the epoch to now.
      Interval queryTimeSpan = getQueryTimeSpanForConfig(null);

      // Rows must match the exact epoch, config type and site id. The epoch number is compared as
      // its decimal string. The configType parameter is used here instead of the class-derived
      // type from getConfigTypeFilter.
      AndFilter andFilter = AndFilter.newBuilder()
                                     .fields(Arrays.asList(
                                                    SelectorFilter.newBuilder().withDimension("epoch")
                                                                  .withValue(Long.toString(currentEpoch)).build(),
                                                    SelectorFilter.newBuilder().withDimension("config_type")
                                                                  .withValue(configType.name()).build(),
                                                    SelectorFilter.newBuilder().withDimension("site_id")
                                                                  .withValue(site_id).build()))
                                     .build();

      // Unlike selectInternal's rule, only objects whose latest deletion_time is exactly 0 are
      // kept, whatever their deleted flag.
      EqualToHavingSpec deletionFilter = EqualToHavingSpec.newBuilder()
                                                          .withAggregationName("deletion_time")
                                                          .withValue(0)
                                                          .build();

      List<AbstractDimensionSpec> dimensionSpecs = new ArrayList<>(getDimensionsList(getPrimaryKeyColumnName()));
      List<AbstractAggregator> aggSpecs = new ArrayList<>();
      aggSpecs.add(LongLastAggregator.newBuilder()
                                     .withName("deletion_time")
                                     .withFieldName("deletion_time")
                                     .build());
      // Only NS_GROUP queries also fetch site, IP set, membership and modification time. For every
      // other type the results carry just the dimensions and deletion_time.
      if (configType == ConfigType.NS_GROUP) {
         aggSpecs.add(StringLastAggregator.newBuilder()
                                          .withName("site_id")
                                          .withFieldName("site_id")
                                          .build());
         // The larger byte limit lets long IP set strings be kept by the string-last aggregator.
         // For example, a 600,000-byte value is under the 1,048,576-byte limit.
         aggSpecs.add(StringLastAggregator.newBuilder()
                                          .withMaxStringBytes(IP_SET_MAX_STRING_BYTES)
                                          .withName("ip_set_contents")
                                          .withFieldName("ip_set_contents")
                                          .build());
         aggSpecs.add(StringLastAggregator.newBuilder()
                                          .withName("membership_types")
                                          .withFieldName("membership_types")
                                          .build());
         aggSpecs.add(LongLastAggregator.newBuilder()
                                        .withName("last_modified_time")
                                        .withFieldName("last_modified_time")
                                        .build());
      }

      SimpleGranularity granularity = new SimpleGranularity(SimpleGranularityType.ALL.getName());

      // No virtual columns or post-aggregators are set, so multi-valued fields are not rebuilt as
      // they are in selectInternal.
      GroupByQuery query = GroupByQuery.newBuilder()
                                       .withDataSource(TableDataSource.newBuilder().withName(getDataSourceName()).build())
                                       .withGranularity(granularity)
                                       .withDimensions(dimensionSpecs)
                                       .withAggregations(aggSpecs)
                                       .withIntervals(Collections.singletonList(queryTimeSpan))
                                       .withHaving(deletionFilter)
                                       .withFilter(andFilter)
                                       .withQueryContext(queryContextCreator.createQueryContext())
                                       .build();
      LoggingUtil.logSerializedQuery(query, "Executing query : ");
      List<GroupByResult<T>> queryResults = new ArrayList<>();
      try {
         queryResults = timeSeriesDao.groupByQuery(query, parameterizedClassType);
      } catch (Exception ex) {
         logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(), "Config query exception: " + ex);
         // Unlike selectInternal, a failure here is logged and rethrown as IllegalStateException
         // with the cause attached. Callers never get a silent empty list.
         throw new IllegalStateException("Config query failed", ex);
      }
      return queryResults.stream().map(GroupByResult::getEvent).collect(Collectors.toList());

   }

   /**
    * Returns a {@link OrHavingSpec} with having spec having following
    * conditions- - to exclude deleted object in groupBy query apply having spec
    * with deletionTime=0 - to exclude obj which are marked as deleted=true when
    * created Or having spec to exclude objects which are deleted when the
    * interval passed in the endpoint is not in the range of the time objects
    * are created
    */
   private OrHavingSpec getFilterToExcludeDeletedObjectsOutsideInterval(Interval interval) {
      // The interval's local times are read as UTC, and both ends become epoch milliseconds for
      // the numeric bound below.
      Long startTimeInMilli = interval.getStartTime().toInstant(ZoneOffset.UTC).toEpochMilli();
      Long endTimeInMilli = interval.getEndTime().toInstant(ZoneOffset.UTC).toEpochMilli();
      // An object is kept if any one branch holds. Its latest deletion_time is 0, or its deleted
      // value is "false", or its deletion_time falls within the interval. For example, with an
      // interval of 10:00 to 11:00, an object deleted at 10:30 is kept and one deleted at 09:00 is
      // dropped.
      OrHavingSpec out = OrHavingSpec.newBuilder()
                                     .withHavingSpecs(Arrays.asList(EqualToHavingSpec.newBuilder()
                                                                              .withAggregationName("deletion_time")
                                                                              .withValue(0)
                                                                              .build(),
                                                             QueryFilterHavingSpec.newBuilder()
                                                                                  .withFilter(SelectorFilter.newBuilder()
                                                                                                            .withDimension("deleted")
                                                                                                            .withValue("false").build())
                                                                                  .build(),
                                                             QueryFilterHavingSpec.newBuilder()
                                                                                  .withFilter(BoundFilter.newBuilder()
                                                                                                         .withDimension("deletion_time")
                                                                                                         .withLower(String.valueOf(startTimeInMilli))
                                                                                                         .withUpper(String.valueOf(endTimeInMilli))
                                                                                                         .withOrdering(SortingOrderType.NUMERIC)
                                                                                                         .build())
                                                                                  .build())).build();
      return out;
   }

   private Interval getQueryTimeSpanForConfig(Interval timeInterval) {
      // The start is always the epoch, so every earlier row of an object is considered whatever
      // start the caller asked for.
      LocalDateTime startTime = LocalDateTime.ofEpochSecond(0L, 0, ZoneOffset.UTC);
      // Only the end of the given interval is used. Its start is ignored.
      LocalDateTime endTime = timeInterval == null ? LocalDateTime.now(ZoneOffset.UTC) : timeInterval.getEndTime();
      return new Interval(startTime, endTime);
   }

   /**
    * This method takes in groupByQuery Object from which paged Response is
    * constructed
    *
    * @param groupByQuery
    * @return {@code PagedList<ResponseType>}
    * @throws Exception
    */
   public <T> PagedList<GroupByResult<T>> pagedGroupByQuery(GroupByQuery groupByQuery,
                                                            PagingSpec pagingSpec,
                                                            Class<T> responseType) throws Exception {

      // Both checks throw IllegalArgumentException from Spring's Assert before any query runs.
      Assert.notNull(pagingSpec, "Pagingspec is empty");
      Assert.notNull(groupByQuery, "Groupby query is empty");
      // The count runs first, on the query before its limit spec is set.
      int totalCount = timeSeriesDao.getCount(groupByQuery);
      if (totalCount == 0) {
         // With no rows, the caller's cursor is echoed back with a total of 0, and the main query
         // is skipped.
         return PagedList.<GroupByResult<T>> newBuilder()
                                                         .withPagingResult(PagingResult.newBuilder()
                                                                                       .withCursor(pagingSpec.getCursor())
                                                                                       .withTotalCount(0)
                                                                                       .build())
                                                         .withRecords(Collections.emptyList())
                                                         .build();

      }
      AbstractLimitSpec limitSpec = this.buildLimitSpec(pagingSpec.getCursor(),
                                                        pagingSpec.getPageSize(),
                                                        pagingSpec.isSortAscending(),
                                                        pagingSpec.getSortAttribute());
      // Changes the caller's query object, which keeps this limit spec after the call.
      groupByQuery.setLimitSpec(limitSpec);
      List<GroupByResult<T>> groupByResult = timeSeriesDao.groupByQuery(groupByQuery,
                                                                        responseType);
      // totalCount is the count from before the limit. It becomes the page's total even though
      // fewer rows are returned.
      return getPage(groupByResult, pagingSpec, totalCount);

   }

   /**
    * This method builds limit spec which includes cursor, pagesize, direction
    * and dimension for pagination
    *
    * @param cursor
    * @param pageSize
    * @param sortAscending
    * @param sortAttribute
    * @return {@link AbstractLimitSpec}
    */
   public AbstractLimitSpec buildLimitSpec(String cursor,
                                           int pageSize,
                                           List<Boolean> sortAscending,
                                           List<String> sortAttribute) {
      // Integer.parseInt throws NumberFormatException on a null, empty or non-numeric cursor.
      // Callers must pass "0" for the first page.
      int cursorValue = Integer.parseInt(cursor);
      List<OrderByColumnSpec> columnSpecs = new ArrayList<>();

      // The two lists are paired by index. sortAttribute must have at least as many entries as
      // sortAscending, or get(i) throws.
      for (int i = 0; i < sortAscending.size(); i++) {
         String sortingDirection = sortAscending.get(i) ? DirectionType.ASCENDING.getName()
                                                        : DirectionType.DESCENDING.getName();
         // Every sort column is ordered alphanumerically, whatever its type.
         columnSpecs.add(OrderByColumnSpec.newBuilder()
                                          .withDimension(sortAttribute.get(i))
                                          .withDirection(sortingDirection)
                                          .withDimensionOrder(SortingOrderType.ALPHANUMERIC.getName())
                                          .build());
      }
      // The limit is one more than the page's end index, computed in long and capped at
      // Integer.MAX_VALUE. Cursor 0 with page size 20 gives 21, and cursor 40 gives 61. A page
      // size of Integer.MAX_VALUE would overflow int but is capped.
      int limit = (int) Math.min(Integer.MAX_VALUE, cursorValue == 0 ? pageSize + 1L : cursorValue + pageSize + 1L);
      return DefaultLimitSpec.newBuilder().withLimit(limit).withColumns(columnSpecs).build();

   }

   /**
    * This method returns paged result based on page size, cursor from groupBY
    * result.
    *
    * @param records
    * @param pagingSpec
    * @param totalCount
    * @return
    */
   public static <T> PagedList<GroupByResult<T>> getPage(List<GroupByResult<T>> records,
                                                         PagingSpec pagingSpec,
                                                         Integer totalCount) {
      String cursor = pagingSpec.getCursor();
      int pageSize = pagingSpec.getPageSize();

      // An empty record list gives a null cursor and a total of 0, whatever totalCount was passed.
      if (records.isEmpty()) {
         return emptyPagedList();
      }
      int cursorVal = 0;
      // A null or empty cursor means the first page, index 0.
      if (cursor != null && !cursor.isEmpty()) {
         cursorVal = Integer.parseInt(cursor);
      }
      // The cursor must be a valid index into records. With 10 records, cursor "10" throws and
      // names 9 as the last index.
      if (cursorVal >= records.size()) {
         throw new IllegalArgumentException(
                                            String.format("Cursor cannot be greater than the last index: %s.",
                                                          records.size() - 1));
      } else if (cursorVal < 0) {
         throw new IllegalArgumentException("Cursor cannot be negative value.");
      }
      // A page size of Integer.MAX_VALUE returns every record, ignoring the cursor. The cursor is
      // null and the total is the list size, not totalCount.
      if (pageSize == Integer.MAX_VALUE) {
         return PagedList.<GroupByResult<T>> newBuilder()
                                                         .withRecords(records)
                                                         .withPagingResult(PagingResult.newBuilder()
                                                                                       .withCursor(null)
                                                                                       .withTotalCount(records.size())
                                                                                       .build())
                                                         .build();
      } else if (pageSize < 0) {
         // The page size is checked only after the cursor checks, so a bad cursor is reported
         // first.
         throw new IllegalArgumentException("PageSize cannot be negative value.");
      }

      // The end index is clamped to the list size. For example, with 45 records, cursor "40" and
      // page size 20, the end is 45: five records come back and the new cursor is "45". A page
      // size of 0 returns no records and leaves the cursor unchanged.
      int endIndex = (cursorVal == 0) ? pageSize : cursorVal + pageSize;
      if (endIndex > records.size()) {
         endIndex = records.size();
      }
      String newCursor = String.valueOf(endIndex);

      return PagedList.<GroupByResult<T>> newBuilder()
                                                      .withRecords(records.subList(cursorVal, endIndex))
                                                      .withPagingResult(PagingResult.newBuilder()
                                                                                    .withCursor(newCursor)
                                                                                    .withTotalCount(Optional.ofNullable(
                                                                                                               totalCount)
                                                                                                                          .orElse(records.size()))
                                                                                    .build())
                                                      .build();

   }

   private static <T> PagedList<T> emptyPagedList() {
      // Shared by getPage for the empty case. The cursor is null and the total is 0.
      return PagedList.<T> newBuilder()
                      .withRecords(Collections.emptyList())
                      .withPagingResult(PagingResult.newBuilder().withCursor(null).withTotalCount(0).build())
                      .build();
   }

   /**
    * This method prepares the groupBy Query for an abstract query.
    *
    * @param interval
    * @param queryContext
    * @param filter
    * @param dimensionSpecs
    * @param aggregators
    * @param limitSpec
    * @param havingSpec
    * @return
    */
   public GroupByQuery buildGroupByQuery(Interval interval,
                                         QueryContext queryContext,
                                         AbstractFilter filter,
                                         List<AbstractDimensionSpec> dimensionSpecs,
                                         List<AbstractAggregator> aggregators,
                                         AbstractLimitSpec limitSpec,
                                         AbstractHavingSpec havingSpec) {

      // Every query built here uses ALL granularity and a single interval. The datasource comes
      // from the subclass, and filter, having and limit are passed through as given.
      return GroupByQuery.newBuilder()
                         .withDataSource(TableDataSource.newBuilder().withName(getDataSourceName()).build())
                         .withQueryContext(queryContext)
                         .withGranularity(SimpleGranularity.newBuilder()
                                                           .withGranularity(SimpleGranularityType.ALL.getName())
                                                           .build())
                         .withDimensions(dimensionSpecs)
                         .withFilter(filter)
                         .withAggregations(aggregators)
                         .withHaving(havingSpec)
                         .withIntervals(Collections.singletonList(interval))
                         .withLimitSpec(limitSpec)
                         .withQueryContext(queryContext)
                         .build();
   }

   /**
    * Returns result of groupByQuery
    *
    * @param groupByQuery
    * @return List Of result
    * @throws Exception
    */
   public List<T> groupByQueryResults(GroupByQuery groupByQuery) throws Exception {
      // A null query fails fast with IllegalArgumentException.
      Assert.notNull(groupByQuery, "Groupby query is empty");
      // An empty count skips the main query. Failures in the main query are logged and rethrown.
      int totalCount = timeSeriesDao.getCount(groupByQuery);
      if (totalCount == 0) {
         logger.info("Empty result by executing query : " + groupByQuery);
         return new ArrayList<>();

      }
      logger.info("Executing query : " + groupByQuery);
      List<GroupByResult<T>> queryResults = new ArrayList<>();
      try {
         // Rows are mapped into parameterizedClassType, and each result's event is returned in DAO
         // order.
         queryResults = timeSeriesDao.groupByQuery(groupByQuery, parameterizedClassType);
      } catch (Exception e) {
         logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(), "Config query exception: " + e);
         throw e;
      }
      return queryResults.stream().map(GroupByResult::getEvent).collect(Collectors.toList());
   }
}
