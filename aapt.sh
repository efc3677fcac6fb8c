#!/bin/bash
# generate-sources: AAR/jar classes -> target/classes; aapt -> R (all packages) + app.ap_; Robolectric config
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip; }
B=$(cd "$(dirname "$0")" && pwd); T=$B/target; A=$T/aar; G=$T/generated-sources/r
S=(-S "$B/src/main/res"); P=()
for f in "$A"/*.aar "$A"/*.jar; do
  d=${f%.*}; c=$T/classes; case ${d##*/} in monitor-*) c=$T/test-classes;; esac; mkdir -p "$c"
  if [[ $f == *.jar ]]; then unzip -qo "$f" -d "$c"; continue; fi
  rm -rf "$d"; unzip -qo "$f" -d "$d"; unzip -qo "$d/classes.jar" -d "$c"
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# aapt 1 rejects the short <id name=".."/> form (lifecycle 2.3.1, savedstate 1.1.0)
find "$A" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
# material 1.4.0 layouts aapt 1 cannot compile
rm -f "$A"/material-*/res/layout*/{material_*timepicker*,material_clock*,material_radial_view_group}.xml
rm -rf "$G"; mkdir -p "$G"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -I $FW \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$G" -F "$T/app.ap_"
javac -nowarn -d "$T/classes" $(find "$G" -name R.java)
C=$T/test-classes/com/android/tools; mkdir -p "$C"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.kh.browser\n' \
  "$B/src/main/AndroidManifest.xml" "$T/app.ap_" > "$C/test_config.properties"
