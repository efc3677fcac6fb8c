#!/bin/bash
# Compile-check: all of src/main/java plus the files given as arguments (e.g. candidates still in
# src/pending). Prints kotlinc/javac errors; exit 0 when everything compiles. Private output dir.
cd /work/main
[ -n "$(ls /tmp/ma/*.java 2>/dev/null)" ] && /tmp/ma/assemble.sh
/tmp/mkR.sh || { echo "COMPILE FAILED (resources)"; exit 1; }
KC=$(cat /tmp/kc.txt); CP=$(cat /tmp/maincp.txt)
O=$(mktemp -d /tmp/chk.XXXX); mkdir -p $O/ko $O/jo
KT=$( (find src/main/java -name '*.kt'; printf '%s\n' "$@" | grep '\.kt$') | sort -u)
JV=$( (find src/main/java -name '*.java'; printf '%s\n' "$@" | grep '\.java$') | sort -u)
rc=0
if [ -n "$KT" ]; then
  java -Xmx3g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -cp "$CP" -d $O/ko -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:ignore $KT $JV > $O/k.txt 2>&1 || rc=1
  grep -E 'error:' -A2 $O/k.txt | head -300
fi
if [ $rc = 0 ]; then
  echo "$JV" > $O/jv.txt
  javac -nowarn -Xmaxerrs 500 -encoding UTF-8 -proc:none -d $O/jo -cp "$O/ko:$CP" @$O/jv.txt > $O/j.txt 2>&1 || rc=1
  grep -v '^Note:' $O/j.txt | head -400
fi
rm -rf $O
[ $rc = 0 ] && echo "COMPILE OK" || echo "COMPILE FAILED"
exit $rc
