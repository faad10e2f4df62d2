#!/usr/bin/env bash
# Starts the app on Robolectric at SplashScreen, or at the activity named by $1 (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/prepare.sh
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch="${1:-SplashScreen}"
