#!/bin/bash
# Regenerates com.kh.browser.R from src/main/res (+ library res) into /tmp/lib, as the build's aapt.sh does.
exec 8>/tmp/.mkR.lock; flock 8
B=/work/main; A=$B/target/aar; G=/tmp/rgen; rm -rf $G; mkdir -p $G
S=(-S "$B/src/main/res"); for d in $A/*/; do [ -d "$d/res" ] && S+=(-S "$d/res"); done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $G > /tmp/rgen.log 2>&1 || { cat /tmp/rgen.log; exit 1; }
javac -nowarn -d /tmp/lib $G/com/kh/browser/R.java
