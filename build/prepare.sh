#!/usr/bin/env bash
# Prepares what both compilers and the tests read, from the project's root:
#  1. target/build-src: src/main/java and stubs/ less the files that build/out-of-build.txt lists;
#  2. the classes of the AARs that Maven unpacked into target/aars, put into target/classes;
#  3. R for the manifest's package and for every package in build/r-packages.txt or of an AAR,
#     and the resource APK that Robolectric loads, made by Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. The sources in the build. A line of the list is a path from the project's root; one that
#    ends in / keeps out the whole folder; '#' starts a comment.
rm -rf "$T/build-src"
mkdir -p "$T/build-src"
grep -v '^[[:space:]]*\(#\|$\)' build/out-of-build.txt | sed 's/[[:space:]]*$//' > "$T/out-of-build.lst" || true
{
  find src/main/java -type f \( -name '*.java' -o -name '*.kt' \)
  if [ -d stubs ]; then find stubs -type f \( -name "*.java" -o -name "*.kt" \); fi
} | sort > "$T/all-sources.lst"
grep '/$' "$T/out-of-build.lst" > "$T/out-dirs.lst" || true
grep -v '/$' "$T/out-of-build.lst" > "$T/out-files.lst" || true
grep -v -x -F -f "$T/out-files.lst" "$T/all-sources.lst" > "$T/in-build.lst" || true
if [ -s "$T/out-dirs.lst" ]; then
  sed 's/^/^/' "$T/out-dirs.lst" | sed 's/\./\\./g' > "$T/out-dirs.re"
  grep -v -f "$T/out-dirs.re" "$T/in-build.lst" > "$T/in-build.tmp" || true
  mv "$T/in-build.tmp" "$T/in-build.lst"
fi
for root in src/main/java stubs; do
  list="$(pwd)/$T/in-build-${root//\//-}.lst"
  grep "^$root/" "$T/in-build.lst" | sed "s|^$root/||" > "$list" || true
  [ -s "$list" ] || continue
  (cd "$root" && tar -cf - -T "$list") | tar -xf - -C "$T/build-src"
done
echo "prepare: $(wc -l < "$T/in-build.lst") source files in the build"

# 2. The AARs' classes, into target/base-classes: each build starts target/classes from a copy of
#    it (with R, below), so that no class that a compiler wrote earlier outlives its source.
B="$T/base-classes"
mkdir -p "$B"
for file in "$T"/aars/*.aar; do
  [ -f "$file" ] || continue
  dir="${file%.aar}"
  [ -d "$dir" ] && [ "$dir" -nt "$file" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$file")")
done
for aar in "$T"/aars/*/; do
  [ -f "$aar/classes.jar" ] || continue
  stamp="$aar/.unpacked-base"
  [ -f "$stamp" ] && [ "$stamp" -nt "$aar/classes.jar" ] && continue
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] || continue
    abs="$(pwd)/$jar"
    (cd "$B" && jar xf "$abs")
  done
  touch "$stamp"
done

# 3. Resources. aapt reads API 29's framework: attributes that came later are taken out of the
#    AARs' copies of their resources.
rm -rf "$T/aar-res"
mkdir -p "$T/aar-res" "$T/generated-sources/r"
resargs=(-S src/main/res)
packages=$(grep -v '^[[:space:]]*\(#\|$\)' build/r-packages.txt | tr '\n' ':')
for aar in "$T"/aars/*/; do
  name=$(basename "$aar")
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | sed 's/package="//; s/"//')
  [ -n "$pkg" ] && packages="$packages$pkg:"
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  cp -r "$aar/res" "$T/aar-res/$name"
  resargs+=(-S "$T/aar-res/$name")
done
find "$T/aar-res" -maxdepth 2 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
find "$T/aar-res" -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' \
  -e '/<item name="android:lStar">/d' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g'
# aapt also wants an id defined before a layout names it, and no attribute twice in a styleable.
find "$T/aar-res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
for values in "$T"/aar-res/*/values/values.xml; do
  awk '/<declare-styleable/ { delete seen } /<attr name="[^"]*"\/>/ { if (seen[$0]++) next } { print }' \
    "$values" > "$values.tmp" && mv "$values.tmp" "$values"
done
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${resargs[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --extra-packages "${packages%:}" \
  -F "$T/resources.ap_"

# AndroidX core reads android:lStar (API 31), which API 29's framework lacks: its index in R names
# the library's own lStar attribute instead, which core reads when the framework one is unset.
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'

# R: compiled here, once each time the resources change, into target/base-classes, so that neither
# compiler reads the sources of ~170 copies of the same table.
rsum=$( (cat "$T/generated-sources/r/com/alibaba/icbu/app/aliexpress/seller/R.java"; find "$T/generated-sources/r" -name R.java | sort) | md5sum | cut -d' ' -f1)
# (A build from before R was compiled here lists the R classes among javac's own outputs, which
# javac's next run deletes: such lists go.)
{ grep -rl 'seller/R\.class' "$T/maven-status" 2>/dev/null || true; } | xargs -r rm -f
if [ "$(cat "$T/r-classes.sum" 2>/dev/null)" != "$rsum" ] || \
   [ ! -f "$B/com/alibaba/icbu/app/aliexpress/seller/R.class" ]; then
  find "$T/generated-sources/r" -name R.java > "$T/r-sources.lst"
  javac -J-Xmx3g -nowarn -proc:none -implicit:none -encoding UTF-8 -d "$B" @"$T/r-sources.lst"
  echo "$rsum" > "$T/r-classes.sum"
fi
rm -rf "$T/classes"
cp -a "$B" "$T/classes"

# Robolectric's own configuration: where the resource APK and the manifest are.
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.alibaba.icbu.app.aliexpress.seller
PROPS
