#!/bin/bash
# Starts Linked for Mac here, off the Mac: the Mac's own services fall back to their stand-ins in stubs/mac, the
# cloud settings point at the cloud stand-in on this machine (port LINK_CLOUD_PORT, 9400; start stubs/cloud/start.sh
# first), no STUN server is dialled, the Mac's players (QueuePlayers) get the tracks LINK_MAC_TRACKS names
# ("title|artist|seconds;…", three by default), and without a display the app runs under Xvfb (xvfb-run, installed if
# missing) with trayer as the menu bar's status area (the app's status items are system tray icons). The app's resources folder
# (link.resources, target/resources) holds mac/ffmpeg as the bundle would, a link to this machine's ffmpeg (installed
# if missing) and android-link.sh, a link to the extend helper's stand-in in stubs/mac (its input port needs socat,
# installed if missing); the flag keys it trusts are the cloud stand-in's (its /flag-keys). The Mac stand-ins' settings:
# LINK_MAC_BATTERY (its level, 80 here) and LINK_MAC_BLUETOOTH (the names paired with it, comma-separated; here the
# phone stand-in's name).
# Builds on first use (or with LINK_BUILD=1): mvn install of the modules from the project root, then the classpath.
set -e
cd "$(dirname "$0")"
if [ ! -f target/classpath.txt ] || [ -n "$LINK_BUILD" ]; then
  (cd .. && mvn -B -q install -DskipTests -pl 001_now -am)
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
BASE=http://127.0.0.1:${LINK_CLOUD_PORT:-9400}
command -v ffmpeg >/dev/null || apt-get install -y -q ffmpeg >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q ffmpeg >/dev/null)
command -v socat >/dev/null || apt-get install -y -q socat >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q socat >/dev/null)
mkdir -p target/resources/mac && ln -sfn "$(command -v ffmpeg)" target/resources/mac/ffmpeg
ln -sfn "$(cd ../stubs/mac && pwd)/android-link.sh" target/resources/android-link.sh
export LINK_MAC_BATTERY="${LINK_MAC_BATTERY-80}" LINK_MAC_BLUETOOTH="${LINK_MAC_BLUETOOTH-${LINK_PHONE_NAME:-Pixel stand-in}}"
ARGS=(
  -Dlink.cloud.database=$BASE/db -Dlink.cloud.api=$BASE/api
  -Dlink.cloud.identity=$BASE -Dlink.cloud.secure_token=$BASE
  -Dlink.cloud.consent=${LINK_CLOUD_CONSENT:-$BASE/o/oauth2/v2/auth} -Dlink.cloud.token=$BASE/token
  -Dlink.cloud.client_id=${LINK_OAUTH_CLIENT_ID:-stand-in-client} -Dlink.cloud.stun=${LINK_STUN:-} -Dlink.cloud.internet=$BASE/generate_204
  -Dlink.cloud.nearby=${LINK_CLOUD_NEARBY:-${LINK_PHONE_NET:-10.231.7}.1:$((${LINK_CLOUD_PORT:-9400} + 1))}
  -Dlink.cloud.cable=${LINK_CLOUD_CABLE:-127.0.0.1:$((${LINK_CLOUD_PORT:-9400} + 2))}
  "-Dlink.mac.tracks=${LINK_MAC_TRACKS-Morning Walk|Stand-in Trio|185;Evening Tide|Stand-in Trio|242;Night Train|Stand-in Trio|203}"
  -Dlink.cloud.flag_keys=$(curl -sf $BASE/flag-keys | tr -d '{}"') -Dlink.resources=$PWD/target/resources
  -cp "target/classes:$(cat target/classpath.txt)" now.getlinked.mac.MainKt
)
if [ -n "$DISPLAY" ]; then exec java "${ARGS[@]}"; fi
command -v xvfb-run >/dev/null || apt-get install -y -q xvfb >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q xvfb >/dev/null)
command -v trayer >/dev/null || apt-get install -y -q trayer >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q trayer >/dev/null)
# Its own session keeps the display up while a copy the app starts again (Reset) still runs in it.
exec xvfb-run -a -s "-screen 0 1600x1000x24" setsid -w bash -c 'trayer --edge top --align right --widthtype request & sleep 1; java "$@"; while pgrep -s 0 -f now.getlinked.mac.MainKt | grep -qvx $$; do sleep 1; done' app "${ARGS[@]}"
