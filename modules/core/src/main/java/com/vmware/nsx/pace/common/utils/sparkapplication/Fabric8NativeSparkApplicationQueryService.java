/*
 * Reads SparkApplication custom resources from a Kubernetes cluster through the fabric8 client.
 * Each public method builds its own client and first makes sure the SparkApplication CRD exists,
 * creating it from the annotated class if it is absent. It then registers the kind with the
 * deserializer, lists or fetches resources, and closes the client. The list variants differ only
 * in namespace scope and label filter, and return an empty list instead of null when nothing
 * matches.
 */
package com.vmware.nsx.pace.common.utils.sparkapplication;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.utils.sparkapplication.crd.SparkApplication;
import com.vmware.nsx.pace.common.utils.sparkapplication.crd.SparkApplicationList;

import io.fabric8.kubernetes.api.model.HasMetadata;
import io.fabric8.kubernetes.api.model.ListOptions;
import io.fabric8.kubernetes.api.model.ObjectMeta;
import io.fabric8.kubernetes.api.model.apiextensions.v1.CustomResourceDefinition;
import io.fabric8.kubernetes.api.model.apiextensions.v1.CustomResourceDefinitionList;
import io.fabric8.kubernetes.client.CustomResource;
import io.fabric8.kubernetes.client.KubernetesClient;
import io.fabric8.kubernetes.client.KubernetesClientBuilder;
import io.fabric8.kubernetes.client.dsl.MixedOperation;
import io.fabric8.kubernetes.client.dsl.Resource;
import io.fabric8.kubernetes.client.dsl.base.CustomResourceDefinitionContext;
import io.fabric8.kubernetes.internal.KubernetesDeserializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component(Fabric8Constants.SPARK_APPLICATION_NATIVE_QUERY_SERVICE)
public class Fabric8NativeSparkApplicationQueryService {

  private static final Logger logger = Logger.getLogger(LogMessageId.SYSTEM,
      Fabric8Constants.K8_COMPONENT_NAME,
      Fabric8Constants.K8_DEPLOYMENT_SUB_COMPONENT_NAME);

  /**
   * Finds the CRD by the name fabric8 derives from the SparkApplication annotations, scanning
   * every installed CRD and skipping entries without metadata.
   */
  private void registerSparkApplicationCRD(KubernetesClient client) {
    CustomResourceDefinitionList crds = client.apiextensions().v1().customResourceDefinitions().list();
    List<CustomResourceDefinition> crdsItems = crds.getItems();
    CustomResourceDefinition sparkAppCRD = null;
    String sparkAppCRDName = CustomResource.getCRDName(SparkApplication.class);
    for (CustomResourceDefinition crd : crdsItems) {
      ObjectMeta metadata = crd.getMetadata();
      if (metadata == null) {
        continue;
      }
      String name = metadata.getName();

      if (sparkAppCRDName.equals(name)) {
        logger.debug("Spark Application CRD found");
        sparkAppCRD = crd;
        break;
      }
    }

    // When the cluster has no such CRD, it is built from the class annotations and created, so the
    // first call on a fresh cluster also installs it.
    if (sparkAppCRD == null) {
      sparkAppCRD = CustomResourceDefinitionContext.v1CRDFromCustomResourceType(SparkApplication.class).build();
      client.apiextensions().v1().customResourceDefinitions().create(sparkAppCRD);
      logger.debug("Spark Application CRD created");
    }

    // Maps the class's API version and the CRD's kind to SparkApplication in the process-wide
    // deserializer registry, so responses of that kind become SparkApplication objects; this runs
    // again on every call.
    KubernetesDeserializer.registerCustomKind(HasMetadata.getApiVersion(SparkApplication.class),
        sparkAppCRD.getSpec().getNames().getKind(),
        SparkApplication.class);
  }

  public List<SparkApplication> getSparkApplications() {
    // The builder reads cluster configuration from the environment (kubeconfig or in-cluster
    // account), and try-with-resources closes the client when the call ends.
    try (KubernetesClient client = new KubernetesClientBuilder().build();) {
      registerSparkApplicationCRD(client);
      MixedOperation<SparkApplication, SparkApplicationList, Resource<SparkApplication>> sparkAppClient =
          client.resources(SparkApplication.class, SparkApplicationList.class);
      // Lists across all namespaces with no filter.
      SparkApplicationList sparkApplicationList = sparkAppClient.inAnyNamespace().list();
      // A null list and an empty item list both become a fresh empty ArrayList; otherwise the
      // client's own item list is returned.
      if (sparkApplicationList == null || CollectionUtils.isEmpty(sparkApplicationList.getItems())) {
        return new ArrayList<>(0);
      }
      return sparkApplicationList.getItems();
    }
  }

  /**
   * Same as the no-argument form, but the ListOptions, such as selectors or a limit, are sent with
   * the list request.
   */
  public List<SparkApplication> getSparkApplications(ListOptions listOptions) {
    try (KubernetesClient client = new KubernetesClientBuilder().build()) {
      registerSparkApplicationCRD(client);
      MixedOperation<SparkApplication, SparkApplicationList, Resource<SparkApplication>> sparkAppClient =
          client.resources(SparkApplication.class, SparkApplicationList.class);
      SparkApplicationList sparkApplicationList = sparkAppClient.inAnyNamespace().list(listOptions);
      if (sparkApplicationList == null || CollectionUtils.isEmpty(sparkApplicationList.getItems())) {
        return new ArrayList<>(0);
      }
      return sparkApplicationList.getItems();
    }
  }

  /**
   * Limits the listing to the given namespace.
   */
  public List<SparkApplication> getSparkApplications(String namespace) {
    try (KubernetesClient client = new KubernetesClientBuilder().build()) {
      registerSparkApplicationCRD(client);
      MixedOperation<SparkApplication, SparkApplicationList, Resource<SparkApplication>> sparkAppClient =
          client.resources(SparkApplication.class, SparkApplicationList.class);
      SparkApplicationList sparkApplicationList = sparkAppClient.inNamespace(namespace).list();
      if (sparkApplicationList == null || CollectionUtils.isEmpty(sparkApplicationList.getItems())) {
        return new ArrayList<>(0);
      }
      return sparkApplicationList.getItems();
    }
  }

  /**
   * Lists in all namespaces, keeping only resources whose labels contain every given key and value
   * pair.
   */
  public List<SparkApplication> getSparkApplications(Map<String, String> labels) {
    try (KubernetesClient client = new KubernetesClientBuilder().build()) {
      registerSparkApplicationCRD(client);
      MixedOperation<SparkApplication, SparkApplicationList, Resource<SparkApplication>> sparkAppClient =
          client.resources(SparkApplication.class, SparkApplicationList.class);
      SparkApplicationList sparkApplicationList = sparkAppClient.inAnyNamespace().withLabels(labels).list();
      if (sparkApplicationList == null || CollectionUtils.isEmpty(sparkApplicationList.getItems())) {
        return new ArrayList<>(0);
      }
      return sparkApplicationList.getItems();
    }
  }

  /**
   * Combines the namespace scope with the label filter of the previous form.
   */
  public List<SparkApplication> getSparkApplications(String namespace, Map<String, String> labels) {
    try (KubernetesClient client = new KubernetesClientBuilder().build()) {
      registerSparkApplicationCRD(client);
      MixedOperation<SparkApplication, SparkApplicationList, Resource<SparkApplication>> sparkAppClient =
          client.resources(SparkApplication.class, SparkApplicationList.class);
      SparkApplicationList sparkApplicationList = sparkAppClient.inNamespace(namespace).withLabels(labels).list();
      if (sparkApplicationList == null || CollectionUtils.isEmpty(sparkApplicationList.getItems())) {
        return new ArrayList<>(0);
      }
      return sparkApplicationList.getItems();
    }
  }

  /**
   * Fetches one resource by namespace and name; unlike the list methods, it returns null when
   * fabric8 finds no such resource.
   */
  public SparkApplication getSparkApplication(String namespace, String name) {
    try (KubernetesClient client = new KubernetesClientBuilder().build()) {
      registerSparkApplicationCRD(client);
      MixedOperation<SparkApplication, SparkApplicationList, Resource<SparkApplication>> sparkAppClient =
          client.resources(SparkApplication.class, SparkApplicationList.class);
      return sparkAppClient.inNamespace(namespace).withName(name).get();
    }
  }

}
