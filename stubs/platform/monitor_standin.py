#!/usr/bin/env python3
"""Stand-in for the platform monitor service (restclient.monitor.*), as called by
com.vmware.nsx.k8splatform.monitor.client.api.MonitorApi: GET /api/v1/platform/monitor/platform/status.

The cluster status is built from the settings given at start (message bus endpoint, ingress URL,
node count, ...); the stand-in watches no real cluster.

Usage: python3 monitor_standin.py [--port 7447] [--message-bus-endpoint 127.0.0.1:9092]
                                  [--ingress-url localhost] [--node-count 1] [--certs DIR] [--plain-http]
"""
from standin_common import arg_parser, serve

STATUS = {}


def platform_status(params, query, body, headers):
    return 200, STATUS


ROUTES = {"GET /api/v1/platform/monitor/platform/status": platform_status}

if __name__ == "__main__":
    parser = arg_parser(__doc__.split("\n")[0], 7447)
    parser.add_argument("--message-bus-endpoint", default="127.0.0.1:9092")
    parser.add_argument("--ingress-url", default="localhost")
    parser.add_argument("--cluster-name", default="napp-standin")
    parser.add_argument("--node-count", type=int, default=1)
    args = parser.parse_args()
    STATUS.update({"cluster_id": args.cluster_name, "cluster_name": args.cluster_name,
                   "message_bus_endpoint": args.message_bus_endpoint, "ingress_url": args.ingress_url,
                   "node_count": args.node_count, "can_reach_manager": True})
    serve(args, ROUTES, "monitor")
