package now.getlinked.tvremote.ui

/**
 * Internal, and kept separate from the public TvPowerState enum.
 */
internal enum class TvPower { Idle, Waking, CantWake }
