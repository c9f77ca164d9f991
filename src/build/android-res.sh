#!/usr/bin/env bash
# Runs at generate-sources, after maven-dependency-plugin copied every AAR to target/aar-files/<artifactId>.aar.
#  1. unzips each AAR to target/aar/<artifactId>/ and its classes.jar (+ libs/*.jar) into target/classes,
#     so the compile and test class paths (which both start with target/classes) see them
#  2. patches what Debian's aapt v1 (with the API-29 framework-res.apk) can't compile  (aapt1-compat.sh)
#  3. runs aapt once: R.java for the app and for every AAR package, and target/resources.ap_ for Robolectric
# usage: android-res.sh <basedir> <build-dir> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; fw=$3
aar="$out/aar"; classes="$out/classes"; gen="$out/generated-sources/r"
mkdir -p "$aar" "$classes" "$gen"

# unzip is much faster than a JVM per archive; jar (always there with the JDK) otherwise
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

res_args=(); pkgs=()
for f in "$out"/aar-files/*.aar; do
  name=$(basename "$f" .aar); d="$aar/$name"
  if [ ! -e "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    x "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$classes"
    done
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$classes/META-INF/MANIFEST.MF"

# workarounds for aapt v1 + API-29 framework-res (idempotent edits of target/aar/*/res)
. "$base/src/build/aapt1-compat.sh"

# nothing newer than the last aapt output (and the R files are there): skip aapt, keep R.java timestamps
if [ -f "$out/resources.ap_" ] && [ -d "$gen/com" ] && \
   [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$aar" "$base/src/build" -newer "$out/resources.ap_" -print -quit)" ]; then
  exit 0
fi

pkgs+=(de.norlalin.htd.android.lib net.belteria.cibo)   # the code imports R from these packages
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# -0 bin: the CiBo library opens its .bin assets with openFd, which needs them stored uncompressed
aapt package -f -m --auto-add-overlay --no-version-vectors -0 bin \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -I "$fw" \
  -J "$gen" \
  -F "$out/resources.ap_"

# core's compiled code reads R.styleable.ColorStateListItem_android_lStar (dropped by aapt1-compat.sh (g)):
# give every generated R the field, pointing at the same index as the app-namespace lStar attr
find "$gen" -name R.java -print0 | xargs -0 grep -lZ 'ColorStateListItem_lStar' | xargs -0 -r sed -i \
  -e '/ColorStateListItem_android_lStar/d' \
  -e 's/^\([[:space:]]*public static final int \)ColorStateListItem_lStar\([[:space:]]*=[[:space:]]*[0-9]*;\)/&\n\1ColorStateListItem_android_lStar\2/'
