#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar-files), then makes R (target/generated-sources/r) and target/resources.ap_ with Debian's aapt from the app's
# resources and those of every unpacked AAR (target/aars/*), as the Android build would.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/aars target/classes src/main/assets
for f in target/aar-files/*.aar; do
  d=target/aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
args=() pkgs=()
for aar in target/aars/*/; do
  [ -d "$aar/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  args+=(-S "$aar/res") pkgs+=("$pkg")
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
# The classes of every AAR go where javac and Robolectric find them.
for jar in target/aars/*/classes.jar target/aars/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
done
exit 0
