#!/usr/bin/env python3
"""Plain stand-in for the spark job manager (restclient.sparkjobmanager.*), as called by
com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi: create, get, list and delete spark jobs
(/intelligence/api/v1/spark/jobs) and spark cron jobs (/intelligence/api/v1/spark/cronjobs).

It keeps the job objects in memory and runs nothing: a job is reported SUBMITTED with its
submission time; a cron job is reported Scheduled (Suspended when spec.suspend) with no run yet.

Usage: python3 sparkjobmanager_standin.py [--port 8445] [--certs DIR] [--plain-http]
"""
import time

from standin_common import ApiError, arg_parser, serve

BASE = "/intelligence/api/v1/spark"
STORE = {"jobs": {}, "cronjobs": {}}


def create(kind):
    def handler(params, query, body, headers):
        name = (body or {}).get("name")
        if not name:
            raise ApiError(400, "name is required")
        if name in STORE[kind]:
            raise ApiError(409, "%s %s already exists" % (kind, name))
        item = dict(body)
        if kind == "jobs":
            item["status"] = {"app_state": {"state": "SUBMITTED"},
                              "last_submission_attempt_time": int(time.time() * 1000), "submission_attempts": 1}
        else:
            suspended = bool((item.get("spec") or {}).get("suspend"))
            item["status"] = {"schedule_state": "Suspended" if suspended else "Scheduled",
                              "past_successful_run_names": [], "past_failed_run_names": []}
        STORE[kind][name] = item
        return 200, item
    return handler


def get(kind):
    def handler(params, query, body, headers):
        if params["name"] not in STORE[kind]:
            raise ApiError(404, "%s %s not found" % (kind, params["name"]))
        return 200, STORE[kind][params["name"]]
    return handler


def delete(kind):
    def handler(params, query, body, headers):
        if STORE[kind].pop(params["name"], None) is None:
            raise ApiError(404, "%s %s not found" % (kind, params["name"]))
        return 200, None
    return handler


def listing(kind):
    def handler(params, query, body, headers):
        return 200, {"results": list(STORE[kind].values()), "result_count": len(STORE[kind])}
    return handler


ROUTES = {}
for kind in ("jobs", "cronjobs"):
    ROUTES["POST %s/%s" % (BASE, kind)] = create(kind)
    ROUTES["GET %s/%s/{name}" % (BASE, kind)] = get(kind)
    ROUTES["DELETE %s/%s/{name}" % (BASE, kind)] = delete(kind)
ROUTES["GET %s/jobs" % BASE] = listing("jobs")

if __name__ == "__main__":
    serve(arg_parser(__doc__.split("\n")[0], 8445).parse_args(), ROUTES, "spark-job-manager")
