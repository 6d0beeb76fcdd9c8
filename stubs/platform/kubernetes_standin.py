#!/usr/bin/env python3
"""Plain stand-in for the Kubernetes API server, as called by the fabric8 client of
com.vmware.nsx.pace.recommendation.service.KubernetesPodQueryClient: GET /api/v1/namespaces/{ns}/pods.

It answers the pods of a JSON file (a list of Pod objects, each with metadata.namespace), as a PodList;
it runs nothing and the pods never change. No token is asked for.

Usage: python3 kubernetes_standin.py [--port 6443] [--certs DIR] [--plain-http] PODS.json
"""
from standin_common import arg_parser, load_json, serve

PODS = []


def list_pods(params, query, body, headers):
    items = [p for p in PODS if p["metadata"].get("namespace") == params["namespace"]]
    return 200, {"apiVersion": "v1", "kind": "PodList", "metadata": {}, "items": items}


ROUTES = {"GET /api/v1/namespaces/{namespace}/pods": list_pods}

if __name__ == "__main__":
    parser = arg_parser(__doc__.split("\n")[0], 6443)
    parser.add_argument("pods")
    args = parser.parse_args()
    PODS.extend(load_json(args.pods, []))
    serve(args, ROUTES, "kubernetes")
