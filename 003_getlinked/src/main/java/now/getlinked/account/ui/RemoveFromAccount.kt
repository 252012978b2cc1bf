/*
 * Shows a remove-from-account control for one named item. A trigger, either the default danger
 * text button or a composable the caller supplies, opens a confirmation dialog, and confirming
 * starts a pending action and then calls onRemove. The pending action's active flag sets the busy
 * look of both the trigger and the dialog, and its timedOut flag closes the dialog and shows a
 * failure snackbar. Snackbar texts are resolved during composition so that effects and disposal
 * can show them later. Previews render the button at two densities, in a forced removing state,
 * and as a static confirmation card that is idle or busy.
 */
package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DangerTextButton
import now.getlinked.designsystem.components.LocalPendingPreview
import now.getlinked.designsystem.components.PendingPreview
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.components.rememberSnackbars
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_remove
import now.getlinked.ui.resources.account_remove_body
import now.getlinked.ui.resources.account_remove_failed_named
import now.getlinked.ui.resources.account_remove_title
import now.getlinked.ui.resources.account_removed
import now.getlinked.ui.resources.action_cancel

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Confirming is cleared here only by onDismiss and by a timeout. onConfirm leaves it set, so the
 * dialog stays on screen with busy following removing.active while the removal is pending.
 */
@Composable
fun RemoveFromAccountButton(
    name: String,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
    trigger: @Composable ((busy: Boolean, onClick: () -> Unit) -> Unit)? = null,
) {
    // Local state that decides whether the confirmation dialog is composed.
    var confirming by remember { mutableStateOf(false) }
    val removing = rememberPendingAction()
    val snackbars = rememberSnackbars()
    // Held as updated state because the onDispose lambda is captured only once by the Unit-keyed
    // effect, so it must still read the current name's text if name changes later.
    val removedName by rememberUpdatedState(stringResource(Res.string.account_removed, name))
    // A plain value is enough here because the effect that uses it restarts whenever timedOut
    // changes and reads it at that moment.
    val failedTimeout = stringResource(Res.string.account_remove_failed_named, name)
    // Lets the disposal callback see the latest active flag and not the value from first
    // composition.
    val removeActive by rememberUpdatedState(removing.active)
    // If the button leaves composition while a removal is still pending, report it as removed.
    DisposableEffect(Unit) {
        // Runs once, when the button leaves composition. Recomposition does not run it.
        onDispose {
            if (removeActive) snackbars.show(removedName)
        }
    }
    // Also runs on first composition, where the if skips the false case. When timedOut turns true
    // the dialog closes and the failure text shows once, and it does not repeat while the flag
    // stays true.
    LaunchedEffect(removing.timedOut) {
        if (removing.timedOut) {
            confirming = false
            snackbars.show(failedTimeout)
        }
    }

    if (trigger != null) {
        // A custom trigger gets the busy flag and a click that opens the dialog. The modifier
        // parameter is applied only to the default button's Box.
        trigger(removing.active) { confirming = true }
    } else {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The test tag lets end-to-end tests find the default button.
            DangerTextButton(
                text = stringResource(Res.string.account_remove),
                onClick = { confirming = true },
                modifier = Modifier.testTag("e2e:device.removeFromAccount"),
                loading = removing.active,
            )
        }
    }

    if (confirming) {
        // start() runs before onRemove so that the pending action has begun by the time the
        // removal is requested.
        RemoveDialog(
            title = stringResource(Res.string.account_remove_title, name),
            body = stringResource(Res.string.account_remove_body),
            onConfirm = {
                removing.start()
                onRemove()
            },
            onDismiss = { confirming = false },
            confirmLabel = stringResource(Res.string.account_remove),
            busy = removing.active,
        )
    }
}

/**
 * Static copy of the dialog content for previews, so both buttons' clicks do nothing.
 */
@Composable
internal fun RemoveConfirmCard(name: String, busy: Boolean) {
    // The card is limited to the design system's reading width, matching the content that
    // RemoveDialog shows.
    Surface(
        modifier = Modifier.width(LinkSizes.readingWidth),
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.well,
    ) {
        Column(
            modifier = Modifier.padding(LinkTheme.spacing.s6),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        ) {
            Text(
                text = stringResource(Res.string.account_remove_title, name),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = stringResource(Res.string.account_remove_body),
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            ) {
                // While busy, Cancel is disabled and Remove shows its loading state, mirroring the
                // live dialog's busy flag.
                PillButton(
                    text = stringResource(Res.string.action_cancel),
                    onClick = {},
                    style = PillStyle.Quiet,
                    enabled = !busy,
                )
                PillButton(
                    text = stringResource(Res.string.account_remove),
                    onClick = {},
                    style = PillStyle.Destructive,
                    loading = busy,
                )
            }
        }
    }
}

/**
 * Touch density preview.
 */
@Preview
@Composable
private fun RemoveFromAccountButtonPreview() =
    ButtonPreview(LinkDensity.Touch)

/**
 * Pointer density preview, for desktop layouts.
 */
@Preview
@Composable
private fun RemoveFromAccountButtonMacPreview() =
    ButtonPreview(LinkDensity.Pointer)

@Composable
private fun ButtonPreview(density: LinkDensity) {
    LinkTheme(density = density) {
        // A fixed sample name and a no-op onRemove keep the preview from doing anything.
        RemoveFromAccountButton(name = "Work Laptop", onRemove = {})
    }
}

@Preview
@Composable
private fun RemoveFromAccountButtonRemovingPreview() {
    // Supplies PendingPreview(active = true) through LocalPendingPreview to show the button in its
    // removing look without a real removal.
    CompositionLocalProvider(
        LocalPendingPreview provides PendingPreview(active = true),
    ) {
        LinkTheme { RemoveFromAccountButton(name = "Work Laptop", onRemove = {}) }
    }
}

@Preview
@Composable
private fun RemoveFromAccountConfirmPreview() {
    // The idle card, with both buttons usable.
    LinkTheme { RemoveConfirmCard(name = "Work Laptop", busy = false) }
}

@Preview
@Composable
private fun RemoveFromAccountConfirmRemovingPreview() {
    // The busy card, with Cancel disabled and Remove loading.
    LinkTheme { RemoveConfirmCard(name = "Work Laptop", busy = true) }
}

/** The button in a phone-width panel, its bare look, and the confirm card idle and busy. */
@Preview
@Composable
private fun RemoveFromAccountPanelPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoveFromAccountKt.removeButtonPanel)

@Preview
@Composable
private fun RemoveFromAccountBarePreview() = ComposableSingletonsRemoveFromAccountKt.centeredRemoveButtonTouch()

@Preview
@Composable
private fun RemoveConfirmCardPreview() = LinkTheme(content = ComposableSingletonsRemoveFromAccountKt.confirmCard)

@Preview
@Composable
private fun RemoveConfirmCardBusyPreview() = LinkTheme(content = ComposableSingletonsRemoveFromAccountKt.confirmCardBusy)
