"""Shared plumbing of the HTTPS stand-ins in this folder (not a stand-in itself): a threading
HTTPS server on 127.0.0.1, JSON in/out, and routing of "METHOD /path/{var}" patterns to handlers.

A handler gets (params, query, body, headers) and returns (status, json_value) or raises ApiError.
Errors are answered in the NSX error body shape the clients' error decoder reads:
{"error_code", "error_message", "module_name", "httpStatus"}.
"""
import argparse
import json
import os
import re
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.RLock()

HTTP_NAMES = {400: "BAD_REQUEST", 404: "NOT_FOUND", 409: "CONFLICT", 500: "INTERNAL_SERVER_ERROR"}


class ApiError(Exception):
    def __init__(self, status, message, code=None):
        super().__init__(message)
        self.status = status
        self.message = message
        self.code = code if code is not None else status


def error_body(status, message, code, module):
    return {"error_code": code, "error_message": message, "module_name": module,
            "httpStatus": HTTP_NAMES.get(status, "INTERNAL_SERVER_ERROR")}


def compile_routes(routes):
    compiled = []
    for key, handler in routes.items():
        method, pattern = key.split(" ", 1)
        regex = "^" + re.sub(r"\{(\w+)\}", r"(?P<\1>[^/]+)", pattern) + "$"
        compiled.append((method, re.compile(regex), handler))
    return compiled


def make_handler(routes, module):
    compiled = compile_routes(routes)

    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def _serve(self):
            parts = urlsplit(self.path)
            path = parts.path.rstrip("/") or "/"
            query = {k: v[-1] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
            length = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(length) if length else b""
            status, value = 404, error_body(404, "no such API: %s %s" % (self.command, path), 404, module)
            for method, regex, handler in compiled:
                m = regex.match(path)
                if m and method == self.command:
                    try:
                        body = json.loads(raw) if raw.strip() else None
                        params = {k: unquote(v) for k, v in m.groupdict().items()}
                        with LOCK:
                            status, value = handler(params, query, body, self.headers)
                    except ApiError as e:
                        status, value = e.status, error_body(e.status, e.message, e.code, module)
                    except (ValueError, KeyError, TypeError) as e:
                        status, value = 400, error_body(400, "invalid request: %s" % e, 400, module)
                    break
            out = b"" if value is None else json.dumps(value).encode()
            self.send_response(status)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(out)))
            self.end_headers()
            self.wfile.write(out)

        do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = _serve

        def log_message(self, fmt, *args):
            sys.stderr.write("%s %s\n" % (module, fmt % args))

    return Handler


def arg_parser(description, port):
    parser = argparse.ArgumentParser(description=description)
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=port)
    parser.add_argument("--certs", default=os.path.join(HERE, "certs"),
                        help="folder made by make-certs.sh (server.crt, server.key)")
    parser.add_argument("--plain-http", action="store_true", help="serve HTTP instead of HTTPS")
    return parser


def serve(args, routes, module):
    server = ThreadingHTTPServer((args.host, args.port), make_handler(routes, module))
    if not args.plain_http:
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(args.certs, "server.crt"), os.path.join(args.certs, "server.key"))
        server.socket = context.wrap_socket(server.socket, server_side=True)
    sys.stderr.write("%s stand-in on %s://%s:%d\n" % (module, "http" if args.plain_http else "https",
                                                      args.host, server.server_address[1]))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


def load_json(path, default):
    if not path:
        return default
    with open(path) as f:
        return json.load(f)
