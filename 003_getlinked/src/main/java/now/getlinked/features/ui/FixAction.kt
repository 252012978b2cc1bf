package now.getlinked.features.ui

/** How a row is fixed. */
enum class FixAction {
    /** A system permission only the user can grant. */
    OpenSystemSettings,
    TurnOn,
    Allow,
    /** A permission belonging to a linked Mac, fixed on the Mac. */
    OnMac
}
