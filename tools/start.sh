#!/usr/bin/env bash
# Starts the app as a user would here: the server replacement on 127.0.0.1, the launcher under Robolectric
# (the app's host here), and prints what each screen it reaches shows.
cd "$(dirname "$0")/.." && mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false "$@"
