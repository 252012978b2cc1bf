package now.getlinked.account.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import now.getlinked.googlehome.ui.GoogleHomeSheet
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.StoreRequest
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_sign_out_body
import now.getlinked.ui.resources.account_sign_out_title
import org.jetbrains.compose.resources.stringResource

/**
 * Phone variant of the account surface. Shows either the Google Home sheet, when it has been opened and the
 * state carries one, or the account content; the sign-out confirmation dialog is shown on top of the account
 * content when asked for.
 *
 * Store openings come through [LocalOpenStore], which is re-provided to the account content so that opening
 * the store also dismisses the sheet.
 */
@Composable
fun PhoneAccountSheet(
    state: AccountUiState,
    onEvent: (AccountEvent) -> Unit,
    onDismiss: () -> Unit,
    onManageDevices: (() -> Unit)? = {},
    onPlan: (() -> Unit)? = {},
    highlightGoogleHome: Boolean = false
) {
    /** Whether the sign-out confirmation dialog is showing. */
    val confirmingSignOutState = remember { mutableStateOf(false) }
    // The state objects themselves go to the content so it can flip them. These delegates serve
    // the reads and writes made here.
    var confirmingSignOut by confirmingSignOutState
    /** Whether the Google Home sheet is showing in place of the account body. */
    val showingGoogleHomeState = remember { mutableStateOf(false) }
    var showingGoogleHome by showingGoogleHomeState
    /** Whether the Google Home surface was opened at least once. */
    val googleHomeVisitedState = remember { mutableStateOf(false) }
    var googleHomeVisited by googleHomeVisitedState

    // Once set, the visited flag is never cleared here, so it survives closing the Google Home
    // sheet.
    LaunchedEffect(showingGoogleHome) { if (showingGoogleHome) googleHomeVisited = true }

    val googleHome = state.googleHome
    // A true flag with no Google Home in the state falls through to the account content.
    if (showingGoogleHome && googleHome != null) {
        GoogleHomeSheet(
            config = googleHome,
            onDismiss = { showingGoogleHome = false },
            onEvent = { id, shown ->
                onEvent(
                    if (shown) AccountEvent.GoogleHomeDevicesShown(id)
                    else AccountEvent.GoogleHomeDevicesHidden(id)
                )
            }
        )
        // Returning here leaves out the account content and the sign-out dialog while the Google
        // Home sheet shows.
        return
    }

    // The host's store opener, if any, re-provided so that opening the store also dismisses the sheet.
    val openStore = LocalOpenStore.current
    // A null host opener stays null rather than being wrapped. Otherwise the sheet is dismissed
    // before the request reaches the host's opener.
    CompositionLocalProvider(LocalOpenStore provides openStore?.let { open -> { req: StoreRequest -> onDismiss(); open(req) } }) {
        phoneAccountSheetContent(
            onDismiss = onDismiss,
            highlightGoogleHome = highlightGoogleHome,
            state = state,
            onManageDevices = onManageDevices,
            onPlan = onPlan,
            onEvent = onEvent,
            visitedHome = googleHomeVisitedState,
            confirming = confirmingSignOutState,
            home = showingGoogleHomeState
        )
    }

    // Composed after the content so the dialog sits on top of it.
    if (confirmingSignOut) {
        SignOutDialog(
            title = stringResource(Res.string.account_sign_out_title),
            message = stringResource(Res.string.account_sign_out_body),
            onConfirm = {
                confirmingSignOut = false
                onDismiss()
                onEvent(AccountEvent.SignOut)
            },
            onDismiss = { confirmingSignOut = false }
        )
    }
}
