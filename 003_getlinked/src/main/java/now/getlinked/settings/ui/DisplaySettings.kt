/*
 * Keeps display choices as option lists, each paired with the index of its selected entry, plus a
 * codec and awake flag.
 */
package now.getlinked.settings.ui

data class DisplaySettings(
    val resolutions: List<String>,
    /** Index into [resolutions]. */
    val resolutionIndex: Int,
    val frameRates: List<Int>,
    val frameRateIndex: Int,
    val codec: VideoCodecChoice = VideoCodecChoice.Automatic,
    val keepMacAwake: Boolean = true,
)
