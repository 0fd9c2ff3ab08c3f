#!/bin/bash
# Run by Maven (generate-sources): $1 = BETA flag for BuildConfig, $2 = the pom's left-out list.
# 1. target/src: src/main/java less what is left out of the compile.
# 2. The AARs Maven resolved: classes into target/classes, resources (made readable for aapt 1) beside them.
# 3. aapt builds R for the app and each library package, and the resource package; BuildConfig is written.
set -e
cd "$(dirname "$0")/.."; T=target
rm -rf $T/src; mkdir -p $T/src; cp -as "$PWD/src/main/java/." $T/src/
for p in $2; do rm -rf "$T/src/$p"; done
rm -rf $T/generated-sources/r; mkdir -p $T/aar-x $T/classes $T/generated-sources/r
S=(); P=()
for aar in $T/aar/*.aar; do
  n=$(basename $aar .aar); d=$T/aar-x/$n
  if [ ! -f $d/.done ]; then
    mkdir -p $d; unzip -qo $aar -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x "META-INF/*" && { unzip -qo $d/classes.jar "META-INF/*.kotlin_module" -d $T/classes 2>/dev/null || true; }
    [ -d $d/res ] && find $d/res -name '*.xml' -print0 | xargs -0 -r sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g; s|<attr format="[^"]*" name="android:|<attr name="android:|g; s|"@id/|"@+id/|g; s|<dimen name="([^"]*)">(-?[0-9.]+)</dimen>|<item name="\1" type="dimen" format="float">\2</item>|g'
    touch $d/.done
  fi
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
# aapt 1 knows no res/navigation: the graphs go in as xml resources (from a copy of res/ without that
# folder), and R gets a navigation class naming the same ids.
rm -rf $T/res-main; mkdir -p $T/res-main/xml
for d in src/main/res/*; do case ${d##*/} in navigation|xml) ;; *) ln -s "$PWD/$d" $T/res-main/ ;; esac; done
cp src/main/res/xml/* src/main/res/navigation/* $T/res-main/xml/ 2>/dev/null || true
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res-main "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${P[*]}") \
  -J $T/generated-sources/r -F $T/resources.ap_
R=$T/generated-sources/r/com/peldeto/support/R.java; sed -i '$ d' $R
{ echo "  public static final class navigation {"
  for f in src/main/res/navigation/*.xml; do [ -f "$f" ] && n=$(basename $f .xml) && echo "    public static final int $n = xml.$n;"; done
  echo "  }"; echo "}"; } >> $R
cat > $T/generated-sources/r/com/peldeto/support/BuildConfig.java <<J
package com.peldeto.support;
public final class BuildConfig {
  public static final boolean BETA = ${1:-false};
}
J
