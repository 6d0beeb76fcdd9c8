#!/usr/bin/env bash
# Starts the trust-manager stand-in (trust_manager.py) in the background on https://127.0.0.1:8447.
# Usage: stubs/trust-manager/start.sh CERTIFICATES.json    (pid in stubs/trust-manager/trust-manager.pid)
#        kill $(cat stubs/trust-manager/trust-manager.pid)   stops it
# On first use it makes the TLS material in certs/ (not in git): a CA, the server certificate
# (SAN 127.0.0.1, localhost), a client certificate, and for the Java clients client.p12 (key store)
# and truststore.p12 (the CA), both with password changeit.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
CERTS="$HERE/certs"
[ -n "$1" ] || { echo "usage: $0 CERTIFICATES.json"; exit 1; }

if [ ! -f "$CERTS/truststore.p12" ]; then
  mkdir -p "$CERTS"
  cd "$CERTS"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=trust-manager stand-in CA" \
    -keyout ca.key -out ca.crt 2>/dev/null
  openssl req -newkey rsa:2048 -nodes -subj "/CN=127.0.0.1" -keyout server.key -out server.csr 2>/dev/null
  printf "subjectAltName=IP:127.0.0.1,DNS:localhost\n" > server.ext
  openssl x509 -req -in server.csr -CA ca.crt -CAkey ca.key -CAcreateserial -days 3650 \
    -extfile server.ext -out server.crt 2>/dev/null
  openssl req -newkey rsa:2048 -nodes -subj "/CN=napp-client" -keyout client.key -out client.csr 2>/dev/null
  openssl x509 -req -in client.csr -CA ca.crt -CAkey ca.key -CAcreateserial -days 3650 -out client.crt 2>/dev/null
  openssl pkcs12 -export -in client.crt -inkey client.key -name client -passout pass:changeit -out client.p12
  keytool -importcert -noprompt -alias ca -file ca.crt -storetype PKCS12 -storepass changeit \
    -keystore truststore.p12 >/dev/null
  cd - >/dev/null
fi

nohup python3 "$HERE/trust_manager.py" --certificates "$1" > "$HERE/trust-manager.log" 2>&1 &
echo $! > "$HERE/trust-manager.pid"
for i in $(seq 1 20); do
  if (exec 3<>/dev/tcp/127.0.0.1/8447) 2>/dev/null; then
    echo "trust-manager stand-in started (pid $(cat "$HERE/trust-manager.pid"))"; exit 0
  fi
  sleep 0.5
done
echo "trust-manager stand-in did not start; see $HERE/trust-manager.log"; exit 1
