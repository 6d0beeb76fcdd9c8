#!/usr/bin/env python3
"""Stand-in for the platform trust manager (restclient.trustmanager.*), as called by
com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerApi:
GET /api/v1/platform/trust-manager/certificates.

It lists the certificates of a JSON file: {"certificates": [{"alias": "...", "used_by":
"NSX_UA_TN" | "NSX_UA_SVM" | "NAPP_PLATFORM_KAFKA" | "NAPP_PLATFORM_INGRESS", "pem_file": "path"
or "pem_encoded": "..."}]}; a pem_file is read (relative to the JSON file) when listed.

Usage: python3 trustmanager_standin.py [--port 8444] [--certs DIR] [--plain-http] certificates.json
"""
import os

from standin_common import arg_parser, load_json, serve

CERTIFICATES = []
BASE = "."


def list_certificates(params, query, body, headers):
    results = []
    for c in CERTIFICATES:
        item = {k: v for k, v in c.items() if k != "pem_file"}
        if "pem_file" in c:
            with open(os.path.join(BASE, c["pem_file"])) as f:
                item["pem_encoded"] = f.read()
        results.append(item)
    return 200, {"results": results, "result_count": len(results)}


ROUTES = {"GET /api/v1/platform/trust-manager/certificates": list_certificates}

if __name__ == "__main__":
    parser = arg_parser(__doc__.split("\n")[0], 8444)
    parser.add_argument("certificates")
    args = parser.parse_args()
    BASE = os.path.dirname(os.path.abspath(args.certificates))
    CERTIFICATES.extend(load_json(args.certificates, {}).get("certificates", []))
    serve(args, ROUTES, "trust-manager")
