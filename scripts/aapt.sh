#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  aapt.sh <basedir> <target> <framework-res.apk>
# 1. unzips every AAR that maven-dependency-plugin copied to target/aar-files/{main,test} into target/aars/{main,test}/<name>/
# 2. runs aapt (v1) over src/main/res + every main AAR's res/ and writes
#    target/generated-sources/r/**/R.java (app + one R per library package that has resources)
#    target/resources.ap_ (binary resources.arsc + compiled xml + manifest + assets, read by Robolectric)
set -euo pipefail
base="$1"; target="$2"; fw="$3"
aapt="${AAPT:-aapt}"
command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res (see README.md)" >&2; exit 1; }
[ -f "$fw" ] || { echo "framework-res.apk not found at $fw: apt-get install android-framework-res" >&2; exit 1; }

for scope in main test; do
  [ -d "$target/aar-files/$scope" ] || continue
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aars/$scope/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      if command -v unzip >/dev/null; then unzip -q -o "$aar" -d "$dir"; else (cd "$dir" && jar xf "$aar"); fi
    fi
  done
done

gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
args=(-S "$base/src/main/res")          # first -S wins: the app overrides libraries
pkgs=()
for d in "$target"/aars/main/*/; do
  d="${d%/}"
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then             # library has (or sees) resources: it needs its own R class
    pkg=$(tr '\n\r' '  ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && [[ " ${pkgs[*]:-} " != *" $pkg "* ]] && pkgs+=("$pkg")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
