#!/bin/bash
# Starts the cloud stand-in on loopback: LINK_CLOUD_PORT (9400), test user LINK_TEST_USER / LINK_TEST_NAME,
# the sharing guest LINK_GUEST_USER / LINK_GUEST_NAME (its consent URL: /o/oauth2/v2/auth/<its e-mail>).
# LINK_TURN_PORT asks for a relay too: Debian's coturn (installed if missing) on LINK_TURN_IP (by default the Mac's side
# of the phone stand-in's veth, LINK_PHONE_NET.1, which both reach; it starts once the phone's start.sh has made it) at
# that port, relaying on the 16 ports above it, with a shared secret made here; the relay login answers with it.
# Its log (each session, allocation and permission) goes to this one's output.
# Build first with `mvn -B -q install -DskipTests` from the project root.
cd "$(dirname "$0")"
CP="target/classes:$(cat target/classpath.txt 2>/dev/null || (mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null && cat target/classpath.txt))"
[ -n "$LINK_TURN_PORT" ] || exec java -cp "$CP" now.getlinked.stubs.cloud.CloudStandInKt "$@"
command -v turnserver >/dev/null || apt-get install -y -q coturn >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q coturn >/dev/null)
IP=${LINK_TURN_IP:-${LINK_PHONE_NET:-10.231.7}.1}
TURN_HOME=$(mktemp -d)
export LINK_TURN="turn:$IP:$LINK_TURN_PORT" LINK_TURN_SECRET="$(head -c 24 /dev/urandom | base64)"
(until ip -o addr show | grep -qF " $IP/"; do sleep 1; done
 exec stdbuf -oL turnserver -n -v --no-cli --no-tls --no-dtls --listening-ip="$IP" --relay-ip="$IP" --listening-port="$LINK_TURN_PORT" \
  --min-port=$((LINK_TURN_PORT + 1)) --max-port=$((LINK_TURN_PORT + 16)) --use-auth-secret --static-auth-secret="$LINK_TURN_SECRET" \
  --realm=link --log-file=stdout --simple-log --pidfile="$TURN_HOME/turnserver.pid" --userdb="$TURN_HOME/turndb") &
TURN=$!
trap 'kill $TURN $CLOUD 2>/dev/null; rm -rf "$TURN_HOME"' EXIT
trap 'exit 130' INT TERM
java -cp "$CP" now.getlinked.stubs.cloud.CloudStandInKt "$@" &
CLOUD=$!
wait "$CLOUD"
