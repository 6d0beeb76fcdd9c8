#!/usr/bin/env python3
"""Stand-in for the platform trust manager (the in-cluster service that keeps the certificates of the
platform and of the NSX transport nodes / SVMs connected to it).

Serves only the call its clients make: GET <base>/trust-manager/certificates -> CertificateListResult
{"results": [{"alias", "used_by", "pem_encoded"}]}, base /api/v1/platform, over mutual TLS like the
real in-cluster service (server and client certificates from certs/, made by start.sh).
The registered certificates are held in memory, loaded at start from a JSON file of the same shape
(--certificates FILE): each entry an alias, used_by (NSX_UA_TN, NSX_UA_SVM, NAPP_PLATFORM_KAFKA,
NAPP_PLATFORM_INGRESS) and optionally pem_encoded or pem_file (a PEM file whose text is served).
"""
import argparse
import json
import os
import ssl
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

BASE = "/api/v1/platform"
ENTITY_TYPES = {"NSX_UA_TN", "NSX_UA_SVM", "NAPP_PLATFORM_KAFKA", "NAPP_PLATFORM_INGRESS"}
CERTIFICATES = []


def load(path):
    with open(path) as f:
        doc = json.load(f)
    certificates = []
    for entry in doc.get("results", []):
        if entry.get("used_by") not in ENTITY_TYPES:
            raise ValueError("unknown used_by %r in %s" % (entry.get("used_by"), path))
        pem = entry.get("pem_encoded")
        if pem is None and entry.get("pem_file"):
            pem_path = os.path.join(os.path.dirname(os.path.abspath(path)), entry["pem_file"])
            with open(pem_path) as f:
                pem = f.read()
        certificates.append({"alias": entry.get("alias"), "used_by": entry["used_by"], "pem_encoded": pem})
    return certificates


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != BASE + "/trust-manager/certificates":
            self.send_error(404)
            return
        body = json.dumps({"results": CERTIFICATES}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser()
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8447)
    parser.add_argument("--certificates", required=True, help="JSON file of the registered certificates")
    parser.add_argument("--certs-dir", default=os.path.join(here, "certs"))
    args = parser.parse_args()
    CERTIFICATES.extend(load(args.certificates))

    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(args.certs_dir, "server.crt"), os.path.join(args.certs_dir, "server.key"))
    context.load_verify_locations(os.path.join(args.certs_dir, "ca.crt"))
    context.verify_mode = ssl.CERT_REQUIRED
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("trust-manager stand-in on https://%s:%d%s with %d certificates"
          % (args.host, args.port, BASE, len(CERTIFICATES)), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
