#!/bin/bash
# Build step for the stand-in server (stubs/StandInServer.java): a key and certificate for the host
# names the code calls, a trust store holding that certificate, and a hosts file pointing those names
# at this machine. The tests and ./start pass them to Java (-Djdk.net.hosts.file, -Djavax.net.ssl.trustStore).
set -euo pipefail
cd "$(dirname "$0")/.."
D=target/stubs
HOSTS="accounts.example service.example update-server.example filters.example files.example example.com www.example.com
suggestqueries.google.com api.bing.com suggestion.baidu.com api.openai.com api.anthropic.com generativelanguage.googleapis.com"
mkdir -p $D
{ echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > $D/hosts
[ -f $D/trust.p12 ] && exit 0
SAN=$(for h in $HOSTS; do printf 'dns:%s,' $h; done)
rm -f $D/server.p12
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" \
  -ext "SAN=${SAN%,}" -keystore $D/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias stand-in -keystore $D/server.p12 -storepass changeit -file $D/stand-in.cer >/dev/null 2>&1
keytool -importcert -noprompt -alias stand-in -file $D/stand-in.cer -keystore $D/trust.p12 -storetype PKCS12 \
  -storepass changeit >/dev/null 2>&1
