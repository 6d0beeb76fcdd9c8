package com.vmware.nsxapi.queryservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A property of the queried objects, by name.
 */
public class QueryPropertyDto extends ExpressionElementDto {

	private String name;

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
