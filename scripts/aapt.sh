#!/usr/bin/env bash
# Makes R (app and every library package) and target/resources.ap_ with Debian's aapt v1,
# then writes the Robolectric test_config.properties that points at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
# unpack each AAR copied by maven-dependency-plugin; its classes.jar (and libs/*.jar) into target/classes
A="$T/aar-unpacked"
mkdir -p "$A" "$T/classes"
for f in "$T"/aar-copies/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -d "$A/$n" ] || [ "$f" -nt "$A/$n" ]; then
    rm -rf "$A/$n"; mkdir -p "$A/$n"; unzip -q -o "$f" -d "$A/$n"
    for j in "$A/$n/classes.jar" "$A/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'
    done
  fi
done
res=() ; pkgs=()
for d in "$A"/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    # aapt v1 does not know <id name="x"/> (lifecycle, savedstate ...)
    grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g' || true
    res+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
  fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools" src/main/assets
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" --extra-packages "$extra" -A src/main/assets -J "$T/generated-sources/r" -F "$T/resources.ap_"
# R's ids are constants that javac inlines: when R changes, the app's classes are compiled again
sum=$(md5sum "$T/generated-sources/r/com/fenrorex/dicabook/R.java" | cut -d' ' -f1)
if [ "$(cat "$T/r.md5" 2>/dev/null)" != "$sum" ]; then
  rm -rf "$T/maven-status/maven-compiler-plugin/compile/java-compile"
  echo "$sum" > "$T/r.md5"
fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fenrorex.dicabook
PROPS
