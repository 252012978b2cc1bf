/*
 * Renders the paired phone's mirrored notifications as one card, driven entirely by a PhoneUiState
 * and reporting every user action as a PhoneEvent through a single onEvent callback.
 * DeviceNotificationsCard draws the header with the unread badge and the show-on-Mac switch. While
 * that switch is on, it draws the rows from device.listed, the bulk actions, the per-app section
 * and any caller-supplied settings. Each NotificationRow picks its avatar through
 * NotificationAvatar and, when its id matches the expanded one, adds NotificationActions with the
 * reply field and action buttons. Beyond remembered callbacks nothing here keeps UI state, so
 * expansion, drafts and switches only change once the caller feeds back a new state.
 * SamplePhonePage and the previews render the card with the switch on and off.
 */
package now.getlinked.notifications.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.Badge
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.ImageAvatar
import now.getlinked.designsystem.components.InlineSwitch
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_send
import now.getlinked.notifications.domain.PhoneApp
import now.getlinked.notifications.domain.PhoneClip
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.notifications.domain.PhoneInfo
import now.getlinked.notifications.domain.PhoneNotification
import now.getlinked.notifications.domain.PhoneState
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.presence.ui.agoText
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.device_notifications
import now.getlinked.ui.resources.device_notifications_apps
import now.getlinked.ui.resources.device_notifications_apps_default
import now.getlinked.ui.resources.device_notifications_fewer
import now.getlinked.ui.resources.device_notifications_messaging_off
import now.getlinked.ui.resources.device_notifications_messaging_on
import now.getlinked.ui.resources.device_notifications_more
import now.getlinked.ui.resources.phone_apps_on
import now.getlinked.ui.resources.phone_clear_all
import now.getlinked.ui.resources.phone_dismiss
import now.getlinked.ui.resources.phone_hidden_body
import now.getlinked.ui.resources.phone_mark_all_read
import now.getlinked.ui.resources.phone_no_notifications
import now.getlinked.ui.resources.phone_remove
import now.getlinked.ui.resources.phone_reply_to
import now.getlinked.ui.resources.phone_send_reply
import now.getlinked.ui.resources.phone_show_on_mac

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Opacity applied to rows the phone has already cleared. */
private const val CLEARED_ALPHA = 0.6f

/**
 * A fixed sample phone page used by the previews.
 */
val SamplePhonePage: PhoneUiState =
    PhoneUiState(
        device = PhoneState(
            phone = PhoneInfo("Pixel 10 Pro Fold", true, "aa"),
            showOnMac = true,
            notifications = listOf(
                PhoneNotification(
                    id = "1",
                    app = "Messages",
                    title = "Anna",
                    text = "Are you bringing the HDMI cable tonight?",
                    time = SeenAgo.JustNow,
                    initials = "A",
                    canReply = true,
                ),
                PhoneNotification(
                    id = "2",
                    app = "Calendar",
                    title = "Standup in 10 minutes",
                    text = "11:30 to 11:45 · Team room",
                    time = SeenAgo.Minutes(12),
                ),
            ),
            syncClipboard = true,
            clips = listOf(
                PhoneClip.Text(
                    id = "c1",
                    text = "https://app.example/setup",
                    fromPhone = true,
                    ago = SeenAgo.Minutes(2),
                ),
            ),
            apps = listOf(
                PhoneApp("msg", "Messages", enabled = true, lastNotification = SeenAgo.JustNow, messaging = true),
                PhoneApp("gm", "Gmail", enabled = false),
            ),
        ),
    )

/**
 * The **Device notifications** card: the phone's mirrored notifications behind
 * a show-on-Mac switch, the bulk actions for them and the per-app list.
 *
 * Stateless - every action is reported through [onEvent].
 *
 * @param state the paired phone's state.
 * @param onEvent reports the user's actions as [PhoneEvent]s.
 * @param modifier applied to the card surface.
 * @param settings content appended at the end of the collapsible body.
 */
@Composable
fun DeviceNotificationsCard(
    state: PhoneUiState,
    onEvent: (PhoneEvent) -> Unit,
    modifier: Modifier = Modifier,
    settings: @Composable ColumnScope.() -> Unit = {},
) {
    val space = LinkTheme.spacing
    val muted = LinkTheme.colors.text2
    // The device state is read once here; every branch below reads from this snapshot of the state
    // passed in.
    val device = state.device

    TonalCard(modifier = modifier) {
        CardHeader(title = stringResource(UiRes.string.device_notifications)) {
            // The badge needs both conditions: with mirroring switched off, no count is shown even
            // when unread is above zero.
            if (device.showOnMac && device.unread > 0) {
                Badge(device.unread.toString())
            }
            // Keying remember on onEvent keeps the same lambda instance across recompositions
            // until the callback itself changes, so the switch is not handed a new function each
            // time.
            InlineSwitch(
                checked = device.showOnMac,
                onCheckedChange = remember(onEvent) {
                    { checked -> onEvent(PhoneEvent.ShowOnMacChanged(checked)) }
                },
                modifier = Modifier.testTag("e2e:device.notifications.switch"),
                label = stringResource(UiRes.string.phone_show_on_mac),
            )
        }
        Spacer(Modifier.height(space.s2))

        // The whole body, including the app list and the settings slot, is tied to showOnMac and
        // is hidden when the switch is off.
        CollapsibleSection(
            visible = device.showOnMac,
            modifier = Modifier.testTag("e2e:device.notifications.body"),
        ) {
            // The empty check looks at all notifications, not the listed subset, so the empty note
            // appears only when the phone reported none at all.
            if (device.notifications.isEmpty()) {
                EmptyNote(stringResource(UiRes.string.phone_no_notifications))
            } else {
                // Only device.listed is drawn, which can be shorter than notifications. A row is
                // expanded when its id equals device.expandedNotification, so every row sharing
                // that id expands together.
                for (notification in device.listed) {
                    RowDivider()
                    NotificationRow(
                        notification = notification,
                        icon = state.icon(notification.icon),
                        expanded = notification.id == device.expandedNotification,
                        replyDraft = device.replyDraft,
                        onEvent = onEvent,
                    )
                }
                // Expand / clear actions, indented with the rows.
                RowDivider()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = LinkTheme.density.rowPaddingHorizontal, vertical = space.s2),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The count of notifications not drawn, for example 5 notifications with 3
                    // listed gives more = 2 and a "more" button carrying 2.
                    val more = device.notifications.size - device.listed.size
                    // The weighted box takes the leftover width, so the mark-all-read and
                    // clear-all buttons stay pushed to the end even when neither the more nor the
                    // fewer button renders.
                    Box(modifier = Modifier.weight(1f)) {
                        if (more > 0) {
                            PillButton(
                                text = stringResource(UiRes.string.device_notifications_more, more),
                                onClick = remember(onEvent) { { onEvent(PhoneEvent.ShowAllChanged(true)) } },
                                style = PillStyle.Ghost,
                                height = LinkTheme.density.smallControl,
                            )
                        } else if (device.showAll && device.notifications.size > 3) {
                            // The fewer button is only reachable when nothing is hidden (more is
                            // 0), showAll is set and there are more than three notifications. For
                            // example, showAll true with 5 notifications all listed shows it, and
                            // tapping it reports ShowAllChanged(false).
                            PillButton(
                                text = stringResource(UiRes.string.device_notifications_fewer),
                                onClick = remember(onEvent) { { onEvent(PhoneEvent.ShowAllChanged(false)) } },
                                style = PillStyle.Ghost,
                                height = LinkTheme.density.smallControl,
                            )
                        }
                    }
                    // Mark all read is offered only while something is unread, whereas clear all
                    // below is always shown once there is at least one notification.
                    if (device.unread > 0) {
                        PillButton(
                            text = stringResource(UiRes.string.phone_mark_all_read),
                            onClick = remember(onEvent) { { onEvent(PhoneEvent.MarkAllRead) } },
                            style = PillStyle.Ghost,
                            height = LinkTheme.density.smallControl,
                        )
                    }
                    PillButton(
                        text = stringResource(UiRes.string.phone_clear_all),
                        onClick = remember(onEvent) { { onEvent(PhoneEvent.ClearAll) } },
                        style = PillStyle.Ghost,
                        height = LinkTheme.density.smallControl,
                    )
                }
            }

            // The app section depends only on apps being non-empty, so it still appears under the
            // empty note when there are no notifications.
            if (device.apps.isNotEmpty()) {
                RowDivider()
                CardHeader(
                    title = stringResource(UiRes.string.device_notifications_apps),
                    modifier = Modifier.padding(bottom = space.s2),
                ) {
                    // Shows device.appsOn against the total number of apps as the header's
                    // trailing summary.
                    Text(
                        stringResource(UiRes.string.phone_apps_on, device.appsOn, device.apps.size),
                        style = MaterialTheme.typography.bodySmall,
                        color = muted,
                    )
                }
                Text(
                    text = stringResource(UiRes.string.device_notifications_apps_default),
                    style = MaterialTheme.typography.bodySmall,
                    color = muted,
                    modifier = Modifier
                        .padding(horizontal = LinkTheme.density.rowPaddingHorizontal)
                        .padding(bottom = space.s2),
                )
                // A null messagingAppsOn hides the button. When it is true, the label offers
                // turning messaging apps off, and when it is false, it offers turning them on.
                // Both send the same MessagingAppsToggled event, so the state decides the
                // direction.
                val messagingOn = device.messagingAppsOn
                if (messagingOn != null) {
                    PillButton(
                        text = stringResource(
                            if (messagingOn) {
                                UiRes.string.device_notifications_messaging_off
                            } else {
                                UiRes.string.device_notifications_messaging_on
                            },
                        ),
                        onClick = remember(onEvent) { { onEvent(PhoneEvent.MessagingAppsToggled) } },
                        style = PillStyle.Tonal,
                        height = LinkTheme.density.smallControl,
                        enabled = device.showOnMac,
                        modifier = Modifier.padding(start = LinkTheme.density.rowPaddingHorizontal, bottom = space.s2),
                    )
                }
                // Arguments are passed positionally. state::icon hands the app rows the same icon
                // lookup that notification rows use through state.icon.
                AppRows(
                    device.apps,
                    onEvent,
                    device.showOnMac,
                    state::icon,
                )
            }

            // The caller's settings go last inside the collapsible body, so they disappear with
            // everything else when showOnMac is false.
            settings()
        }
    }
}

/**
 * Draws one notification as a ListRow. Rows whose onPhone is false are faded to CLEARED_ALPHA. A
 * click reports NotificationClicked with the row's id, and the expanded flag both lifts the
 * two-line limit on the body and adds the action area below it.
 */
@Composable
private fun NotificationRow(
    notification: PhoneNotification,
    icon: ImageBitmap?,
    expanded: Boolean,
    replyDraft: String,
    onEvent: (PhoneEvent) -> Unit,
) {
    val space = LinkTheme.spacing
    val muted = LinkTheme.colors.text2
    // The click lambda is remembered with the notification as a key, so a row reused for a
    // different notification gets a lambda carrying the new id instead of a stale one.
    ListRow(
        if (notification.onPhone) Modifier else Modifier.alpha(CLEARED_ALPHA),
        expanded,
        remember(onEvent, notification) {
            { onEvent(PhoneEvent.NotificationClicked(notification.id)) }
        },
        true,
        leading = {
            NotificationAvatar(notification = notification, icon = icon)
        },
        trailing = trailingChip(notification),
    ) {
        // The title takes the weighted width and is cut to one ellipsized line, which keeps the
        // unread dot and the relative time visible at the end of the row.
        Row(horizontalArrangement = Arrangement.spacedBy(space.s2), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = notification.title,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // An unread notification gets an 8 dp dot in the theme's primary color, clipped with
            // the pill shape.
            if (notification.unread) {
                Box(
                    Modifier
                        .size(8.dp)
                        .background(MaterialTheme.colorScheme.primary, LinkTheme.shapes.pill),
                )
            }
            Text(
                agoText(notification.time),
                style = MaterialTheme.typography.bodySmall,
                color = muted,
            )
        }
        // A hidden notification shows the hidden-body string in place of the app name, so the
        // source app is not revealed either.
        Text(
            text = if (notification.hidden) stringResource(UiRes.string.phone_hidden_body) else notification.app,
            style = MaterialTheme.typography.bodySmall,
            color = muted,
        )
        // The body is omitted entirely when hidden.
        val text = notification.text
        // The local val lets the nullable text smart-cast. When collapsed, the body shows at most
        // 2 lines with an ellipsis, and when expanded the line limit becomes Int.MAX_VALUE.
        if (!notification.hidden && text != null) {
            Text(
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (expanded) Int.MAX_VALUE else 2,
                modifier = Modifier.padding(top = space.s1),
            )
        }
        // Reply and action controls exist only on the expanded row.
        if (expanded) {
            NotificationActions(
                notification = notification,
                replyDraft = replyDraft,
                onEvent = onEvent,
            )
        }
    }
}

/** The trailing status for a row: shown for hidden rows and rows no longer on the phone. */
private fun trailingChip(notification: PhoneNotification): (@Composable () -> Unit)? =
    when {
        // Hidden rows and rows no longer on the phone both get a non-null but empty slot, while
        // every other row passes null. Hidden is tested first, so a row that is both hidden and
        // cleared takes the first branch.
        notification.hidden -> {
            {}
        }
        !notification.onPhone -> {
            {}
        }
        else -> null
    }

/**
 * Chooses the avatar by precedence. A hidden notification shows a lock, then comes a supplied
 * bitmap, then the notification's own initials on the primary color, then the app's first letter
 * uppercased on surfaceHighest, and finally a bell. For example, no icon, no initials and app
 * "Calendar" gives a "C" avatar.
 */
@Composable
private fun NotificationAvatar(notification: PhoneNotification, icon: ImageBitmap?) {
    // Copied to a local val so the null check in the when branch smart-casts it to String.
    val initials = notification.initials
    when {
        notification.hidden -> {
            IconAvatar(icon = painterResource(Res.drawable.ic_lock))
        }
        icon != null -> {
            ImageAvatar(bitmap = icon)
        }
        initials != null -> {
            Avatar(
                initials = initials,
                container = LinkTheme.colors.primary,
                content = LinkTheme.colors.onPrimary,
            )
        }
        // An empty app name skips the letter avatar, since take(1) would yield an empty string,
        // and the row falls through to the bell.
        notification.app.isNotEmpty() -> {
            Avatar(
                initials = notification.app.take(1).uppercase(),
                container = LinkTheme.colors.surfaceHighest,
                content = LinkTheme.colors.onSurface,
            )
        }
        else -> {
            IconAvatar(icon = painterResource(Res.drawable.ic_bell))
        }
    }
}

/**
 * Action area of an expanded row: an optional reply field with a send button, then one button per
 * notification action and a dismiss or remove button.
 */
@Composable
private fun NotificationActions(
    notification: PhoneNotification,
    replyDraft: String,
    onEvent: (PhoneEvent) -> Unit,
) {
    val space = LinkTheme.spacing
    Column(
        modifier = Modifier.padding(top = space.s3),
        verticalArrangement = Arrangement.spacedBy(space.s2),
    ) {
        // Only notifications marked canReply get the reply row. The draft is a single device-wide
        // string, so the same text appears under whichever row is expanded.
        if (notification.canReply) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(space.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TonalTextField(
                    value = replyDraft,
                    onValueChange = remember(onEvent) { { text -> onEvent(PhoneEvent.ReplyChanged(text)) } },
                    placeholder = stringResource(UiRes.string.phone_reply_to, notification.title),
                    modifier = Modifier.weight(1f),
                )
                // Send stays disabled while the draft is blank, so a draft of only spaces cannot
                // be sent. SendReply carries just the notification id, not the text.
                IconPillButton(
                    icon = painterResource(Res.drawable.ic_send),
                    contentDescription = stringResource(UiRes.string.phone_send_reply),
                    onClick = remember(onEvent, notification) { { onEvent(PhoneEvent.SendReply(notification.id)) } },
                    style = PillStyle.Tonal,
                    enabled = replyDraft.isNotBlank(),
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(space.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // Each action label becomes a button that reports the notification id and the action's
            // position in the list. The receiving side must resolve that index against the same
            // actions list, and the index is a remember key so each button keeps its own lambda.
            for ((index, action) in notification.actions.withIndex()) {
                PillButton(
                    text = action,
                    onClick = remember(onEvent, notification, index) {
                        { onEvent(PhoneEvent.NotificationAction(notification.id, index)) }
                    },
                    height = LinkTheme.density.smallControl,
                )
            }
            // The label reads dismiss for rows still on the phone and remove for cleared ones, but
            // both send the same Dismiss event with the row's id.
            PillButton(
                text = stringResource(if (notification.onPhone) UiRes.string.phone_dismiss else UiRes.string.phone_remove),
                onClick = remember(onEvent, notification) { { onEvent(PhoneEvent.Dismiss(notification.id)) } },
                style = PillStyle.Ghost,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

/**
 * Shown in place of the list when the phone reports no notifications. It uses the secondary text
 * color and extra bottom spacing before whatever follows.
 */
@Composable
private fun EmptyNote(text: String) {
    // Indented like the list rows.
    Text(
        text = text,
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
        modifier = Modifier.padding(
            start = LinkTheme.density.rowPaddingHorizontal,
            end = LinkTheme.density.rowPaddingHorizontal,
            bottom = LinkTheme.spacing.s4,
        ),
    )
}

@Preview
@Composable
private fun DeviceNotificationsCardPreview() = NotificationsFrame(SamplePhonePage)

/**
 * Same sample with showOnMac switched off, which hides the collapsible body and the unread badge,
 * leaving only the header and switch.
 */
@Preview
@Composable
private fun DeviceNotificationsCardOffPreview() = NotificationsFrame(
    SamplePhonePage.copy(
        device = SamplePhonePage.device.copy(showOnMac = false),
    ),
)

/**
 * Wraps the card in the pointer density theme and a fixed-width wallpaper. The no-op onEvent means
 * clicks in the previews change nothing, because the state never updates.
 */
@Composable
private fun NotificationsFrame(state: PhoneUiState) {
    LinkTheme(density = LinkDensity.Pointer) {
        Wallpaper(Modifier.width(LinkSizes.mediaCardPreview).padding(LinkTheme.spacing.s4), true) {
            DeviceNotificationsCard(state = state, onEvent = {})
        }
    }
}
