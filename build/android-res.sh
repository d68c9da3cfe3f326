#!/usr/bin/env bash
# Android resource/AAR step for a plain Maven build (run by maven-antrun-plugin in generate-sources).
#  - unzips every AAR listed in target/aars-main.txt (classes.jar, libs/*.jar, res/, assets/, manifest)
#    into target/aars/<name>/ and its jars into target/classes; test-scope AARs
#    (target/aars-test.txt) into target/test-classes
#  - runs aapt over src/main/res + every AAR's res/ -> target/generated-sources/r/**/R.java
#    (app package + every AAR package) and target/resources.ap_
#  - writes Robolectric's com/android/tools/test_config.properties into target/test-classes
#  - adds R for this app's module packages (build/r-packages.txt) and ButterKnife R2 (build/r2-packages.txt)
# Args: <basedir> <targetdir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; fw=$3
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
apk=$target/resources.ap_
classes=$target/classes
test_classes=$target/test-classes

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

# unzip a jar's classes (keeping META-INF/services etc., dropping manifest + signatures)
unjar() { unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]; }

mkdir -p "$classes" "$test_classes" "$target/aars"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=(-S "$base/src/main/res")
asset_args=()
[ -n "$(ls -A "$base/src/main/assets" 2>/dev/null)" ] && asset_args+=(-A "$base/src/main/assets")
pkgs=()

i=0
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  i=$((i+1)); d=$target/aars/$(printf '%03d' $i)-$(basename "$aar" .aar)  # index: artifactIds can repeat across groups
  rm -rf "$d"; mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unjar "$j" "$classes"
  done
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && asset_args+=(-A "$d/assets")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  fi
done < <(tr ':' '\n' < "$target/aars-main.txt"; echo)

while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  i=$((i+1)); d=$target/test-aars/$(printf '%03d' $i)-$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unjar "$j" "$test_classes"
  done
done < <(tr ':' '\n' < "$target/aars-test.txt"; echo)

# this app's module packages (build/r-packages.txt)
while IFS= read -r p; do
  case "$p" in ""|"#"*) continue;; esac
  pkgs+=("$p")
done < "$base/build/r-packages.txt"
extra=$( ((${#pkgs[@]})) && printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - || true)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$fw" -J "$gen" -F "$apk" \
  ${extra:+--extra-packages "$extra"}

# ButterKnife R2: a copy of R under the name R2 (build/r2-packages.txt)
while IFS= read -r p; do
  case "$p" in ""|"#"*) continue;; esac
  d=$gen/${p//.//}
  sed -e 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done < "$base/build/r2-packages.txt"

cfg=$test_classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "android-res: $((${#res_args[@]}/2)) res dirs; R for $app_pkg + ${#pkgs[@]} AAR packages"
