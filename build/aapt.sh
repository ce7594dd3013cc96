#!/bin/sh
# Build step of pom.xml: unpacks the AARs that Maven copied, then compiles all resources with aapt into one resource
# package and R.java files for the app and for every library package.
set -e
aar=$1; out=$2
cd "$aar"
pkgs=""; res=""
for a in *.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../$a")
  [ -d "$d/res" ] && res="$res -S $aar/$d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# aapt2 writes <id name=".."/>; aapt reads <item type="id" name=".."/>
sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' */res/values*/*.xml 2>/dev/null || true
# android:lStar (API 31) is unknown to Android 10's framework resources: drop it from the styleables
sed -i '/<attr name="android:lStar"\/>/d' */res/values*/*.xml 2>/dev/null || true
# aapt takes no format on an attr of the framework's, and no @id/ that no layout declares before it
sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' */res/values*/*.xml 2>/dev/null || true
sed -i 's#"@id/#"@+id/#g' */res/layout*/*.xml 2>/dev/null || true
cd - >/dev/null
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "${pkgs#:}"
# ...and let the libraries' code find its index under the name it was compiled with
find "$out/generated-sources/r" -name R.java -exec sed -i -E 's#^( *)public static int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static int ColorStateListItem_android_lStar = \2;#' {} +
