package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DangerTextButton
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PersonAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_deleted_note
import now.getlinked.ui.resources.account_delete
import now.getlinked.ui.resources.account_device_removed
import now.getlinked.ui.resources.account_devices_summary
import now.getlinked.ui.resources.account_sign_in
import now.getlinked.ui.resources.account_sign_out
import now.getlinked.ui.resources.account_signed_out_body
import now.getlinked.ui.resources.account_signing_in
import now.getlinked.ui.resources.account_title
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.devices_refresh
import now.getlinked.ui.resources.devices_refreshing
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * The Google account card. Signed out: why to sign in, the last failure and the sign-in button
 * (with Cancel while signing in). Signed in: the person, how many devices are linked, Sign out and,
 * where [onDeleteAccount] is given, Delete account.
 */
@Composable
fun AccountPage(
    state: AccountUiState,
    onEvent: (AccountEvent) -> Unit,
    modifier: Modifier = Modifier,
    onDeleteAccount: (() -> Unit)? = null,
) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier = modifier.fillMaxWidth(), contentPadding = PaddingValues(spacing.s5)) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            Text(stringResource(Res.string.account_title), style = MaterialTheme.typography.titleMedium)
            val note = when {
                state.failure != null -> state.failure
                state.deleted -> stringResource(Res.string.account_deleted_note)
                state.removed -> stringResource(Res.string.account_device_removed)
                else -> null
            }
            note?.let {
                Text(
                    it,
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (state.failure != null) LinkTheme.colors.danger else LinkTheme.colors.text2,
                )
            }
            if (state.signedIn) {
                Row(horizontalArrangement = Arrangement.spacedBy(spacing.s3), verticalAlignment = Alignment.CenterVertically) {
                    PersonAvatar(name = state.fullName.ifEmpty { state.firstName }, photo = state.photo, size = LinkSizes.avatarLarge)
                    Column(Modifier.weight(1f)) {
                        Text(state.fullName, style = MaterialTheme.typography.titleSmall)
                        Text(state.signedInAs.orEmpty(), style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2)
                    }
                }
                Text(
                    pluralStringResource(Res.plurals.account_devices_summary, state.linkedCount, state.linkedCount),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
                FlowRow(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    PillButton(stringResource(Res.string.account_sign_out), { onEvent(AccountEvent.SignOut) })
                    onDeleteAccount?.let { DangerTextButton(stringResource(Res.string.account_delete), it) }
                }
            } else {
                if (note == null) {
                    Text(
                        stringResource(Res.string.account_signed_out_body),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LinkTheme.colors.text2,
                    )
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    if (state.signingIn) {
                        PillButton(stringResource(Res.string.action_cancel), { onEvent(AccountEvent.CancelSignIn) }, style = PillStyle.Ghost)
                    }
                    PillButton(
                        stringResource(if (state.signingIn) Res.string.account_signing_in else Res.string.account_sign_in),
                        { onEvent(AccountEvent.SignIn) },
                        style = PillStyle.Primary,
                        loading = state.signingIn,
                    )
                }
            }
        }
    }
}

/** Reloads the account's devices; spins while [refreshing]. */
@Composable
fun RefreshButton(refreshing: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconPillButton(
        icon = painterResource(DesignRes.drawable.ic_refresh),
        contentDescription = stringResource(if (refreshing) Res.string.devices_refreshing else Res.string.devices_refresh),
        onClick = onClick,
        modifier = modifier,
        enabled = !refreshing,
        busy = refreshing,
    )
}
