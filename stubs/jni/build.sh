#!/bin/sh
# Builds the stand-in for the RTC engine's native side of the speech-insights extension (velsarix_engine.c) with the
# machine's gcc: target/jni/libvelsarix_engine.so, or into the folder given as the first argument.
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
out=${1:-$root/target/jni}
if [ -z "$JAVA_HOME" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$out/libvelsarix_engine.so" "$root/stubs/jni/velsarix_engine.c"
