#!/usr/bin/env bash
# Starts Soltetor from the built application (build it first with `mvn -B install`).
# USERDIR (default: a new temporary folder) keeps the platform's settings and the user's home.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
USERDIR=${USERDIR:-$(mktemp -d)}
exec "$here/application/target/soltetor/bin/soltetor" --userdir "$USERDIR" --cachedir "$USERDIR/cache" \
    -J-Duser.home="$USERDIR/home" "$@"
