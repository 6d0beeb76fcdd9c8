#!/usr/bin/env python3
"""Stand-in for the NSX manager REST API (restclient.nsxmanager.address/port), as called by the
clients of 026-033 and 072/073 (ManagerApi, PolicyApi, ServiceInsertionApi and the batch
PolicyApi). Only the endpoints the programs call are served; state is kept in memory.

  /api/v1/licenses                            always answers with no licence
  /api/v1/malware-prevention/usage-details    feature_in_use when a service with MPS functionality is
                                              registered; counters from the seed file
  /api/v1/serviceinsertion/services...        services, solution configs and extended solution configs
  /policy/api/v1/infra/sites/{site}/intelligence/transport-node-profile   GET, PATCH, POST ?action=reset
  /policy/api/v1/infra/sites/{site}/intelligence/data-collection-status   counts of enabled hosts/clusters
  /policy/api/v1/infra/sites/{site}/intelligence/clusters[/{id}]          GET (filters, paging), PATCH, PUT
  /policy/api/v1/infra/sites/{site}/intelligence/transport-nodes[/{id}]   GET (filters, paging), PATCH, PUT;
                                              a host that is in a cluster cannot be changed on its own
  /policy/api/v1/batch?atomic=                runs each GET item (uri under /policy/api, may be %-encoded) against this stand-in
  /policy/api/v1/search/query?query=          "field:value AND ..." over the objects it holds

Seed file (JSON): {"transport_node_profile": {...}, "clusters": [...], "transport_nodes": [...],
"objects": [...policy objects with "path"...], "malware_prevention": {...counters}}; see seed-example.json.

Usage: python3 nsx_manager_standin.py [--port 8446] [--certs DIR] [--plain-http] [seed.json]
"""
import copy
import os
import sys
import uuid
from urllib.parse import urlsplit, parse_qs, unquote

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "platform"))
from standin_common import ApiError, arg_parser, compile_routes, load_json, serve  # noqa: E402

STATE = {"profile": {}, "profile_seed": {}, "clusters": {}, "nodes": {}, "objects": {}, "services": {},
         "malware_prevention": {}}
POLICY = "/policy/api/v1"
INTEL = POLICY + "/infra/sites/{siteId}/intelligence"


def truthy(text):
    return str(text).lower() == "true"


# ---------- manager API ----------

def licenses(params, query, body, headers):
    return 200, {"results": [], "result_count": 0}


def usage_details(params, query, body, headers):
    counters = STATE["malware_prevention"]
    in_use = any("MPS" in (s.get("functionalities") or []) for s in STATE["services"].values())
    return 200, {"feature_in_use": in_use,
                 "number_of_host_clusters_enabled": counters.get("number_of_host_clusters_enabled", 0),
                 "number_of_gateways_enabled": counters.get("number_of_gateways_enabled", 0),
                 "number_of_distributed_rules": counters.get("number_of_distributed_rules", 0)}


def service(service_id):
    if service_id not in STATE["services"]:
        raise ApiError(404, "service %s not found" % service_id)
    return STATE["services"][service_id]


def list_services(params, query, body, headers):
    services = [{k: v for k, v in s.items() if k != "_solution_configs"} for s in STATE["services"].values()]
    return 200, {"results": services, "result_count": len(services)}


def add_service(params, query, body, headers):
    item = dict(body or {})
    item["id"] = str(uuid.uuid4())
    item["_solution_configs"] = {}
    STATE["services"][item["id"]] = item
    return 201, {k: v for k, v in item.items() if k != "_solution_configs"}


def update_service(params, query, body, headers):
    old = service(params["serviceId"])
    item = dict(body or {})
    item["id"] = params["serviceId"]
    item["_solution_configs"] = old["_solution_configs"]
    STATE["services"][item["id"]] = item
    return 200, {k: v for k, v in item.items() if k != "_solution_configs"}


def delete_service(params, query, body, headers):
    if service(params["serviceId"])["_solution_configs"]:
        raise ApiError(400, "service %s still has solution configs" % params["serviceId"])
    del STATE["services"][params["serviceId"]]
    return 200, None


def solution_config(params):
    configs = service(params["serviceId"])["_solution_configs"]
    if params["solutionConfigId"] not in configs:
        raise ApiError(404, "solution config %s not found" % params["solutionConfigId"])
    return configs[params["solutionConfigId"]]


def create_solution_config(params, query, body, headers):
    item = dict(body or {})
    item["id"] = str(uuid.uuid4())
    service(params["serviceId"])["_solution_configs"][item["id"]] = {"config": item, "extended": None}
    return 201, item


def delete_solution_config(params, query, body, headers):
    if solution_config(params)["extended"] is not None:
        raise ApiError(400, "solution config %s still has an extended config" % params["solutionConfigId"])
    del service(params["serviceId"])["_solution_configs"][params["solutionConfigId"]]
    return 200, None


def create_extended_config(params, query, body, headers):
    item = dict(body or {})
    item["id"] = str(uuid.uuid4())
    solution_config(params)["extended"] = item
    return 201, item


def delete_extended_config(params, query, body, headers):
    holder = solution_config(params)
    if holder["extended"] is None:
        raise ApiError(404, "no extended solution config")
    holder["extended"] = None
    return 200, None


# ---------- intelligence data collection ----------

def get_profile(params, query, body, headers):
    return 200, STATE["profile"]


def patch_profile(params, query, body, headers):
    STATE["profile"].update({k: v for k, v in (body or {}).items() if not k.startswith("_")})
    STATE["profile"]["_revision"] = STATE["profile"].get("_revision", 0) + 1
    return 200, STATE["profile"]


def profile_action(params, query, body, headers):
    if query.get("action") != "reset":
        raise ApiError(400, "unknown action %s" % query.get("action"))
    STATE["profile"] = copy.deepcopy(STATE["profile_seed"])
    return 200, STATE["profile"]


def status(params, query, body, headers):
    return 200, {"num_enabled_hosts": sum(1 for n in STATE["nodes"].values() if n.get("enabled")),
                 "num_enabled_clusters": sum(1 for c in STATE["clusters"].values() if c.get("enabled"))}


def page(items, query, key, filters):
    for name, field in filters:
        if query.get(name, "") != "":
            wanted = query[name]
            items = [i for i in items if str(i.get(field)).lower() == wanted.lower()]
    if query.get("search_string"):
        items = [i for i in items if query["search_string"].lower() in str(i.get("display_name", "")).lower()]
    sort_by = query.get("sort_by") or "display_name"
    items = sorted(items, key=lambda i: str(i.get(sort_by, "")),
                   reverse=query.get("sort_ascending", "true").lower() == "false")
    start = int(query.get("cursor") or 0)
    size = int(query.get("page_size") or 1000)
    result = {"result_count": len(items), "sort_by": sort_by,
              "sort_ascending": query.get("sort_ascending", "true").lower() != "false", key: items[start:start + size]}
    if start + size < len(items):
        result["cursor"] = str(start + size)
    return result


def list_clusters(params, query, body, headers):
    return 200, page(list(STATE["clusters"].values()), query, "clusters",
                     [("cluster_type", "cluster_type"), ("enabled", "enabled")])


def list_nodes(params, query, body, headers):
    return 200, page(list(STATE["nodes"].values()), query, "nodes",
                     [("transport_node_type", "transport_node_type"), ("enabled", "enabled"),
                      ("standalone", "standalone")])


def change_cluster(item, site):
    cluster_id = item.get("cluster_id")
    if cluster_id not in STATE["clusters"]:
        raise ApiError(404, "cluster %s not found" % cluster_id)
    cluster = STATE["clusters"][cluster_id]
    if "enabled" in item and item["enabled"] is not None:
        cluster["enabled"] = bool(item["enabled"])
        for member in cluster.get("member_list") or []:
            if member in STATE["nodes"]:
                STATE["nodes"][member]["enabled"] = cluster["enabled"]
    return cluster


def change_node(item, site):
    node_id = item.get("transport_node_id")
    if node_id not in STATE["nodes"]:
        raise ApiError(404, "transport node %s not found" % node_id)
    node = STATE["nodes"][node_id]
    if not node.get("standalone", True):
        raise ApiError(400, "transport node %s is part of a cluster; change the cluster instead" % node_id)
    if "enabled" in item and item["enabled"] is not None:
        node["enabled"] = bool(item["enabled"])
    return node


def patch_clusters(params, query, body, headers):
    changed = [change_cluster(c, params["siteId"]) for c in (body or {}).get("clusters") or []]
    return 200, {"clusters": changed, "result_count": len(changed)}


def patch_nodes(params, query, body, headers):
    changed = [change_node(n, params["siteId"]) for n in (body or {}).get("nodes") or []]
    return 200, {"nodes": changed, "result_count": len(changed)}


def put_cluster(params, query, body, headers):
    item = dict(body or {})
    item["cluster_id"] = params["clusterId"]
    return 200, change_cluster(item, params["siteId"])


def put_node(params, query, body, headers):
    item = dict(body or {})
    item["transport_node_id"] = params["transportNodeId"]
    return 200, change_node(item, params["siteId"])


# ---------- batch and search ----------

def batch(params, query, body, headers):
    results = []
    for request in (body or {}).get("requests") or []:
        method = request.get("method", "GET")
        # item uris are relative to /policy/api ("/v1/infra/..."), possibly percent-encoded as one segment
        uri = unquote(request.get("uri", ""))
        if uri.startswith("/v1/"):
            uri = "/policy/api" + uri
        status_code, answer = 404, {"error_message": "not found: %s" % uri}
        if method == "GET":
            parts = urlsplit(uri)
            path = parts.path if parts.path.startswith(POLICY) else POLICY + parts.path
            sub_query = {k: v[-1] for k, v in parse_qs(parts.query).items()}
            if path.rstrip("/")[len(POLICY):] in STATE["objects"]:
                status_code, answer = 200, STATE["objects"][path.rstrip("/")[len(POLICY):]]
            else:
                for m, regex, handler in COMPILED:
                    match = regex.match(path.rstrip("/"))
                    if match and m == "GET":
                        try:
                            status_code, answer = handler(match.groupdict(), sub_query, None, {})
                        except ApiError as e:
                            status_code, answer = e.status, {"error_message": e.message}
                        break
        else:
            status_code, answer = 400, {"error_message": "only GET items are supported"}
        results.append({"code": status_code, "body": answer})
    has_errors = any(r["code"] >= 400 for r in results)
    rolled_back = has_errors and truthy(query.get("atomic", "false"))
    return 200, {"results": results, "has_errors": has_errors, "rolled_back": rolled_back}


def matches(obj, term):
    if ":" in term:
        field, value = term.split(":", 1)
        return str(obj.get(field, "")).lower() == value.strip('"').lower()
    return any(term.lower() in str(v).lower() for v in obj.values())


def search(params, query, body, headers):
    text = query.get("query", "")
    terms = [t.strip() for t in text.replace(" and ", " AND ").split(" AND ") if t.strip()]
    pool = list(STATE["objects"].values()) + list(STATE["clusters"].values()) + list(STATE["nodes"].values())
    found = [o for o in pool if all(matches(o, t) for t in terms)]
    start = int(query.get("cursor") or 0)
    size = int(query.get("page_size") or 1000)
    result = {"results": found[start:start + size], "result_count": len(found)}
    if start + size < len(found):
        result["cursor"] = str(start + size)
    return 200, result


SI = "/api/v1/serviceinsertion/services"
ROUTES = {
    "GET /api/v1/licenses": licenses,
    "GET /api/v1/malware-prevention/usage-details": usage_details,
    "GET " + SI: list_services,
    "POST " + SI: add_service,
    "PUT " + SI + "/{serviceId}": update_service,
    "DELETE " + SI + "/{serviceId}": delete_service,
    "POST " + SI + "/{serviceId}/solution-configs": create_solution_config,
    "DELETE " + SI + "/{serviceId}/solution-configs/{solutionConfigId}": delete_solution_config,
    "POST " + SI + "/{serviceId}/solution-configs/{solutionConfigId}/extended-solution-config": create_extended_config,
    "DELETE " + SI + "/{serviceId}/solution-configs/{solutionConfigId}/extended-solution-config": delete_extended_config,
    "GET " + INTEL + "/transport-node-profile": get_profile,
    "PATCH " + INTEL + "/transport-node-profile": patch_profile,
    "POST " + INTEL + "/transport-node-profile": profile_action,
    "GET " + INTEL + "/data-collection-status": status,
    "GET " + INTEL + "/clusters": list_clusters,
    "PATCH " + INTEL + "/clusters": patch_clusters,
    "PUT " + INTEL + "/clusters/{clusterId}": put_cluster,
    "GET " + INTEL + "/transport-nodes": list_nodes,
    "PATCH " + INTEL + "/transport-nodes": patch_nodes,
    "PUT " + INTEL + "/transport-nodes/{transportNodeId}": put_node,
    "POST " + POLICY + "/batch": batch,
    "GET " + POLICY + "/search/query": search,
}
COMPILED = compile_routes(ROUTES)


def load(seed):
    STATE["profile_seed"] = seed.get("transport_node_profile", {})
    STATE["profile"] = copy.deepcopy(STATE["profile_seed"])
    for c in seed.get("clusters", []):
        c.setdefault("id", c["cluster_id"])
        c.setdefault("resource_type", "NsxIntelligenceTransportNodeClusterInfo")
        c.setdefault("path", "/infra/sites/default/intelligence/clusters/" + c["cluster_id"])
        STATE["clusters"][c["cluster_id"]] = c
    members = {m for c in STATE["clusters"].values() for m in c.get("member_list") or []}
    for n in seed.get("transport_nodes", []):
        n.setdefault("id", n["transport_node_id"])
        n.setdefault("resource_type", "NsxIntelligenceTransportNodeInfo")
        n.setdefault("path", "/infra/sites/default/intelligence/transport-nodes/" + n["transport_node_id"])
        n.setdefault("standalone", n["transport_node_id"] not in members)
        STATE["nodes"][n["transport_node_id"]] = n
    for o in seed.get("objects", []):
        STATE["objects"][o["path"]] = o
    STATE["malware_prevention"] = seed.get("malware_prevention", {})


if __name__ == "__main__":
    parser = arg_parser(__doc__.split("\n")[0], 8446)
    parser.add_argument("seed", nargs="?", default=os.path.join(os.path.dirname(os.path.abspath(__file__)),
                                                              "seed-example.json"))
    args = parser.parse_args()
    load(load_json(args.seed, {}))
    serve(args, ROUTES, "nsx-manager")
