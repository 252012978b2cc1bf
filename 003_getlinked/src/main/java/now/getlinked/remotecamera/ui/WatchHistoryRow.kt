/*
 * One watch-history entry: a viewer, video and audio flags, and a time text.
 */
package now.getlinked.remotecamera.ui

data class WatchHistoryRow(val viewer: String, val video: Boolean, val audio: Boolean, val time: String)
