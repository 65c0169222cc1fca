#!/bin/sh
# Called by CollisionTreeExploration jow:
#   ./createVisuMot.sh size sizeLocalFusion sizeGlobalFusion word dir/machine.sm dir/params.txt
# Writes dir/summary.txt (word, depth and word size, the three sizes, the machine) and, when
# Graphviz is installed, draws dir/tree.dot, dir/dag.dot and dir/dagGlobal.dot as PNG.
dir=$(dirname "$5")
{
  printf "word\t%s\n" "$4"
  printf "depth\t%s\nword size\t%s\n" $(cat "$6")
  printf "nodes\t%s\nnodes after local fusion\t%s\nnodes after global fusion\t%s\n\n" "$1" "$2" "$3"
  cat "$5"
} > "$dir/summary.txt"
if command -v dot > /dev/null; then
  for f in tree dag dagGlobal; do dot -Tpng "$dir/$f.dot" -o "$dir/$f.png"; done
else
  echo "createVisuMot.sh: dot (Graphviz) not found, $dir/*.dot not drawn" >&2
fi
