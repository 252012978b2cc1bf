/*
 * Renders the device-sharing hub from a SharingHubUiState. Row taps and the ask-before-saving
 * switch are reported through onEvent, the back action goes to onBack, and the share-this row
 * calls its own optional callback. SharingHubPage lays out three titled sections through the
 * private Section helper. Each list section either falls back to Empty or builds a SegmentedList
 * whose item lambdas receive a Shape and hand it to SharedOutRow or SharedInRow. Apart from scroll
 * position the page keeps no state of its own: lists, paused flags and the switch value all come
 * from state, and changes leave only as callbacks. sampleHub and the HubOn wrapper feed the
 * previews at the end.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.devicesharing.application.SharedIn
import now.getlinked.devicesharing.application.SharedOut
import now.getlinked.devicesharing.application.SharingHubEvent
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_paused
import now.getlinked.ui.resources.sharing_hub_ask
import now.getlinked.ui.resources.sharing_hub_ask_body
import now.getlinked.ui.resources.sharing_hub_by
import now.getlinked.ui.resources.sharing_hub_files
import now.getlinked.ui.resources.sharing_hub_people
import now.getlinked.ui.resources.sharing_hub_share_this
import now.getlinked.ui.resources.sharing_hub_share_this_body
import now.getlinked.ui.resources.sharing_hub_shared_with_you
import now.getlinked.ui.resources.sharing_hub_shared_with_you_empty
import now.getlinked.ui.resources.sharing_hub_title
import now.getlinked.ui.resources.sharing_hub_you_share
import now.getlinked.ui.resources.sharing_hub_you_share_empty
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The sharing hub page: a scrollable [PageScaffold] with a "You share" and a "Shared with you"
 * [SegmentedList] section, and the "Ask before saving" switch in the Files card.
 */
@Composable
fun SharingHubPage(
    state: SharingHubUiState,
    onEvent: (SharingHubEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    /** Non-null adds a "share this device" row to "You share". */
    onShareThisDevice: (() -> Unit)? = null,
) {
    // Spacing tokens are read once from the theme and reused for the column padding and the gaps
    // between sections.
    val spacing = LinkTheme.spacing
    // The padding passed into the content lambda is applied to the Box, so the page content sits
    // inside the insets the scaffold reports.
    PageScaffold(title = stringResource(Res.string.sharing_hub_title), onBack = onBack, modifier = modifier) { padding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Modifier order matters here. widthIn caps the column at LinkSizes.phonePageMax
            // before fillMaxWidth, so on wide windows the column stops at that cap and the Box's
            // TopCenter alignment centres it. verticalScroll comes before both paddings, so the
            // horizontal and bottom gaps belong to the scrolled content, and the bottom gap
            // scrolls into view after the last section.
            Column(
                modifier = Modifier
                    .widthIn(max = LinkSizes.phonePageMax)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = spacing.s4)
                    .padding(bottom = spacing.s4)
                    .testTag("e2e:sharing.hub"),
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
            ) {
                // --- You share -----------------------------------------------------------------
                Section(Res.string.sharing_hub_you_share) {
                    // The share-this row renders whenever a callback is supplied, even with nothing else shared.
                    if (state.youShare.isEmpty() && onShareThisDevice == null) {
                        // This branch runs only when the list is empty and no callback was passed.
                        // An empty youShare with a callback still takes the list branch and shows
                        // just the share-this row.
                        Empty(Res.string.sharing_hub_you_share_empty)
                    } else {
                        // SegmentedList calls each item lambda with a Shape, which the row
                        // forwards unchanged to SegmentRow.
                        SegmentedList {
                            // Rows follow the order of state.youShare. Nothing is sorted or
                            // de-duplicated here, so duplicate entries render as duplicate rows.
                            state.youShare.forEach { out ->
                                item { shape -> SharedOutRow(shape, out, onEvent) }
                            }
                            // The share-this item is added after every shared device, so whenever
                            // it is present it is the last row of the list.
                            if (onShareThisDevice != null) {
                                // Clicking this row calls onShareThisDevice directly instead of
                                // emitting a SharingHubEvent.
                                item { shape ->
                                    SegmentRow(
                                        shape = shape,
                                        title = stringResource(Res.string.sharing_hub_share_this),
                                        onClick = onShareThisDevice,
                                        modifier = Modifier.testTag("e2e:sharing.shareThis"),
                                        subtitle = stringResource(Res.string.sharing_hub_share_this_body),
                                        leading = { IconTile(icon = painterResource(DesignRes.drawable.ic_phone)) },
                                        trailing = { Chevron() },
                                    )
                                }
                            }
                        }
                    }
                }

                // --- Shared with you -----------------------------------------------------------
                Section(Res.string.sharing_hub_shared_with_you) {
                    // Unlike You share, this section has no extra row, so an empty list alone
                    // decides between the muted line and the list.
                    if (state.sharedWithYou.isEmpty()) {
                        Empty(Res.string.sharing_hub_shared_with_you_empty)
                    } else {
                        SegmentedList {
                            // One SharedInRow is added per entry, in list order, each wired to the
                            // same onEvent.
                            state.sharedWithYou.forEach { shared ->
                                item { shape -> SharedInRow(shape, shared, onEvent) }
                            }
                        }
                    }
                }

                // --- Files ("Ask before saving") -----------------------------------------------
                Section(Res.string.sharing_hub_files) {
                    // The switch is controlled. checked mirrors state.askBeforeSaving, and a
                    // toggle only sends SetAskBeforeSaving with the new value, so the switch
                    // changes position once the caller supplies an updated state.
                    TonalCard {
                        SwitchRow(
                            title = stringResource(Res.string.sharing_hub_ask),
                            subtitle = stringResource(Res.string.sharing_hub_ask_body),
                            checked = state.askBeforeSaving,
                            onCheckedChange = { onEvent(SharingHubEvent.SetAskBeforeSaving(it)) },
                            modifier = Modifier.testTag("e2e:sharing.askBeforeSaving"),
                        )
                    }
                }
            }
        }
    }
}

// --- private helpers ---------------------------------------------------------------------------

/** A titled section: a [SectionTitle], outside any card, then its content. */
@Composable
private fun Section(title: StringResource, content: @Composable () -> Unit) {
    val spacing = LinkTheme.spacing
    // An s2 gap separates the title from its content, while the page column uses the larger s5
    // between whole sections.
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        // The title gets a start inset of s1, the same inset Empty uses, so the empty-state text
        // lines up under the title.
        SectionTitle(text = stringResource(title), contentPadding = PaddingValues(start = spacing.s1, bottom = spacing.s1))
        content()
    }
}

/** Muted one-liner shown in place of a [SegmentedList] when a section is empty. */
@Composable
private fun Empty(text: StringResource) {
    Text(
        text = stringResource(text),
        modifier = Modifier.padding(start = LinkTheme.spacing.s1),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** A "You share" row: icon tile + device + the right subtitle, opening [SharingHubEvent.OpenDevice]. */
@Composable
private fun SharedOutRow(shape: Shape, out: SharedOut, onEvent: (SharingHubEvent) -> Unit) {
    // One count over joined and invited people.
    val totalPeople = out.people + out.invited
    // Example: people 1 and invited 1 give totalPeople 2, which both selects the plural form and
    // fills in the number. If paused is true, the paused label is appended after " · ". A device
    // with people 0 and invited 2 still reads as a count of 2.
    val subtitle = buildList {
        add(
            pluralStringResource(
                Res.plurals.sharing_hub_people,
                totalPeople,
                totalPeople,
            ),
        )
        // Show the paused state.
        if (out.paused) add(stringResource(Res.string.sharing_guest_paused))
    }.joinToString(" · ")
    // The click event carries both the fingerprint and the kind of the device. The leading icon is
    // the TV drawable only for ShareKind.Tv, and every other kind gets the phone drawable.
    SegmentRow(
        shape = shape,
        title = out.deviceName,
        onClick = { onEvent(SharingHubEvent.OpenDevice(out.device, out.kind)) },
        modifier = Modifier.testTag("e2e:sharing.youShare"),
        subtitle = subtitle,
        leading = {
            IconTile(
                icon = painterResource(if (out.kind == ShareKind.Tv) DesignRes.drawable.ic_tv else DesignRes.drawable.ic_phone),
            )
        },
        trailing = { Chevron() },
    )
}

/** A "Shared with you" row: owner avatar (captioned by owner) + device, opening [SharingHubEvent.OpenShared]. */
@Composable
private fun SharedInRow(shape: Shape, shared: SharedIn, onEvent: (SharingHubEvent) -> Unit) {
    // The click event carries only the share id, not the device fingerprint. The avatar initial is
    // the first character of the trimmed owner name, uppercased, so a name starting with spaces
    // still yields a letter, and a blank name gives "?". ownerPhoto may be null, as in sampleHub;
    // the initial is passed alongside the url.
    SegmentRow(
        shape = shape,
        title = shared.deviceName,
        onClick = { onEvent(SharingHubEvent.OpenShared(shared.share)) },
        modifier = Modifier.testTag("e2e:sharing.sharedWithYou"),
        // "Shared by <owner>", plus the paused state when the share is paused.
        subtitle = stringResource(Res.string.sharing_hub_by, shared.ownerName).let { base ->
            if (shared.paused) "$base · ${stringResource(Res.string.sharing_guest_paused)}" else base
        },
        leading = {
            val initial = shared.ownerName.trim().take(1).uppercase().ifEmpty { "?" }
            ProfilePhoto(url = shared.ownerPhoto, initial = initial)
        },
        trailing = { Chevron() },
    )
}

/** A small preview hub: a phone shared with one person and one invite, a TV shared with three, and one shared-with-you row. */
fun sampleHub() = SharingHubUiState(
    youShare = listOf(
        SharedOut(
            device = samplePhoneFingerprint,
            kind = ShareKind.Phone,
            deviceName = "Alex's Pixel 9",
            people = 1,
            invited = 1,
            paused = false,
        ),
        SharedOut(
            device = Fingerprint("aa0000000000000a"),
            kind = ShareKind.Tv,
            deviceName = "Living room TV",
            people = 3,
            invited = 0,
            paused = false,
        ),
    ),
    sharedWithYou = listOf(
        SharedIn(
            share = ShareId("fedcba9876543210"),
            device = now.getlinked.link.domain.Fingerprint("dd00000000000001"),
            kind = ShareKind.Phone,
            deviceName = "Jordan's Pixel 8a",
            ownerName = "Jordan Lee",
            ownerPhoto = null,
            paused = false,
        ),
    ),
)

/**
 * Defaults to the FoldCover window with no share-this row. Passing shareThis true supplies an
 * empty lambda so the row appears. The event and back callbacks are no-ops, so taps in previews do
 * nothing.
 */
@Composable
private fun HubOn(state: SharingHubUiState, screen: PreviewScreen = PreviewScreen.FoldCover, shareThis: Boolean = false) =
    PreviewOnScreen(screen) { SharingHubPage(state, {}, {}, onShareThisDevice = if (shareThis) ({}) else null) }

/** A populated hub: You share (people + invited, a TV) and Shared with you. */
@Preview @Composable private fun SharingHubPreview() = HubOn(sampleHub())

/** Empty hub: no shared-out, no shared-in — each section shows its muted empty line. */
@Preview @Composable private fun SharingHubEmptyPreview() = HubOn(SharingHubUiState())

/** With a share-this callback: the share-this row appears at the foot of the empty You-share section. */
@Preview @Composable private fun SharingHubShareThisPreview() =
    HubOn(SharingHubUiState(askBeforeSaving = true), shareThis = true)

/** Paused state: every row shows it, and shared-in rows carry an owner photo. */
@Preview @Composable private fun SharingHubPausedPreview() {
    // Every existing youShare entry is copied with paused set to true. One unpaused phone with 0
    // people and 2 invited is appended, which exercises a count made only of invites. Shared-in
    // entries gain a preview photo url and paused true, and the switch starts on.
    val base = sampleHub()
    HubOn(base.copy(
        youShare = base.youShare.map { it.copy(paused = true) } + SharedOut(
            device = now.getlinked.link.domain.Fingerprint("aa0000000000000b"), kind = ShareKind.Phone,
            deviceName = "Alex's Galaxy Tab", people = 0, invited = 2, paused = false,
        ),
        sharedWithYou = base.sharedWithYou.map { it.copy(ownerPhoto = previewPhotoUrl(), paused = true) },
        askBeforeSaving = true,
    ))
}

/** The hub across preview window sizes. */
@Preview @Composable private fun SharingHubOnSmallPhonePreview() = HubOn(sampleHub(), PreviewScreen.SmallPhone, true)
/**
 * Apart from SmallPhone above, which turns on the share-this row, these window-size previews
 * render sampleHub without it.
 */
@Preview @Composable private fun SharingHubOnFoldInnerPreview() = HubOn(sampleHub(), PreviewScreen.FoldInner)
@Preview @Composable private fun SharingHubOnPhoneLandscapePreview() = HubOn(sampleHub(), PreviewScreen.PhoneLandscape)
@Preview @Composable private fun SharingHubOnDevicePortraitPreview() = HubOn(sampleHub(), PreviewScreen.DevicePortrait)
@Preview @Composable private fun SharingHubOnDevicePreview() = HubOn(sampleHub(), PreviewScreen.Device)
