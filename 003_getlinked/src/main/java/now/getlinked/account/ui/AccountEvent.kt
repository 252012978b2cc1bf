package now.getlinked.account.ui

/**
 * Sealed, so a when over an event can cover every case without an else branch; adding a case means
 * handling it wherever events are matched.
 */
sealed interface AccountEvent {
    /** Start the sign-in flow. */
    data object SignIn : AccountEvent

    /** Cancel the sign-in flow. */
    data object CancelSignIn : AccountEvent

    data object SignOut : AccountEvent

    /** Refresh the account's devices. */
    data object Refresh : AccountEvent

    /** Remove one device, identified by [id], from the account. */
    data class Remove(val id: String) : AccountEvent

    /** Set the name of this device. */
    data class NameThisDevice(val name: String) : AccountEvent

    data object ChooseDevices : AccountEvent

    /**
     * Renames the device identified by id, unlike NameThisDevice, which names this device.
     */
    data class RenameDevice(val id: String, val name: String) : AccountEvent

    /**
     * Ask to delete the account. The deletion is confirmed with
     * [ConfirmDeleteAccount] or dropped with [CancelDeleteAccount].
     */
    data object DeleteAccount : AccountEvent

    /** User confirmed the account deletion. */
    data object ConfirmDeleteAccount : AccountEvent

    /**
     * Drops the deletion asked for by DeleteAccount.
     */
    data object CancelDeleteAccount : AccountEvent

    /** Dismiss the deletion summary. */
    data object DismissDeletion : AccountEvent

    /** Dismiss the deleted-items note. */
    data object DismissDeletedNote : AccountEvent

    /** Toggle "Show in Google Home" for one device. */
    data class ShowInGoogleHome(val id: String, val shown: Boolean) : AccountEvent
}
