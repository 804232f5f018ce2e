#!/usr/bin/env bash
# Android steps that Maven has no plugin for (run by exec-maven-plugin from pom.xml):
#   prepare: AAR classes onto the classpaths, R classes and target/resources.ap_ by aapt,
#            and Robolectric's test_config.properties.
#   dedupe:  kapt's copies of the checked-in Dagger/Hilt output (src/dagger/java) are dropped,
#            so javac compiles the checked-in files.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

# unzip exits 11 when the excluded manifest is absent; META-INF's kotlin_module files must stay
unjar() {
  if [ -f "$1/classes.jar" ]; then unzip -qo "$1/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? = 11 ]; fi
}

prepare() {
  # Stale app classes and kapt output from an earlier build make Hilt fail.
  rm -rf $T/classes/com/talrilio $T/classes/hilt_aggregated_deps $T/classes/dagger/hilt/internal/*/codegen \
    $T/generated-sources/kapt
  mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res
  for aar in $T/aars/*/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
  done
  local packages=() resargs=()
  for dir in $T/aars/main/*/; do
    dir=${dir%/}; name=$(basename "$dir")
    unjar "$dir" $T/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt1 reads neither aapt2's <id name=".."/> shorthand nor attributes newer than its
      # framework (android:lStar).
      rm -rf "$T/aar-res/$name" && cp -r "$dir/res" "$T/aar-res/$name"
      find "$T/aar-res/$name" -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
        -e "s# android:lStar=\"[^\"]*\"##g" {} +
      resargs+=(-S "$T/aar-res/$name")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
  for dir in $T/aars/test/*/; do
    dir=${dir%/}
    [ -d "$T/aars/main/$(basename "$dir")" ] && continue
    unjar "$dir" $T/test-classes
  done
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
  mkdir -p $T/test-classes/com/android/tools
  echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
}

dedupe() {
  (cd src/dagger/java && find . -name '*.java') | while read -r f; do
    rm -f "$T/generated-sources/kapt/compile/$f"
  done
}

"$@"
