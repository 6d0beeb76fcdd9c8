#!/usr/bin/env python3
"""Stand-in for the site service (restclient.siteservice.*), as called by
com.vmware.nsx.pace.siteservice.client.api.SiteServiceApi:
GET /api/v1/intelligence/site-service/sites and GET .../sites/{siteId}.

Sites come from the start options (--site default=ONBOARDED ...) or a JSON file
{"sites_info": [{"site_id": "...", "status": "ONBOARDED", ...}]}.

Usage: python3 siteservice_standin.py [--port 8710] [--site ID=STATUS ...] [--sites FILE] [--certs DIR] [--plain-http]
"""
from standin_common import ApiError, arg_parser, load_json, serve

SITES = []
BASE = "/api/v1/intelligence/site-service"


def all_sites(params, query, body, headers):
    return 200, {"sites_info": SITES}


def site_by_id(params, query, body, headers):
    found = [s for s in SITES if s.get("site_id") == params["siteId"]]
    if not found:
        raise ApiError(404, "site %s does not exist" % params["siteId"])
    return 200, {"sites_info": found}


ROUTES = {"GET " + BASE + "/sites": all_sites, "GET " + BASE + "/sites/{siteId}": site_by_id}

if __name__ == "__main__":
    parser = arg_parser(__doc__.split("\n")[0], 8710)
    parser.add_argument("--site", nargs="*", default=[])
    parser.add_argument("--sites")
    args = parser.parse_args()
    SITES.extend(load_json(args.sites, {}).get("sites_info", []))
    for item in args.site:
        site_id, status = item.split("=")
        SITES.append({"site_id": site_id, "status": status})
    if not SITES:
        SITES.append({"site_id": "default", "status": "ONBOARDED"})
    serve(args, ROUTES, "site-service")
