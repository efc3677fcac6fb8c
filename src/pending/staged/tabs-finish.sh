#!/bin/bash
# Joins the held tabs pieces once getDatabase, SyncManager and core's persistTabs are in main (tabs helper).
# Appends closeTab/closeTabWithUndo and configureWebView to /tmp/ma/tabs.java, moves StartupCoroutine.kt,
# TabWebViewClient, BrowserChromeClient, TabCloseHandler, SwipeToDeleteCallback, UiSuspendContinuation, and
# switches BrowserApiClient to read the history table. Checks the build and undoes itself when it fails.
set -u
cd /work/main
P=src/pending/java/unnamed; M=src/main/java/unnamed; F=/tmp/ma/tabs.java; ST=src/pending/staged
cp $F /tmp/tabs-fragment.bak; cp $M/BrowserApiClient.kt /tmp/tabs-BrowserApiClient.bak
cat $ST/tabs-closetab.java $ST/tabs-configure.java >> $F
cp $ST/tabs-BrowserApiClient.kt $M/BrowserApiClient.kt
FILES="StartupCoroutine.kt TabWebViewClient.java BrowserChromeClient.java TabCloseHandler.java SwipeToDeleteCallback.java UiSuspendContinuation.java"
for f in $FILES; do mv $P/$f $M/$f; done
if /tmp/chk.sh | tail -1 | grep -q "COMPILE OK"; then echo "joined: $FILES"; else
  for f in $FILES; do mv $M/$f $P/$f; done
  cp /tmp/tabs-fragment.bak $F; cp /tmp/tabs-BrowserApiClient.bak $M/BrowserApiClient.kt
  /tmp/chk.sh | tail -1; echo "not joined (undone)"; exit 1; fi
