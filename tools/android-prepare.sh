#!/usr/bin/env bash
# Puts the classes of every AAR (Maven leaves them off the class path) into target/classes or, for test-only
# AARs, target/test-classes, and compiles the app's resources with the AARs' resources using Debian's aapt into
# R and target/resources.ap_, which Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
res=(); packages=()
unpack() {
    for aar in $(tr ':' ' ' < "$1"); do
        d=$t/aar/$(basename "$aar" .aar)
        rm -rf "$d"; unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ "$2" = "$t/classes" ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
        fi
    done
}
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
unpack "$t/app-aars.txt" "$t/classes"
unpack "$t/test-aars.txt" "$t/test-classes"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package com.fast.keyboard --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" \
    > "$t/test-classes/com/android/tools/test_config.properties"
