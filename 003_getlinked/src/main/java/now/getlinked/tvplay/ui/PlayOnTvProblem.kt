package now.getlinked.tvplay.ui

/** Which issue blocked or ended playback on a TV. */
enum class PlayOnTvProblem {
    NotIncluded,
    Relay,
    Unreachable,
    Update,
    Space,
    Unsupported,
    Failed,
    NoApp,
    StoppedOnTv,
    Replaced,
    Disconnected,
}
