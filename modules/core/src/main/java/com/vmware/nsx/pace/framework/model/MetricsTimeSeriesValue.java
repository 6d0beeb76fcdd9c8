/*
 * Declares a Swagger-annotated model type that has no members.
 */
package com.vmware.nsx.pace.framework.model;

import io.swagger.annotations.ApiModel;

@ApiModel
public class MetricsTimeSeriesValue {
}
