/*
 * Serialized without null fields; a LIST type is written as "list", next to the named columns.
 */
package com.vmware.nsx.pace.spark.druid.query.segment;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * Columns a Druid segmentMetadata query analyses.
 */
@Getter
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ToInclude {
    private ToIncludeType type;
    private List<String> columns;
}
