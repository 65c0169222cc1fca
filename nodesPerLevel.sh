#!/bin/sh
# Called by CollisionTreeExploration / SymetricExploration: ./nodesPerLevel.sh name depth
# Sums up Machine-<name>/word-*/numberOfNodesPerLevel.data ("level     count" lines) into
# Machine-<name>/nodesPerLevel.data: level, then min, mean and max of the counts over the words.
dir="Machine-$1"
cat "$dir"/word-*/numberOfNodesPerLevel.data | awk -v depth="$2" '
  { n[$1]++; s[$1] += $2
    if (!($1 in min) || $2 < min[$1]) min[$1] = $2
    if (!($1 in max) || $2 > max[$1]) max[$1] = $2 }
  END { for (l = 0; l <= depth; l++) if (l in n) printf "%d\t%d\t%g\t%d\n", l, min[l], s[l] / n[l], max[l] }
' > "$dir/nodesPerLevel.data"
