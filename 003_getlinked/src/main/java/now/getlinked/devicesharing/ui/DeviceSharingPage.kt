package now.getlinked.devicesharing.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.account.ui.RemoveDialog
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.StatusPill
import now.getlinked.designsystem.components.StatusPillVariant
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_always_accept_status
import now.getlinked.ui.resources.sharing_invite_link_copied
import now.getlinked.ui.resources.sharing_new_people_label
import now.getlinked.ui.resources.sharing_new_people_note
import now.getlinked.ui.resources.sharing_owner_sent
import now.getlinked.ui.resources.sharing_owner_stop_confirm
import now.getlinked.ui.resources.sharing_owner_stop_confirm_title
import now.getlinked.ui.resources.sharing_page_title
import now.getlinked.ui.resources.sharing_person_stop_body

/**
 * 60 × 60 × 1000 milliseconds.
 */
private const val HOUR_MS = 3_600_000L
/**
 * 24 × HOUR_MS.
 */
private const val DAY_MS = 86_400_000L
/**
 * Fixed epoch-millisecond "now" so previews render the same relative times on every run.
 */
const val SAMPLE_NOW = 1762870000000L
private val samplePhoneFingerprint = Fingerprint("aa00000000000009")
private val sampleShareId = ShareId("0123456789abcdef")

@Composable
fun DeviceSharingPage(
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    alwaysAccepted: List<AlwaysAcceptedRow> = emptyList(),
    onRemoveAlways: (AlwaysAcceptedRow) -> Unit = {},
    newPeopleOpen: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    // Restarts whenever the shown device changes; cleans up when the page leaves composition.
    DisposableEffect(state.device) {
        onEvent(SharingPageEvent.Load)
        // Runs both on leaving composition and when the device changes, so StopSharing for the old
        // device is sent before Load for the new one.
        onDispose {
            onEvent(SharingPageEvent.StopSharing)
        }
    }
    SnackbarOn(
        message = state.invite.sentTo?.let { sentTo -> stringResource(Res.string.sharing_owner_sent, inviteeName(sentTo) ?: sentTo) },
    )
    // Keyed on the copy count so each new copy shows the snackbar again even though the text is
    // the same; with zero copies the message is null and nothing shows.
    SnackbarOn(
        message = stringResource(Res.string.sharing_invite_link_copied).takeIf { state.invite.copies > 0 },
        key = state.invite.copies,
    )
    // While inviting, the invite flow takes the place of the page.
    if (state.inviting) {
        SharingInvitePage(state = state, onEvent = onEvent, modifier = modifier)
        // Returning here skips the scaffold and the stop dialog; the two snackbars above are
        // already composed, so they still show during the invite flow.
        return
    }
    PageScaffold(
        title = stringResource(Res.string.sharing_page_title),
        onBack = onBack,
        modifier = modifier,
    ) { paddingValues ->
        Column(
            Modifier
                .padding(paddingValues)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing.lg),
        ) {
            EditingCard(state, onEvent)
            PeopleSharingCard(state, onEvent, spacing)
            // Collapsed unless staged open.
            NewPeopleCan(state, onEvent, newPeopleOpen)
            // Devices auto-added under "Always accept": plain revocable rows.
            when {
                alwaysAccepted == null -> Unit
                // An empty list gets its own empty-state view rather than an empty card.
                alwaysAccepted.isEmpty() -> AlwaysAcceptedEmpty()
                else -> AlwaysAcceptedCard(alwaysAccepted, onRemoveAlways)
            }
            Spacer(Modifier.size(spacing.sm))
        }
    }
    // Confirmation for the person whose share is being stopped.
    val stopping = state.stopping?.let { id -> state.people.firstOrNull { it.share == id } }
    if (stopping != null) {
        // Only the first word is used, e.g. "  Ana Lopez " gives "Ana"; a one-word name is kept
        // whole.
        val first = stopping.name.trim().substringBefore(' ')
        RemoveDialog(
            title = stringResource(Res.string.sharing_owner_stop_confirm_title, first),
            body = stringResource(Res.string.sharing_person_stop_body, first, state.deviceName),
            confirm = stringResource(Res.string.sharing_owner_stop_confirm),
            onConfirm = { onEvent(SharingPageEvent.ConfirmStop) },
            onDismiss = { onEvent(SharingPageEvent.DismissStop) },
        )
    }
}

/** Collapsible card describing what people who aren't connected yet can do. */
@Composable
private fun NewPeopleCan(state: SharingPageUiState, onEvent: (SharingPageEvent) -> Unit, startOpen: Boolean) {
    val spacing = LinkTheme.spacing
    // startOpen only seeds the first value; later changes to newPeopleOpen are ignored, and the
    // open state survives recreation.
    var open by rememberSaveable { mutableStateOf(startOpen) }
    TonalCard(Modifier.fillMaxWidth().testTag("e2e:sharing.newPeople")) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.sm)) {
            // Null when nobody is listed, so the pill shows "On" instead of a count of zero.
            val count = state.people.size.takeIf { it > 0 }
            Row(
                Modifier
                    .fillMaxWidth()
                    .testTag("e2e:sharing.newPeopleToggle"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(Res.string.sharing_new_people_label), style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                StatusPill(
                    if (count != null) stringResource(Res.string.sharing_always_accept_status, count) else "On",
                    StatusPillVariant.Primary,
                    Modifier.testTag("e2e:sharing.newPeople.accept"),
                )
                // Only this button toggles the section; the rest of the row is not clickable.
                IconButton(onClick = { open = !open }) {
                    Icon(
                        if (open) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                        contentDescription = if (open) "Collapse" else "Expand",
                    )
                }
            }
            Text(stringResource(Res.string.sharing_new_people_note), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            AnimatedVisibility(open) {
                Column(verticalArrangement = Arrangement.spacedBy(spacing.xs)) {
                    Text(
                        "People not connected can invite to share this device — you always approve with the check.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.testTag("e2e:sharing.newPeople.note"),
                    )
                    Text(
                        "private_names · private_join_date",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.testTag("e2e:sharing.newPeople.private"),
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun AlwaysAcceptedCardPreview() {
    // A no-op remove callback is enough for a static preview.
    AlwaysAcceptedCard(alwaysAcceptedPreview, {})
}
