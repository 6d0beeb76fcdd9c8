package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of a Druid SQL request: {"query": "SELECT ..."}.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SqlQuery {

    @JsonProperty("query")
    private String query;
}
