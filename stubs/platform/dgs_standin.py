#!/usr/bin/env python3
"""Stand-in for the deployment group service (DGS, registry entry deployment-group-service), as
called by com.vmware.nsx.sa.eventsprocessor.dgs.DgsApiService:
GET /orgs/{org}/instances/{instance}/deploymentstatus.

It answers the service statuses of the deployments of a JSON file:
{"deployments": [{"org": "org-1", "instance": "instance-1",
                  "service_status": [{"service": "ndr", "status": "SUCCESS"}]}]};
an org and instance with no deployment is answered 404.

Usage: python3 dgs_standin.py [--port 8449] [--certs DIR] [--plain-http] deployments.json
"""
from standin_common import ApiError, arg_parser, load_json, serve

DEPLOYMENTS = {}


def deployment_status(params, query, body, headers):
    key = (params["org"], params["instance"])
    if key not in DEPLOYMENTS:
        raise ApiError(404, "no deployment for org %s instance %s" % key)
    return 200, {"org_id": key[0], "instance_id": key[1], "service_status": DEPLOYMENTS[key]}


ROUTES = {"GET /orgs/{org}/instances/{instance}/deploymentstatus": deployment_status}

if __name__ == "__main__":
    parser = arg_parser(__doc__.split("\n")[0], 8449)
    parser.add_argument("deployments")
    args = parser.parse_args()
    for d in load_json(args.deployments, {}).get("deployments", []):
        DEPLOYMENTS[(d["org"], d["instance"])] = d.get("service_status", [])
    serve(args, ROUTES, "dgs")
