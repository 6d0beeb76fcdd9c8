/*
 * Empty Swagger model type that implements Serializable but has no state.
 */
package com.vmware.nsx.pace.framework.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;

@ApiModel
public class ServiceFilter implements Serializable {
}
