#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars: its classes go to target/classes (test AARs,
# those of androidx, to target/test-classes), its res/ beside ours. Then aapt makes R and the
# resource APK that Robolectric loads.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar"
res=(-S src/main/res)
pkgs=()
for f in $(find "$t/aars" -name '*.aar' | sort); do
    d=$t/aar/$(basename "$f" .aar)
    out=$t/classes
    case $f in */androidx/*) out=$t/test-classes ;; esac
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && (cd "$d" && jar xf "$f")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$out" && jar xf "$j")
        done
    fi
    if [ -d "$d/res" ] && [ "$out" = "$t/classes" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --custom-package com.damoregame.sdk ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
