package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TextAction
import now.getlinked.legal.ui.LegalNote
import now.getlinked.link.domain.AndroidKind
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_deleted_note
import now.getlinked.ui.resources.account_device_removed
import now.getlinked.ui.resources.account_signing_in
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.welcome_body
import now.getlinked.ui.resources.welcome_continue
import now.getlinked.ui.resources.welcome_title
import org.jetbrains.compose.resources.stringResource

    /** Welcome, registration progress, and the terminal removed/deleted states. */
    @Composable
    private fun WelcomeStep(
        account: AccountUiState,
        thisDevice: AndroidKind,
        actions: DeviceOnboardingActions,
        modifier: Modifier,
    ) {
        val spacing = LinkTheme.spacing
        // A failure message always wins. Otherwise no note shows while signing in, and deleted is
        // checked before removed, so an account flagged as both shows only the deleted note.
        val note =
            account.failure
                ?: when {
                    account.signingIn -> null
                    account.deleted -> stringResource(Res.string.account_deleted_note)
                    account.removed -> stringResource(Res.string.account_device_removed)
                    else -> null
                }
        Column(
            modifier = modifier.fillMaxSize().padding(horizontal = spacing.s4).padding(top = spacing.s6, bottom = spacing.s4),
        ) {
            // weight(1f) gives this column all height the action column leaves free, which keeps
            // the button and the row below it at the bottom. Scrolling keeps the hero and text
            // reachable when that space is too short.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s4, Alignment.CenterVertically),
            ) {
                Surface(
                    shape = LinkTheme.shapes.deviceHero,
                    color = LinkTheme.colors.primaryContainer,
                    contentColor = LinkTheme.colors.onPrimaryContainer,
                ) {
                    welcomeStepHero(spacing, thisDevice)
                }
                Text(
                    stringResource(Res.string.welcome_title),
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                )
                Text(
                    stringResource(Res.string.welcome_body),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                )
                if (note != null) {
                    // Only a failure note is drawn in the danger colour. Deleted and removed notes
                    // use the secondary text colour.
                    Text(
                        note,
                        color = if (account.failure != null) LinkTheme.colors.danger else LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = spacing.s4),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // The label shows the signing-in text for as long as the button is in its loading
                // state.
                val label =
                    stringResource(
                        if (account.signingIn) Res.string.account_signing_in else Res.string.welcome_continue,
                    )
                PillButton(
                    label,
                    onClick = { actions.onAccount(AccountEvent.SignIn) },
                    modifier = Modifier.fillMaxWidth().testTag("e2e:onboarding.signIn"),
                    style = PillStyle.Primary,
                    size = LinkTheme.density.largeControl,
                    loading = account.signingIn,
                )
                // While signing in this row offers cancel; otherwise it shows the legal note.
                Box(Modifier.fillMaxWidth().heightIn(min = LinkSizes.touchTarget), contentAlignment = Alignment.Center) {
                    // Both branches sit in a box of at least touch-target height, so swapping
                    // cancel for the legal note does not shrink the row or shift the button above.
                    if (account.signingIn) {
                        val cancel = stringResource(Res.string.action_cancel)
                        // Cancel is only offered while signing in, so CancelSignIn is sent only
                        // during that state.
                        TextAction(cancel, onClick = { actions.onAccount(AccountEvent.CancelSignIn) })
                    } else {
                        LegalNote(textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }
