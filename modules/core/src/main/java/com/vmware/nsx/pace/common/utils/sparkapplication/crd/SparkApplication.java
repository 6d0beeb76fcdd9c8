/*
 * Declares the Spark operator's SparkApplication custom resource for the fabric8 Kubernetes
 * client, typed by its spec and status and scoped to a namespace.
 */
package com.vmware.nsx.pace.common.utils.sparkapplication.crd;

import io.fabric8.kubernetes.api.model.Namespaced;
import io.fabric8.kubernetes.client.CustomResource;
import io.fabric8.kubernetes.model.annotation.Group;
import io.fabric8.kubernetes.model.annotation.Plural;
import io.fabric8.kubernetes.model.annotation.Version;

@Version("v1beta2")
@Group("sparkoperator.k8s.io")
@Plural("sparkapplications")
public class SparkApplication extends CustomResource<SparkApplicationSpec, SparkApplicationStatus> implements Namespaced {

   /**
    * These constants repeat the values in the annotations above, so a change to one must be
    * matched in the other.
    */
   public static final String PLURAL = "sparkapplications";
   public static final String GROUP = "sparkoperator.k8s.io";
   public static final String VERSION = "v1beta2";
}
