package com.vmware.nsx.pace.dao.druid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Error body returned by Druid: {"error", "errorMessage", "errorClass", "host"}.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class DruidError {
    private String error;
    private String errorMessage;
    private String errorClass;
    private String host;
}
