package now.getlinked.tvremote.ui

/**
 * Kept separate from the TvPowerState enum.
 */
enum class TvPower { Idle, Waking, CantWake }
