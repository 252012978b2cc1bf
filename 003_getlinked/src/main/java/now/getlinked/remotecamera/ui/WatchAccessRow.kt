/*
 * Holds one flag, whether access is allowed, as a value.
 */
package now.getlinked.remotecamera.ui

data class WatchAccessRow(val allowed: Boolean)
