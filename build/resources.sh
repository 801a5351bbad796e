#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the resources with aapt into R and the
# resources apk that Robolectric reads. Arguments: the build directory, framework-res.apk.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack AARs (class-path order) and their classes; $1 list file, $2 classes dir
unpack() {
  local list=$1 classes=$2
  [ -s "$list" ] || return 0
  { tr ":" "\n" < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    local dir="$aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    echo "$dir"
  done
}
unpack "$target/aars.txt" "$target/classes" > "$target/aar-dirs.txt"
unpack "$target/test-aars.txt" "$target/test-classes" > /dev/null

res=(-S "$base/src/main/res")
packages="com.sec.game.gamebox:com.facebook.stetho"
while read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done < "$target/aar-dirs.txt"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" "${assets[@]}" -J "$target/generated-sources/r" \
  --custom-package com.samsung.sgi.app.launcher --extra-packages "$packages" \
  -F "$target/resources.ap_"
