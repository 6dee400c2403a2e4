#!/bin/sh
# Starts the program as its users run it: the ad server stand-in on localhost, then the MIDlet
# main.Midlet in MicroEmulator's phone window (under xvfb-run where there is no display), with
# sound played into the ALSA null device of stubs/alsa-null.conf.
set -e
cd "$(dirname "$0")/.."
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" adserver.AdServer 8321 &
SERVER=$!
trap 'kill $SERVER' EXIT
export ALSA_CONFIG_PATH="/usr/share/alsa/alsa.conf:$PWD/stubs/alsa-null.conf"
if [ -n "$DISPLAY" ]; then XRUN=; else XRUN="xvfb-run -a"; fi
$XRUN java -cp "$CP" org.microemu.app.Main --appclassloader system main.Midlet
