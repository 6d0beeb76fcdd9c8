#!/usr/bin/env bash
# Stops the broker that stubs/kafka/start.sh started (the real Apache Kafka broker).
HERE=$(cd "$(dirname "$0")" && pwd)
if [ -f "$HERE/kafka.pid" ]; then
  kill "$(cat "$HERE/kafka.pid")" 2>/dev/null || true
  rm -f "$HERE/kafka.pid"
fi
