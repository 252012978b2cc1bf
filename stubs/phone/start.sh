#!/bin/bash
# Starts the phone stand-in in its own network namespace, since libwebrtc leaves loopback out of ICE: the script makes
# namespace LINK_PHONE_NS (linkphone) and a veth pair in the private /30 LINK_PHONE_NET.0 (10.231.7.0): .1 on this
# side (where the Mac app finds it), .2 in the namespace, no other route. A bridge on .1 forwards the cloud stand-in's
# port LINK_CLOUD_PORT (9400) to its loopback. Start the cloud stand-in first. Needs root (ip netns).
# Phone settings (see PhoneStandIn.kt): LINK_OAUTH_CLIENT_ID, LINK_PHONE_NAME, LINK_PHONE_HOME, LINK_STUN, LINK_PHONE_BATTERY.
# Its radio meets the Mac's on the veth at $NET.1, UDP port LINK_CLOUD_PORT+1 (as 001_now/start.sh sets link.cloud.nearby).
# LINK_PHONE_CABLE=1 plugs it into the Mac's cable stand-in (loopback, port LINK_CLOUD_PORT+2, link.cloud.cable) through
# a second bridge on .1.
# LINK_PHONE_AWAY=1 puts the phone away from the Mac's network: nothing from the Mac's own sockets (this machine's
# ephemeral ports on .1) comes into the namespace, so WebRTC reaches it only through a relay (the cloud stand-in's TURN
# server, LINK_TURN_PORT, relays from lower ports); the bridges and the radio still work. Needs nftables (installed if missing).
# LINK_WITH_TV=1 starts a second stand-in beside it, a TV (LINK_PHONE_TV=1) with its own home LINK_TV_HOME
# (LINK_PHONE_HOME/tv when LINK_PHONE_HOME is set, else target/tv-home).
# Builds on first use (or with LINK_BUILD=1): mvn compile of this module and 002 from the project root.
set -e
cd "$(dirname "$0")"
# webrtc-java's native library links PulseAudio's client library.
ldconfig -p | grep -q 'libpulse.so.0 ' || apt-get install -y -q libpulse0 >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q libpulse0 >/dev/null)
# The camera's frames are an ffmpeg test pattern (Debian's ffmpeg).
command -v ffmpeg >/dev/null || apt-get install -y -q ffmpeg >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q ffmpeg >/dev/null)
if [ ! -f target/classpath.txt ] || [ -n "$LINK_BUILD" ]; then
  (cd ../.. && mvn -B -q -pl stubs/phone -am compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt)
fi
CP="target/classes:$(cat target/classpath.txt)"
PORT=${LINK_CLOUD_PORT:-9400}
NS=${LINK_PHONE_NS:-linkphone}
NET=${LINK_PHONE_NET:-10.231.7}
TV_HOME=${LINK_TV_HOME:-${LINK_PHONE_HOME:+$LINK_PHONE_HOME/tv}}
cleanup() {
  for pid in $PHONE $TV $BRIDGE $CABLE; do kill "$pid" 2>/dev/null; done
  ip netns del "$NS" 2>/dev/null || true
  ip link del "${NS}0" 2>/dev/null || true
}
cleanup
trap cleanup EXIT
trap 'exit 130' INT TERM
ip netns add "$NS"
ip link add "${NS}0" type veth peer name "${NS}1" netns "$NS"
ip addr add "$NET.1/30" dev "${NS}0"
ip link set "${NS}0" up
ip netns exec "$NS" ip addr add "$NET.2/30" dev "${NS}1"
ip netns exec "$NS" ip link set "${NS}1" up
ip netns exec "$NS" ip link set lo up
if [ "$LINK_PHONE_AWAY" = 1 ]; then
  command -v nft >/dev/null || apt-get install -y -q nftables >/dev/null || (apt-get update -q >/dev/null && apt-get install -y -q nftables >/dev/null)
  read -r LOW HIGH < /proc/sys/net/ipv4/ip_local_port_range
  ip netns exec "$NS" nft "add table inet away; add chain inet away in { type filter hook input priority 0; }; add rule inet away in ip saddr $NET.1 meta l4proto { tcp, udp } th sport $LOW-$HIGH drop"
fi
java -cp "$CP" now.getlinked.stubs.phone.PortBridgeKt "$NET.1" "$PORT" &
BRIDGE=$!
if [ "$LINK_PHONE_CABLE" = 1 ]; then
  java -cp "$CP" now.getlinked.stubs.phone.PortBridgeKt "$NET.1" "$((PORT + 2))" &
  CABLE=$!
  export LINK_PHONE_CABLE="$NET.1:$((PORT + 2))"
else unset LINK_PHONE_CABLE; fi
export LINK_PHONE_NEARBY="${LINK_PHONE_NEARBY:-$NET.1:$((PORT + 1))}"
until (exec 3<>"/dev/tcp/$NET.1/$PORT") 2>/dev/null; do sleep 0.2; done
LINK_CLOUD_URL="http://$NET.1:$PORT" ip netns exec "$NS" java -cp "$CP" now.getlinked.stubs.phone.PhoneStandInKt &
PHONE=$!
if [ "$LINK_WITH_TV" = 1 ]; then
  LINK_CLOUD_URL="http://$NET.1:$PORT" LINK_PHONE_TV=1 LINK_PHONE_NAME="${LINK_TV_NAME:-TV stand-in}" LINK_PHONE_HOME="${TV_HOME:-target/tv-home}" \
    ip netns exec "$NS" java -cp "$CP" now.getlinked.stubs.phone.PhoneStandInKt &
  TV=$!
fi
wait "$PHONE"
