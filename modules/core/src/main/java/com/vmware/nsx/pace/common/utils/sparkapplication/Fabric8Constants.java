/*
 * Holds string constants: the bean name of the Spark application query service, and the component
 * and subcomponent names passed to its logger.
 */
package com.vmware.nsx.pace.common.utils.sparkapplication;

public class Fabric8Constants {

  public final static String SPARK_APPLICATION_NATIVE_QUERY_SERVICE = "Fabric8SparkApplicationNativeQueryService";

  public static final String K8_COMPONENT_NAME = "KubernetesFramework";
  public static final String K8_DEPLOYMENT_SUB_COMPONENT_NAME = "KubernetesDeployments";

}
