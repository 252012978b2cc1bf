package now.getlinked.link.domain

/** Why a Mac is away. */
enum class MacAway {
    /** It is asleep. */
    Asleep,

    /** It quit or restarted. */
    Quit,

    /** It was shut down or left by hand. */
    ByHand,

    /** It is not on the home network. */
    AwayFromHome,
}
