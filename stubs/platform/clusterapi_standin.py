#!/usr/bin/env python3
"""Stand-in for the platform cluster-api service (restclient.clusterapi.*), as called by
com.vmware.nsx.k8splatform.clusterapi.client.api.ClusterapiApi: GET /scale/scaleout/status.

The replicas of each component come from the start options (--replicas ANALYTICS=3 ...), the
way the deployment was scaled out; the stand-in scales nothing.

Usage: python3 clusterapi_standin.py [--port 8843] [--replicas ANALYTICS=1 ...] [--certs DIR] [--plain-http]
"""
from standin_common import arg_parser, serve

REPLICAS = {}


def scaleout_status(params, query, body, headers):
    return 200, [{"component": c, "replica": r} for c, r in REPLICAS.items()]


ROUTES = {"GET /scale/scaleout/status": scaleout_status}

if __name__ == "__main__":
    parser = arg_parser(__doc__.split("\n")[0], 8843)
    parser.add_argument("--replicas", nargs="*", default=["ANALYTICS=1"])
    args = parser.parse_args()
    for item in args.replicas:
        component, count = item.split("=")
        REPLICAS[component] = int(count)
    serve(args, ROUTES, "cluster-api")
