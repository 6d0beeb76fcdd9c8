#!/bin/bash
# Loads the sample inventory (index.json mapping, docs.ndjson documents) into the OpenSearch node
# started by run.sh. Usage: stubs/opensearch/load.sh [port]   (default 9200)
set -e
cd "$(dirname "$0")"
URL="http://127.0.0.1:${1:-9200}"
curl -s -XDELETE "$URL/inventory" > /dev/null
curl -sf -XPUT "$URL/inventory" -H 'Content-Type: application/json' --data-binary @index.json
echo
curl -sf -XPOST "$URL/inventory/_bulk?refresh=true" -H 'Content-Type: application/x-ndjson' \
   --data-binary @docs.ndjson | grep -o '"errors":[a-z]*'
