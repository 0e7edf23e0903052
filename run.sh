#!/usr/bin/env bash
# Starts Soltetor from the built application (build it first with `mvn -B install`).
# USERDIR (default: a new temporary folder) keeps the platform's settings and the user's home.
# The GRN plugin's downloads (HGNC, NCBI, JASPAR, TRED, MSigDB) are answered by the stand-in
# stubs/bioservices, started here on 127.0.0.1 (port BIOSERVICES_PORT, default: a free one) and
# set as the program's HTTP proxy; it stops when the program ends.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
USERDIR=${USERDIR:-$(mktemp -d)}
mkdir -p "$USERDIR"
java -jar "$here/stubs/bioservices/target/bioservices.jar" "${BIOSERVICES_PORT:-0}" > "$USERDIR/bioservices.log" 2>&1 &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
trap 'exit 143' INT TERM
port=
while [ -z "$port" ]; do
    kill -0 $stub 2>/dev/null || { echo "stubs/bioservices did not start, see $USERDIR/bioservices.log" >&2; exit 1; }
    sleep 0.2
    port=$(sed -n 's/^listening on 127\.0\.0\.1:\([0-9]*\)$/\1/p' "$USERDIR/bioservices.log")
done
# The platform resets http.proxyHost/Port from its own proxy preferences (Tools > Options > General),
# so the stand-in is set there as the manual HTTP proxy.
prefs="$USERDIR/config/Preferences/org/netbeans/core.properties"
mkdir -p "$(dirname "$prefs")"
touch "$prefs"
sed -i '/^proxyType=/d; /^proxyHttpHost=/d; /^proxyHttpPort=/d' "$prefs"
printf 'proxyType=2\nproxyHttpHost=127.0.0.1\nproxyHttpPort=%s\n' "$port" >> "$prefs"
# The MEME plugin runs MEME through the native library libMemeWrapper and the program `meme` on
# PATH; both are built from stubs/ into 003_meme/target/native (stand-ins, see README.md).
native="$here/003_meme/target/native"
export PATH="$native/bin:$PATH"
"$here/application/target/soltetor/bin/soltetor" --userdir "$USERDIR" --cachedir "$USERDIR/cache" \
    -J-Duser.home="$USERDIR/home" -J-Djava.library.path="$native" "$@"
