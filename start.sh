#!/usr/bin/env bash
# Starts the backend replacement on this machine, then the app under Robolectric from its
# launcher. Arguments are button texts to tap, in order, e.g. ./start.sh 立即体验
cd "$(dirname "$0")"
IFS=,
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dredirect.output=false -Dtaps="$*"
