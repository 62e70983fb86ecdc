#!/usr/bin/env bash
# Turns the AARs and src/main/res into what javac and Robolectric need.
# Called by exec-maven-plugin in the generate-sources phase, after
# maven-dependency-plugin:copy-dependencies has copied the AARs into
#   target/aar-files/main  (compile scope: the support library)
#   target/aar-files/test  (test scope: androidx.test:monitor, espresso-idling-resource)
# It
#   0. runs Jetifier over uCrop (argument 3: the classpath with Jetifier),
#   1. unzips each AAR into target/aar/<file name>/ and its classes.jar (and libs/*.jar)
#      into target/classes (main) or target/test-classes (test),
#   2. runs Debian's aapt once over src/main/res plus every main AAR's res/, writing
#      R.java for the app package and for every AAR package (--extra-packages) into
#      target/generated-sources/r, and the binary resource apk target/robolectric/resources.ap_
#      that src/test/resources-filtered/com/android/tools/test_config.properties names.
set -euo pipefail
BASEDIR="${1:?usage: android-resources.sh BASEDIR}"
cd "$BASEDIR"
T="${2:-target}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/robolectric
rm -rf $T/aar && mkdir -p $T/aar/main $T/aar/test

unpack() { # $1 = main|test, $2 = class output dir
  local f d j
  for f in $T/aar-files/$1/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$1/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      # exit code 11 = nothing left to extract (support-v4's classes.jar holds only META-INF)
      rc=0; unzip -qq -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || rc=$?
      [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $j failed ($rc)" >&2; exit $rc; }
    done
    if [ -n "$(find "$d/jni" -type f 2>/dev/null)" ]; then echo "android-resources: WARNING $(basename "$f") ships native code (jni/): it will not load on the JVM" >&2; fi
  done
}
# uCrop 2.2.0 is built on the support library, but AndroidX appcompat's abc_* layouts (Cordova's) win
# below: Jetifier moves uCrop onto AndroidX, as enableJetifier does in a Gradle build.
for f in $T/aar-files/main/com.yalantis.ucrop-*.aar; do
  [ -e "$f" ] || continue
  java -cp "${3:?argument 3: the classpath with Jetifier}" src/build/Jetify.java "$f" "$f.jetified"
  mv "$f.jetified" "$f"
done
unpack main $T/classes
unpack test $T/test-classes

# -S: the app's res first (it wins over the libraries), then each main AAR's res/.
RES_ARGS=()
[ -d src/main/res ] && RES_ARGS+=(-S src/main/res)
# the assets (web pages, city list) go into the resource apk, where Robolectric reads them
[ -d src/main/assets ] && RES_ARGS+=(-A src/main/assets)
PKGS=()
for d in $T/aar/main/*/; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]+"${PKGS[@]}"}" | grep -v '^$' | sort -u | paste -sd: - || true)

# AndroidX (Cordova's appcompat and core) redefines some support attrs in another format: where aapt
# says so, the AndroidX copy becomes a plain reference to the support attr, and aapt runs again.
for pass in 1 2 3 4 5; do
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  rc=0
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    "${RES_ARGS[@]}" \
    -I "$FRAMEWORK_RES" \
    -J $T/generated-sources/r \
    ${EXTRA:+--extra-packages "$EXTRA"} \
    -F $T/robolectric/resources.ap_ 2>$T/aapt.log || rc=$?
  [ $rc -eq 0 ] && break
  conflicts=$(sed -n 's#^\([^:]*/androidx\.[^:]*\):[0-9]*: error: Attribute "\([^"]*\)" already defined with incompatible format.*#\1 \2#p' $T/aapt.log | sort -u)
  [ -n "$conflicts" ] && [ $pass -lt 5 ] || { cat $T/aapt.log >&2; exit $rc; }
  while read -r file name; do
    perl -0pi -e "s#<attr (format=\"[^\"]*\" )?name=\"$name\"( format=\"[^\"]*\")?>.*?</attr>#<attr name=\"$name\"/>#gs; s#<attr (format=\"[^\"]*\" )?name=\"$name\"( format=\"[^\"]*\")?\s*/>#<attr name=\"$name\"/>#g" "$file"
  done <<<"$conflicts"
done
cp src/main/AndroidManifest.xml $T/robolectric/AndroidManifest.xml
echo "android-resources: R.java for $(find $T/generated-sources/r -name R.java | wc -l) packages; $T/robolectric/resources.ap_"
