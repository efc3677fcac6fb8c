#!/bin/bash
# The cycle's ONE step (helper "cycle"). 1) scratch compile with the real BrowserTaskLambda; only if it passes:
# 2) patch the fragments (/tmp/cycle/patch.py), mv the cycle's files + BTL files + ScannerActivity, add the manifest line;
# 3) /tmp/chk.sh; on failure everything is reverted (files moved back, fragments and manifest restored).
cd /work/main
P=src/pending/java/unnamed; M=src/main/java/unnamed
FILES="$(cat /tmp/cycle/files.txt) $(cat /tmp/cycle/btl-files.txt)"
echo "== scratch"; /tmp/cycle/scr.sh $(cat /tmp/cycle/btl-files.txt) || { echo "SCRATCH FAILED: nothing changed (errors: /tmp/cycle/s/kerr.txt, python3 /tmp/cycle/jerr.py /tmp/cycle/s/j.txt)"; exit 1; }
BK=/tmp/cycle/bak.$(date +%H%M%S); mkdir -p $BK; cp /tmp/ma/*.java $BK/; cp src/main/AndroidManifest.xml $BK/
python3 /tmp/cycle/patch.py /tmp/ma || { for f in menu settings library account; do cp $BK/$f.java /tmp/ma/; done; echo "patch failed, fragments restored"; exit 1; }
: > $BK/moved.txt
for f in $FILES; do [ -f $P/$f ] && mv $P/$f $M/ && echo $f >> $BK/moved.txt; done
mkdir -p src/main/java/com/kh/browser/scanner
mv src/pending/java/com/kh/browser/scanner/ScannerActivity.java src/main/java/com/kh/browser/scanner/ && echo SCANNER >> $BK/moved.txt
grep -q 'scanner.ScannerActivity' src/main/AndroidManifest.xml || sed -i 's|        <provider$|        <activity android:name=".scanner.ScannerActivity" android:exported="false" android:screenOrientation="portrait" />\n        <provider|' src/main/AndroidManifest.xml
echo "== chk"; /tmp/chk.sh > $BK/chk.txt 2>&1; tail -3 $BK/chk.txt
if grep -q 'COMPILE OK' $BK/chk.txt; then
  echo "STEP DONE (backup $BK)"
  # the staged drafts now live in the fragments
  rm -f src/pending/staged/menu-staged.java src/pending/staged/library-q1.java src/pending/staged/Wacc-staged-account.java src/pending/staged/wset/partD_rest.java src/pending/staged/wset/passwords-ma.java
else
  echo "CHK FAILED: reverting"; head -60 $BK/chk.txt
  for f in $(grep -v SCANNER $BK/moved.txt); do mv $M/$f $P/; done
  grep -q SCANNER $BK/moved.txt && mv src/main/java/com/kh/browser/scanner/ScannerActivity.java src/pending/java/com/kh/browser/scanner/
  for f in menu settings library account; do cp $BK/$f.java /tmp/ma/; done
  cp $BK/AndroidManifest.xml src/main/AndroidManifest.xml
  /tmp/chk.sh | tail -2
fi
