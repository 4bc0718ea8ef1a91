#!/usr/bin/env bash
# Android resource step for a Maven build with no Android SDK (called by the pom in generate-sources).
#   build-android.sh APP_PACKAGE TARGET_DIR [JAVA_HOME]
# 1. installs Debian's aapt + framework-res.apk if missing;
# 2. unpacks every AAR that maven-dependency-plugin copied to TARGET/aar/{main,test}:
#    main AARs: classes.jar (+ libs/*.jar) -> TARGET/classes, res/ -> aapt overlays, manifest package -> --extra-packages
#    test-only AARs (androidx.test:monitor, ...): classes -> TARGET/test-classes
# 3. aapt: R.java for the app and every library package, and the binary resource apk for Robolectric;
# 4. writes com/android/tools/test_config.properties (read by Robolectric) into TARGET/test-classes.
set -euo pipefail
APP_PACKAGE=$1
TARGET=$2
JAR=jar
[ -n "${3:-}" ] && [ -x "$3/bin/jar" ] && JAR=$3/bin/jar
# x ARCHIVE: extract into the current folder (unzip is much faster than a JVM per archive)
x() { if command -v unzip >/dev/null; then unzip -qo "$1"; else "$JAR" xf "$1"; fi; }
BASE=$(cd "$(dirname "$0")" && pwd)
MAIN=$BASE/src/main
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "build-android.sh: installing aapt and android-framework-res"
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get update -qq && $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi

X=$TARGET/aar-unpacked
GEN=$TARGET/generated-sources/r
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
pkgs=()
for aar in "$TARGET"/aar/main/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d=$X/$name
  mkdir -p "$d" && (cd "$d" && x "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$TARGET/classes" && x "$j"); fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && pkgs+=("$p")
done
for aar in "$TARGET"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  [ -e "$TARGET/aar/main/$name.aar" ] && continue
  d=$X/test-$name
  mkdir -p "$d" && (cd "$d" && x "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$TARGET/test-classes" && x "$j"); fi
  done
done
rm -rf "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

extra=$(IFS=:; echo "${pkgs[*]:-}")
assets=()
[ -d "$MAIN/assets" ] && assets=(-A "$MAIN/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" \
  -S "$MAIN/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "build-android.sh: R for $APP_PACKAGE + ${#pkgs[@]} library packages; $(ls "$TARGET"/aar/main/*.aar 2>/dev/null | wc -l) main AARs"
