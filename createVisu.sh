#!/bin/sh
# Called by CollisionTreeExploration / SymetricExploration: ./createVisu.sh name maxNodes word
# Records the largest tree (its word and number of nodes) in Machine-<name>/largestTree.txt and,
# when Graphviz is installed, draws Machine-<name>/dag.dot and the tree of that word as PNG.
dir="Machine-$1"
printf "word\t%s\nnodes\t%s\n" "$3" "$2" > "$dir/largestTree.txt"
if command -v dot > /dev/null; then
  dot -Tpng "$dir/dag.dot" -o "$dir/dag.png"
  dot -Tpng "$dir/word-$3/tree.dot" -o "$dir/word-$3/tree.png"
else
  echo "createVisu.sh: dot (Graphviz) not found, $dir/*.dot not drawn" >&2
fi
