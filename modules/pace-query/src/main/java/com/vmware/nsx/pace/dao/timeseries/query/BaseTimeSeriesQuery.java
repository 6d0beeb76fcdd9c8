/*
 * Adds the data source, the query type string and the list of time intervals shared by the
 * time-series queries, each written to JSON under the name in its @JsonProperty. Lombok's
 * @SuperBuilder generates a BaseTimeSeriesQueryBuilder that extends BaseDruidQueryBuilder and adds
 * dataSource, queryType and intervals setters. That is why the parent builder follows the same
 * generic self-typed pattern.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import java.util.List;

@SuperBuilder
@NoArgsConstructor(access = AccessLevel.PROTECTED)
@ToString
@EqualsAndHashCode(callSuper = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
abstract public class BaseTimeSeriesQuery extends BaseDruidQuery {

    @JsonProperty( "dataSource" )
    protected AbstractDataSource dataSource;

    /**
     * Kept as a plain string, which subclasses fill from TimeSeriesQueryType names: GroupByQuery
     * does it in its constructors and ScanQuery in its builder factories.
     */
    @JsonProperty( "queryType" )
    protected String queryType;

    @JsonProperty( "intervals" )
    protected List< Interval > intervals;

    public AbstractDataSource getDataSource( ) {
        return dataSource;
    }


    public String getQueryType( ) {
        return queryType;
    }


    public List< Interval > getIntervals( ) {
        return intervals;
    }


    @JsonProperty( "dataSource" )
    public void setDataSource(final AbstractDataSource dataSource) {
        this.dataSource = dataSource;
    }


    @JsonProperty( "queryType" )
    public void setQueryType(final String queryType) {
        this.queryType = queryType;
    }


    @JsonProperty( "intervals" )
    public void setIntervals(final List< Interval > intervals) {
        this.intervals = intervals;
    }

}
