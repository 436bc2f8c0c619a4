#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpack the AARs, then make R and the resource table with aapt.
set -euo pipefail
target=target
case "$1" in
unpack)
    for scope in main test; do
        classes=$target/classes; [ "$scope" = test ] && classes=$target/test-classes
        mkdir -p "$classes"
        for aar in "$target"/aar-files/$scope/*.aar; do
            [ -e "$aar" ] || continue
            dir=$target/aars/$(basename "$aar" .aar)
            [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
            rm -rf "$dir"; mkdir -p "$dir"
            abs=$(realpath "$aar"); (cd "$dir" && jar xf "$abs")
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] || continue; abs=$(realpath "$jar"); (cd "$classes" && jar xf "$abs")
            done
            rm -rf "$classes/META-INF/MANIFEST.MF"
            if [ -d "$dir/res" ]; then
                find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
                    -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
                    -e 's|(<attr) format="[^"]*" (name="android:[^"]*")|\1 \2|g' \
                    -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' {} +
                find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
            fi
            touch "$dir"
        done
    done
    ;;
aapt)
    package=$2 framework=$3
    out=$target/resources.ap_
    res_args=(-S src/main/res) packages=()
    for dir in "$target"/aars/*/; do
        [ -e "$dir/AndroidManifest.xml" ] && [ -f "$target/aar-files/main/$(basename "$dir").aar" ] || continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
    if [ -f "$out" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$target/aars" -newer "$out" -print -quit)" ]; then
        exit 0
    fi
    rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
        "${res_args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$out"
    ;;
esac
