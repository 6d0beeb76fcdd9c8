#!/usr/bin/env python3
"""Stand-in for the platform telemetry service (restclient.telemetry.*), the contract in
016_api com.vmware.nsx.k8splatform.telemetry.api.TelemetryApi, as called by the client
com.vmware.nsx.k8splatform.telemetry.client.api.TelemetryApi:

  PUT /api/v1/platform/telemetry/telemetry-definitions   define telemetries (name, aggregation_method,
      value_type); redefining a telemetry differently is refused (400), as the contract says.
  PUT /api/v1/platform/telemetry/telemetries             post values of defined telemetries; they are
      aggregated per definition: LAST keeps the last value, MAX the largest, SUM adds; counts add up.

State is kept in memory and printed on stderr after each change.

Usage: python3 telemetry_standin.py [--port 8443] [--certs DIR] [--plain-http]
"""
import json
import sys

from standin_common import ApiError, arg_parser, serve

DEFINITIONS = {}   # name -> definition
VALUES = {}        # name -> telemetry


def update_definitions(params, query, body, headers):
    definitions = (body or {}).get("definitions") or []
    for d in definitions:
        old = DEFINITIONS.get(d["name"])
        if old is not None and old != d:
            raise ApiError(400, "telemetry definition %s already exists with other settings" % d["name"])
    for d in definitions:
        DEFINITIONS[d["name"]] = d
    sys.stderr.write("telemetry definitions: %s\n" % json.dumps(DEFINITIONS))
    return 200, {"definitions": definitions}


def number(value):
    return float(value) if "." in str(value) else int(value)


def update_telemetries(params, query, body, headers):
    telemetries = (body or {}).get("telemetries") or []
    for t in telemetries:
        if t.get("name") not in DEFINITIONS:
            raise ApiError(400, "telemetry %s is not defined" % t.get("name"))
    for t in telemetries:
        d = DEFINITIONS[t["name"]]
        method = t.get("aggregation_method") or d.get("aggregation_method")
        old = VALUES.get(t["name"])
        value = t.get("value")
        if old is not None and d.get("value_type") == "NUMBER" and value is not None:
            if method == "MAX":
                value = str(max(number(old["value"]), number(value)))
            elif method == "SUM":
                value = str(number(old["value"]) + number(value))
        count = (old or {}).get("count", 0) + (t.get("count") or 1)
        VALUES[t["name"]] = {"name": t["name"], "aggregation_method": method, "value_type": d.get("value_type"),
                             "value": value, "count": count}
    sys.stderr.write("telemetries: %s\n" % json.dumps(VALUES))
    return 200, {"telemetries": [VALUES[t["name"]] for t in telemetries]}


ROUTES = {
    "PUT /api/v1/platform/telemetry/telemetry-definitions": update_definitions,
    "PUT /api/v1/platform/telemetry/telemetries": update_telemetries,
}

if __name__ == "__main__":
    serve(arg_parser(__doc__.split("\n")[0], 8443).parse_args(), ROUTES, "telemetry")
