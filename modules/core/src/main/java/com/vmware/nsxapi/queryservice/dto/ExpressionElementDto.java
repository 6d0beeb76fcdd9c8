package com.vmware.nsxapi.queryservice.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An element of a query expression: an expression, a property or a constant.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public abstract class ExpressionElementDto {
}
