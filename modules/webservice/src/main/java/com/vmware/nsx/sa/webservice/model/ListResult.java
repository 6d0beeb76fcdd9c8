package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/** Base of paged list results: the total count and the cursor of the next page. */
@Data
public class ListResult implements Serializable {

    @JsonProperty("result_count")
    private Long resultCount;

    @JsonProperty("cursor")
    private String cursor;
}
