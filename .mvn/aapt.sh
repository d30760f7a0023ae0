#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to the build folder ($1, default target), then makes R and
# resources.ap_ there with Debian's aapt from the app's resources and those of every AAR.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T/aars" "$T/classes" src/main/assets
for f in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
args=() pkgs=()
for aar in "$T"/aars/*/; do
  [ -d "$aar/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  args+=(-S "$aar/res") pkgs+=("$pkg")
done
mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The classes of every AAR go where javac and Robolectric find them.
for jar in "$T"/aars/*/classes.jar "$T"/aars/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
done
exit 0
