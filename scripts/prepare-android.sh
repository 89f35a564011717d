#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes
# into target/classes for javac and surefire, and runs Debian's aapt over the app's and the
# AARs' resources: R for every package the code imports, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=""
PKGS="com.bellenor.clover.bizlib:com.bellenor.clover.individual:com.bellenor.clover.pay:com.bellenor.clover.webview:com.netease.caipiao.dcsdk:com.netease.nim.uikit:com.zenlenix"
for aar in $T/aar/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$aar")")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j" && rm -rf META-INF)
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
# test-only AARs (androidx.test for Robolectric): classes for surefire alone
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aar/$(basename "$aar")" ] || continue
  (cd $T/test-classes && unzip -o -q "../aar-test/$(basename "$aar")" classes.jar && jar xf classes.jar && rm -rf classes.jar META-INF)
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $RES $ASSETS --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
