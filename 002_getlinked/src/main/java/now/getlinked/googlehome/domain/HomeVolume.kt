package now.getlinked.googlehome.domain

/**
 * The speaker's own output level: a percentage, and whether it is muted.
 */
data class HomeVolume(val percent: Int, val muted: Boolean = false)
