#!/bin/bash
# 1) unpack target/aar-files/*.aar into target/aar/<name>/ and their classes.jar (+ libs/*.jar)
#    into target/classes (so on the compile and test class path);
# 2) aapt v1: app res + the support-family AARs' res -> one R (app package, EXTRA_PACKAGES and
#    each AAR's package) + target/resources.ap_ for Robolectric;
# 3) BuildConfig for the packages that read BuildConfig.DEBUG.
# usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASE=$1; OUT=$2
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PACKAGES="com.dradania.gshockplus2.ext.gravitymaster com.dradania.casiolib com.dradania.casiostopwatchgraph com.dradania.casiokeyboard_droid"
BUILDCONFIG_PACKAGES="com.dradania.casiolib"
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
mkdir -p "$GEN" "$CLASSES" "$OUT/aar"
for a in "$OUT"/aar-files/*.aar; do
  n=$(basename "$a" .aar); d=$OUT/aar/$n
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$CLASSES" && jar xf "$j")
    done
    rm -rf "$CLASSES/META-INF"
  fi
done
# Resources of the support family only: androidx AARs (brought by firebase) can't be linked by
# aapt v1 and nothing here uses them.
args=(-S "$BASE/src/main/res")
pkgs=($EXTRA_PACKAGES)
for d in "$OUT"/aar/*/; do
  d=${d%/}
  case $(basename "$d") in androidx.*) continue;; esac
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -F "$OUT/resources.ap_"
for p in $BUILDCONFIG_PACKAGES; do
  dir=$GEN/${p//.//}; mkdir -p "$dir"
  printf 'package %s;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n}\n' "$p" > "$dir/BuildConfig.java"
done
