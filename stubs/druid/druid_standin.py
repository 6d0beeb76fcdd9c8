#!/usr/bin/env python3
"""Stand-in for an Apache Druid broker (native query endpoint /druid/v2/, health and
readiness), as called by com.vmware.nsx.pace.dao.druid.DruidDao.

It answers the native queries DruidDao sends -- scan, timeseries, topN, groupBy and
segmentMetadata -- by filtering and aggregating the rows it holds in memory.

Rows come from a JSON file given on the command line and/or are POSTed to /rows/<dataSource>.
File shape: {"dataSources": {"<name>": [ {"__time": "2024-01-01T00:00:00Z" | millis, "col": value, ...} ]},
             "lookups": {"<lookup name>": {"key": "value"}}}
A list value is a multi-value dimension. Errors are answered the way Druid does: HTTP 500 with
{"error", "errorMessage", "errorClass", "host"}.

Usage: python3 druid_standin.py [--port 8082] [rows.json]
"""
import argparse
import datetime
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = {}      # dataSource -> list of rows
LOOKUPS = {}   # lookup name -> dict


class QueryError(Exception):
    def __init__(self, message, error_class="org.apache.druid.query.QueryException"):
        super().__init__(message)
        self.error_class = error_class


# ---------- time ----------

def to_millis(value):
    if isinstance(value, (int, float)):
        return int(value)
    text = str(value).strip()
    if re.fullmatch(r"-?\d+", text):
        return int(text)
    if text.endswith("Z"):
        text = text[:-1]
    dt = datetime.datetime.fromisoformat(text)
    if dt.tzinfo is None:
        dt = dt.replace(tzinfo=datetime.timezone.utc)
    return int(dt.timestamp() * 1000)


def iso(millis):
    dt = datetime.datetime(1970, 1, 1, tzinfo=datetime.timezone.utc) + datetime.timedelta(milliseconds=millis)
    return "%04d-%02d-%02dT%02d:%02d:%02d.%03dZ" % (dt.year, dt.month, dt.day, dt.hour, dt.minute, dt.second,
                                                   millis % 1000)


def parse_intervals(intervals):
    result = []
    for iv in intervals or []:
        start, end = iv.split("/")
        result.append((to_millis(start), to_millis(end)))
    return result


GRANULARITY_MS = {"second": 1000, "minute": 60000, "fifteen_minute": 900000,
                  "thirty_minute": 1800000, "hour": 3600000, "day": 86400000, "week": 604800000}


def granularity_name(granularity):
    if granularity is None:
        return "all"
    if isinstance(granularity, dict):
        return str(granularity.get("type", "all")).lower()
    return str(granularity).lower()


def bucket(millis, granularity, intervals):
    name = granularity_name(granularity)
    if name == "all":
        return intervals[0][0] if intervals else 0
    if name == "none":
        return millis
    if name not in GRANULARITY_MS:
        raise QueryError("Unsupported granularity [%s]" % name, "java.lang.IllegalArgumentException")
    size = GRANULARITY_MS[name]
    return millis - millis % size


# ---------- filters ----------

def values_of(row, dimension):
    value = row.get(dimension)
    if isinstance(value, list):
        return [None if v is None else str(v) for v in value] or [None]
    return [None if value is None else str(value)]


def compare(a, b, ordering):
    if ordering == "numeric":
        return float(a) - float(b)
    return (a > b) - (a < b)


def matches(row, flt):
    if flt is None:
        return True
    kind = flt.get("type")
    if kind == "and":
        return all(matches(row, f) for f in flt["fields"])
    if kind == "or":
        return any(matches(row, f) for f in flt["fields"])
    if kind == "not":
        return not matches(row, flt["field"])
    values = values_of(row, flt.get("dimension"))
    if kind == "selector":
        wanted = flt.get("value")
        return any(v == wanted or (v in (None, "") and wanted in (None, "")) for v in values)
    if kind == "in":
        wanted = set(flt.get("values") or [])
        return any(v in wanted or (v in (None, "") and (None in wanted or "" in wanted)) for v in values)
    if kind == "regex":
        pattern = re.compile(java_regex(flt["pattern"]))
        return any(v is not None and pattern.search(v) for v in values)
    if kind == "search":
        query = flt["query"]
        needle = query.get("value", "")
        sensitive = query.get("caseSensitive", False) and query.get("type") != "insensitive_contains"
        for v in values:
            if v is None:
                continue
            if (needle in v) if sensitive else (needle.lower() in v.lower()):
                return True
        return False
    if kind == "bound":
        ordering = flt.get("ordering") or "lexicographic"
        for v in values:
            if v is None:
                continue
            try:
                if flt.get("lower") is not None:
                    c = compare(v, flt["lower"], ordering)
                    if c < 0 or (c == 0 and flt.get("lowerStrict")):
                        continue
                if flt.get("upper") is not None:
                    c = compare(v, flt["upper"], ordering)
                    if c > 0 or (c == 0 and flt.get("upperStrict")):
                        continue
            except ValueError:
                continue
            return True
        return False
    if kind == "like":
        pattern = re.compile("^" + re.escape(flt["pattern"]).replace("%", ".*").replace("_", ".") + "$")
        return any(v is not None and pattern.match(v) for v in values)
    raise QueryError("Unknown filter type [%s]" % kind, "com.fasterxml.jackson.databind.exc.InvalidTypeIdException")


def java_regex(pattern):
    # Java's \Q...\E quoting, as written by Pattern.quote.
    return re.sub(r"\\Q(.*?)\\E", lambda m: re.escape(m.group(1)), pattern)


# ---------- rows of a query ----------

def source_rows(query):
    ds = query.get("dataSource")
    if isinstance(ds, dict) and ds.get("type") == "query":
        return inner_rows(ds["query"])
    name = ds.get("name") if isinstance(ds, dict) else ds
    if name not in DATA:
        raise QueryError("Datasource [%s] not found" % name, "org.apache.druid.query.QueryDataSource")
    return DATA[name]


def inner_rows(query):
    """Rows of a nested query, with __time taken from the inner result's timestamp."""
    result = run(query)
    kind = query.get("queryType")
    rows = []
    if kind == "groupBy":
        for r in result:
            rows.append(dict(r["event"], __time=to_millis(r["timestamp"])))
    elif kind == "scan":
        for batch in result:
            rows.extend(dict(e) for e in batch["events"])
    elif kind == "timeseries":
        for r in result:
            rows.append(dict(r["result"], __time=to_millis(r["timestamp"])))
    else:
        raise QueryError("Unsupported inner query type [%s]" % kind)
    return rows


def selected(query):
    intervals = parse_intervals(query.get("intervals"))
    out = []
    for row in with_virtual_columns(query, source_rows(query)):
        t = to_millis(row.get("__time", 0))
        if intervals and not any(s <= t < e for s, e in intervals):
            continue
        if matches(row, query.get("filter")):
            out.append(row)
    return out, intervals


# ---------- aggregation ----------

def aggregate(spec, rows):
    kind = spec["type"]
    field = spec.get("fieldName")
    if kind == "count":
        return len(rows)
    if kind == "filtered":
        return aggregate(spec["aggregator"], [r for r in rows if matches(r, spec["filter"])])
    nums = [float(r[field]) for r in rows if r.get(field) not in (None, "")] if kind.startswith(("long", "double")) and "First" not in kind and "Last" not in kind else []
    if kind in ("longSum", "doubleSum"):
        total = sum(nums)
        return int(total) if kind == "longSum" else total
    if kind in ("longMax", "doubleMax"):
        return (int(max(nums)) if kind == "longMax" else max(nums)) if nums else 0
    if kind in ("longMin", "doubleMin"):
        return (int(min(nums)) if kind == "longMin" else min(nums)) if nums else 0
    if kind in ("longFirst", "longLast", "stringFirst", "stringLast", "stringLastNsx", "longLastNsx"):
        time_col = spec.get("timeColumn") or "__time"
        present = [r for r in rows if r.get(field) is not None]
        if not present:
            return 0 if kind.startswith("long") else None
        pick = sorted(present, key=lambda r: to_millis(r.get(time_col, 0)))
        row = pick[0] if kind.endswith("First") else pick[-1]
        value = row.get(field)
        if field == "__time":
            return to_millis(value)
        if kind.startswith("long"):
            return int(float(value))
        if isinstance(value, list):
            return json.dumps(value)
        return str(value)[: spec.get("maxStringBytes", 1024)]
    if kind in ("cardinality", "thetaSketch", "HLLSketchBuild"):
        fields = spec.get("fields") or [field]
        seen = set()
        for r in rows:
            seen.add(tuple(json.dumps(r.get(f), sort_keys=True) for f in fields))
        return len(seen)
    raise QueryError("Unknown aggregator type [%s]" % kind, "com.fasterxml.jackson.databind.exc.InvalidTypeIdException")


def aggregate_all(specs, rows):
    # a filtered aggregator is named by the aggregator it wraps
    return {spec.get("name") or spec["aggregator"]["name"]: aggregate(spec, rows) for spec in specs or []}


EXPRESSION = re.compile(r"^\s*(\w+)\(\s*(\w+)\s*,\s*(?:'([^']*)'|(-?\d+))\s*\)\s*$")


def evaluate(expression, row):
    """The expression forms the code sends: array_to_string(col,'sep'), string_to_array(col,'sep'),
    remainder(col,n), or a plain column name."""
    if re.fullmatch(r"\s*\w+\s*", expression):
        return row.get(expression.strip())
    m = EXPRESSION.match(expression)
    if not m:
        raise QueryError("Unsupported expression [%s]" % expression)
    fn, col, text, number = m.groups()
    value = row.get(col)
    if fn == "array_to_string" and text is not None:
        if value is None:
            return None
        return text.join(str(v) for v in value) if isinstance(value, list) else str(value)
    if fn == "string_to_array" and text is not None:
        return None if value is None else str(value).split(text)
    if fn == "remainder" and number is not None:
        return None if value is None else int(float(value)) % int(number)
    raise QueryError("Unsupported expression [%s]" % expression)


def with_virtual_columns(query, rows):
    specs = query.get("virtualColumns") or []
    if not specs:
        return rows
    out = []
    for row in rows:
        row = dict(row)
        for spec in specs:
            row[spec["name"]] = evaluate(spec["expression"], row)
        out.append(row)
    return out


def post_aggregate(specs, event):
    for spec in specs or []:
        if spec.get("type") in ("finalizingFieldAccess", "fieldAccess"):
            event[spec["name"]] = event.get(spec["fieldName"])
        elif spec.get("type") == "expression":
            event[spec["name"]] = evaluate(spec["expression"], event)
        else:
            raise QueryError("Unsupported postAggregator type [%s]" % spec.get("type"))
    return event


# ---------- dimensions ----------

def dimension_spec(spec):
    """(source column, output name, value mapper, allowed values)"""
    if isinstance(spec, str):
        return spec, spec, None, None
    kind = spec.get("type", "default")
    if kind == "listFiltered":
        col, out, mapper, _ = dimension_spec(spec["delegate"])
        allowed = set(spec["values"])
        if spec.get("isWhitelist") is False:
            return col, out, mapper, ("not", allowed)
        return col, out, mapper, ("in", allowed)
    if kind == "regexFiltered":
        col, out, mapper, _ = dimension_spec(spec["delegate"])
        return col, out, mapper, ("regex", re.compile(java_regex(spec["pattern"])))
    mapper = None
    fn = spec.get("extractionFn")
    if kind == "extraction" and fn:
        if fn.get("type") in ("registeredLookup", "lookup"):
            name = fn.get("lookup")
            if name not in LOOKUPS:
                raise QueryError("Lookup [%s] not found" % name, "java.lang.IllegalArgumentException")
            table = LOOKUPS[name]
            mapper = lambda v: table.get(v) if v is not None else None
        else:
            raise QueryError("Unsupported extractionFn type [%s]" % fn.get("type"))
    return spec["dimension"], spec.get("outputName") or spec["dimension"], mapper, None


def dimension_values(row, spec):
    col, out, mapper, allowed = spec
    values = values_of(row, col)
    if allowed is not None:
        mode, items = allowed
        if mode == "regex":
            values = [v for v in values if v is not None and items.fullmatch(v)]
        else:
            values = [v for v in values if (v in items) == (mode == "in")]
    if mapper:
        values = [mapper(v) for v in values]
    return values


# ---------- having / ordering ----------

def having_ok(spec, event):
    if spec is None:
        return True
    kind = spec["type"]
    if kind == "and":
        return all(having_ok(s, event) for s in spec["havingSpecs"])
    if kind == "or":
        return any(having_ok(s, event) for s in spec["havingSpecs"])
    if kind == "not":
        return not having_ok(spec["havingSpec"], event)
    if kind == "filter":
        return matches(event, spec["filter"])
    value = event.get(spec["aggregation"])
    if value is None:
        return False
    if kind == "equalTo":
        return float(value) == float(spec["value"])
    if kind == "greaterThan":
        return float(value) > float(spec["value"])
    if kind == "lessThan":
        return float(value) < float(spec["value"])
    raise QueryError("Unknown having type [%s]" % kind)


def sort_key(value, order):
    if order == "numeric":
        try:
            return (0, float(value))
        except (TypeError, ValueError):
            return (1, 0.0)
    return (value is not None, "" if value is None else str(value))


def apply_limit_spec(spec, events):
    if not spec:
        return events
    for column in reversed(spec.get("columns") or []):
        if isinstance(column, str):
            column = {"dimension": column}
        order = (column.get("dimensionOrder") or "lexicographic")
        if isinstance(order, dict):
            order = order.get("type")
        if order == "lexicographic" and events and isinstance(events[0]["event"].get(column["dimension"]), (int, float)):
            order = "numeric"
        events.sort(key=lambda e: sort_key(e["event"].get(column["dimension"]), order),
                    reverse=column.get("direction", "ascending") == "descending")
    if spec.get("limit") is not None:
        events = events[: spec["limit"]]
    return events


# ---------- query types ----------

def run_scan(query):
    rows, _ = selected(query)
    order = query.get("order", "none")
    if order in ("ascending", "descending"):
        rows = sorted(rows, key=lambda r: to_millis(r.get("__time", 0)), reverse=order == "descending")
    offset = query.get("offset") or 0
    limit = query.get("limit")
    rows = rows[offset:] if limit is None else rows[offset: offset + limit]
    columns = query.get("columns") or sorted({k for r in rows for k in r})
    if query.get("resultFormat") == "compactedList":
        events = [[r.get(c) for c in columns] for r in rows]
    else:
        events = [{c: r.get(c) for c in columns} for r in rows]
    if not events:
        return []
    name = source_name(query)
    return [{"segmentId": name, "columns": columns, "events": events}]


def source_name(query):
    ds = query.get("dataSource")
    return ds.get("name", "query") if isinstance(ds, dict) else ds


def buckets_of(query, rows, intervals):
    grouped = {}
    for row in rows:
        grouped.setdefault(bucket(to_millis(row.get("__time", 0)), query.get("granularity"), intervals), []).append(row)
    return grouped


def run_timeseries(query):
    rows, intervals = selected(query)
    grouped = buckets_of(query, rows, intervals)
    if granularity_name(query.get("granularity")) == "all" and not grouped:
        grouped = {intervals[0][0] if intervals else 0: []}
    out = []
    for ts in sorted(grouped, reverse=bool(query.get("descending"))):
        result = post_aggregate(query.get("postAggregations"), aggregate_all(query.get("aggregations"), grouped[ts]))
        out.append({"timestamp": iso(ts), "result": result})
    if query.get("limit") is not None:
        out = out[: query["limit"]]
    return out


def group_rows(rows, specs):
    groups = {}
    for row in rows:
        combos = [{}]
        for spec in specs:
            vals = dimension_values(row, spec)
            if not vals:
                combos = []
                break
            combos = [dict(c, **{spec[1]: v}) for c in combos for v in vals]
        for combo in combos:
            key = json.dumps(combo, sort_keys=True)
            groups.setdefault(key, (combo, []))[1].append(row)
    return groups.values()


def run_group_by(query):
    rows, intervals = selected(query)
    specs = [dimension_spec(d) for d in query.get("dimensions") or []]
    events = []
    for ts, bucket_rows in sorted(buckets_of(query, rows, intervals).items()):
        for combo, group in group_rows(bucket_rows, specs):
            event = dict(combo)
            event.update(aggregate_all(query.get("aggregations"), group))
            post_aggregate(query.get("postAggregations"), event)
            if having_ok(query.get("having"), event):
                events.append({"version": "v1", "timestamp": iso(ts), "event": event})
    return apply_limit_spec(query.get("limitSpec"), events)


def run_top_n(query):
    rows, intervals = selected(query)
    spec = dimension_spec(query["dimension"])
    metric = query.get("metric")
    inverted = False
    if isinstance(metric, dict):
        if metric.get("type") == "inverted":
            inverted, metric = True, metric["metric"]
        if isinstance(metric, dict):
            metric = metric.get("metric") if metric.get("type") == "numeric" else None
    out = []
    for ts, bucket_rows in sorted(buckets_of(query, rows, intervals).items()):
        items = []
        for combo, group in group_rows(bucket_rows, [spec]):
            item = dict(combo)
            item.update(aggregate_all(query.get("aggregations"), group))
            items.append(post_aggregate(query.get("postAggregations"), item))
        if metric:
            items.sort(key=lambda i: sort_key(i.get(metric), "numeric"), reverse=not inverted)
        else:
            items.sort(key=lambda i: sort_key(i.get(spec[1]), "lexicographic"), reverse=inverted)
        out.append({"timestamp": iso(ts), "result": items[: query.get("threshold", 1000)]})
    return out


def column_type(values):
    present = [v for v in values if v is not None]
    if present and all(isinstance(v, int) and not isinstance(v, bool) for v in present):
        return "LONG"
    if present and all(isinstance(v, (int, float)) and not isinstance(v, bool) for v in present):
        return "DOUBLE"
    return "STRING"


def run_segment_metadata(query):
    rows, intervals = selected(query)
    columns = {}
    names = {k for r in rows for k in r}
    to_include = query.get("toInclude") or {}
    if to_include.get("type") == "list":
        names &= set(to_include.get("columns") or [])
    with_size = "size" in (query.get("analysisTypes") or ["size"])
    for name in sorted(names):
        raw = [r.get(name) for r in rows]
        multi = any(isinstance(v, list) for v in raw)
        flat = [x for v in raw for x in (v if isinstance(v, list) else [v])]
        typ = "LONG" if name == "__time" else column_type(flat)
        present = [v for v in flat if v is not None]
        columns[name] = {
            "typeSignature": typ, "type": typ, "hasMultipleValues": multi,
            "hasNulls": len(present) < len(flat),
            # estimated bytes: the JSON length of the column's values
            "size": sum(len(json.dumps(v)) for v in present) if with_size else 0,
            "cardinality": len({json.dumps(v) for v in present}) if typ == "STRING" else None,
            "minValue": min(present) if typ == "STRING" and present else None,
            "maxValue": max(present) if typ == "STRING" and present else None,
            "errorMessage": None}
    times = [to_millis(r.get("__time", 0)) for r in rows]
    interval = ["%s/%s" % (iso(min(times)), iso(max(times) + 1))] if times else []
    return [{"id": "merged" if query.get("merge") else source_name(query), "intervals": interval,
             "columns": columns, "size": 0, "numRows": len(rows), "aggregators": None,
             "timestampSpec": None, "queryGranularity": None, "rollup": None}]


RUNNERS = {"scan": run_scan, "timeseries": run_timeseries, "groupBy": run_group_by,
           "topN": run_top_n, "segmentMetadata": run_segment_metadata}


def run(query):
    kind = query.get("queryType")
    if kind not in RUNNERS:
        raise QueryError("Could not resolve type id '%s'" % kind,
                         "com.fasterxml.jackson.databind.exc.InvalidTypeIdException")
    return RUNNERS[kind](query)


# ---------- HTTP ----------

class Handler(BaseHTTPRequestHandler):
    def send_json(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = self.path.split("?")[0].rstrip("/")
        if path in ("/status/health", "/druid/broker/v1/readiness"):
            self.send_json(200, True)
        elif path == "/druid/v2/datasources":
            self.send_json(200, sorted(DATA))
        else:
            self.send_json(404, {"error": "Not found", "errorMessage": self.path})

    def do_POST(self):
        path = self.path.split("?")[0].rstrip("/")
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"null")
        except ValueError as e:
            self.send_json(400, {"error": "Unknown exception", "errorMessage": str(e),
                                 "errorClass": "com.fasterxml.jackson.core.JsonParseException", "host": None})
            return
        if path.startswith("/rows/"):
            rows = body if isinstance(body, list) else [body]
            DATA.setdefault(path[len("/rows/"):], []).extend(rows)
            self.send_json(200, {"rows": len(DATA[path[len("/rows/"):]])})
            return
        if path != "/druid/v2":
            self.send_json(404, {"error": "Not found", "errorMessage": self.path})
            return
        try:
            self.send_json(200, run(body))
        except QueryError as e:
            self.send_json(500, {"error": "Unknown exception", "errorMessage": str(e),
                                 "errorClass": e.error_class, "host": None})
        except (KeyError, TypeError, ValueError) as e:
            self.send_json(500, {"error": "Unknown exception", "errorMessage": "%s: %s" % (type(e).__name__, e),
                                 "errorClass": "java.lang.RuntimeException", "host": None})

    def log_message(self, fmt, *args):
        sys.stderr.write("druid-standin: " + fmt % args + "\n")


def load(path):
    with open(path) as f:
        content = json.load(f)
    for name, rows in content.get("dataSources", {}).items():
        DATA.setdefault(name, []).extend(rows)
    LOOKUPS.update(content.get("lookups", {}))


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--port", type=int, default=8082)
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("rows", nargs="?")
    args = parser.parse_args()
    if args.rows:
        load(args.rows)
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("druid-standin listening on %s:%d" % (args.host, server.server_address[1]), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
