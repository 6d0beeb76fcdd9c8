#!/usr/bin/env python3
"""Stands in for the object-locking part of the MinIO server (S3 object lock: buckets made with
object locking, legal hold and retention of objects), which s3proxy does not implement.

An https front on the MinIO port: it keeps the lock state of each object in memory, answers
GET ?legal-hold and GET ?retention from it, takes the x-amz-object-lock-* headers off object PUTs
(recording them) and the x-amz-bucket-object-lock-enabled header off bucket PUTs, answers If-Match
on PUTs (412 when the object's ETag differs), and passes every request on to s3proxy (filesystem
back end, plain http on 127.0.0.1, no signature check).

usage: objectlock_front.py PORT BACKEND_PORT CERT_PEM KEY_PEM
"""
import http.client
import http.server
import ssl
import sys
import threading
from urllib.parse import urlsplit, parse_qs

PORT, BACKEND_PORT, CERT, KEY = int(sys.argv[1]), int(sys.argv[2]), sys.argv[3], sys.argv[4]

LOCK = threading.Lock()
# Whole-object puts go one at a time, so that an If-Match check and the put it guards act as one.
PUT_LOCK = threading.Lock()
# (bucket, key) -> {"legal_hold": "ON"|"OFF", "mode": str|None, "until": str|None}
OBJECT_LOCKS = {}
LOCK_ENABLED_BUCKETS = set()
HOP_HEADERS = {"date", "server", "connection", "keep-alive", "transfer-encoding", "expect", "proxy-connection", "upgrade"}
S3_NS = "http://s3.amazonaws.com/doc/2006-03-01/"


def bucket_and_key(path):
    parts = path.lstrip("/").split("/", 1)
    return parts[0], (parts[1] if len(parts) > 1 else "")


class Handler(http.server.BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            body = b""
            while True:
                size = int(self.rfile.readline().strip().split(b";")[0], 16)
                if size == 0:
                    self.rfile.readline()
                    return body
                body += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length", 0) or 0)
        return self.rfile.read(length) if length else b""

    def reply(self, status, body=b"", headers=None):
        self.send_response(status)
        for name, value in (headers or []):
            self.send_header(name, value)
        if self.command != "HEAD" or not any(n.lower() == "content-length" for n, _ in (headers or [])):
            self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def xml(self, status, text):
        self.reply(status, ('<?xml version="1.0" encoding="UTF-8"?>' + text).encode(), [("Content-Type", "application/xml")])

    def forward(self, body, drop=()):
        conn = http.client.HTTPConnection("127.0.0.1", BACKEND_PORT, timeout=300)
        headers = {n: v for n, v in self.headers.items()
                   if n.lower() not in HOP_HEADERS and n.lower() not in drop and n.lower() != "content-length"}
        if body or self.command in ("PUT", "POST"):
            headers["Content-Length"] = str(len(body))
        conn.request(self.command, self.path, body=body if body else None, headers=headers)
        resp = conn.getresponse()
        data = resp.read()
        conn.close()
        out = [(n, v) for n, v in resp.getheaders() if n.lower() not in HOP_HEADERS and n.lower() != "content-length"]
        if self.command == "HEAD":
            out.append(("Content-Length", resp.getheader("Content-Length", "0")))
        self.reply(resp.status, data, out)
        return resp.status

    def handle_any(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query, keep_blank_values=True)
        bucket, key = bucket_and_key(url.path)
        body = self.read_body()
        lock_headers = {n.lower(): v for n, v in self.headers.items() if n.lower().startswith("x-amz-object-lock-")}

        if self.command == "GET" and key and ("legal-hold" in query or "retention" in query):
            # The object must exist in the store.
            conn = http.client.HTTPConnection("127.0.0.1", BACKEND_PORT, timeout=60)
            conn.request("HEAD", "/" + bucket + "/" + key)
            exists = conn.getresponse().status == 200
            conn.close()
            if not exists:
                return self.xml(404, "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>")
            with LOCK:
                state = OBJECT_LOCKS.get((bucket, key), {})
            if "legal-hold" in query:
                return self.xml(200, '<LegalHold xmlns="%s"><Status>%s</Status></LegalHold>' % (S3_NS, state.get("legal_hold", "OFF")))
            if not state.get("mode"):
                return self.xml(404, "<Error><Code>NoSuchObjectLockConfiguration</Code>"
                                     "<Message>The specified object does not have a ObjectLock configuration</Message></Error>")
            return self.xml(200, '<Retention xmlns="%s"><Mode>%s</Mode><RetainUntilDate>%s</RetainUntilDate></Retention>'
                            % (S3_NS, state["mode"], state["until"]))

        if self.command == "PUT" and not key:
            status = self.forward(body, drop={"x-amz-bucket-object-lock-enabled"})
            if status == 200 and self.headers.get("x-amz-bucket-object-lock-enabled", "").lower() == "true":
                with LOCK:
                    LOCK_ENABLED_BUCKETS.add(bucket)
            return

        if self.command == "PUT" and key and not query and lock_headers:
            with LOCK:
                enabled = bucket in LOCK_ENABLED_BUCKETS
            if not enabled:
                return self.xml(400, "<Error><Code>InvalidRequest</Code>"
                                     "<Message>Bucket is missing ObjectLockConfiguration</Message></Error>")
            status = self.forward(body, drop=set(lock_headers))
            if 200 <= status < 300:
                # Each put is a new version of the object: it has exactly the lock settings it was sent with.
                with LOCK:
                    OBJECT_LOCKS[(bucket, key)] = {
                        "legal_hold": lock_headers.get("x-amz-object-lock-legal-hold", "OFF").upper(),
                        "mode": lock_headers.get("x-amz-object-lock-mode"),
                        "until": lock_headers.get("x-amz-object-lock-retain-until-date")}
            return

        status = self.forward(body)
        if 200 <= status < 300 and key and not query:
            with LOCK:
                if self.command == "DELETE" or self.command == "PUT":
                    OBJECT_LOCKS.pop((bucket, key), None)

    def handle_put(self):
        # MinIO writes an object put with If-Match only while the object's current ETag is the one
        # given, else answers 412; s3proxy ignores the header, so the check is made here.
        url = urlsplit(self.path)
        if url.query or not bucket_and_key(url.path)[1]:
            return self.handle_any()
        with PUT_LOCK:
            if "If-Match" in self.headers:
                conn = http.client.HTTPConnection("127.0.0.1", BACKEND_PORT, timeout=60)
                conn.request("HEAD", url.path)
                resp = conn.getresponse()
                conn.close()
                if resp.status != 200 or resp.getheader("ETag", "").strip('"') != self.headers["If-Match"].strip('"'):
                    self.read_body()
                    return self.xml(412, "<Error><Code>PreconditionFailed</Code>"
                                         "<Message>At least one of the pre-conditions you specified did not hold</Message></Error>")
            self.handle_any()

    do_GET = do_POST = do_DELETE = do_HEAD = handle_any
    do_PUT = handle_put


class TlsServer(http.server.ThreadingHTTPServer):
    daemon_threads = True

    def finish_request(self, request, client_address):
        # The TLS handshake runs in the connection's own thread, so an idle client cannot hold up
        # the others.
        try:
            request = CONTEXT.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError):
            return
        self.RequestHandlerClass(request, client_address, self)


if __name__ == "__main__":
    CONTEXT = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    CONTEXT.load_cert_chain(CERT, KEY)
    TlsServer(("127.0.0.1", PORT), Handler).serve_forever()
