#!/bin/bash
# Cycle scratch: private copy of main + fragments with staged members appended (EXTRA_<frag> vars, files) + cycle files + extra args.
S=/tmp/cycle/s; rm -rf $S; mkdir -p $S/ma $S/ko $S/jo
cp -r /work/main/src/main/java $S/src
cp /tmp/ma/*.java /tmp/ma/header.txt $S/ma/
python3 /tmp/cycle/patch.py $S/ma || exit 1
OUT=$S/src/com/kh/browser/MainActivity.java
F=$(ls $S/ma/core.java; ls $S/ma/*.java | grep -v '/core.java$')
{ echo "package com.kh.browser;"; echo; cat $F | grep -E '^import ' | sort -u; echo; cat $S/ma/header.txt
  for f in $F; do echo; grep -vE '^import ' $f; done; echo "}"; } > $OUT
cd /work/main; /tmp/mkR.sh >/dev/null || exit 1
P=src/pending/java/unnamed
CF=$(for f in $(cat /tmp/cycle/files.txt) "$@"; do [ -f $P/$f ] && echo $P/$f || ([ -f "$f" ] && echo $f); done; echo src/pending/java/com/kh/browser/scanner/ScannerActivity.java)
KC=$(cat /tmp/kc.txt); CP=$(cat /tmp/maincp.txt)
KT=$( (find $S/src -name '*.kt'; printf '%s\n' $CF | grep '\.kt$') | sort -u)
JV=$( (find $S/src -name '*.java'; printf '%s\n' $CF | grep '\.java$') | sort -u)
java -Xmx3g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -cp "$CP" -d $S/ko -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:ignore $KT $JV > $S/k.txt 2>&1 || { grep -E 'error:' -A2 $S/k.txt > $S/kerr.txt; grep -c 'error:' $S/kerr.txt; echo KOTLIN FAILED; [ -z "$JAVA_ANYWAY" ] && exit 1; }
echo "$JV" > $S/jv.txt
javac -nowarn -Xmaxerrs 1000 -encoding UTF-8 -proc:none -d $S/jo -cp "$S/ko:$CP" @$S/jv.txt > $S/j.txt 2>&1 || { grep -c 'error:' $S/j.txt; echo JAVAC FAILED; exit 1; }
echo SCRATCH OK
