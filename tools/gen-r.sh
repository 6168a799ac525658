#!/usr/bin/env bash
# Explodes the AARs that Maven copied into target/aar-files/{main,test}: their classes go to
# target/aar-classes and target/aar-test-classes. Then compiles the AARs' and the app's resources with
# aapt2, links them against Debian's framework-res.apk into target/resources.ap_ (read by Robolectric)
# and writes R.java for the app, for every AAR package and for the app's library packages.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/aapt $T/generated-sources/r
mkdir -p $T/aapt $T/generated-sources/r $T/aar-classes $T/aar-test-classes
for scope in main test; do
  out=$T/aar-classes; [ $scope = test ] && out=$T/aar-test-classes
  for f in $T/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$scope/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d $out
    done
  done
done
links=(); pkgs=(cn.syvonia.qyc.base cn.syvonia.component.common)
for d in $T/aar/main/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/aapt/$n.zip
    links+=(-R $T/aapt/$n.zip)
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${links[@]}" -R $T/aapt/app.zip $( [ -d src/main/assets ] && echo -A src/main/assets ) --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --output-text-symbols $T/R.txt
