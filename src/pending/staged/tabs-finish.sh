#!/bin/bash
# Joins the held tabs pieces once their blockers are in (Wtabs). Usage:
#   /tmp/tabs-finish.sh close   after core's persistTabs() exists: closeTab, closeTabWithUndo, BrowserChromeClient,
#                               TabCloseHandler, SwipeToDeleteCallback.
#   /tmp/tabs-finish.sh pages   after "close" and the DB chain (UrlUtils, SyncManager, getDatabase) is in: StartupCoroutine,
#                               TabWebViewClient, configureWebView (then createWebView should call configureWebView).
# Each step checks the build and undoes itself when it does not compile.
set -u
cd /work/main
P=src/pending/java/unnamed; M=src/main/java/unnamed; F=/tmp/ma/tabs.java
cp $F /tmp/tabs-fragment.bak
case "${1:-}" in
  close) cat /tmp/tabs-closetab.java >> $F; FILES="BrowserChromeClient.java TabCloseHandler.java SwipeToDeleteCallback.java";;
  pages) cat /tmp/tabs-configure.java >> $F; cp /tmp/tabs-StartupCoroutine.java $P/StartupCoroutine.java; FILES="StartupCoroutine.java TabWebViewClient.java";;
  *) echo "usage: $0 close|pages"; exit 2;;
esac
for f in $FILES; do mv $P/$f $M/$f; done
if /tmp/chk.sh | tail -1 | grep -q "COMPILE OK"; then echo "joined: $FILES"; else
  for f in $FILES; do mv $M/$f $P/$f; done; [ "$1" = pages ] && rm -f $P/StartupCoroutine.java
  cp /tmp/tabs-fragment.bak $F; /tmp/chk.sh | tail -1; echo "not joined (undone)"; exit 1; fi
