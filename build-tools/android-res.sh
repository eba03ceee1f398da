#!/usr/bin/env bash
# Android part of the Maven build (no Gradle, no Android SDK). Called by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied the AARs to target/aar/{main,test}.
#   1. explode every AAR; put its classes.jar (+ libs/*.jar) into target/classes (main AARs)
#      or target/test-classes (test-only AARs), i.e. onto every class path;
#   2. run Debian's aapt once over the app's res + every main AAR's res: R.java for the app
#      (non-final ids), R.txt with all final ids, resources APK (.ap_) for Robolectric;
#   3. write R.java for every library package that has an R.txt (only its own symbols);
#   4. write com/android/tools/test_config.properties (read by RobolectricTestRunner).
# usage: android-res.sh <basedir> <builddir> <app-package> <framework-res.apk>
set -euo pipefail

BASE=$1 BUILD=$2 PKG=$3 FRAMEWORK=$4
AAR=$BUILD/aar                       # filled by maven-dependency-plugin:copy-dependencies
EXPLODED=$BUILD/aar-exploded
GEN=$BUILD/generated-sources/r       # added as a source root by build-helper-maven-plugin
OUT=$BUILD/android
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

unzip_into() { # <zip> <dir>: unzip if installed, else the JDK's jar tool
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# AARs are built with aapt2; make their compiled-down XML digestible for aapt (v1):
#  - aapt2 writes <id name="x"/> in values; aapt wants <item type="id" name="x"/>
#  - <attr name="android:foo" format="..."/> inside a declare-styleable re-declares a framework
#    attr for aapt ("Attribute android:foo has already been defined"): drop the format
#  - layouts may use @id/x before the @+id/x that declares it (aapt2 allows it, aapt says
#    "No resource found that matches the given name"): make every "@id/ an "@+id/
fix_res_for_aapt1() { # <exploded aar dir>
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -type f -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1/res" -name '*.xml' -type f ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# explode_scope <main|test> <classes dir>: sets LIBDIRS to the exploded AAR dirs, sorted
explode_scope() {
  local scope=$1 classes=$2 aar rel dir j
  LIBDIRS=()
  [ -d "$AAR/$scope" ] || return 0
  while IFS= read -r aar; do
    rel=${aar#"$AAR/$scope/"}
    dir=$EXPLODED/$scope/${rel%.aar}
    if [ ! -f "$dir/.exploded" ] || [ "$aar" -nt "$dir/.exploded" ]; then
      rm -rf "$dir"
      unzip_into "$aar" "$dir"
      fix_res_for_aapt1 "$dir"
      touch "$dir/.exploded"
    fi
    if [ -f "$dir/classes.jar" ]; then unzip_into "$dir/classes.jar" "$classes"; fi
    for j in "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip_into "$j" "$classes"; fi; done
    LIBDIRS+=("$dir")
  done < <(find "$AAR/$scope" -name '*.aar' | LC_ALL=C sort)
  rm -f "$classes/META-INF/MANIFEST.MF"     # the libraries' jar manifests are not ours
}

explode_scope test "$BUILD/test-classes"
explode_scope main "$BUILD/classes"

# --- resources: app first (on conflicts the first -S wins), then the libraries --------------
RES_ARGS=() ASSET_ARGS=() LIBS_WITH_R=()
[ -d "$BASE/src/main/res" ] && RES_ARGS+=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS+=(-A "$BASE/src/main/assets")
for dir in "${LIBDIRS[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
  if [ -s "$dir/R.txt" ]; then LIBS_WITH_R+=("$dir"); fi   # its code uses R
done

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"
aapt package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# --- library R classes (com.qmuiteam.qmui.R, androidx.appcompat.R, ...) ---------------------
# As the Android Gradle plugin does: the symbols of the library's own R.txt, with the ids aapt
# just assigned (non-final). aapt --extra-packages would instead copy every merged symbol into
# every library R (here 26 x 56k lines: javac 13 s instead of 2 s).
PKGS=()
for dir in "${LIBS_WITH_R[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -z "$pkg" ] || [ "$pkg" = "$PKG" ]; then continue; fi
  PKGS+=("$pkg")
  echo "$dir/R.txt" >> "$OUT/rtxt-$pkg.list"
done
for pkg in $(printf '%s\n' "${PKGS[@]}" | LC_ALL=C sort -u); do
  java_file=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$java_file")"
  mapfile -t rtxts < "$OUT/rtxt-$pkg.list"
  awk -v pkg="$pkg" '
    FNR == NR {                                   # first file: the app R.txt (final ids)
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); val[$2 " " $3] = v } else val[$2 " " $3] = $4
      next
    }
    {
      k = $2 " " $3
      if (k in seen) next
      seen[k] = 1
      if (!(k in val)) { missing++; next }       # in the library R.txt, not in the merged res
      if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static " $1 " " $3 " = " val[k] ";\n"
    }
    END {
      print "/* Generated by build-tools/android-res.sh. Do not edit. */"
      print "package " pkg ";\n\npublic final class R {\n  private R() {}"
      for (i = 0; i < n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
      print "}"
      if (missing) printf "android-res.sh: note: %s: %d symbol(s) of its R.txt are not in the merged resources\n", pkg, missing > "/dev/stderr"
    }' "$OUT/R.txt" "${rtxts[@]}" > "$java_file"
done

# --- Robolectric: the "build system API" file read by RobolectricTestRunner ------------------
CFG=$BUILD/test-classes/com/android/tools
mkdir -p "$CFG"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$OUT/resources.ap_"
  echo "android_custom_package=$PKG"
} > "$CFG/test_config.properties"

echo "android-res.sh: ${#LIBDIRS[@]} AARs; R for $PKG + $(printf '%s\n' "${PKGS[@]}" | LC_ALL=C sort -u | grep -c .) library packages; $OUT/resources.ap_"
