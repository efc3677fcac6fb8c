#!/bin/bash
# first-commit source files: in main, waiting (app), left out (library copies)
cd /work/main
git ls-tree -r --name-only 79de34b | grep -E '\.(java|kt)$' > /tmp/fc.txt
inmain=0; pend=0; gone=0; left=0; pendlist=""
while read f; do
  b=$(basename $f); rel=${f#src/main/java/}
  if [ -f src/main/java/$rel ]; then inmain=$((inmain+1));
  elif [ -f src/pending/java/$rel ]; then
    if grep -qxF "$b" /tmp/leftout.txt; then left=$((left+1)); else pend=$((pend+1)); pendlist="$pendlist $b"; fi
  else gone=$((gone+1)); echo "not found: $f"; fi
done < /tmp/fc.txt
echo "in main: $inmain, waiting app files: $pend, left out: $left, other: $gone"
echo "waiting:$pendlist"
new=$(find src/pending/java -type f | while read p; do r=${p#src/pending/java/}; grep -qxF "src/main/java/$r" /tmp/fc.txt || echo $(basename $p); done)
echo "new classes waiting: $(echo $new | wc -w): $new"
