package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.common.utils.PaceNumberUtils;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.ScanQuery;
import com.vmware.nsx.pace.dao.timeseries.query.ScanResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import com.vmware.nsx.pace.framework.exception.DruidQueryServiceException;
import com.vmware.nsx.pace.framework.exception.QueryPropertyValidationException;
import com.vmware.nsx.pace.framework.exception.TimeSeriesDaoException;
import com.vmware.nsx.pace.framework.model.PagedList;
import com.vmware.nsx.pace.framework.model.ScanQueryProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.ListUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ScanQuerySelectAll() returns a {@link PagedList} of all the rows returned from a Druid ScanQuery and therefore the
 * search is bound by the predicates interval, filter and {@link DirectionType}.
 * In mode "druidNativePagination" offset and limit are passed to the ScanQuery as they are.
 * While in the mode "inMemoryPagination" the ScanQuery will select all rows between [0..offset+limit[
 * and then cut down the result to begin at "offset" and end at "limit".
 * If any exception occurred while executing the ScanQuery this exception will be wrapped by a
 * {@link TimeSeriesDaoException} and thrown to the caller.
 * If the ScanQueryProperties are not valid the method will throw a {@link QueryPropertyValidationException}.
 */
@Service
public class ScanQueryServiceImpl extends BaseQueryService implements ScanQueryService {

    /** Switch between in memory and druid-native pagination. */
    private boolean druidNativePagination = false;
    @Autowired private TimeSeriesDao timeSeriesDao;

    /**
     * Every failure from the DAO, checked or unchecked, is rethrown as a TimeSeriesDaoException
     * with the original as its cause.
     */
    protected <T> List<ScanResult<T>> scanQuery(@NonNull final ScanQuery scanQuery,
                                                @NonNull final Class<T> mappingType)
            throws TimeSeriesDaoException {
        try {
            return this.timeSeriesDao.scanQuery(scanQuery, mappingType);
        } catch (final Exception e) {
            throw new TimeSeriesDaoException(e);
        }
    }

    private <T> List<T> scanQuerySelectAllNativePagination(
            final ScanQueryProperties scanQueryProperties,
            final Class<T> mappingType)
            throws TimeSeriesDaoException, QueryPropertyValidationException {

        // add "__time" column to the list if timestamp ordering is requested.
        ScanQueryProperties updatedScanProperty = scanQueryProperties;
        // Timestamp ordering is only requested for a non-null order other than NONE, and it sorts
        // on "__time", so that column is appended when the caller left it out.
        if (updatedScanProperty.getOrder() != null &&
                updatedScanProperty.getOrder() != DirectionType.NONE &&
                !getScanQueryColumns(updatedScanProperty, mappingType).contains("__time")) {
            // The column list is copied so that the caller's ScanQueryProperties and its list stay
            // unchanged.
            final List<String> updatedColumn =
                    new ArrayList<>(getScanQueryColumns(updatedScanProperty, mappingType));
            updatedColumn.add("__time");
            updatedScanProperty = ScanQueryProperties.builder(updatedScanProperty).columns(updatedColumn).build();
        }
        final ScanQuery scanQuery = buildScanQuery(updatedScanProperty, mappingType);

        final List<ScanResult<T>> scanResults;
        try {
            scanResults = scanQuery(scanQuery, mappingType);
        } catch (final Exception e) {
            throw new TimeSeriesDaoException(e);
        }

        // Druid returns events in batches; they are flattened into one list in the order the
        // batches and their events arrive.
        return scanResults.stream()
                .flatMap(r -> r.getEvents().stream())
                .collect(Collectors.toList());

    }

    private <T> List<T> scanQuerySelectAllForInMemPagination(
            final ScanQueryProperties scanQueryProperties,
            final Class<T> mappingType)
            throws TimeSeriesDaoException, QueryPropertyValidationException {

        // Merge offset into the limit so rows [0..offset+limit[ are selected; the passed-in
        // ScanQueryProperties stay unchanged.
        ScanQueryProperties updatedScanProperty = scanQueryProperties;
        // A null limit leaves the properties as they are, and the query is not capped.
        if (updatedScanProperty.getLimit() != null) {
            // A zero or negative limit returns an empty list without querying Druid.
            if (updatedScanProperty.getLimit() <= 0) {
                return Collections.emptyList();
            }

            final int limit = updatedScanProperty.getLimit();
            // A null or negative offset counts as 0.
            final int offset = (updatedScanProperty.getOffset() != null
                    && updatedScanProperty.getOffset() > 0) ? updatedScanProperty.getOffset() : 0;
            // Widen the limit to cover the rows before the offset, for example offset 20 and limit
            // 10 give a limit of 30. addExact throws ArithmeticException when the sum exceeds
            // Integer.MAX_VALUE instead of wrapping to a negative limit.
            final int updatedLimit = Math.addExact(offset, limit);

            updatedScanProperty = ScanQueryProperties.builder(updatedScanProperty)
                    .limit(updatedLimit)
                    .offset(null)
                    .build();
        }

        // Reuses the native path so the "__time" column is still added when ordering is requested.
        return scanQuerySelectAllNativePagination(updatedScanProperty, mappingType);
    }


    /**
     * Execute a scanQuery and return a page of its {@link ScanResult}s flattened
     * into a {@link PagedList} of generic {@code T}, where T is the class that holds mapped attributes.
     *
     * @param scanQueryProperties the properties of the scanQuery under execution.
     * @param mappingType         the class that holds the mapped attribute of T.
     * @param <T>                 the flat result type.
     * @return A paged list of T
     * @throws DruidQueryServiceException the exception thrown if the scanQuery can't be
     *                                executed due to some Exception.
     * @throws QueryPropertyValidationException the user supplied properties are broken.
     */
    @Override
    public <T> PagedList<T> scanQuerySelectAll(
            @NonNull final ScanQueryProperties scanQueryProperties,
            @NonNull final Class<T> mappingType) throws QueryPropertyValidationException,
            DruidQueryServiceException {
        // Switch query behavior to in memory result pagination if configured
        final List<T> scanQueryResults =
                (this.druidNativePagination)
                        ?  scanQuerySelectAllNativePagination(scanQueryProperties, mappingType)
                        :  scanQuerySelectAllForInMemPagination(scanQueryProperties, mappingType);

        // The pagination parameters limit and offset are not allowed while executing select
        // count queries, hence change the ScanQueryProperties to not break the count query.
        final ScanQueryProperties scanQueryWithoutPagination = ScanQueryProperties
                .builder(scanQueryProperties)
                .limit(null)
                .offset(null)
                .build();

        // The total number of results is fetched with a separate count query.
        return PaginationUtil.getPage(scanQueryResults,
                                      PaceNumberUtils.toInt(scanQueryProperties.getOffset()),
                                      PaceNumberUtils.toInt(scanQueryProperties.getLimit()),
                                      getCount(scanQueryWithoutPagination, mappingType),
                                      this.druidNativePagination);
    }

    /**
     * Selects the size of the result set for a scanQuery from druid using the data model
     * specified by the given type {@code T}.
     * This count query does not allow the use of 'limit' and 'offset' parameters.
     *
     * @param scanQueryProperties the properties for a SCAN_QUERY.
     * @param mappingType         the data model type {@code T}.
     * @return the number of results as int
     * @param <T> the data model class
     * @throws TimeSeriesDaoException thrown if some exception occurred during execution
     * @throws QueryPropertyValidationException thrown if the user supplied properties
     *                                          attempt to use pagination parameters.
     */
    @Override
    public <T> int getCount(@NonNull final ScanQueryProperties scanQueryProperties,
                            @NonNull final Class<T> mappingType)
            throws QueryPropertyValidationException, TimeSeriesDaoException {

        // Counting runs over the whole result set, so paged properties are rejected;
        // scanQuerySelectAll clears limit and offset before calling this.
        if (scanQueryProperties.getLimit() != null || scanQueryProperties.getOffset() != null) {
            throw new QueryPropertyValidationException(
                    "Pagination properties 'limit' or 'offset' are not allowed for getting count.");
        }

        try {
            // buildScanQuery runs inside the try, so a QueryPropertyValidationException raised
            // while building reaches the caller wrapped in a TimeSeriesDaoException.
            return this.timeSeriesDao.getCount(buildScanQuery(scanQueryProperties, mappingType));
        } catch (final Exception e) {
            throw new TimeSeriesDaoException(e);
        }
    }


    protected ScanQuery buildScanQuery(
            @NonNull final ScanQueryProperties scanQueryProperties)
            throws QueryPropertyValidationException {

        return buildScanQuery(scanQueryProperties, null);
    }

    /**
     * Creates a {@link ScanQuery} Object from a {@link ScanQueryProperties} Object and a data model,
     * Object. The {@link ScanQueryProperties} are expected to hold the necessary constraint for
     * query building and interacting with druid -i.e the datasource, intervals, filters etc..
     *
     * @param scanQueryProperties the scanQueryProperties Object holding constraints of the query
     *                            to build.
     * @param mappingType         the data model class Object
     */
    protected ScanQuery buildScanQuery(
            @NonNull final ScanQueryProperties scanQueryProperties,
            final Class<?> mappingType)
            throws QueryPropertyValidationException {

        // The data source is resolved by the base class from the properties and the data model.
        final AbstractDataSource abstractDataSource = this.getDataSource(
                scanQueryProperties,
                mappingType
        );

        // Columns given in the properties take precedence over those derived from the data model.
        final List<String> columns = this.getScanQueryColumns(
                scanQueryProperties,
                mappingType
        );

        // The single interval is wrapped in a one-element list. Limit and offset are passed
        // through unchanged, so in in-memory mode the widened offset+limit arrives here.
        return ScanQuery
                .builder(abstractDataSource, Collections.singletonList(scanQueryProperties.getInterval()))
                .filter(scanQueryProperties.getFilter())
                .batchSize(scanQueryProperties.getBatchSize())
                .columns(columns)
                .queryContext(scanQueryProperties.getContext())
                .limit(scanQueryProperties.getLimit())
                .offset(scanQueryProperties.getOffset())
                .order(scanQueryProperties.getOrder())
                .build();
    }

    protected List<String> getScanQueryColumns(
            @NonNull final ScanQueryProperties scanQueryProperties,
            final Class<?> mappingType)
            throws QueryPropertyValidationException {

        final List<String> columns;

        // An explicit column list, even an empty one, wins over the data model's columns.
        if (scanQueryProperties.getColumns() != null) {
            columns = scanQueryProperties.getColumns();
        } else if (mappingType != null) {
            columns = this.getColumns(mappingType);
        } else {
            // Without columns in the properties and without a data model, no column list can be
            // built.
            throw new QueryPropertyValidationException(
                    "ScanQuery columns must either be defined in ScanQueryProperties or the data model.");
        }

        // A null list from getColumns becomes an empty list, so the builder never receives null
        // columns.
        return ListUtils.emptyIfNull(columns);
    }
}
