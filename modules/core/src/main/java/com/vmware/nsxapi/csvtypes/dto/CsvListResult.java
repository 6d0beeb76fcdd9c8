package com.vmware.nsxapi.csvtypes.dto;

import java.util.List;

/**
 * A list result that can be written as CSV: the column titles, one row per result, and the name
 * of the file offered to the client.
 */
public abstract class CsvListResult {

    public abstract String getFileName();

    public abstract List<String> getColumnTitles();

    public abstract List<?> getResults();
}
