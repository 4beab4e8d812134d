#!/usr/bin/env bash
# Makes the stand-in backend's TLS set in folder $1: hosts (every host the code names -> the backend's loopback address),
# keys.p12 (an EC key whose certificate names those hosts) and trust.p12 (that certificate). An existing set for the
# same hosts is kept. target/ gets 127.0.0.1; any other build folder its own 127.0.N.1, so parallel builds don't share ports.
set -eu
dir=$1
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$dir"
case $(basename "$(dirname "$(realpath -m "$dir")")") in
  target) addr=127.0.0.1 ;;
  *) addr=127.0.$(( $(printf %s "$(realpath -m "$dir")" | cksum | cut -d' ' -f1) % 250 + 2 )).1 ;;
esac
names=$({ grep -rhoIE '[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)*\.example\b' "$top/src/main" "$top/stubs" || true
  printf '%s\n' ip-api.geoip.example www.mocky.io localhost "$(hostname)"; } | tr 'A-Z' 'a-z' | sort -u)
hosts=$(printf "$addr %s\n" $names)
if [ -f "$dir/keys.p12" ] && [ -f "$dir/trust.p12" ] && [ "$(cat "$dir/hosts" 2>/dev/null)" = "$hosts" ]; then exit 0; fi
rm -f "$dir/keys.p12" "$dir/trust.p12" "$dir/backend.crt"
san=$(printf 'dns:%s,' $names)
kt() { keytool "$@" -storepass changeit -storetype PKCS12 >>"$dir/keytool.log" 2>&1 || { cat "$dir/keytool.log"; exit 1; }; }
kt -genkeypair -alias backend -keyalg EC -groupname secp256r1 -dname CN=backend -validity 3650 \
  -ext "SAN=${san%,}" -ext BC=ca:false -ext EKU=serverAuth -keystore "$dir/keys.p12"
kt -exportcert -alias backend -keystore "$dir/keys.p12" -file "$dir/backend.crt"
kt -importcert -noprompt -alias backend -file "$dir/backend.crt" -keystore "$dir/trust.p12"
printf '%s\n' "$hosts" > "$dir/hosts"
