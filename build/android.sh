#!/usr/bin/env bash
# Android build step run by Maven (generate-sources), after the AARs are copied to target/aar:
# unpacks them and puts their classes on the class path, makes R and the resource package with Debian's aapt,
# and tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r"

for aar in "$T"/aar/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done

res=(-S src/main/res)
packages=()
while IFS= read -r manifest; do
    dir=$(dirname "$manifest")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes" || [ $? = 11 ]; }
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done < <(find "$T/aar" -name AndroidManifest.xml | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.brabelor.christmascarols
EOF
