#!/usr/bin/env bash
# Staging, until every file of src/main/java compiles: links the parts listed in
# build-tools/staged-sources.txt (paths under src/main/java, files or folders) into
# target/staged-sources, the build's main source root.
# usage: stage-sources.sh <basedir> <builddir>
set -euo pipefail
BASE=$1 OUT=$2/staged-sources
rm -rf "$OUT"
while read -r path; do
  case "$path" in ''|'#'*) continue ;; esac
  src=$BASE/src/main/java/$path
  [ -e "$src" ] || { echo "stage-sources.sh: $path does not exist" >&2; exit 1; }
  if [ -d "$src" ]; then
    (cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \)) | while read -r f; do
      mkdir -p "$(dirname "$OUT/$path/$f")"
      ln -sf "$src/${f#./}" "$OUT/$path/$f"
    done
  else
    mkdir -p "$(dirname "$OUT/$path")"
    ln -sf "$src" "$OUT/$path"
  fi
done < "$BASE/build-tools/staged-sources.txt"
echo "stage-sources.sh: $(find "$OUT" -type l | wc -l) files staged"
