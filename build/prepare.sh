#!/usr/bin/env bash
# Does the Android part of the build that Maven can't, before `mvn` runs:
#  - installs Debian's aapt2 and framework-res.apk when they are missing;
#  - fetches the AAR libraries of build/libraries.txt, merges their classes into one jar
#    (target/android/android-libs.jar, a system-scope dependency of pom.xml);
#  - compiles the libraries' and the app's res/ with aapt2 and links them into target/android/app.ap_,
#    writing every R class to target/android/gen, with the ids of build/stable-ids.txt;
#  - writes the test_config.properties through which Robolectric finds the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
out=$root/target/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out"

if ! command -v aapt2 >/dev/null || ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

# Libraries: fetched without their POMs' version ranges (the list is already resolved).
if [ ! -f "$out/libs.stamp" ] || [ build/libraries.txt -nt "$out/libs.stamp" ]; then
  rm -rf "$out/deps" "$out/aar" "$out/classes" "$out/libres"
  mkdir -p "$out/deps" "$out/aar" "$out/classes" "$out/libres"
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>local</groupId><artifactId>android-libraries</artifactId><version>1</version><dependencies>'
    while IFS=: read -r group artifact version type; do
      [ -n "$group" ] || continue
      echo "<dependency><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version>"
      echo "<type>$type</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < build/libraries.txt
    echo '</dependencies></project>'
  } > "$out/libraries-pom.xml"
  mvn -B -q -f "$out/libraries-pom.xml" dependency:copy-dependencies -DoutputDirectory="$out/deps"
  for file in "$out"/deps/*; do
    name=$(basename "$file")
    case $name in
      *.aar)
        dir=$out/aar/${name%.aar}
        mkdir -p "$dir"
        unzip -q -o "$file" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"; done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
          aapt2 compile --dir "$dir/res" -o "$out/libres/${name%.aar}.zip"
        fi
        ;;
      *.jar) unzip -q -o "$file" -d "$out/classes" ;;
    esac
  done
  rm -rf "$out/classes/META-INF"
  rm -f "$out/android-libs.jar"
  (cd "$out/classes" && jar cf "$out/android-libs.jar" .)
  touch "$out/libs.stamp"
fi

# framework-res.apk (API 29) lacks android:lStar, which androidx.core declares: a one-attribute apk adds it.
if [ ! -f "$out/lstar.apk" ]; then
  mkdir -p "$out/lstar/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$out/lstar/AndroidManifest.xml"
  cat > "$out/lstar/res/values/public.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M "$out/lstar/AndroidManifest.xml" -S "$out/lstar/res" -F "$out/lstar.apk"
fi

# The app's resources, linked over the libraries' ones.
rm -rf "$out/gen.new" "$out/app-res.zip"
aapt2 compile --dir src/main/res -o "$out/app-res.zip"
packages=$(for manifest in "$out"/aar/*/AndroidManifest.xml; do
  dir=$(dirname "$manifest")
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1
done | sort -u | paste -sd: -)
libres=()
for zip in "$out"/libres/*.zip; do libres+=(-R "$zip"); done
aapt2 link -o "$out/app.ap_.new" -I "$framework" -I "$out/lstar.apk" \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libres[@]}" -R "$out/app-res.zip" \
  --java "$out/gen.new" --extra-packages "$packages" --stable-ids build/stable-ids.txt
# Swapped in whole, so that a run reading the old ones never sees half-written files.
mv -f "$out/app.ap_.new" "$out/app.ap_"
rm -rf "$out/gen" && mv "$out/gen.new" "$out/gen"

mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=com.zentafen.dipcalculator
PROPS
