#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven resolved, puts their classes on the classpath,
# compiles the app's resources with theirs through Debian's aapt (R.java for the app and for each
# library package) and writes the configuration Robolectric reads to find the packaged resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aars"
gen="$target/generated-sources/r"
stamp="$target/resources.stamp"

newest=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$target/aars.txt" "$0" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ] && [ -d "$target/classes/androidx" ]; then
  exit 0
fi

rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes"
res_dirs=()
packages=()
IFS=":" read -r -a files < "$target/aars.txt" || true
for aar in "${files[@]}"; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not read some aapt2-only forms: rewrite them in the unpacked copies.
    find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
    find "$dir/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    res_dirs+=(-S "$dir/res")
  fi
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

rm -rf "$target/classes/META-INF"
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  -I "$framework" -F "$target/resources.ap_" -J "$gen" --extra-packages "$extra"

mkdir -p "$target/generated-test-resources/com/android/tools"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renveren
CONF
touch "$stamp"
