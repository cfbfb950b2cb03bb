#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (main/ for the app, test/ for
# the tests), puts their classes on the class path, and links the app's res/ and assets with every
# AAR's res/ by Debian's aapt: an R class for the app and for each library, and the resource apk
# that Robolectric reads (test_config.properties).
# Usage: bash tools/link-resources.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
unpacked=target/aar-unpacked
rm -rf "$unpacked" target/generated-sources/r
mkdir -p "$unpacked" target/generated-sources/r
res=() packages=()
for kind in main test; do
  classes=target/classes; [ "$kind" = test ] && classes=target/test-classes
  mkdir -p "$classes"
  while IFS= read -r aar; do
    dir=$unpacked/$kind/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    [ "$kind" = main ] && [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done < <(find "target/aar/$kind" -name '*.aar' 2>/dev/null | sort)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$extra"
