#!/bin/bash
# usage: /tmp/trun.sh <your-id> <TestClass>   — copies /work/main (no .git; no rsync here) to /tmp/tw-<id>
# and runs that test class offline there. Reports: /tmp/tw-<id>/target/surefire-reports.
ID=$1; shift; T=$1; shift
D=/tmp/tw-$ID
mkdir -p $D && find $D -mindepth 1 -maxdepth 1 ! -name target -exec rm -rf {} +
(cd /work/main && tar cf - --exclude=.git --exclude=./target .) | (cd $D && tar xf -)
cd $D && mvn -o -q test -Dtest=$T "$@" </dev/null
