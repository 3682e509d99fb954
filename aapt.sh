#!/usr/bin/env bash
# Unpacks the support library AARs into the class folders and makes R with aapt.
set -e
target=$1
frameworkres=$2
packages=
resdirs=
for aar in "$target"/aar/*.aar "$target"/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out="$target/unpacked/$name"
  classes="$target/classes"
  case "$aar" in "$target"/test-aar/*) classes="$target/test-classes" ;; esac
  rm -rf "$out"; mkdir -p "$out" "$classes"
  unzip -qo "$aar" -d "$out"
  [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$classes"
  case "$aar" in "$target"/test-aar/*) continue ;; esac
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    packages="$packages${packages:+:}$package"
    resdirs="$resdirs -S $out/res"
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $resdirs \
  -I "$frameworkres" -F "$target/resources.ap_"
