#!/bin/bash
# Errors of YOUR files while compiling main + ALL waiting files (src/pending/java) together.
# usage: /tmp/mine.sh File1 File2 ...   (simple class names, e.g. TabWebViewClient StartupCoroutine)
# Kotlin: kotlinc on main + all pending sources (Java ones as sources). Java: javac on main + all pending
# .java against main's compiled classes; names of pending Kotlin classes show as "cannot find symbol" there
# until their Kotlin files compile - ignore those. Full outputs: /tmp/mine.$$.k.txt /tmp/mine.$$.j.txt
cd /work/main
/tmp/mkR.sh >/dev/null || { echo "resources fail"; exit 1; }
KC=$(cat /tmp/kc.txt); CP=$(cat /tmp/maincp.txt)
O=$(mktemp -d /tmp/mine.XXXX); mkdir -p $O/ko $O/jo
KT=$(find src/main/java src/pending/java -name '*.kt' | sort)
JV=$(find src/main/java src/pending/java -name '*.java' | grep -vxF -f <(sed 's|^|src/pending/java/unnamed/|' /tmp/leftout.txt) | sort)
java -Xmx3g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -cp "$CP" -d $O/ko -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:ignore $(echo "$KT" | grep -vxF -f <(sed 's|^|src/pending/java/unnamed/|' /tmp/leftout.txt)) $JV > /tmp/mine.$$.k.txt 2>&1
echo "$JV" > $O/jv.txt
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d $O/jo -cp "/tmp/lib:$CP" @$O/jv.txt > /tmp/mine.$$.j.txt 2>&1
rm -rf $O
for n in "$@"; do
  grep -E "/$n\.kt:[0-9]+:[0-9]+: error" -A2 /tmp/mine.$$.k.txt
  grep -E "/$n\.java:[0-9]+: error" -A3 /tmp/mine.$$.j.txt
done
echo "kotlin errors (all files): $(grep -c ': error:' /tmp/mine.$$.k.txt); java errors (all files): $(grep -c ': error:' /tmp/mine.$$.j.txt)"
