/*
 * List type that lets the fabric8 client deserialize collections of SparkApplication resources.
 */
package com.vmware.nsx.pace.common.utils.sparkapplication.crd;

import io.fabric8.kubernetes.client.CustomResourceList;

public class SparkApplicationList extends CustomResourceList<SparkApplication> {
}
