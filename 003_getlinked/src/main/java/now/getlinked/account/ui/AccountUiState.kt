package now.getlinked.account.ui

import androidx.compose.ui.graphics.ImageBitmap
import now.getlinked.designsystem.components.AvatarStatus
import now.getlinked.devicesharing.application.JoiningAccount
import now.getlinked.googlehome.ui.GoogleHomeUiState
import now.getlinked.store.ui.YourDevices

/**
 * UI state for the account screen.
 */
data class AccountUiState(
    /** Account the user is signed in as, or null when signed out. */
    val signedInAs: String? = null,
    /** True while signing in. */
    val signingIn: Boolean = false,
    /** Message for the last failure, or null when there is none. */
    val failure: String? = null,
    val devices: List<AccountDeviceRow> = emptyList(),
    val firstName: String = "",
    val fullName: String = "",
    val photoUrl: String? = null,
    /** Profile photo, or null when none. */
    val photo: ImageBitmap? = null,
    val removed: Boolean = false,
    val refreshing: Boolean = false,
    val thisName: String = "",
    val naming: Boolean = false,
    val deleted: Boolean = false,
    /** Account deletion state, or null when there is none. */
    val deletion: AccountDeletionUiState? = null,
    val overLimit: Boolean = false,
    val yourDevices: YourDevices? = null,
    val googleHome: GoogleHomeUiState? = null,
    /** True while the sign-out is waiting for its confirmation. */
    val isSigningOut: Boolean = false,
) {
    /** Number of devices that are connected or linked. */
    val linkedCount get() = devices.count { it.state == AccountDeviceStatus.Connected || it.state == AccountDeviceStatus.Linked }
}

/** Signed in: [AccountUiState.signedInAs] is null only while signed out. */
val AccountUiState.signedIn: Boolean get() = signedInAs != null

/** Who an invite would be joined as: this account's email and names. */
val AccountUiState.joining: JoiningAccount get() = JoiningAccount(signedInAs, firstName, fullName)

/** The dot on the account avatar: a warning while something needs the user, green while a device is connected. */
val AccountUiState.avatarStatus: AvatarStatus
    get() = when {
        failure != null || overLimit -> AvatarStatus.Warning
        devices.any { it.state == AccountDeviceStatus.Connected } -> AvatarStatus.Success
        else -> AvatarStatus.None
    }
