#!/bin/bash
# Stand-in for the Mac's extend helper (android-link.sh) off the Mac, where no virtual display can be made: it streams
# the X display the app runs on (DISPLAY; Xvfb under 001_now/start.sh, which links it into link.resources) in its place.
# As the helper does, it encodes at the size it is given (WIDTH x HEIGHT; a device-fitted stream gets the relay's
# default, 1800x1080), at FPS and BITRATE, sends the FLV stream to VIDEO_URL and reports SIZE= and SHOWING=1 on its
# output. Debian's ffmpeg writes only H.264 into FLV, so CODEC hevc streams as H.264. Its end ends the stream.
# The display it stands for is reported as DISPLAY_ID=1 (the Mac's ids are never 0): the Robot stand-in plays the
# device's pointer on the X display, the first screen, for an id it has no screen for.
# Its input port (INPUT_PORT, on loopback, through Debian's socat) takes the device's touch lines, each connection after
# the port's token (LINK_INPUT_TOKEN), and writes each line out as "TOUCH <line>"; a connection without the token is
# refused.
if [ "$1" = touches ]; then
  read -r token
  [ "$token" = "$LINK_INPUT_TOKEN" ] || { echo "TOUCH refused: not this port's token" >&2; exit 1; }
  while read -r line; do echo "TOUCH $line" >&2; done
  exit 0
fi
socat TCP-LISTEN:"$INPUT_PORT",bind=127.0.0.1,reuseaddr,fork EXEC:"/bin/bash $0 touches" &
LISTENER=$!
trap 'kill $LISTENER 2>/dev/null' EXIT
W=${WIDTH:-1800}
H=${HEIGHT:-1080}
echo "SIZE=${W}x${H}"
echo "DISPLAY_ID=1"
echo "SHOWING=1"
"${FFMPEG:-ffmpeg}" -hide_banner -loglevel error -f x11grab -framerate "${FPS:-30}" -i "${DISPLAY:-:0}" \
  -vf "scale=$W:$H" -c:v libx264 -preset ultrafast -tune zerolatency -pix_fmt yuv420p -b:v "${BITRATE:-8M}" \
  -g "$(( ${FPS:-30} * 2 ))" -f flv "$VIDEO_URL"
