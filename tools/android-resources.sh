#!/bin/bash
# Puts the AARs' classes on the class paths and compiles the app's and the AARs' resources with aapt.
# Called by Maven (generate-sources) from the project's root: tools/android-resources.sh <target dir>
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-res" "$T/generated-sources/r" "$T/assets"
T=$(cd "$T" && pwd)

# 1. classes.jar and libs/*.jar of every AAR into the class output folders
unpack() { # $1 aar folder, $2 class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    stamp="$T/aar-res/$name.unpacked"
    [ -e "$stamp" ] && continue
    dir="$T/aar-res/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2"
    done
    rm -f "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
    rm -rf "$dir"/classes.jar "$dir"/libs
    # aapt v1 can't read two things in current AARs' res: bare <id name=""/> and attributes above API 29
    if [ -d "$dir/res" ]; then
      grep -rlE '<id name=|android:lStar' "$dir/res" | xargs -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' || true
    fi
    touch "$stamp"
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# 2. one aapt run: the app's res first, then each AAR's res; one R class per package
args=(); pkgs=()
for dir in "$T"/aar-res/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != com.pelrafen.an4 ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=$PWD/src/main/assets; [ -d "$assets" ] || assets="$T/assets"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id --min-sdk-version 24 \
  -M src/main/AndroidManifest.xml $([ -d src/main/res ] && echo -S src/main/res) "${args[@]}" -A "$assets" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/generated-sources/r" --extra-packages "$extra"
# the app keeps its hand-kept R.java
rm -f "$T/generated-sources/r/com/pelrafen/an4/R.java"

# 3. where Robolectric finds the manifest and the resources
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.pelrafen.an4
PROPS
