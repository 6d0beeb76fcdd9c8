package com.vmware.nsxapi.queryservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A constant value in a query expression.
 */
public class QueryConstantDto extends ExpressionElementDto {

	private Object value;

	@JsonProperty("value")
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
