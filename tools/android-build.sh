#!/usr/bin/env bash
# Android side of the Maven build (run by exec-maven-plugin at generate-sources, from the project root):
#  1. copies src/main/java, less the files named in left-out.txt, to target/app-src (what the compilers build);
#  2. unpacks each AAR that copy-dependencies put in target/aar-files: its classes onto target/classes, its res/ for aapt;
#  3. compiles src/main/proto with protoc (lite) and links src/main/res with the AARs' res/ through Debian's aapt2 into target/res-out/resources.ap_ and R.java files;
#  4. writes com/android/tools/test_config.properties so that Robolectric loads this manifest, Application and resources.
set -euo pipefail
root=$(pwd)
t=$root/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.baidu.duer.superapp.oversea
# packages that the code imports an R class from
APP_R_PACKAGES="com.baidu.duer.superapp:com.baidu.duer.superapp.trans:com.baidu.duer.trans:com.baidu.duer.superapp.device:com.baidu.duer.superapp.core:com.baidu.duer.superapp.dlp:com.baidu.duer.oversea.calltrans:com.baidu.duer.oversea.equalizer:com.baidu.duer.oversea.voicenote:com.baidu.eareq:androidx.media"

# 1. sources
rm -rf "$t/app-src"; mkdir -p "$t/app-src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
   | grep -vxF -f <(sed -n 's#^src/main/java/##p' "$root/left-out.txt"; echo '//none//') \
   | tar -cf - -T - | tar -xf - -C "$t/app-src")

# 2. AARs
mkdir -p "$t/aars" "$t/classes"
for aar in "$t"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$t/aars/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$t/classes"; done
    if [ -d "$d/res" ]; then
      # forms that Debian's aapt and its API 29 framework-res cannot take (android:lStar is newer): rewrite the extracted copies
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g; s#<attr name="android:lStar"\s*/>#<attr name="lStarPlaceholder" format="float"/>#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
done
rm -rf "$t/aar-files" "$t/classes/META-INF/MANIFEST.MF"

# 3. resources: aapt2 from Debian's aapt package (aapt v1 can't pin anim ids at type 0x01, which attr must take there)
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
rm -rf "$t/generated-sources/r" "$t/res-out"; mkdir -p "$t/generated-sources/r" "$t/res-out/flat"
pkgs=$APP_R_PACKAGES; overlays=()
for d in "$t"/aars/*/; do
  case "$d" in */support-compat-*|*/design-28*|*/coordinatorlayout-28*) continue;; esac   # their attrs clash with androidx's and material's; only their classes are used
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    n=$(basename "$d")
    [ -f "$d/res.flat.zip" ] || "$AAPT2" compile --dir "$d/res" -o "$d/res.flat.zip"
    overlays+=(-R "$d/res.flat.zip")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
"$AAPT2" compile --dir "${APP_RES:-$root/src/main/res}" -o "$t/res-out/flat/app.zip"
"$AAPT2" link -o "$t/res-out/resources.ap_" -I "$FRAMEWORK" --manifest "$root/src/main/AndroidManifest.xml" \
  $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets" ) \
  --java "$t/generated-sources/r" --auto-add-overlay "${overlays[@]}" -R "$t/res-out/flat/app.zip" --extra-packages "$pkgs"
find "$t/generated-sources/r" -name R.java -exec perl -pi -e 's/ColorStateListItem_lStarPlaceholder/ColorStateListItem_android_lStar/g' {} +

# 3b. protocol buffers in src/main/proto: lite Java classes beside R
if [ -d src/main/proto ]; then
  chmod +x "$t/protoc/protoc"
  "$t/protoc/protoc" --java_out=lite:"$t/generated-sources/r" -I src/main/proto $(find src/main/proto -name '*.proto')
fi

# 4. Robolectric's view of the app
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/res-out/resources.ap_
android_merged_assets=$( [ -d "$root/src/main/assets" ] && echo "$root/src/main/assets" || { mkdir -p "$t/assets"; echo "$t/assets"; } )
android_custom_package=$APP_PACKAGE
EOF
