#!/usr/bin/env bash
# Stands in for the MinIO object store (S3 API) that the Druid data archiver writes to:
# s3proxy from Maven Central with its filesystem back end (plain http on 127.0.0.1:PORT+1), behind
# objectlock_front.py, which serves https on the MinIO port and adds the object-lock calls
# (legal hold, retention) that s3proxy lacks. State under $S3_DATA_DIR (objects, emptied at each
# start) and in memory (locks).
#   stubs/s3/start.sh            start in the background (pids in stubs/s3/run/)
#   stubs/s3/start.sh stop       stop it
# Env: MINIO_SERVICE_PORT (9000), S3_RUN_DIR (stubs/s3/run: pids, logs, certificate, hosts),
# S3_DATA_DIR ($S3_RUN_DIR/data).
# Clients: the code names the host "minio"; a JVM resolves it to 127.0.0.1 with
# -Djdk.net.hosts.file=stubs/s3/run/hosts (written here: minio, localhost and this machine's name). The generated certificate is trusted by the minio client
# through the env SSL_CERT_FILE=stubs/s3/run/minio.crt and by Hadoop S3A (AWS SDK) through
# -Djavax.net.ssl.trustStore=stubs/s3/run/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
DIR="$(cd "$(dirname "$0")" && pwd)"
RUN="${S3_RUN_DIR:-$DIR/run}"
mkdir -p "$RUN"
if [ "$1" = "stop" ]; then
  for p in front s3proxy; do
    [ -f "$RUN/$p.pid" ] && kill "$(cat "$RUN/$p.pid")" 2>/dev/null || true
    rm -f "$RUN/$p.pid"
  done
  exit 0
fi
PORT="${MINIO_SERVICE_PORT:-9000}"
BACKEND_PORT=$((PORT + 1))
DATA="${S3_DATA_DIR:-$RUN/data}"
# The lock state lives in the front's memory, so every start begins with an empty store.
rm -rf "$DATA" && mkdir -p "$DATA"
if [ ! -d "$DIR/lib" ] || [ -z "$(ls "$DIR/lib")" ]; then
  mvn -B -q -f "$DIR/pom.xml" dependency:copy-dependencies -DoutputDirectory="$DIR/lib"
fi
if [ ! -f "$RUN/truststore.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=minio" \
    -addext "subjectAltName=DNS:minio,DNS:localhost,IP:127.0.0.1" \
    -keyout "$RUN/minio.key" -out "$RUN/minio.crt" 2>/dev/null
  keytool -importcert -noprompt -alias minio -file "$RUN/minio.crt" -storetype PKCS12 \
    -keystore "$RUN/truststore.p12" -storepass changeit >/dev/null
fi
printf '127.0.0.1 minio localhost %s\n' "$(hostname)" > "$RUN/hosts"
cat > "$RUN/s3proxy.properties" <<PROPS
s3proxy.endpoint=http://127.0.0.1:$BACKEND_PORT
s3proxy.authorization=none
jclouds.provider=filesystem
jclouds.filesystem.basedir=$DATA
PROPS
nohup java -Dlogback.configurationFile="$DIR/logback.xml" -cp "$DIR/lib/*" org.gaul.s3proxy.Main \
  --properties "$RUN/s3proxy.properties" > "$RUN/s3proxy.log" 2>&1 &
echo $! > "$RUN/s3proxy.pid"
nohup python3 "$DIR/objectlock_front.py" "$PORT" "$BACKEND_PORT" "$RUN/minio.crt" "$RUN/minio.key" > "$RUN/front.log" 2>&1 &
echo $! > "$RUN/front.pid"
for i in $(seq 1 60); do
  if (exec 3<>/dev/tcp/127.0.0.1/$BACKEND_PORT) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
    echo "object store on https://minio:$PORT (127.0.0.1)"; exit 0
  fi
  sleep 0.5
done
echo "object store did not start, see $RUN/*.log" >&2
exit 1
