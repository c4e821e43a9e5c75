#!/usr/bin/env bash
# Build helper: Maven puts no AAR on a class path and can't unpack one, so this unpacks the AARs that
# dependency:build-classpath lists, merges their classes into a class folder, and runs Debian's aapt
# over the app's and the AARs' resources.
#   unpack        LIST REPO OUT          unzip each AAR of LIST into OUT/<groupId>_<artifactId>-<version>
#   merge-classes LIST REPO OUT DEST     unpack, then unzip every classes.jar and libs/*.jar into DEST
#   aapt          MANIFEST RES OUT GEN APK   R.java for the app and the AARs' packages, and the resource apk
set -euo pipefail

unpack() { # LIST REPO OUT -> prints the unpacked folders in class-path order
  local list=$1 repo=$2 out=$3 p f rel ver art grp d
  mkdir -p "$out"
  tr ':' '\n' < "$list" | while IFS= read -r p || [ -n "$p" ]; do
    [ -n "$p" ] || continue
    f=${p/@REPO@/$repo}
    rel=${p#@REPO@/}
    ver=$(basename "$(dirname "$rel")")
    art=$(basename "$(dirname "$(dirname "$rel")")")
    grp=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)
    d="$out/${grp}_${art}-${ver}"
    if [ ! -f "$d/.done" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"; touch "$d/.done"; fi
    echo "$d"
  done
}

cmd=$1; shift
case "$cmd" in
  unpack)
    mkdir -p "$3"; unpack "$1" "$2" "$3" > "$3/order.txt" ;;
  merge-classes)
    mkdir -p "$4"
    for d in $(unpack "$1" "$2" "$3"); do
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -n "$j" -d "$4" -x 'META-INF/*' || [ $? = 11 ]; fi
      done
    done ;;
  aapt)
    manifest=$1 res=$2 out=$3 gen=$4 apk=$5
    args=(-S "$res"); pkgs=()
    while IFS= read -r d; do
      [ -d "$d/res" ] && args+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
      fi
    done < "$out/order.txt"
    mkdir -p "$gen"
    extra=$(IFS=:; echo "${pkgs[*]}")
    set -x
    aapt package -f -m --auto-add-overlay -M "$manifest" \
      -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
      -J "$gen" --extra-packages "$extra" -F "$apk" ;;
  *) echo "usage: $0 unpack|merge-classes|aapt ..." >&2; exit 2 ;;
esac
