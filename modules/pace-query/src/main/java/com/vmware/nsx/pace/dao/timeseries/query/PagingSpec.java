package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Paging of a Druid select query: where each segment stopped, and the page size.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PagingSpec {
    private Map<String, Integer> pagingIdentifiers;
    private Integer threshold;
}
