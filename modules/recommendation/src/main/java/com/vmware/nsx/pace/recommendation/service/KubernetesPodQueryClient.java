package com.vmware.nsx.pace.recommendation.service;

import io.fabric8.kubernetes.api.model.Pod;
import io.fabric8.kubernetes.client.KubernetesClient;
import io.fabric8.kubernetes.client.KubernetesClientBuilder;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Reads pods from the Kubernetes API of the cluster this service runs in.
 */
@Component
public class KubernetesPodQueryClient {

    public List<Pod> getPods(String namespace) {
        try (KubernetesClient client = new KubernetesClientBuilder().build()) {
            return client.pods().inNamespace(namespace).list().getItems();
        }
    }
}
