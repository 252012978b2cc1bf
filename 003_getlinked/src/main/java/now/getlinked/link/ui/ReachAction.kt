package now.getlinked.link.ui

/** What the card's single primary button does for the reach the pill shows. */
enum class ReachAction {
    /**
     * The card shows one of these at a time, on its single button.
     */
    GetAway,
    GetPro,
    TurnOnRelay,
    TryAgain,
    Connect,
    AllowNearby,
}
