package com.vmware.nsx.pace.common.utils;

public final class K8sUtils {

    private K8sUtils() {
    }

    /** Kubernetes sets KUBERNETES_SERVICE_HOST in every pod. */
    public static boolean isInsideKubernetes() {
        return System.getenv("KUBERNETES_SERVICE_HOST") != null;
    }

    /** Running in a pod of the platform (a pod with a namespace set). */
    public static boolean isOnVDP() {
        return isInsideKubernetes() && System.getenv("POD_NAMESPACE") != null;
    }
}
