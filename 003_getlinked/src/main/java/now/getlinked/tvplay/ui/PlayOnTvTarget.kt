/*
 * The id and name of a TV one can pick, with sharedBy null unless given.
 */
package now.getlinked.tvplay.ui

data class PlayOnTvTarget(val id: String, val name: String, val sharedBy: String? = null)
