/*
 * Turns a mapping class into the parts of a time-series query by reading its declared fields and
 * their annotations through reflection. The protected getters each walk the fields once and turn
 * every field that carries the matching annotation into one spec. The aggregator and dimension
 * specs are built by single-annotation helpers, which fill an empty field name from the name. The
 * data source comes from the class-level annotation, unless the query properties already carry
 * one. No state is kept, so each call builds fresh lists in the order getDeclaredFields returns,
 * and that order is not guaranteed.
 */
package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CardinalityAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CountAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.FilteredAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongMaxAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongSumAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.ExtractionDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.VirtualColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.extraction.LookupExtractionFn;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.AbstractPostAggregator;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.Column;
import com.vmware.nsx.pace.framework.annotation.DataSource;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.framework.annotation.VirtualColumn;
import com.vmware.nsx.pace.framework.exception.QueryPropertyValidationException;
import com.vmware.nsx.pace.framework.model.AbstractQueryProperties;
import com.vmware.nsx.pace.framework.query.FrameworkIgnoreFilterUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseQueryService {
   /** get columns */
   protected List<String> getColumns(@NonNull Class<?> mappingType) {
      List<String> columns = new ArrayList<>();

      // Every declared field adds exactly one entry, including fields that also carry aggregator
      // or dimension annotations. The annotation's name is used when present, otherwise the Java
      // field name. Inherited fields are not visited, because getDeclaredFields skips them.
      for (Field field : mappingType.getDeclaredFields()) {
         // get column
         if (field.isAnnotationPresent(Column.class)) {
            columns.add(
            field.getAnnotation(Column.class)
               .name());
         } else {
            columns.add(field.getName());
         }
      }

      return columns;
   }

   /**
    * Only fields annotated as virtual columns contribute, so an empty list is returned when none
    * are.
    */
   protected List<VirtualColumnSpec> getVirtualColumns(@NonNull Class<?> mappingType) {
      List<VirtualColumnSpec> virtualColumnSpecs = new ArrayList<>();

      for (Field field : mappingType.getDeclaredFields()) {
         if (field.isAnnotationPresent(VirtualColumn.class)) {
            VirtualColumn virtualColumn = field.getAnnotation(VirtualColumn.class);

            // The expression is a format template whose placeholders are filled in order from the
            // annotation's field array. For example, the expression "%s + %s" with fields
            // {"a","b"} becomes "a + b". The Object[] cast spreads the array as varargs instead of
            // passing it as one argument.
            VirtualColumnSpec virtualColumnSpec =
            VirtualColumnSpec.newBuilder()
            .withExpression(String.format(virtualColumn.expression(), (Object[]) virtualColumn.field()))
            .withName(virtualColumn.name())
            .withOutputType(virtualColumn.outputType().getName())
            .build();

            virtualColumnSpecs.add(virtualColumnSpec);
         }
      }

      return virtualColumnSpecs;
   }

   /** get dimensions */
   protected List<AbstractDimensionSpec> getDimensions(@NonNull Class<?> mappingType) {
      List<AbstractDimensionSpec> dimensionSpecs = new ArrayList<>();

      for (Field field : mappingType.getDeclaredFields()) {
         if (field.isAnnotationPresent(DimensionSpec.class)) {
            DimensionSpec dimensionSpec =
            field.getAnnotation(DimensionSpec.class);
            // Delegates to the overload that takes the annotation. An empty name pair or an
            // unsupported type throws there and aborts the whole list.
            dimensionSpecs.add(getDimensions(dimensionSpec));
         }
      }

      return dimensionSpecs;
   }

   /**
    * get Aggregators.
    *
    * @param mappingType the class to be mapped
    * @return the list of aggregators
    */
   protected List<AbstractAggregator> getAggregators(@NonNull Class<?> mappingType) {
      List<AbstractAggregator> aggregators = new ArrayList<>();

      for (Field field : mappingType.getDeclaredFields()) {
         // get aggregators
         if (field.isAnnotationPresent(AggregatorSpec.class)) {
            AggregatorSpec aggregatorSpec =
            field.getAnnotation(AggregatorSpec.class);
            // One aggregator per annotated field. It may come back wrapped in a filter when ignore
            // values are set.
            aggregators.add(getAggregator(aggregatorSpec));
         }
      }

      return aggregators;
   }

   /**
    * <p>
    * getPostAggregators.
    * </p>
    *
    * @param mappingType a {@link java.lang.Class} object.
    * @return a {@link java.util.List} object.
    */
   protected List<AbstractPostAggregator> getPostAggregators(@NonNull Class<?> mappingType) {
      throw new RuntimeException("PostAggregators are not supported yet.");
   }

   /**
    * <p>
    * getDataSource.
    * </p>
    *
    * @param mappingType a {@link java.lang.Class} object.
    * @return a {@link com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource} object.
    */
   protected AbstractDataSource getDataSource(@NonNull Class<?> mappingType) {
      // The class must carry the DataSource annotation, and that annotation's name becomes the
      // table name. Without it, IllegalArgumentException is thrown.
      if (!mappingType.isAnnotationPresent(DataSource.class)) {
         throw new IllegalArgumentException(
         "Must specify the datasource in class annotation.");
      }

      String dataSourceStr = mappingType.isAnnotationPresent(DataSource.class)
      ? mappingType.getAnnotation(DataSource.class).name()
      : mappingType.getSimpleName();

      return TableDataSource.newBuilder()
      .withName(dataSourceStr)
      .build();
   }

   /**
    * <p>
    * getDataSource.
    * </p>
    *
    * @param queryProperties the query properties, whose data source takes precedence if set.
    * @param mappingType a {@link java.lang.Class} object.
    * @return a {@link AbstractDataSource} object.
    */
   protected AbstractDataSource getDataSource(@NonNull AbstractQueryProperties queryProperties, Class<?> mappingType)
   throws QueryPropertyValidationException {
      // A data source set on the query properties takes precedence. The class annotation is
      // consulted only when the properties return null, so in that case the mapping class must be
      // annotated.
      if (queryProperties.getDataSource() != null) {
         return queryProperties.getDataSource();
      }
      else {
         return getDataSource(mappingType);
      }
   }

   /**
    * get Aggregator
    *
    * @param aggSpec a {@link com.vmware.nsx.pace.framework.annotation.AggregatorSpec} object.
    * @return a {@link com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator} object.
    */
   private AbstractAggregator getAggregator(AggregatorSpec aggSpec) {
      String fieldName = aggSpec.fieldName();
      String name = aggSpec.name();

      // if fieldName is empty, fill fieldName with name
      if (StringUtils.isEmpty(fieldName)) {
         fieldName = name;
      }

      AbstractAggregator aggregator = null;
      // COUNT uses only the name and ignores fieldName. CARDINALITY passes fieldName as a
      // one-element array. Every type not listed here, including any string type, falls to the
      // default branch and becomes a string-last aggregator.
      switch (aggSpec.aggregatorType()) {
         case COUNT:
            aggregator = CountAggregator.newBuilder()
            .withName(name)
            .build();
            break;

         case CARDINALITY:
            aggregator = CardinalityAggregator.newBuilder()
            .withFieldName(new String[] {fieldName})
            .withName(name)
            .build();
            break;

         case LONG_SUM:
            aggregator = LongSumAggregator.newBuilder()
            .withFieldName(fieldName)
            .withName(name)
            .build();
            break;

         case LONG_MAX:
            aggregator = LongMaxAggregator.newBuilder()
            .withFieldName(fieldName)
            .withName(name)
            .build();
            break;

         case LONG_LAST:
            aggregator =
            LongLastAggregator.newBuilder()
            .withName(name)
            .withFieldName(fieldName)
            .build();
            break;
         default:
            aggregator =
            getStringAggregator().withName(name)
            .withFieldName(fieldName)
            .build();
            break;
      }

      // With ignore values present, the aggregator built above becomes the inner aggregator of a
      // FilteredAggregator. The filter comes from FrameworkIgnoreFilterUtils and decides which
      // rows reach the inner aggregator. With no ignore values, the plain aggregator is returned.
      if (aggSpec.ignoreValues().length > 0) {
         AbstractFilter aggIgnoreFilter = FrameworkIgnoreFilterUtils.buildIgnoreFilter(Arrays.asList(aggSpec.ignoreValues()));

         AbstractAggregator notAggregator = FilteredAggregator.newBuilder()
         .withAggregator(aggregator)
         .withFilter(aggIgnoreFilter)
         .build();
         aggregator = notAggregator;
      }

      return aggregator;
   }

   /**
    * Returns a new builder on each call, so builder state is never shared between default-branch
    * aggregators.
    */
   private StringLastAggregator.Builder getStringAggregator() {
      return StringLastAggregator.newBuilder();
   }

   /**
    * get dimensions
    *
    * @param dimensionSpec a {@link com.vmware.nsx.pace.framework.annotation.DimensionSpec} object.
    * @return a {@link com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec} object.
    */
   protected AbstractDimensionSpec getDimensions(@NonNull DimensionSpec dimensionSpec) {
      String fieldName = dimensionSpec.fieldName();
      String name = dimensionSpec.name();

      // At least one of the two must be set; otherwise IllegalArgumentException is thrown.
      // Whichever is empty copies the other. For example, fieldName "src_ip" with an empty name
      // gives the dimension "src_ip" and the output name "src_ip".
      if (StringUtils.isEmpty(fieldName) && StringUtils.isEmpty(name)) {
         throw new IllegalArgumentException(
         "fieldName and name of dimension cannot be both empty.");
      }

      if (StringUtils.isEmpty(fieldName)) {
         fieldName = name;
      } else if (StringUtils.isEmpty(name)) {
         name = fieldName;
      }

      // DEFAULT maps the column straight to the output name. LOOKUP adds an extraction function
      // built from the annotation's lookup value. Any other type throws IllegalArgumentException
      // naming that type.
      switch (dimensionSpec.dimensionType()) {
         case DEFAULT:
            return DefaultDimensionSpec.newBuilder()
            .withDimension(fieldName)
            .withOutputName(name)
            .build();
         case LOOKUP:
            return ExtractionDimensionSpec.newBuilder()
            .withDimension(fieldName)
            .withOutputName(name)
            .withExtractionFn(LookupExtractionFn.newBuilder()
                  .withLookup(dimensionSpec.lookup())
                  .build())
            .build();
         default:
            throw new IllegalArgumentException("dimensionType: " + dimensionSpec.dimensionType() + " is not supported.");
      }
   }
}
