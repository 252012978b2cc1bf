/*
 * Renders the phone's Shared tab: a card for the linked device's current clipboard, a list of
 * recent shares and a floating send-files button. PhoneSharedPage reads the link status once and
 * uses it to decide whether the clipboard card, the floating button and the spacer that keeps
 * content clear of that button appear. ClipboardCard and Recent turn RecentShare values into text,
 * rows and buttons, while RecentTile and the icon extension pick colours and icons from the share
 * kind. No state is kept here; every tap becomes a PhoneHomeEvent handed to onEvent, so the caller
 * owns all behaviour.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.PhoneAccountButton
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TabScaffold
import now.getlinked.designsystem.components.tone
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_arrow_up
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_document
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_inbox
import now.getlinked.designsystem.resources.ic_upload
import now.getlinked.history.domain.SharedDirection
import now.getlinked.history.domain.SharedKind
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.presence.ui.agoText
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_send_a_file
import now.getlinked.ui.resources.device_clipboard
import now.getlinked.ui.resources.phone_tab_shared
import now.getlinked.ui.resources.shared_clipboard_copy
import now.getlinked.ui.resources.shared_clipboard_from
import now.getlinked.ui.resources.shared_clipboard_image
import now.getlinked.ui.resources.shared_clipboard_none
import now.getlinked.ui.resources.shared_clipboard_send
import now.getlinked.ui.resources.shared_clipboard_to
import now.getlinked.ui.resources.shared_empty_body
import now.getlinked.ui.resources.shared_empty_title
import now.getlinked.ui.resources.shared_received_from
import now.getlinked.ui.resources.shared_recent
import now.getlinked.ui.resources.shared_sent_to
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Lowercase extensions that get the picture icon. The lookup lowercases the extension first, so
 * "Photo.JPG" matches "jpg".
 */
private val PICTURES = setOf("png", "jpg", "jpeg", "heic", "gif", "webp")

/**
 * Phone Shared place: the linked device's clipboard right now, and what landed recently.
 */
@Composable
fun PhoneSharedPage(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    modifier: Modifier = Modifier,
    account: AccountUiState? = null,
    onAccountEvent: (AccountEvent) -> Unit = {},
    onPlan: () -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    // Every link status except NotLinked counts as linked here, and this single flag gates the
    // clipboard card, the bottom spacer and the floating button together.
    val linked = state.link != PhoneLinkStatus.NotLinked

    TabScaffold(
        title = stringResource(Res.string.phone_tab_shared),
        modifier = modifier,
        actions = {
            if (account != null) {
                // The account button appears only when an account state is passed in. Its
                // manage-devices action is routed to the Settings event rather than to a separate
                // callback.
                PhoneAccountButton(
                    state = account,
                    onEvent = onAccountEvent,
                    modifier = Modifier.padding(end = spacing.s3),
                    onManageDevices = { onEvent(PhoneHomeEvent.Settings) },
                    onPlan = onPlan,
                )
            }
        },
    ) { padding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn caps the page on wide screens, and the Box's TopCenter alignment centres the
            // capped column. Padding comes after verticalScroll, so it scrolls with the content
            // instead of staying fixed at the edges.
            Column(
                Modifier
                    .widthIn(max = LinkSizes.phonePageMax)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
            ) {
                // The clipboard card only shows while linked.
                if (linked) {
                    // lastClip may be null; the card then shows its "none" message instead of a
                    // preview.
                    ClipboardCard(state.lastClip, onEvent)
                }

                // The empty state depends only on the recent list, so it also shows while
                // unlinked, as the unlinked preview shows.
                if (state.recent.isEmpty()) {
                    EmptyState(
                        icon = painterResource(DesignRes.drawable.ic_inbox),
                        title = stringResource(Res.string.shared_empty_title),
                        body = stringResource(Res.string.shared_empty_body),
                    )
                } else {
                    Recent(state.recent, onEvent)
                }

                // The floating button overlays the bottom end of the Box. This trailing space lets
                // the last row scroll above it, and it is added only when the button is drawn.
                if (linked) Spacer(Modifier.height(LinkSizes.fabClearance))
            }
            // The button is a child of the Box, not of the scrolling Column, so it stays pinned at
            // the bottom end while the list scrolls under it.
            if (linked) {
                val send = Feature.SendFiles.tone()
                // The click sends SendFiles with a null argument.
                ExtendedFloatingActionButton(
                    text = { Text(stringResource(Res.string.action_send_a_file)) },
                    icon = {
                        Icon(
                            painter = painterResource(DesignRes.drawable.ic_upload),
                            contentDescription = null,
                            modifier = Modifier.size(LinkSizes.connectIcon),
                        )
                    },
                    onClick = { onEvent(PhoneHomeEvent.SendFiles(null)) },
                    shape = LinkTheme.shapes.fab,
                    // The FAB takes the Send files feature colours.
                    containerColor = send.container,
                    contentColor = send.content,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(spacing.s4),
                )
            }
        }
    }
}

/**
 * The linked device's clipboard as it is right now, and the two things you can do with it.
 *
 * The preview shows up to four lines and truncates the rest.
 */
@Composable
fun ClipboardCard(
    clip: RecentShare?,
    onEvent: (PhoneHomeEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier.fillMaxWidth(), contentPadding = PaddingValues(spacing.s4)) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s3)) {
                FeatureBadge(Feature.Clipboard, size = LinkSizes.featureBadgeSmall)
                Column(Modifier.weight(1f)) {
                    Text(stringResource(Res.string.device_clipboard), style = MaterialTheme.typography.titleMedium)
                    if (clip != null) {
                        // Received clips use the "from" wording. Any other direction uses the "to"
                        // wording. Both fill in the peer name and the relative time from agoText.
                        val line = if (clip.direction == SharedDirection.Received) {
                            stringResource(Res.string.shared_clipboard_from, clip.peer, agoText(clip.ago))
                        } else {
                            stringResource(Res.string.shared_clipboard_to, clip.peer, agoText(clip.ago))
                        }
                        Text(
                            text = line,
                            style = MaterialTheme.typography.bodyMedium,
                            color = LinkTheme.colors.text2,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }

            // With no clip, a plain message replaces the sunken preview box, and the copy button
            // further down is also left out.
            if (clip == null) {
                Text(
                    text = stringResource(Res.string.shared_clipboard_none),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
            } else {
                TonalCard(
                    modifier = Modifier.fillMaxWidth(),
                    tone = CardTone.Sunken,
                    shape = LinkTheme.shapes.md,
                    contentPadding = PaddingValues(spacing.s3),
                ) {
                    // Image clips have no text to show, so a fixed label stands in for the title.
                    // Other kinds show their title in the monospace face, cut to four lines.
                    val preview = if (clip.kind == SharedKind.ClipImage) {
                        stringResource(Res.string.shared_clipboard_image)
                    } else {
                        clip.title
                    }
                    Text(
                        text = preview,
                        style = MaterialTheme.typography.bodyMedium.copy(fontFamily = LinkTheme.mono),
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // FlowRow wraps the action pills onto a new line when the card is too narrow for both.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // The send pill is shown even when no clip is known, so the user can still push
                // the clipboard while the preview is empty.
                PillButton(
                    text = stringResource(Res.string.shared_clipboard_send),
                    onClick = { onEvent(PhoneHomeEvent.SendClipboard) },
                    style = PillStyle.Tonal,
                    icon = painterResource(DesignRes.drawable.ic_arrow_up),
                    height = LinkTheme.density.smallControl,
                )
                // Only text clips (SharedKind.Clip) offer copy-again, passing the clip's title as
                // the text to copy. Image clips and any other kind get only the send pill.
                if (clip != null && clip.kind == SharedKind.Clip) {
                    PillButton(
                        text = stringResource(Res.string.shared_clipboard_copy),
                        onClick = { onEvent(PhoneHomeEvent.CopyAgain(clip.title)) },
                        style = PillStyle.Tonal,
                        icon = painterResource(DesignRes.drawable.ic_clipboard),
                        height = LinkTheme.density.smallControl,
                    )
                }
            }
        }
    }
}

@Composable
private fun Recent(recent: List<RecentShare>, onEvent: (PhoneHomeEvent) -> Unit) {
    // Adds one segmented item per share in list order. Each item's lambda receives the shape
    // SegmentedList chooses for that row.
    SegmentedList(header = stringResource(Res.string.shared_recent)) {
        recent.forEach { share ->
            item { shape ->
                val label = if (share.kind == SharedKind.ClipImage) {
                    stringResource(Res.string.shared_clipboard_image)
                } else {
                    share.title
                }
                // Here Sent is tested and every other direction reads as received. ClipboardCard
                // does the reverse and tests for Received.
                val meta = if (share.direction == SharedDirection.Sent) {
                    stringResource(Res.string.shared_sent_to, share.peer, agoText(share.ago))
                } else {
                    stringResource(Res.string.shared_received_from, share.peer, agoText(share.ago))
                }
                // File rows pass their title and location to OpenFile. Every other kind passes
                // null as onClick.
                SegmentRow(
                    shape = shape,
                    leading = { RecentTile(share) },
                    title = label,
                    subtitle = meta,
                    // Only files open on tap.
                    onClick = if (share.kind == SharedKind.File) {
                        { onEvent(PhoneHomeEvent.OpenFile(share.title, share.location)) }
                    } else {
                        null
                    },
                )
            }
        }
    }
}

@Composable
private fun RecentTile(share: RecentShare) {
    // File shares take the Send files colours, and every other kind takes the Clipboard colours,
    // matching the floating button's tone for files.
    val feature = if (share.kind == SharedKind.File) Feature.SendFiles else Feature.Clipboard
    val tone = feature.tone()
    Surface(
        modifier = Modifier.size(LinkSizes.recentTile),
        shape = LinkTheme.shapes.sm,
        color = tone.container,
        contentColor = tone.content,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(share.icon),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.actionTileIcon),
            )
        }
    }
}

/** Files get a picture or document icon by their extension. */
private val RecentShare.icon: DrawableResource
    get() = when (kind) {
        // substringAfterLast returns the "" default when there is no dot, so a name without an
        // extension gets the document icon. For "report.PDF" the extension is "pdf", which also
        // gives the document icon. For "archive.tar.gz" only "gz" is checked. For "IMG_2.heic" the
        // result is the image icon.
        SharedKind.File -> {
            val ext = title.substringAfterLast('.', "").lowercase()
            if (ext in PICTURES) {
                DesignRes.drawable.ic_image
            } else {
                DesignRes.drawable.ic_document
            }
        }
        // Text clips, image clips and text messages each have a fixed icon. The when covers all
        // four kinds without an else branch.
        SharedKind.Clip -> DesignRes.drawable.ic_clipboard
        SharedKind.ClipImage -> DesignRes.drawable.ic_image
        SharedKind.Text -> DesignRes.drawable.ic_chat
    }

// ─── Previews ────────────────────────────────────────────────────────────────

@Composable
private fun SharedPreview(state: PhoneHomeUiState, screen: PreviewScreen = PreviewScreen.FoldCover) {
    PreviewOnScreen(screen, false) {
        // Wraps the page in the app shell with the Shared tab selected. All events are ignored,
        // and the page gets the preview account so the account button shows.
        PhoneAppShell(PhoneTab.Shared, {}) { PhoneSharedPage(state, {}, account = previewAccount) }
    }
}

/**
 * Default preview: linked, with the stock recent list, on the fold cover screen.
 */
@Preview @Composable private fun PhoneSharedPagePreview() =
    SharedPreview(previewHome)

/**
 * Linked but with no history: the clipboard card sits above the empty state, with the floating
 * button still shown.
 */
@Preview @Composable private fun PhoneSharedPageEmptyPreview() =
    SharedPreview(previewHome.copy(recent = emptyList()))

/**
 * Puts an image clip with an empty title at the top of the list. The row label comes from the
 * fixed image string, so the empty title is never shown.
 */
@Preview @Composable private fun PhoneSharedPagePicturePreview() =
    SharedPreview(
        previewHome.copy(
            recent = listOf(
                RecentShare(
                    kind = SharedKind.ClipImage,
                    direction = SharedDirection.Received,
                    title = "",
                    peer = "Studio iMac",
                    ago = SeenAgo.JustNow,
                ),
            ) + previewHome.recent,
        )
    )

/**
 * Unlinked with no history: only the empty state remains, with no clipboard card, spacer or
 * floating button.
 */
@Preview @Composable private fun PhoneSharedPageUnlinkedPreview() =
    SharedPreview(previewHome.copy(link = PhoneLinkStatus.NotLinked, recent = emptyList()))

/**
 * The same linked state on a small phone screen, to check wrapping of the pills and truncation of
 * the subtitle.
 */
@Preview @Composable private fun PhoneSharedPageOnSmallPhonePreview() =
    SharedPreview(previewHome, PreviewScreen.SmallPhone)

/**
 * The same state on the fold's inner screen.
 */
@Preview @Composable private fun PhoneSharedPageOnFoldInnerPreview() =
    SharedPreview(previewHome, PreviewScreen.FoldInner)

/**
 * The same state in phone landscape, where the page's height is shortest and scrolling past the
 * floating button matters most.
 */
@Preview @Composable private fun PhoneSharedPageOnPhoneLandscapePreview() =
    SharedPreview(previewHome, PreviewScreen.PhoneLandscape)
