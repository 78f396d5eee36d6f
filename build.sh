#!/usr/bin/env bash
# usage: ./build.sh [mvn args]              -> mvn test (all Robolectric tests)
#        ./build.sh start [Activity] [qualifiers] [clicks]
#            -> runs com.p.launcher.Launcher (or the given class) under Robolectric,
#               prints its view tree and writes target/start/<Activity>.png
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
if [ "${1:-}" = start ]; then
  exec mvn -q -B test -Dtest=StartApp \
    -Dactivity="${2:-com.p.launcher.Launcher}" -Dqualifiers="${3:-}" -Dclick="${4:-}"
fi
exec mvn -B test "$@"
