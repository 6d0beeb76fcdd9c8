package com.vmware.nsx.pace.framework.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;

/**
 * The link of a resource to itself.
 */
@ApiModel(description = "The link of a resource to itself.")
public class SelfResourceLink extends ResourceLink implements Serializable {
}
