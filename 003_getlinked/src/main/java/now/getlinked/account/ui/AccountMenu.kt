package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PersonAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_menu_device_count
import now.getlinked.ui.resources.account_menu_hi
import now.getlinked.ui.resources.account_menu_sign_out
import now.getlinked.ui.resources.account_sign_in
import now.getlinked.ui.resources.account_sign_out_mac_body
import now.getlinked.ui.resources.account_sign_out_mac_title
import now.getlinked.ui.resources.account_signed_out
import now.getlinked.ui.resources.account_signed_out_body
import now.getlinked.ui.resources.account_signing_in
import now.getlinked.ui.resources.action_cancel
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The account at the foot of the Mac sidebar: who is signed in and how many devices are linked,
 * with Sign out; while [AccountUiState.isSigningOut] it asks to confirm instead. Signed out, it
 * offers the Google sign-in.
 */
@Composable
fun AccountSidebarBlock(
    state: AccountUiState,
    onEvent: (AccountEvent) -> Unit,
    onCancel: () -> Unit,
    onSignOutConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    Column(modifier.padding(spacing.s2), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        when {
            state.isSigningOut -> {
                Text(stringResource(Res.string.account_sign_out_mac_title), style = MaterialTheme.typography.titleSmall)
                Text(
                    stringResource(Res.string.account_sign_out_mac_body),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    PillButton(stringResource(Res.string.action_cancel), onCancel, style = PillStyle.Quiet)
                    SignOutConfirm(onSignOutConfirm)
                }
            }
            state.signedIn -> {
                Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                    PersonAvatar(name = state.fullName.ifEmpty { state.firstName }, photo = state.photo)
                    Column(Modifier.weight(1f)) {
                        Text(
                            stringResource(Res.string.account_menu_hi, state.firstName),
                            style = MaterialTheme.typography.titleSmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            pluralStringResource(Res.plurals.account_menu_device_count, state.linkedCount, state.linkedCount),
                            style = MaterialTheme.typography.bodySmall,
                            color = LinkTheme.colors.text2,
                        )
                    }
                }
                PillButton(
                    stringResource(Res.string.account_menu_sign_out),
                    { onEvent(AccountEvent.SignOut) },
                    style = PillStyle.Ghost,
                    height = LinkTheme.density.smallControl,
                )
            }
            else -> {
                Text(stringResource(Res.string.account_signed_out), style = MaterialTheme.typography.titleSmall)
                Text(
                    state.failure ?: stringResource(Res.string.account_signed_out_body),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (state.failure != null) LinkTheme.colors.danger else LinkTheme.colors.text2,
                )
                PillButton(
                    stringResource(if (state.signingIn) Res.string.account_signing_in else Res.string.account_sign_in),
                    { onEvent(if (state.signingIn) AccountEvent.CancelSignIn else AccountEvent.SignIn) },
                    style = PillStyle.Primary,
                    loading = state.signingIn,
                )
            }
        }
    }
}

/** The button that confirms signing out. */
@Composable
fun SignOutConfirm(onClick: () -> Unit, modifier: Modifier = Modifier) {
    PillButton(
        text = stringResource(Res.string.account_menu_sign_out),
        onClick = onClick,
        modifier = modifier,
        style = PillStyle.Destructive,
    )
}

/**
 * A confirmation dialog for removing or ending something: [title], [body], Cancel and the
 * destructive [confirmLabel]. While [busy] the confirm button spins and Cancel is off.
 */
@Composable
fun RemoveDialog(
    title: String,
    body: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmLabel: String,
    busy: Boolean = false,
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.width(LinkSizes.readingWidth),
            shape = LinkTheme.shapes.card,
            color = LinkTheme.colors.well,
        ) {
            Column(
                modifier = Modifier.padding(LinkTheme.spacing.s6),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
            ) {
                Text(title, style = MaterialTheme.typography.headlineSmall)
                Text(body, style = MaterialTheme.typography.bodyMedium)
                Row(
                    modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                ) {
                    PillButton(stringResource(Res.string.action_cancel), onDismiss, style = PillStyle.Quiet, enabled = !busy)
                    PillButton(confirmLabel, onConfirm, style = PillStyle.Destructive, loading = busy)
                }
            }
        }
    }
}

@Preview
@Composable
internal fun AccountMenuCardPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        TonalPanel(modifier = Modifier.width(LinkTheme.density.sidebarWidth)) {
            AccountSidebarBlock(
                state = AccountUiState(signedInAs = "alex@example.com", firstName = "Alex", fullName = "Alex Morgan"),
                onEvent = {},
                onCancel = {},
                onSignOutConfirm = {},
            )
        }
    }
}
