/*
 * Renders the Sharing settings section as a list/detail layout. The left pane lists the devices
 * you share, what others share with you, and the file-acceptance settings. The right pane shows an
 * invite sheet, a person page or a "choose a person" note. SharingSection decides whether a detail
 * is open and which detail wins, and passes the scaffold's two-pane flag into SharingList. Every
 * user action leaves through the onEvent, onPage, onPerson and onRemoveAccepted callbacks, and
 * nothing here changes state on its own. The previews wrap the section in a fixed clock and theme
 * and feed it sample states.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListDetailScaffold
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.OwnerAvatar
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.BackButton
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.InviteForm
import now.getlinked.devicesharing.application.SharedIn
import now.getlinked.devicesharing.application.SharedOut
import now.getlinked.devicesharing.application.SharingHubEvent
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPersonEvent
import now.getlinked.devicesharing.application.SharingPersonUiState
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.ui.MacInvitePane
import now.getlinked.devicesharing.ui.MacSharingPage
import now.getlinked.devicesharing.ui.MacSharingPerson
import now.getlinked.devicesharing.ui.MacSharingSamples
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_mac_settings
import now.getlinked.ui.resources.sharing_mac_you_share
import now.getlinked.ui.resources.sharing_mac_you_share_none
import now.getlinked.ui.resources.sharing_mac_shared_with_you
import now.getlinked.ui.resources.sharing_mac_shared_with_you_none
import now.getlinked.ui.resources.sharing_mac_files_from_shared
import now.getlinked.ui.resources.sharing_mac_ask_before_saving
import now.getlinked.ui.resources.sharing_mac_ask_before_saving_body
import now.getlinked.ui.resources.sharing_mac_always_accepted
import now.getlinked.ui.resources.sharing_mac_always_accepted_body
import now.getlinked.ui.resources.sharing_mac_remove_accepted
import now.getlinked.ui.resources.sharing_mac_choose_person
import now.getlinked.ui.resources.sharing_mac_nobody_yet
import now.getlinked.ui.resources.sharing_mac_one_person
import now.getlinked.ui.resources.sharing_mac_n_people
import now.getlinked.ui.resources.sharing_mac_n_invited
import now.getlinked.ui.resources.sharing_mac_paused
import now.getlinked.ui.resources.sharing_shared_by_full

// Preview frame proportions, as multiples of the list pane width.
private const val SECTION_WIDE = 2.2f
/**
 * Height multiple of the list pane width, shared by the wide and the narrow preview frames.
 */
private const val SECTION_TALL = 2.4f
/**
 * Width multiple used only by the narrow preview; at 1.3 the frame is barely wider than the list
 * pane, against 2.2 for the wide frames.
 */
private const val NARROW_WIDE = 1.3f

/**
 * The macOS **Sharing** section: a list/detail two-pane — the device list on the left and, on the right,
 * a phone's invite sheet, a person page, or a hint to choose a person.
 *
 * @param state the hub's loaded state. @param onEvent the [SharingHubEvent] sink.
 * @param modifier applied to the outermost layout. @param alwaysAccepted the standing auto-accept grants. @param
 * onRemoveAccepted re-prompt for one. @param page the owned device's drill-in bundle, if open. @param onPage the
 * page's event sink. @param person a phone's person-detail bundle, if open. @param onPerson its event sink.
 */
@Composable
fun SharingSection(
    state: SharingHubUiState,
    onEvent: (SharingHubEvent) -> Unit,
    modifier: Modifier = Modifier,
    alwaysAccepted: List<AlwaysAcceptedRow> = emptyList(),
    onRemoveAccepted: (AlwaysAcceptedRow) -> Unit = {},
    page: SharingPageUiState? = null,
    onPage: (SharingPageEvent) -> Unit = {},
    person: SharingPersonUiState? = null,
    onPerson: (SharingPersonEvent) -> Unit = {},
    /** Closes the open page on a compact window — the in-pane back arrow's callback (unused two-pane). */
    onCloseDetail: () -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    // True when the page is in invite mode or a person bundle is open. A page that is open but not
    // inviting, with no person, leaves detailShown false.
    val detailOpen = page?.inviting == true || person != null
    // Both slot lambdas receive a Boolean, used here as "the layout is two-pane": the list
    // forwards it as twoPane, and the detail hides its back arrow when it is true.
    ListDetailScaffold(
        detailShown = detailOpen,
        modifier = modifier.testTag("e2e:sharing.mac.settings"),
        listWidth = LinkSizes.sharingListPane,
        list = {
            SharingList(
                state = state,
                onEvent = onEvent,
                alwaysAccepted = alwaysAccepted,
                onRemoveAccepted = onRemoveAccepted,
                page = page,
                onPage = onPage,
                person = person,
                twoPane = it,
            )
        },
        detail = {
            // The detail page fills the slot and scrolls when its content is taller.
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
            ) {
                // The back arrow appears only in the single-pane layout, where it calls
                // onCloseDetail. In two-pane the list stays visible beside the detail, so no arrow
                // is drawn.
                if (!it) {
                    BackButton(
                        onBack = onCloseDetail,
                        modifier = Modifier.padding(start = spacing.s3, top = spacing.s3).testTag("e2e:sharing.mac.back"),
                    )
                }
                when {
                    // Branch order sets precedence: an inviting page shows the invite pane even
                    // when a person is also open. Only then is a person page shown, and only then
                    // the note.
                    page?.inviting == true -> MacInvitePane(page, onPage)
                    person != null -> MacSharingPerson(person, onPerson)
                    // The choose-person hint needs a page with at least one person. A page with no
                    // people and no person leaves the detail column empty.
                    page != null && page.people.isNotEmpty() -> Note(
                        stringResource(Res.string.sharing_mac_choose_person),
                        Modifier.padding(spacing.s6).testTag("e2e:sharing.mac.choose"),
                    )
                }
            }
        },
    )
}

/** The left list pane: the section header, the devices you share, what is shared with you, and the
 * file-acceptance settings. */
@Composable
private fun SharingList(
    state: SharingHubUiState,
    onEvent: (SharingHubEvent) -> Unit,
    alwaysAccepted: List<AlwaysAcceptedRow>,
    onRemoveAccepted: (AlwaysAcceptedRow) -> Unit,
    page: SharingPageUiState?,
    onPage: (SharingPageEvent) -> Unit,
    person: SharingPersonUiState?,
    twoPane: Boolean,
) {
    val spacing = LinkTheme.spacing
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(spacing.s6),
        verticalArrangement = Arrangement.spacedBy(spacing.s5),
    ) {
        // Pinned context header — the section's name.
        Text(stringResource(Res.string.sharing_mac_settings), style = MaterialTheme.typography.headlineSmall)

        // The devices this Mac shares.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            // The start padding of s1 matches Note's default horizontal padding, so titles and
            // empty-state notes line up.
            SectionTitle(stringResource(Res.string.sharing_mac_you_share), contentPadding = PaddingValues(start = spacing.s1))
            // The drilled-in device counts even before its first share, so its row is listed and highlighted.
            val drilled = page?.takeIf { p -> state.youShare.none { it.device == p.device } }?.let { p ->
                SharedOut(p.device, p.kind, p.deviceName, p.people.size, p.invites.size, p.paused)
            }
            // The drilled row is appended last, and only when the page's device is missing from
            // state.youShare. For example, two hub rows plus a page for a new device give three
            // rows. Its counts come from page.people.size and page.invites.size. When the device
            // is already listed, the hub's row and its counts are used instead.
            val youShare = state.youShare + listOfNotNull(drilled)
            // This is empty only when the hub lists no owned devices and no page is open.
            if (youShare.isEmpty()) {
                Note(stringResource(Res.string.sharing_mac_you_share_none))
            } else {
                TonalCard(Modifier.fillMaxWidth().testTag("e2e:sharing.mac.youShare"), contentPadding = PaddingValues(vertical = spacing.s2)) {
                    youShare.forEachIndexed { index, row ->
                        if (index > 0) RowDivider()
                        // A row is highlighted when its device equals the open page's device.
                        // Tapping emits OpenDevice with the row's device and kind; the open page
                        // itself arrives from the caller as page.
                        OutRow(row, selected = page != null && row.device == page.device) { onEvent(SharingHubEvent.OpenDevice(row.device, row.kind)) }
                    }
                }
            }
        }

        // The owned device's page is drawn inside the list pane, under the device card, whenever a
        // page is open, including while inviting.
        if (page != null) {
            // The open person's share is passed only when the page is not inviting and the layout
            // is two-pane; otherwise shared is null. A null anywhere in the person?.person?.share
            // chain also yields null.
            MacSharingPage(page, onPage, shared = person?.person?.share.takeIf { !page.inviting && twoPane })
        }

        // What others share with you.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            SectionTitle(stringResource(Res.string.sharing_mac_shared_with_you), contentPadding = PaddingValues(start = spacing.s1))
            // No incoming shares shows a single note in place of the card.
            if (state.sharedWithYou.isEmpty()) {
                Note(stringResource(Res.string.sharing_mac_shared_with_you_none))
            } else {
                TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = spacing.s2)) {
                    state.sharedWithYou.forEachIndexed { index, row ->
                        if (index > 0) RowDivider()
                        // Tapping an incoming row emits OpenShared with that row's share and
                        // nothing else.
                        InRow(row) { onEvent(SharingHubEvent.OpenShared(row.share)) }
                    }
                }
            }
        }

        // Files from shared devices: ask-before-saving plus the always-accepted rows.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            SectionTitle(stringResource(Res.string.sharing_mac_files_from_shared), contentPadding = PaddingValues(start = spacing.s1))
            TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = spacing.s2)) {
                // The switch shows state.askBeforeSaving and only emits SetAskBeforeSaving with
                // the new value. It flips visually only after the caller feeds back an updated
                // state.
                SwitchRow(
                    title = stringResource(Res.string.sharing_mac_ask_before_saving),
                    subtitle = stringResource(Res.string.sharing_mac_ask_before_saving_body),
                    checked = state.askBeforeSaving, onCheckedChange = { onEvent(SharingHubEvent.SetAskBeforeSaving(it)) },
                    modifier = Modifier.testTag("e2e:sharing.mac.askBeforeSaving"),
                )
                // One row per standing auto-accept grant, each with a remove action.
                alwaysAccepted.forEach { row ->
                    RowDivider()
                    // The switch row always comes first, so each grant row is preceded by a
                    // divider. The grant's deviceName fills the title's format argument. Every
                    // remove button carries the same test tag.
                    ListRow(
                        title = stringResource(Res.string.sharing_mac_always_accepted, row.deviceName),
                        subtitle = stringResource(Res.string.sharing_mac_always_accepted_body),
                        trailing = {
                            PillButton(
                                stringResource(Res.string.sharing_mac_remove_accepted), { onRemoveAccepted(row) },
                                modifier = Modifier.testTag("e2e:sharing.mac.removeAccepted"),
                                style = PillStyle.Quiet,
                                height = LinkTheme.density.smallControl,
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * The default modifier adds horizontal s1 padding to align with section titles. A caller passing
 * its own modifier replaces it entirely, as the choose-person note does with s6 padding.
 */
@Composable
private fun Note(text: String, modifier: Modifier = Modifier.padding(horizontal = LinkTheme.spacing.s1)) =
    Text(text, modifier, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium)

/**
 * The device name is held to one line, and the summary may wrap to two lines before ellipsizing.
 */
@Composable
private fun OutRow(row: SharedOut, selected: Boolean, onOpen: () -> Unit) =
    // Icon-led: the device kind icon as the leading slot.
    ListRow(
        modifier = Modifier.testTag("e2e:sharing.mac.device"),
        selected = selected,
        onClick = onOpen,
        leading = { KindTile(row.kind) },
        trailing = { Chevron() },
    ) {
        Text(row.deviceName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
        Text(
            row.summary(), color = LinkTheme.colors.text2, maxLines = 2, overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

/** The subline for an owned device: who it is shared with, then the invited count, then "paused".
 * "Nobody yet" is shown only when nothing is shared and no one is invited. */
@Composable
private fun SharedOut.summary(): String {
    // The people part and the invited part are joined with joinToString's default ", ". For
    // example, people=3 and invited=1 gives the n-people text, a comma, then the n-invited text.
    // people=0 and invited=2 gives only the invited text. people=0 and invited=0 gives "nobody
    // yet".
    val who = listOfNotNull(
        when (people) {
            0 -> stringResource(Res.string.sharing_mac_nobody_yet).takeIf { invited == 0 }
            1 -> stringResource(Res.string.sharing_mac_one_person)
            else -> stringResource(Res.string.sharing_mac_n_people, people)
        },
        stringResource(Res.string.sharing_mac_n_invited, invited).takeIf { invited > 0 },
    ).joinToString()
    // who is a non-null String, so it is always kept, and "paused" is appended after a middle-dot
    // separator only when paused is true. For example, nobody yet plus paused renders as "nobody
    // yet · paused".
    return listOfNotNull(
        who,
        stringResource(Res.string.sharing_mac_paused).takeIf { paused },
    ).joinToString(" \u00b7 ")
}

/**
 * An incoming device row has the kind tile leading and the owner's avatar trailing. The avatar is
 * given the owner's name and the full "shared by" text.
 */
@Composable
private fun InRow(row: SharedIn, onOpen: () -> Unit) = ListRow(
    onClick = onOpen,
    leading = { KindTile(row.kind) },                             // icon-led: kind as an icon, no letter
    trailing = { OwnerAvatar(row.ownerPhoto, row.ownerName, stringResource(Res.string.sharing_shared_by_full, row.ownerName)) },
) {
    Text(row.deviceName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
    // A paused share replaces the "shared by" subline with the paused text. The owner is still
    // named through the trailing avatar.
    Text(
        if (row.paused) stringResource(Res.string.sharing_mac_paused) else stringResource(Res.string.sharing_shared_by_full, row.ownerName),
        color = LinkTheme.colors.text2, maxLines = 1, overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** An icon-led kind tile — the device's category as an icon (TV vs phone) on a surface tile. */
@Composable
private fun KindTile(kind: ShareKind) {
    // The tile is sized like an avatar, so device rows and avatar rows share the same leading
    // width.
    Surface(Modifier.size(LinkSizes.avatar), shape = LinkTheme.shapes.md, color = LinkTheme.colors.surfaceHigh) {
        Box(contentAlignment = Alignment.Center) {
            // Only ShareKind.Tv picks the TV icon; every other kind falls back to the phone icon.
            // The content description is null because the device name beside it carries the
            // meaning.
            Icon(
                painter = painterResource(if (kind == ShareKind.Tv) DesignRes.drawable.ic_tv else DesignRes.drawable.ic_phone),
                contentDescription = null, modifier = Modifier.size(LinkTheme.spacing.s5), tint = LinkTheme.colors.text2,
            )
        }
    }
}

/** Previews build [SharingHubUiState] directly. */
@Composable
private fun SectionFrame(
    state: SharingHubUiState,
    page: SharingPageUiState? = MacSharingSamples.phone(),
    person: SharingPersonUiState? = MacSharingSamples.samPerson(),
    alwaysAccepted: List<AlwaysAcceptedRow> = emptyList(),
) {
    // A fixed clock is provided so anything reading LocalClock renders the same way on every
    // preview run.
    CompositionLocalProvider(LocalClock provides FixedClock(1794650400000L)) {
        LinkTheme(LinkDensity.Pointer) {
            // The frame is 2.2 list-pane widths wide and 2.4 tall, wide enough for the list and
            // the detail side by side.
            Wallpaper(Modifier.size(LinkSizes.sharingListPane * SECTION_WIDE, LinkSizes.sharingListPane * SECTION_TALL)) {
                // onEvent is a no-op, and the page and person sinks keep their empty defaults, so
                // previews never change state.
                SharingSection(
                    state = state, onEvent = {}, alwaysAccepted = alwaysAccepted,
                    page = page, person = person,
                )
            }
        }
    }
}

/**
 * By default the frame opens the phone sample page together with a person, so the detail shows
 * that person's page.
 */
@Preview
@Composable private fun MacSharingSectionPreview() = SectionFrame(MacSharingHubSamples.full)

/**
 * With no person, the detail shows the choose-person note, provided the sample page has people.
 */
@Preview
@Composable private fun MacSharingSectionChoosePreview() = SectionFrame(MacSharingHubSamples.full, person = null)

/**
 * Setting inviting to true makes the invite pane win over the default person. It also drops the
 * shared value passed to the page in the list.
 */
@Preview
@Composable private fun MacSharingSectionInvitePreview() = SectionFrame(
    MacSharingHubSamples.full,
    page = MacSharingSamples.phone(invite = InviteForm("casey.morgan@example.com")).copy(inviting = true),
)

/**
 * A TV page with a person on that TV exercises the TV kind icon and the TV person detail.
 */
@Preview
@Composable private fun MacSharingSectionTvPreview() = SectionFrame(MacSharingHubSamples.full, page = MacSharingSamples.tv(), person = MacSharingSamples.samOnTv())

/**
 * With an empty hub, the drilled page becomes the only owned row. With zero people and zero
 * invites, its summary starts with "nobody yet", and no person or note is shown on the right.
 */
@Preview
@Composable private fun MacSharingSectionNewDevicePreview() = SectionFrame(
    SharingHubUiState(),
    page = MacSharingSamples.phone(people = emptyList(), invites = emptyList()),
    person = null,
)

/**
 * A single grant adds one divider and one remove row under the ask-before-saving switch.
 */
@Preview
@Composable private fun MacSharingSectionAlwaysAcceptedPreview() = SectionFrame(
    MacSharingHubSamples.full,
    alwaysAccepted = listOf(
        AlwaysAcceptedRow("0123456789abcdef", Fingerprint("0011223344556677"), "Casey's Pixel 8a", "Casey Morgan"),
    ),
)

/**
 * With nothing loaded and no page, both lists show their "none" notes and the detail stays empty.
 */
@Preview
@Composable private fun MacSharingSectionEmptyPreview() = SectionFrame(SharingHubUiState(), page = null, person = null)

/** Compact width: the section paints its list in one column. */
@Preview
@Composable
private fun MacSharingSectionNarrowPreview() {
    // This frame repeats SectionFrame's clock and theme but uses the narrow width and passes no
    // page or person. As a result, no detail is open.
    CompositionLocalProvider(LocalClock provides FixedClock(1794650400000L)) {
        LinkTheme(LinkDensity.Pointer) {
            Wallpaper(Modifier.size(LinkSizes.sharingListPane * NARROW_WIDE, LinkSizes.sharingListPane * SECTION_TALL)) {
                SharingSection(state = MacSharingHubSamples.full, onEvent = {}, page = null)
            }
        }
    }
}
