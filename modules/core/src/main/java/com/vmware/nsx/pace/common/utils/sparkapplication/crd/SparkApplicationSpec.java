package com.vmware.nsx.pace.common.utils.sparkapplication.crd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Spec of a SparkApplication resource; its fields are not read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SparkApplicationSpec {
}
