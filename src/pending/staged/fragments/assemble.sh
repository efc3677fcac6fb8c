#!/bin/bash
# Builds src/main/java/com/kh/browser/MainActivity.java from the fragments /tmp/ma/*.java
# (lines starting with "import " are hoisted; the rest is class body). core.java goes first.
exec 9>/tmp/ma/.lock; flock 9
OUT=/work/main/src/main/java/com/kh/browser/MainActivity.java
F=$(ls /tmp/ma/core.java 2>/dev/null; ls /tmp/ma/*.java | grep -v '/core.java$')
{
  echo "package com.kh.browser;"; echo
  cat $F | grep -E '^import ' | sort -u; echo
  cat /tmp/ma/header.txt
  for f in $F; do echo; echo "    // ---- $(basename $f .java) ----"; grep -vE '^import ' $f; done
  echo "}"
} > $OUT.tmp && mv $OUT.tmp $OUT
