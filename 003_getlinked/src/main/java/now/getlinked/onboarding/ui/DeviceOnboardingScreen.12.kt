package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountPage
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.MacKind
import now.getlinked.link.ui.AndroidArt
import now.getlinked.link.ui.MacArt
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_sign_in
import now.getlinked.ui.resources.account_signing_in
import now.getlinked.ui.resources.action_cancel
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ColumnScope.accountPageContent(
    account: AccountUiState,
    actions: DeviceOnboardingActions,
) {
    // Width is capped at 560dp so the page does not stretch across wide windows.
    AccountPage(account = account, onEvent = actions.onAccount, modifier = Modifier.widthIn(max = 560.dp))
}

@Composable
private fun ColumnScope.accountMessage(account: AccountUiState, text: String) {
    Text(
        text,
        style = MaterialTheme.typography.bodyMedium,
        color = if (account.failure != null) LinkTheme.colors.danger else LinkTheme.colors.text2,
        textAlign = TextAlign.Center,
    )
}

/**
 * Sign-in actions on the hero panel; a ghost cancel button is shown while
 * sign-in is in progress.
 */
@Composable
private fun FlowRowScope.accountHeroActions(
    account: AccountUiState,
    actions: DeviceOnboardingActions,
    height: Dp,
) {
    if (account.signingIn) {
        // Remembering the lambda keyed on actions keeps the same onClick across recompositions
        // until actions changes. The cancel button exists only while signingIn is true and sits
        // before the primary button.
        PillButton(stringResource(Res.string.action_cancel), onClick = remember(actions) { { actions.onAccount(AccountEvent.CancelSignIn) } }, style = PillStyle.Ghost, height = height)
    }
    // The primary button stays in place during sign-in. Its label switches and loading is set from
    // the same signingIn flag, so the two cannot disagree.
    PillButton(
        stringResource(
            if (account.signingIn) {
                Res.string.account_signing_in
            } else {
                Res.string.account_sign_in
            },
        ),
        onClick = remember(actions) { { actions.onAccount(AccountEvent.SignIn) } },
        modifier = Modifier.widthIn(min = 240.dp),
        style = PillStyle.Primary,
        height = height,
        loading = account.signingIn,
    )
}

/** Mac → app → Android row. */
@Composable
private fun welcomeArt(spacing: LinkSpacing, thisDevice: AndroidKind) {
    Row(
        Modifier.padding(spacing.s6),
        horizontalArrangement = Arrangement.spacedBy(spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MacArt(MacKind.Laptop, Modifier.width(LinkSizes.macArtMin))
        AppIcon(size = LinkSizes.featureBadge)
        // The Android art reuses macArtMin so both device images get the same width on either side
        // of the icon.
        AndroidArt(thisDevice, Modifier.width(LinkSizes.macArtMin))
    }
}
