#!/usr/bin/env bash
# Makes the stand-in server's key pair (self-signed; SAN = every name in stubs/server/hosts, plus 127.0.0.1)
# and a trust store holding its certificate. Nothing made here is committed.
#   target/stub-server/server.p12      key store of the server (-Dstubserver.keystore), password changeit
#   target/stub-server/truststore.p12  trust store for the app's JVM (-Djavax.net.ssl.trustStore), password changeit
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
root="$(cd "$here/../.." && pwd)"
out="$root/target/stub-server"
pass=changeit
hosts="$here/hosts"
mkdir -p "$out"
if [[ -f "$out/server.p12" && -f "$out/truststore.p12" && "$out/server.p12" -nt "$hosts" && "$out/server.p12" -nt "$0" ]]; then
  exit 0
fi
san="ip:127.0.0.1"
while read -r addr name _; do
  [[ -z "${addr:-}" || "$addr" == \#* || -z "${name:-}" ]] && continue
  san="$san,dns:$name"
done < "$hosts"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.photobook.example, OU=stand-in, O=test" -ext "SAN=$san" \
  -ext "EKU=serverAuth" -ext "KU=digitalSignature,keyEncipherment" \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass "$pass" -file "$out/server.crt"
# The certificate is stored unencrypted, so the trust store also loads without javax.net.ssl.trustStorePassword.
keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -importcert -noprompt -alias stub -file "$out/server.crt" \
  -storetype PKCS12 -keystore "$out/truststore.p12" -storepass "$pass"
echo "stub server keys in $out"
