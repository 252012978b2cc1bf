package now.getlinked.tvremote.ui

/** The TV's power state. */
enum class TvPowerState { Unknown, On, Off, TurningOn }
