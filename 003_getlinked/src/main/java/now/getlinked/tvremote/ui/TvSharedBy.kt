/*
 * Pairs a name with an optional photo, held as sharedBy in the remote state and TV targets.
 */
package now.getlinked.tvremote.ui

data class TvSharedBy(val name: String, val photo: String? = null)
