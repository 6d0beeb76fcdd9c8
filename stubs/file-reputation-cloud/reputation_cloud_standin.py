#!/usr/bin/env python3
"""Stand-in for the file reputation cloud service that the reputation service's heartbeat checks
(093_reputationservice NticsConnectionHeartbeat through ReputationRestClient.executeGet, HTTPS,
host reputation.cloud.service.api.endpoint):

  GET /1.0/healthcheck   -> 200 {"status": "UP", "uptime_seconds": N} while the stand-in runs

Only the health check is served: nothing in the code calls the other endpoints of
reputationservice.utils.Constants. The Java client trusts the stand-in's certificate through the
JVM trust store (-Djavax.net.ssl.trustStore=stubs/platform/certs/truststore.p12
-Djavax.net.ssl.trustStorePassword=changeit).

Usage: python3 reputation_cloud_standin.py [--port 8461] [--certs DIR] [--plain-http]
"""
import os
import sys
import time

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "platform"))
from standin_common import arg_parser, serve  # noqa: E402

STARTED = time.time()


def healthcheck(params, query, body, headers):
    return 200, {"status": "UP", "uptime_seconds": int(time.time() - STARTED)}


ROUTES = {"GET /1.0/healthcheck": healthcheck}

if __name__ == "__main__":
    serve(arg_parser("file reputation cloud service stand-in", 8461).parse_args(), ROUTES, "reputation-cloud")
