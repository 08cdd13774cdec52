#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes (target/test-classes for the tests' own), and runs aapt over the app's and the AARs' resources to make R and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qq -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
for aar in "$T"/test-aars/*.aar; do
    if [ ! -f "$T/aars/$(basename "$aar")" ]; then
        unzip -qq -o -p "$aar" classes.jar > "$T/test-aar-classes.jar"
        unzip -qq -o "$T/test-aar-classes.jar" -d "$T/test-classes" -x 'META-INF/*'
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_custom_package=com.pellabex.iPhones
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
