#!/usr/bin/env bash
# Kafka for local runs and tests: the real Apache Kafka broker (org.apache.kafka:kafka_2.13 3.x from
# Maven Central), one node in KRaft mode (broker and controller), PLAINTEXT on 127.0.0.1:9092.
# Usage: stubs/kafka/start.sh        starts it in the background (pid in stubs/kafka/kafka.pid)
#        stubs/kafka/stop.sh         stops it
# Data lives in $KAFKA_DATA (default /tmp/kafka-stub-data); it is formatted on first start.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
LIB="$HERE/lib"
DATA="${KAFKA_DATA:-/tmp/kafka-stub-data}"

if [ ! -d "$LIB" ] || ! ls "$LIB"/kafka_2.13-*.jar >/dev/null 2>&1; then
  mvn -B -q -f "$HERE/pom.xml" dependency:copy-dependencies -DoutputDirectory="$LIB"
fi

if (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null; then
  echo "something already listens on 127.0.0.1:9092"; exit 0
fi

mkdir -p "$DATA"
cat > "$DATA/server.properties" <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:9093
listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
advertised.listeners=PLAINTEXT://127.0.0.1:9092
controller.listener.names=CONTROLLER
inter.broker.listener.name=PLAINTEXT
listener.security.protocol.map=CONTROLLER:PLAINTEXT,PLAINTEXT:PLAINTEXT
log.dirs=$DATA/logs
num.partitions=1
auto.create.topics.enable=true
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
PROPS

if [ ! -f "$DATA/logs/meta.properties" ]; then
  CLUSTER_ID=$(java -cp "$LIB/*" kafka.tools.StorageTool random-uuid)
  java -cp "$LIB/*" kafka.tools.StorageTool format -t "$CLUSTER_ID" -c "$DATA/server.properties" >/dev/null 2>&1
fi

nohup java -Xmx512m -cp "$LIB/*" kafka.Kafka "$DATA/server.properties" > "$DATA/kafka.log" 2>&1 &
echo $! > "$HERE/kafka.pid"

for i in $(seq 1 60); do
  if (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null; then
    echo "kafka started on 127.0.0.1:9092 (pid $(cat "$HERE/kafka.pid"))"; exit 0
  fi
  sleep 1
done
echo "kafka did not start; see $DATA/kafka.log"; exit 1
