#!/bin/sh
# Makes the TLS material for the platform and NSX manager stand-ins and for the Java clients
# that call them (not a stand-in itself):
#   server.crt / server.key   certificate of the stand-ins (CN=localhost, SAN localhost and 127.0.0.1)
#   keystore.p12              the same key and certificate, as the clients' key store (mutual TLS)
#   truststore.p12            the certificate, as the clients' trust store
# Password of both stores: changeit (or $STORE_PASSWORD).
# Usage: stubs/platform/make-certs.sh [folder]   (default stubs/platform/certs)
set -e
DIR=${1:-$(dirname "$0")/certs}
PASS=${STORE_PASSWORD:-changeit}
mkdir -p "$DIR"
openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj "/CN=localhost" \
  -addext "subjectAltName=DNS:localhost,IP:127.0.0.1" \
  -keyout "$DIR/server.key" -out "$DIR/server.crt" 2>/dev/null
openssl pkcs12 -export -name client -inkey "$DIR/server.key" -in "$DIR/server.crt" \
  -out "$DIR/keystore.p12" -passout "pass:$PASS"
rm -f "$DIR/truststore.p12"
keytool -importcert -noprompt -alias standin -file "$DIR/server.crt" -storetype PKCS12 \
  -keystore "$DIR/truststore.p12" -storepass "$PASS" >/dev/null 2>&1
echo "certificates in $DIR"
