package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** Results of a policy manager search query. */
@Data
public class SearchResponse implements Serializable {

    @JsonProperty("results")
    private List<Object> results;
}
