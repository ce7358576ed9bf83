#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class paths and runs Debian's aapt over the app's
# and the AARs' res/: R classes into target/generated-sources/r, the resource APK and
# Robolectric's test_config.properties into target/.
set -euo pipefail
base=$1 target=$2
aars=$target/aars-unpacked
for aar in $(cd "$target/aars" && find . -name '*.aar'); do
  [ -d "$aars/$aar" ] || { mkdir -p "$aars/$aar" && unzip -qo "$target/aars/$aar" -d "$aars/$aar"; }
done
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=(com.talvabex.shared)
for manifest in $(find "$aars" -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  # androidx.test is Robolectric's: its classes belong on the test class path only.
  case $dir in */androidx/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
  fi
done
manifest=$base/src/main/AndroidManifest.xml
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.talvabex.charge
PROPS
