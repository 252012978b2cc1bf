package now.getlinked.googlehome.ui

/**
 * A snapshot of the Google Home page. [linked] is whether the device carries a Google account;
 * [signedIn] is whether this account is signed in. [devices] is the account's devices, each flagged
 * shown or not ([GoogleHomeDevice.shown]).
 */
data class GoogleHomeUiState(
    val linked: Boolean,
    val signedIn: Boolean = true,
    val devices: List<GoogleHomeDevice> = emptyList(),
) {
    /**
     * How many devices are shown: the shown devices of the user's own, plus the shown shared ones
     * when [sharedAllowed].
     */
    fun inHome(sharedAllowed: Boolean): Int =
        devices.count { it.shown && (sharedAllowed || !it.shared) }
}
