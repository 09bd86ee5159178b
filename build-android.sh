#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AAR dependencies (copied to
# target/aars by maven-dependency-plugin) on the class paths, compiles the app's resources and
# assets with theirs into R and target/app.ap_ with Debian's aapt, and tells Robolectric where
# they are. The two fonts the screens name are copies of DejaVu Sans (fonts-dejavu-core, -extra).
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/assets/fonts" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$t/assets/fonts/OpenSans-Regular.ttf"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans-Oblique.ttf "$t/assets/fonts/OpenSans-LightItalic.ttf"
res=() pkgs=()
for aar in "$t"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$scope" != test ] && [ -d "$dir/res/values" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/app.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
