#!/usr/bin/env bash
# The start: runs the stand-in servers from stubs/ (unless SERVERS=off), launches the app under
# Robolectric (start/java/.../Start.java), prints the screen it settles on, writes target/start.png,
# and stops the servers.
set -u
cd "$(dirname "$0")"
mkdir -p target
pids=()
if [ "${SERVERS:-on}" != off ]; then
    python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/content >target/content-server.log 2>&1 &
    pids+=($!)
    python3 stubs/push_server.py 82 target/push.log >target/push-server.log 2>&1 &
    pids+=($!)
fi
trap '[ ${#pids[@]} = 0 ] || kill "${pids[@]}" 2>/dev/null' EXIT
mvn -q test-compile exec:exec@start
