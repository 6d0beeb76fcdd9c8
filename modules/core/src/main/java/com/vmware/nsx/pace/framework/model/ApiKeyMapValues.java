package com.vmware.nsx.pace.framework.model;

import lombok.Value;

/**
 * What an API filter key stands for: its column, the query service that resolves it ("" for none)
 * and the filter and search processors that handle it.
 */
@Value
public class ApiKeyMapValues {
    String columnName;
    String queryService;
    String filterProcessor;
    String searchProcessor;
}
