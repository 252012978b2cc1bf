/*
 * The live session: its viewer plus video and audio flags, all required.
 */
package now.getlinked.remotecamera.ui

data class WatchNow(val viewer: String, val video: Boolean, val audio: Boolean)
