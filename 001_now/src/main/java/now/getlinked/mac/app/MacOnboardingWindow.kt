package now.getlinked.mac.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountPage
import now.getlinked.account.ui.DeleteAccountHost
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name
import now.getlinked.ui.resources.setup_continue
import now.getlinked.ui.resources.welcome_title
import org.jetbrains.compose.resources.stringResource

/** The onboarding window's size; its height follows the content. */
private val OnboardingWindowSize = DpSize(520.dp, androidx.compose.ui.unit.Dp.Unspecified)

/** The height the onboarding window takes while the delete-account dialog shows in it. */
private val DeleteDialogRoom = 640.dp

/**
 * First run: shown while signed out, and again while [MacSettings.showOnboarding] asks for it.
 * Sign-in runs through the account page; once signed in, Continue leaves onboarding for Home.
 */
@Composable
fun MacOnboardingWindow(app: MacApp) {
    val settings by app.settings.settings.collectAsState()
    val signedIn = app.session.isSignedIn
    if (signedIn && !settings.showOnboarding) return
    val account by app.accountPage.state.collectAsState()
    var deleting by remember { mutableStateOf(false) }
    AppWindow(
        title = stringResource(Res.string.app_name),
        size = OnboardingWindowSize,
        focusRequests = 0,
        onCloseRequest = remember(app) { { if (app.session.isSignedIn) app.finishOnboarding() else app.quitGuard.request() } },
    ) { modifier ->
        // While the delete dialog is up the window grows to hold it, since a dialog draws inside its window.
        val room = if (deleting) Modifier.heightIn(min = DeleteDialogRoom) else Modifier
        Column(modifier.then(room).padding(LinkTheme.spacing.s6), verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4)) {
            Text(stringResource(Res.string.welcome_title), style = MaterialTheme.typography.headlineSmall)
            // Delete account is sent first, then the local flag raises the delete host below.
            AccountPage(
                state = account,
                onEvent = remember(app.accountPage) { app.accountPage::onEvent },
                onDeleteAccount = { app.accountPage.onEvent(AccountEvent.DeleteAccount); deleting = true },
            )
            if (signedIn) {
                PillButton(text = stringResource(Res.string.setup_continue), onClick = remember(app) { app::finishOnboarding })
            }
        }
        DeleteAccountHost(account, deleting, remember(app.accountPage) { app.accountPage::onEvent }) { deleting = false }
    }
}
