#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied into target/aars: its classes.jar goes into
# target/classes (javac and Robolectric read it there), and Debian's aapt makes R for the app and
# for every library package, over the app's and the AARs' resources, into target/generated-sources/r.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# Robolectric's own AARs (androidx.test) hold only classes: those go into target/test-classes.
mkdir -p "$t/test-classes"
for aar in "$t"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$t/test.jar" && unzip -qo "$t/test.jar" -d "$t/test-classes" -x 'META-INF/*'
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
