#!/bin/sh
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# copied every AAR to target/aar/<scope>/. Unpacks them, puts their classes on the
# class path (target/classes, or target/test-classes for test scope), and compiles
# app + library resources with Debian's aapt (v1): R.java for the app package and
# for each library with resources, and target/resources.ap_ for Robolectric.
# usage: sh aapt.sh <project.build.directory> <java.home>
set -eu
cd "$(dirname "$0")"
B=$1 JAR=$2/bin/jar FW=/usr/share/android-framework-res/framework-res.apk
X=$B/aar-unpacked
# unzip(1) is much faster than one JVM per archive; jar(1) is the fallback
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }
else x() { (cd "$2" && "$JAR" xf "$1"); }; fi
rm -rf "$X" "$B/generated-sources/r"
mkdir -p "$X" "$B/classes" "$B/test-classes" "$B/generated-sources/r"
S="" A="" P=""
if [ -d src/main/assets ]; then A="-A src/main/assets"; fi
for f in "$B"/aar/*/*.aar; do
  [ -f "$f" ] || continue
  d=$X/$(basename "$f" .aar)
  mkdir -p "$d" && x "$f" "$d"
  out=$B/classes
  case $f in */aar/test/*) out=$B/test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$out" && rm -f "$out/META-INF/MANIFEST.MF"; fi
  done
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -n 1)" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
  if [ -n "$(find "$d/assets" -type f 2>/dev/null | head -n 1)" ]; then A="$A -A $d/assets"; fi
done
# app res first: with several -S, the first definition of a resource wins
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res $S $A \
  -J "$B/generated-sources/r" --extra-packages "${P#:}:com.bramerel.sharekit:photo.editor.core:com.out.multitouch:com.facebook" -F "$B/resources.ap_"
