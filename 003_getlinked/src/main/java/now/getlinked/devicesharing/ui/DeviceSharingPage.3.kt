/*
 * Builds parts of the device-sharing page in Compose: a subtitle string for a shared person, rows
 * for pending invites, and a section of always-accepted senders. Text comes from string and plural
 * resources. Counts are taken from the person's device list or from an invite's remaining time
 * against a clock value the caller passes in. User actions change no state here; they leave
 * through callbacks, either as a SharingPageEvent carrying the invite id or as the chosen row
 * itself. Whether an invite is being cancelled is also passed in, so the caller owns that state.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconActionButton
import now.getlinked.designsystem.components.LinkDeviceBadge
import now.getlinked.designsystem.components.LinkDeviceBadgeAppearance
import now.getlinked.designsystem.components.LinkIconChipBackground
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.SharingInvite
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPerson
import now.getlinked.devicesharing.domain.InviteKind
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.ic_close
import now.getlinked.ui.resources.ic_device_phone
import now.getlinked.ui.resources.sharing_page_always
import now.getlinked.ui.resources.sharing_page_always_remove
import now.getlinked.ui.resources.sharing_page_cancel_invite
import now.getlinked.ui.resources.sharing_page_devices
import now.getlinked.ui.resources.sharing_page_invited_email
import now.getlinked.ui.resources.sharing_page_invited_link
import now.getlinked.ui.resources.sharing_page_invited_today
import now.getlinked.ui.resources.sharing_page_link
import now.getlinked.ui.resources.sharing_page_no_devices
import now.getlinked.ui.resources.sharing_page_person_paused
import now.getlinked.ui.resources.sharing_page_using_now
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

// The person's one-line subtitle: how many devices, layered with the live states (paused,
// using now).
@Composable
private fun SharingPerson.line(): String {
    // An empty list gets its own string rather than the plural form for zero.
    val deviceText = if (devices.isEmpty()) {
        stringResource(Res.string.sharing_page_no_devices)
    } else {
        // The size is passed twice: once to pick the plural form, once as the format argument.
        pluralStringResource(Res.plurals.sharing_page_devices, devices.size, devices.size)
    }
    // Paused is checked first, so a person who is both paused and using now shows only the paused
    // text, wrapped around the device text.
    return when {
        paused -> stringResource(Res.string.sharing_page_person_paused, deviceText)
        usingNow -> stringResource(Res.string.sharing_page_using_now, deviceText)
        else -> deviceText
    }
}

// A not-yet-accepted device invite, shown with its validity, the owner's own to cancel.
@Composable
private fun InviteRow(
    shape: Shape,
    invite: SharingInvite,
    now: Long,
    onEvent: (SharingPageEvent) -> Unit,
    cancelling: Boolean = false,
) {
    // The divisions below treat both values as milliseconds, so remaining is negative once the
    // invite has expired.
    val remaining = invite.expiresAt - now
    val email = invite.kind == InviteKind.Email
    val validity = if (email) {
        // Integer division truncates, so 1.9 days left (164,160,000 ms) shows 1 day; anything
        // under a day, or already expired, gives zero or less and falls to the "today" string.
        val days = (remaining / 86_400_000).toInt()
        if (days <= 0) stringResource(Res.string.sharing_page_invited_today)
        else pluralStringResource(Res.plurals.sharing_page_invited_email, days, days)
    } else {
        // Hours left, rounded up and never below one.
        val hours = ((remaining + 3_599_999) / 3_600_000).toInt().coerceAtLeast(1)
        // For example, 1.5 hours left (5,400,000 ms) gives 8,999,999 / 3,600,000 = 2 hours; an
        // expired link still shows 1.
        pluralStringResource(Res.plurals.sharing_page_invited_link, hours, hours)
    }
    // The headline falls back to the link label when the invite has no email. While cancelling is
    // true, a spinner replaces the cancel button, so no further CancelInvite can be sent from this
    // row until the caller clears the flag.
    SegmentRow(
        shape = shape,
        headline = invite.email ?: stringResource(Res.string.sharing_page_link),
        description = validity,
        leading = {
            LinkDeviceBadge(
                icon = Res.drawable.ic_device_phone,
                appearance = LinkDeviceBadgeAppearance.Neutral,
                background = LinkIconChipBackground.Surface,
                modifier = Modifier.size(LinkTheme.sizes.deviceBadgeCompact),
                iconSize = LinkTheme.iconSizes.sizeS,
            )
        },
        trailing = {
            if (cancelling) CircularProgressIndicator(
                modifier = Modifier.size(LinkTheme.spacing.progress),
                strokeWidth = LinkTheme.spacing.xxs,
            ) else IconActionButton(
                onClick = { onEvent(SharingPageEvent.CancelInvite(invite.id)) },
                contentDescription = stringResource(Res.string.sharing_page_cancel_invite),
                icon = Res.drawable.ic_close,
            )
        },
        modifier = Modifier.testTag("e2e:sharing.invited"),
    )
}

// Always-accepted senders, each removable.
@Composable
private fun AlwaysAccepted(
    rows: List<AlwaysAcceptedRow>,
    onRemove: (AlwaysAcceptedRow) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // The spacing separates the section title from the list below it.
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        SectionTitle(
            text = stringResource(Res.string.sharing_page_always),
            contentPadding = PaddingValues(start = spacing.s1, end = spacing.s1),
        )
        SegmentedList {
            // Items follow the list order, one per row; with an empty list the title still shows
            // above an empty SegmentedList.
            rows.forEach { row ->
                item {
                    // Each remove button hands back its whole row, and this function does not
                    // change the list itself.
                    SegmentRow(
                        headline = row.name,
                        supporting = row.subtitle,
                        trailing = {
                            IconActionButton(
                                onClick = { onRemove(row) },
                                contentDescription = stringResource(Res.string.sharing_page_always_remove),
                                icon = Res.drawable.ic_close,
                            )
                        },
                    )
                }
            }
        }
    }
}
