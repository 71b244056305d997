#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and runs Debian's aapt
# over src/main/res and the AARs' res, giving R sources and the resource APK Robolectric loads.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aars/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  out="$target/classes"
  case "$name" in monitor-*|espresso-*) out="$target/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; } || [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
