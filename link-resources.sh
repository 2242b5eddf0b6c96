#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) in target/: unpacks each AAR's classes into classes/
# (androidx.test's into test-classes/), links the app's and the AARs' resources with aapt into R and
# resources.ap_, and tells Robolectric where they are.
set -e
base=$1 frameworkRes=$2
mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res='' pkgs=''
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar); rm -rf "$d"; unzip -q -o "$a" -d "$d"
  out=classes; case $d in aar-x/androidx.test*) out=test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out -x 'META-INF/*'; done
  [ $out = classes ] || continue
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$frameworkRes" \
  -S "$base/src/main/res" $res --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=photosbeautify.pribenia.photosbeautify\n' \
  "$PWD/resources.ap_" "$base/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
