#!/usr/bin/env bash
# Called by pom.xml in generate-sources: unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class paths, makes R for the app and the libraries with aapt v1,
# and writes the file that tells Robolectric where the resources and the manifest are.
# Usage: bash build-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
T=$1 FRAMEWORK=$2
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in "$T"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$kind/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [ $kind = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 does not know the <id name="x"/> shorthand.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's|<id name=("[^"]*")[[:space:]]*/>|<item type="id" name=\1/>|g' {} +
      res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zenlavan.kasmadeupdate\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
