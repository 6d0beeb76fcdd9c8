#!/bin/bash
# Stands in for the OpenSearch server of the search library (021_common, 022_query): builds and
# starts one real OpenSearch 2.8.0 node from Maven Central jars, HTTP on 127.0.0.1:<port>
# (default 9200, the library's default), data under stubs/opensearch/target/home.
# Usage: stubs/opensearch/run.sh [port]      (stays in the foreground; stop it with kill)
set -e
cd "$(dirname "$0")"
mvn -B -q compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -Xmx1g -cp "target/classes:$(cat target/classpath.txt)" OpenSearchNode target/home "${1:-9200}"
