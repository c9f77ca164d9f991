#!/usr/bin/env bash
# Runs at generate-sources: links every file of src/main/java into <build-dir>/included-src, except those that
# the list of files left out of the build names (one path or glob a line, relative to src/main/java; # comments).
# Both compilers read only that tree. The links point at the real files: editing either edits the source.
# usage: sources.sh <basedir> <build-dir> <list>
set -euo pipefail
base=$1; out=$2; list=$3
src="$base/src/main/java"; dst="$out/included-src"
rm -rf "$dst"; mkdir -p "$dst"
patterns=()
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=${line%"${line##*[![:space:]]}"}
  [ -n "$line" ] && patterns+=("$line")
done < "$list"
n=0; left=0
while IFS= read -r -d '' f; do
  rel=${f#"$src"/}
  skip=
  for p in "${patterns[@]}"; do
    # shellcheck disable=SC2053
    if [[ $rel == $p ]]; then skip=1; break; fi
  done
  if [ -n "$skip" ]; then left=$((left + 1)); continue; fi
  mkdir -p "$dst/$(dirname "$rel")"
  ln -s "$f" "$dst/$rel"
  n=$((n + 1))
done < <(find "$src" -type f \( -name '*.java' -o -name '*.kt' \) -print0 | sort -z)
echo "sources: $n compiled, $left left out (listed in $list)"
