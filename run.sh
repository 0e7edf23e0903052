#!/usr/bin/env bash
# Starts Soltetor from the built application (build it first with `mvn -B install`).
# USERDIR (default: a new temporary folder) keeps the platform's settings and the user's home.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
USERDIR=${USERDIR:-$(mktemp -d)}
# The MEME plugin runs MEME through the native library libMemeWrapper and the program `meme` on
# PATH; both are built from stubs/ into 003_meme/target/native (stand-ins, see README.md).
native="$here/003_meme/target/native"
export PATH="$native/bin:$PATH"
exec "$here/application/target/soltetor/bin/soltetor" --userdir "$USERDIR" --cachedir "$USERDIR/cache" \
    -J-Duser.home="$USERDIR/home" -J-Djava.library.path="$native" "$@"
