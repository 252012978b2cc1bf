/*
 * Renders the account deletion flow as a modal dialog whose content follows an
 * AccountDeletionUiState: a confirmation that needs an acknowledgement, an in-progress spinner, a
 * sign-in prompt, a failure with retry, and a completion summary. DeleteAccountHost gates on open,
 * falls back to Confirm when no deletion state exists, and wraps the event callback so cancel and
 * dismiss events close the host first. DeleteAccountDialog turns the system dismiss request into
 * the event that fits the state and hands the state to DeleteAccountPanel, which picks title, body
 * and buttons and lays them out through DeletionAlert. Apart from the local acknowledgement
 * checkbox, user actions leave only as AccountEvent values, so the panel changes only when the
 * caller passes a new state.
 */
package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import kotlin.time.Instant

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_delete_body_data
import now.getlinked.ui.resources.account_delete_body_devices
import now.getlinked.ui.resources.account_delete_body_google
import now.getlinked.ui.resources.account_delete_body_subscription
import now.getlinked.ui.resources.account_delete_confirm
import now.getlinked.ui.resources.account_delete_failed_title
import now.getlinked.ui.resources.account_delete_retry
import now.getlinked.ui.resources.account_delete_rejected
import now.getlinked.ui.resources.account_delete_sign_in
import now.getlinked.ui.resources.account_delete_sign_in_body1
import now.getlinked.ui.resources.account_delete_sign_in_body2
import now.getlinked.ui.resources.account_delete_sign_in_title
import now.getlinked.ui.resources.account_delete_title
import now.getlinked.ui.resources.account_delete_understand
import now.getlinked.ui.resources.account_delete_unreachable
import now.getlinked.ui.resources.account_deleted_title
import now.getlinked.ui.resources.account_deleted_done
import now.getlinked.ui.resources.account_deleted_emailed
import now.getlinked.ui.resources.account_deleted_later
import now.getlinked.ui.resources.account_deleted_later_analytics
import now.getlinked.ui.resources.account_deleted_later_crash_reports
import now.getlinked.ui.resources.account_deleted_receipt
import now.getlinked.ui.resources.account_deleted_signed_out_none
import now.getlinked.ui.resources.account_deleted_when
import now.getlinked.ui.resources.account_deleted_when_value
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.account_deleted_signed_out

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Shows the account deletion dialog while [open]. Cancel and dismiss events
 * also close the host before being forwarded.
 */
@Composable
fun DeleteAccountHost(
    state: AccountUiState,
    open: Boolean,
    onEvent: (AccountEvent) -> Unit,
    onClosed: () -> Unit,
) {
    // When closed, nothing is composed, so any remembered state inside the dialog, such as the
    // acknowledgement checkbox, is dropped and starts fresh on the next open.
    if (!open) return
    // A null deletion state means no deletion has started yet, so the dialog opens on the
    // confirmation step.
    val deletion = state.deletion ?: AccountDeletionUiState.Confirm
    // Keyed on both callbacks so the wrapper lambda stays the same object across recompositions
    // and is rebuilt only when a caller passes new callbacks.
    val handleEvent = remember(onClosed, onEvent) {
        { event: AccountEvent ->
            if (event == AccountEvent.CancelDeleteAccount ||
                event == AccountEvent.DismissDeletion
            ) {
                // Closing runs before the event is forwarded, so the host is already marked closed
                // when the event handler runs; every other event is only forwarded.
                onClosed()
            }
            onEvent(event)
        }
    }
    // Every event from the dialog, including the system dismiss request, flows through
    // handleEvent, which is how back-press cancellation also closes the host.
    DeleteAccountDialog(deletion, handleEvent)
}

@Composable
fun DeleteAccountDialog(
    state: AccountDeletionUiState,
    onEvent: (AccountEvent) -> Unit,
) {
    // Rebuilt whenever the state changes, so the dismiss request always reacts to the step
    // currently on screen.
    val onDismiss = remember(state, onEvent) {
        {
            when (state) {
                // No dismissal while the deletion is running.
                AccountDeletionUiState.Deleting -> Unit
                is AccountDeletionUiState.Done -> onEvent(AccountEvent.DismissDeletion)
                else -> onEvent(AccountEvent.CancelDeleteAccount)
            }
        }
    }
    // Taps outside are ignored, so onDismiss runs only for other dismiss requests such as the back
    // gesture.
    Dialog(
        properties = DialogProperties(
            dismissOnClickOutside = false,
        ),
        onDismissRequest = onDismiss,
    ) {
        // The panel receives the raw onEvent, so its buttons send the same events that
        // DeleteAccountHost intercepts.
        DeleteAccountPanel(state, onEvent)
    }
}

@Composable
fun DeleteAccountPanel(
    state: AccountDeletionUiState,
    onEvent: (AccountEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Cancel is offered only before the deletion starts or after it failed.
    val cancelAction: @Composable (() -> Unit)? = when (state) {
        // These three states are the ones where DeleteAccountDialog also maps a dismiss request to
        // CancelDeleteAccount, so the button and the back gesture behave alike.
        AccountDeletionUiState.Confirm,
        AccountDeletionUiState.NeedsSignIn,
        is AccountDeletionUiState.Failed,
        -> {
            {
                PillButton(
                    text = stringResource(Res.string.action_cancel),
                    style = PillStyle.Quiet,
                    onClick = { onEvent(AccountEvent.CancelDeleteAccount) },
                    modifier = Modifier.testTag("e2e:account.deleteCancel"),
                )
            }
        }
        // A null dismiss makes DeletionAlert skip the cancel slot entirely rather than showing a
        // disabled button.
        AccountDeletionUiState.Deleting,
        is AccountDeletionUiState.Done,
        -> null
    }

    when (state) {
        // The only state whose confirm button depends on local UI state.
        AccountDeletionUiState.Confirm -> {
            // Remembered inside this branch, so moving to another state and back to Confirm resets
            // the box to unchecked and the user must acknowledge again.
            var understood by remember { mutableStateOf(false) }
            DeletionAlert(
                modifier = modifier.testTag("e2e:account.deleteConfirm"),
                title = stringResource(Res.string.account_delete_title),
                dismiss = cancelAction,
                confirm = {
                    PillButton(
                        text = stringResource(Res.string.account_delete_confirm),
                        style = PillStyle.Destructive,
                        enabled = understood,
                        onClick = { onEvent(AccountEvent.ConfirmDeleteAccount) },
                        modifier = Modifier.testTag("e2e:account.deleteConfirmButton"),
                    )
                },
            ) {
                // The four consequence paragraphs are shown above the acknowledgement so the
                // checkbox comes last in reading order.
                Paragraph(stringResource(Res.string.account_delete_body_devices))
                Paragraph(stringResource(Res.string.account_delete_body_data))
                Paragraph(stringResource(Res.string.account_delete_body_google))
                Paragraph(stringResource(Res.string.account_delete_body_subscription))
                Understood(
                    checked = understood,
                    onChange = { understood = it },
                )
            }
        }

        // Here both button slots are empty, since cancelAction is null and confirm draws nothing,
        // so the user has no action until the state changes.
        AccountDeletionUiState.Deleting -> DeletionAlert(
            modifier = modifier,
            title = stringResource(Res.string.account_delete_title),
            dismiss = cancelAction,
            confirm = {},
        ) {
            // A disabled, loading button labelled with the dialog title serves as the progress
            // indicator; its click handler does nothing.
            PillButton(
                text = stringResource(Res.string.account_delete_title),
                style = PillStyle.Primary,
                enabled = false,
                loading = true,
                onClick = {},
            )
        }

        // The sign-in button sends ConfirmDeleteAccount, the same event as the confirm and retry
        // buttons, so what follows is decided by whoever handles that event.
        AccountDeletionUiState.NeedsSignIn -> DeletionAlert(
            modifier = modifier,
            title = stringResource(Res.string.account_delete_sign_in_title),
            dismiss = cancelAction,
            confirm = {
                PillButton(
                    text = stringResource(Res.string.account_delete_sign_in),
                    style = PillStyle.Destructive,
                    onClick = { onEvent(AccountEvent.ConfirmDeleteAccount) },
                )
            },
        ) {
            Paragraph(stringResource(Res.string.account_delete_sign_in_body1))
            Paragraph(stringResource(Res.string.account_delete_sign_in_body2))
        }

        is AccountDeletionUiState.Failed -> DeletionAlert(
            modifier = modifier,
            title = stringResource(Res.string.account_delete_failed_title),
            dismiss = cancelAction,
            confirm = {
                PillButton(
                    text = stringResource(Res.string.account_delete_retry),
                    style = PillStyle.Destructive,
                    onClick = { onEvent(AccountEvent.ConfirmDeleteAccount) },
                )
            },
        ) {
            // The unreachable flag chooses between the two failure messages; the title and retry
            // button are the same for both.
            Paragraph(
                when {
                    state.unreachable -> stringResource(Res.string.account_delete_unreachable)
                    else -> stringResource(Res.string.account_delete_rejected)
                },
            )
        }

        is AccountDeletionUiState.Done -> DeletionAlert(
            modifier = modifier,
            title = stringResource(Res.string.account_deleted_title),
            confirm = {
                PillButton(
                    text = stringResource(Res.string.account_deleted_done),
                    style = PillStyle.Primary,
                    onClick = { onEvent(AccountEvent.DismissDeletion) },
                )
            },
        ) {
            // Zero gets its own string instead of the plural resource, so the no-device case can
            // use wording unlike a counted sentence.
            when {
                // For example, signedOutNow = 3 takes the else branch: the first 3 picks the
                // plural form and the second fills the count placeholder.
                state.signedOutNow == 0 -> Paragraph(
                    stringResource(Res.string.account_deleted_signed_out_none),
                )
                else -> Paragraph(
                    pluralStringResource(
                        Res.plurals.account_deleted_signed_out,
                        state.signedOutNow,
                        state.signedOutNow,
                    ),
                )
            }
            // The emailed line appears only when the flag is set; the receipt and time facts below
            // are always shown.
            if (state.emailed) {
                Paragraph(stringResource(Res.string.account_deleted_emailed))
            }
            // Shown in the monospace font and selectable, so the receipt id can be copied exactly.
            Fact(
                label = stringResource(Res.string.account_deleted_receipt),
                value = state.receiptId,
                mono = true,
            )
            // The completion time is shown in UTC as separate day and time strings, which the
            // when_value resource formats together.
            val (day, time) = utcDayAndTime(state.completedAtMs)
            Fact(
                label = stringResource(Res.string.account_deleted_when),
                value = stringResource(Res.string.account_deleted_when_value, day, time),
            )
            // What is erased only later, one line per kind.
            if (state.pending.isNotEmpty()) {
                // The heading is drawn only when at least one kind is pending, so an empty list
                // leaves no orphan heading.
                Text(
                    text = stringResource(Res.string.account_deleted_later),
                    style = MaterialTheme.typography.titleSmall,
                )
                // The when below is used as a value with no else branch, so a new DeletionLater
                // kind will not compile until a branch is added here.
                state.pending.forEach { kind ->
                    val title = when (kind) {
                        DeletionLater.Analytics ->
                            stringResource(Res.string.account_deleted_later_analytics)
                        DeletionLater.CrashReports ->
                            stringResource(Res.string.account_deleted_later_crash_reports)
                    }
                    // Secondary colour sets the pending kinds apart from the main completion text.
                    Paragraph(
                        text = title,
                        secondary = true,
                    )
                }
            }
        }
    }
}

/**
 * Shared frame for every deletion step: title, then the step's content, then a right-aligned
 * button row.
 */
@Composable
private fun DeletionAlert(
    title: String,
    confirm: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismiss: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Read once so the surface and both columns use the same theme spacing values.
    val spacing = LinkTheme.spacing

    // Width is capped at the dialog width but may shrink on narrow screens.
    Surface(
        modifier = modifier.widthIn(max = LinkSizes.dialogWidth),
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.well,
        contentColor = LinkTheme.colors.onSurface,
        shadowElevation = spacing.s2,
    ) {
        // The outer column spaces the title, the content block and the button row more widely than
        // the content's own items.
        Column(
            modifier = Modifier.padding(spacing.s6),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
            )

            // Each paragraph, fact or row that the step supplies is spaced by s3 here, so callers
            // need no padding of their own.
            Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
                content()
            }

            // Buttons align to the end edge, and spacedBy keeps a gap only between buttons that
            // are actually drawn.
            Row(
                modifier = Modifier.align(Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // Cancel is placed before confirm, so it sits to the left of the main action when
                // present.
                dismiss?.let { cancel -> cancel() }
                // Always called, but an empty confirm lambda, as in Deleting, draws nothing.
                confirm()
            }
        }
    }
}

/**
 * Body text shared by all steps; secondary switches to the quieter text colour while keeping the
 * same type style.
 */
@Composable
internal fun Paragraph(
    text: String,
    secondary: Boolean = false,
) {
    // The colour is set explicitly rather than taken from the Surface content colour, so secondary
    // text stays distinct.
    Text(
        text = text,
        style = MaterialTheme.typography.bodyMedium,
        color = if (secondary) LinkTheme.colors.text2 else LinkTheme.colors.onSurface,
    )
}

/**
 * One completion fact: a quiet caption over its value, the value selectable
 * so it can be copied.
 */
@Composable
private fun Fact(
    label: String,
    value: String,
    mono: Boolean = false,
) {
    // The caption sits outside SelectionContainer, so only the value can be selected and copied.
    Column {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = LinkTheme.colors.text2,
        )
        SelectionContainer {
            Text(
                text = value,
                style = if (mono) {
                    // Only the font family is swapped, so size and line height match the non-mono
                    // value.
                    MaterialTheme.typography.bodyMedium.copy(fontFamily = LinkTheme.mono)
                } else {
                    MaterialTheme.typography.bodyMedium
                },
            )
        }
    }
}

/**
 * The acknowledgement that enables the confirm button. The whole row toggles
 * the state and is announced as a checkbox; the checkbox itself is cleared
 * from semantics.
 */
@Composable
private fun Understood(
    checked: Boolean,
    onChange: (Boolean) -> Unit,
) {
    // The same shape is used for the focus ring, which is drawn around the whole row rather than
    // only the checkbox.
    val shape = LinkTheme.shapes.md
    // The row is at least a touch target tall and toggles by negating the current checked value,
    // so each tap flips it once.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(LinkSizes.touchTarget)
            .focusRing(shape)
            .pressable(
                role = Role.Checkbox,
                onClick = { onChange(!checked) },
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null onCheckedChange leaves the checkbox display-only, so taps reach the row's
        // pressable handler instead of being handled twice.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            modifier = Modifier
                .clearAndSetSemantics {}
                .padding(end = LinkTheme.spacing.s2),
            colors = CheckboxDefaults.colors(checkedColor = LinkTheme.colors.danger),
        )
        // The label is part of the pressable row, so tapping the text also toggles the box.
        Text(
            text = stringResource(Res.string.account_delete_understand),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * The UTC day (yyyy-MM-dd) and clock time (HH:mm) of an instant, cut out of
 * its ISO-8601 form.
 */
fun utcDayAndTime(ms: Long): Pair<String, String> {
    // The ISO-8601 string has the day in characters 0 to 9, 'T' at index 10 and hours:minutes in
    // characters 11 to 15, which the two substrings cut out.
    val iso = Instant.fromEpochMilliseconds(ms).toString()
    return iso.substring(0, 10) to iso.substring(11, 16)
}

/**
 * A fixed epoch-milliseconds value, so the Done previews render the same day and time on each run.
 */
private const val PREVIEW_DELETED_AT = 1_793_895_600_000L

@Preview
@Composable
private fun DeleteAccountConfirmPreview() {
    // Each preview passes an empty event callback, so its buttons render but do nothing when
    // pressed.
    LinkTheme { DeleteAccountDialog(AccountDeletionUiState.Confirm, {}) }
}

@Preview
@Composable
private fun DeleteAccountDeletingPreview() {
    LinkTheme { DeleteAccountDialog(AccountDeletionUiState.Deleting, {}) }
}

@Preview
@Composable
private fun DeleteAccountNeedsSignInPreview() {
    LinkTheme { DeleteAccountDialog(AccountDeletionUiState.NeedsSignIn, {}) }
}

@Preview
@Composable
private fun DeleteAccountUnreachablePreview() {
    // This preview and the next differ only in the unreachable flag, which shows both failure
    // messages.
    LinkTheme { DeleteAccountDialog(AccountDeletionUiState.Failed(unreachable = true), {}) }
}

@Preview
@Composable
private fun DeleteAccountRejectedPreview() {
    LinkTheme { DeleteAccountDialog(AccountDeletionUiState.Failed(unreachable = false), {}) }
}

@Preview
@Composable
private fun DeleteAccountDonePreview() {
    // Uses signedOutNow = 1 to exercise the plural branch, with the emailed line and both pending
    // kinds shown.
    LinkTheme {
        DeleteAccountDialog(
            AccountDeletionUiState.Done(
                signedOutNow = 1,
                emailed = true,
                receiptId = "0f2c4e7a-9b1d-4c8e-a3f6-5d7b8c9e0a1b",
                completedAtMs = PREVIEW_DELETED_AT,
                pending = listOf(DeletionLater.Analytics, DeletionLater.CrashReports),
            ),
            {},
        )
    }
}

/**
 * A completed deletion that signed out no device.
 */
@Preview
@Composable
private fun DeleteAccountDoneNoneReachedPreview() {
    // Covers the other branches: the zero-device string, no emailed line, and no later-erasure
    // heading because pending is empty.
    LinkTheme {
        DeleteAccountDialog(
            AccountDeletionUiState.Done(
                signedOutNow = 0,
                emailed = false,
                receiptId = "0f2c4e7a-9b1d-4c8e-a3f6-5d7b8c9e0a1b",
                completedAtMs = PREVIEW_DELETED_AT,
                pending = emptyList(),
            ),
            {},
        )
    }
}
