#!/bin/bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied (classes onto the class paths:
# test-only ones into test-classes; resources beside the app's) and makes R and the resource
# package that Robolectric loads, with Debian's aapt.
set -e
t=$1
rm -rf "$t/aar/x" "$t/aar/res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar/res" "$t/generated-sources/r"
pkgs=
for a in "$t"/aar/all/*.aar; do
  n=$(basename "$a" .aar)
  out="$t/test-classes"; [ -e "$t/aar/main/$n.aar" ] && out="$t/classes"
  x="$t/aar/x/$n"; mkdir -p "$x"; unzip -qo "$a" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ -n "$(find "$x/res" -type f 2>/dev/null)" ]; then
    for v in "$x"/res/values*/values.xml; do [ -e "$v" ] && mv "$v" "$(dirname "$v")/$n.xml"; done
    cp -r "$x/res/." "$t/aar/res/"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$t/aar/res" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_"
