/*
 * Describes a scan query: the columns to read, a filter, batch size, limit, offset and order, on
 * top of the base data source, intervals and context. It joins the Lombok builder chain through a
 * hand-written ScanQueryBuilder, which extends the generated BaseTimeSeriesQueryBuilder. A private
 * ScanQueryBuilderImpl closes its generic types. The no-argument builder is private, so callers
 * start from one of two public factories, and both set queryType to the scan name.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode(callSuper = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ScanQuery extends BaseTimeSeriesQuery {

    @JsonProperty( "columns" )
    private List< String > columns;

    @JsonProperty( "filter" )
    private AbstractFilter filter;

    /**
     * The 20480 default holds only for instances made through the no-argument constructor. The
     * builder constructor copies the builder's batchSize, which stays null unless batchSize(...)
     * was called, so builder(dataSource, intervals).build() gives a null batch size.
     */
    @JsonProperty( "batchSize" )
    private Integer batchSize = 20480;

    @JsonProperty( "limit" )
    private Integer limit;

    @JsonProperty( "offset" )
    private Integer offset;

    @JsonProperty( "order" )
    private DirectionType order;

    /**
     * super(b) sets the context, data source, query type and intervals from the inherited builder
     * parts. The scan-specific values are then copied as set, nulls included.
     */
    protected ScanQuery( final ScanQueryBuilder< ? , ? > b ) {
        super( b );
        this.columns = b.columns;
        this.filter = b.filter;
        this.batchSize = b.batchSize;
        this.limit = b.limit;
        this.offset = b.offset;
        this.order = b.order;
    }

    private static ScanQueryBuilder< ? , ? > builder( ) {
        return new ScanQueryBuilderImpl();
    }

    /**
     * Presets the scan query type with the given data source and intervals; the other values stay
     * null until chained.
     */
    public static ScanQueryBuilder< ? , ? > builder( AbstractDataSource dataSource, List< Interval > intervals ) {
        return ScanQuery.builder()
                .queryType( TimeSeriesQueryType.SCAN.getName() ).
                        dataSource( dataSource ).
                        intervals( intervals );

    }

    /**
     * Copies each field of an existing scan query into a fresh builder by reference, so lists are
     * shared with the source. queryType is set to the scan name rather than copied. Calling
     * queryContext last still returns the scan builder type because the base setter returns B.
     */
    public static ScanQueryBuilder< ? , ? > builder( ScanQuery scanQuery ) {
        return ScanQuery.builder().
                columns( scanQuery.getColumns() ).
                filter( scanQuery.getFilter() ).
                batchSize( scanQuery.getBatchSize() ).
                limit( scanQuery.getLimit() ).
                offset( scanQuery.getOffset() ).
                order( scanQuery.getOrder() ).
                dataSource( scanQuery.getDataSource() ).
                queryType( TimeSeriesQueryType.SCAN.getName() ).
                intervals( scanQuery.getIntervals() ).
                queryContext( scanQuery.getQueryContext() );

    }

    /**
     * Binding B through BaseTimeSeriesQueryBuilder<C, B> lets scan setters and inherited setters
     * mix in one chain in any order.
     */
    public static abstract class ScanQueryBuilder< C extends ScanQuery, B extends ScanQueryBuilder< C, B > >
            extends BaseTimeSeriesQueryBuilder< C, B > {

        private List< String > columns;

        private AbstractFilter filter;

        private Integer batchSize;

        private Integer limit;

        private Integer offset;

        private DirectionType order;

        protected abstract B self( );

        public abstract C build( );

        @JsonProperty( "columns" )
        public B columns(final List< String > columns) {
            this.columns = columns;
            return this.self();
        }


        @JsonProperty( "filter" )
        public B filter(final AbstractFilter filter) {
            this.filter = filter;
            return this.self();
        }


        @JsonProperty( "batchSize" )
        public B batchSize(final Integer batchSize) {
            this.batchSize = batchSize;
            return this.self();
        }


        @JsonProperty( "limit" )
        public B limit(final Integer limit) {
            this.limit = limit;
            return this.self();
        }


        @JsonProperty( "offset" )
        public B offset(final Integer offset) {
            this.offset = offset;
            return this.self();
        }


        @JsonProperty( "order" )
        public B order(final DirectionType order) {
            this.order = order;
            return this.self();
        }


        public String toString( ) {
            return "ScanQuery.ScanQueryBuilder(super=" + super.toString() + ", columns=" + this.columns + ", filter=" +
                    this.filter + ", batchSize=" + this.batchSize + ", limit=" + this.limit + ", offset=" +
                    this.offset + ", order=" + this.order + ")";
        }
    }

    /**
     * The one concrete builder: self returns this and build passes the builder to the protected
     * constructor, which fixes C to ScanQuery and B to this class.
     */
    private static final class ScanQueryBuilderImpl extends ScanQueryBuilder< ScanQuery, ScanQueryBuilderImpl > {

        @Override
        protected ScanQueryBuilderImpl self( ) {
            return this;
        }

        @Override
        public ScanQuery build( ) {
            return new ScanQuery(this);
        }
    }

    public List< String > getColumns( ) {
        return columns;
    }


    public AbstractFilter getFilter( ) {
        return filter;
    }


    public Integer getBatchSize( ) {
        return batchSize;
    }


    public Integer getLimit( ) {
        return limit;
    }


    public Integer getOffset( ) {
        return offset;
    }


    public DirectionType getOrder( ) {
        return order;
    }

}
