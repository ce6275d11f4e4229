#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into <build dir>/aars
# onto the class paths, lets aapt make R and the resource table, and tells Robolectric where
# the manifest and that table are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name"
    unzip -q -o "$aar" -d "$T/aar/$name"
    dest=$T/classes
    [ "$name" = monitor ] && dest=$T/test-classes
    for jar in "$T/aar/$name/classes.jar" "$T/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
    done
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.recyclerview \
    -M src/main/AndroidManifest.xml -S src/main/res -S "$T/aar/recyclerview-v7/res" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.sylatia.canzhaopin
PROPS
