/*
 * Draws a read-only guest view of a shared device from one SharedDeviceAboutUiState, then defines
 * sample data and previews for it. The state's fields go straight into the layout, top to bottom:
 * device tile and name, a one-row owner list, the permission rows, and the notes. The owner's
 * first name is worked out once at the top and reused by the permission rows and every note. The
 * previews build state with sampleAbout, vary the permissions, pause flag, photo or screen, and
 * wrap the screen in PreviewOnScreen.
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
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.ui.DeviceOwner
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.devicesharing.application.SharedDeviceAboutUiState
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_about_kind
import now.getlinked.ui.resources.sharing_guest_only_owner
import now.getlinked.ui.resources.sharing_guest_paused
import now.getlinked.ui.resources.sharing_guest_paused_body
import now.getlinked.ui.resources.sharing_guest_since
import now.getlinked.ui.resources.sharing_guest_you_can
import now.getlinked.ui.resources.sharing_shared_by_full
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * About this shared device, as a guest sees it: the device tile and name,
 * who shared it and since when, what the guest can do, and the owner's notes.
 * The screen is read-only; there are no controls here.
 */
@Composable
fun SharedDeviceAboutScreen(
    state: SharedDeviceAboutUiState,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // Worked out once per composition and shared by GuestCanRows and all the notes below, so they
    // all use the same name; the owner row further down uses the full ownerName instead.
    val owner = DeviceOwner(state.ownerName).firstName

    // The scaffold gets an empty title because the device name is shown as a heading inside the
    // body.
    PageScaffold(title = "", onBack = onBack, modifier = modifier) { padding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The Box centres this column at the top, so on wide screens the capped column sits in
            // the middle. verticalScroll comes before both padding calls, so the side and bottom
            // padding scroll with the content and the bottom gap shows only after the last note.
            Column(
                modifier = Modifier
                    .widthIn(max = LinkSizes.phonePageMax) // wide panes cap; narrow ones fill
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = spacing.s4)
                    .padding(bottom = spacing.s4) ,
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The tile takes only a size, not the state, so it looks the same for every
                // device.
                SharedDeviceTile(size = LinkSizes.avatarLarge)
                Column(
                    verticalArrangement = Arrangement.spacedBy(spacing.s1),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = state.deviceName,
                        style = MaterialTheme.typography.headlineSmall,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = stringResource(Res.string.sharing_guest_about_kind),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LinkTheme.colors.text2,
                        textAlign = TextAlign.Center,
                    )
                }
                // The list holds just one item, and SegmentedList hands that item its shape
                // through `it`, which goes straight into SegmentRow.
                SegmentedList {
                    item {
                        SegmentRow(
                            shape = it,
                            title = stringResource(Res.string.sharing_shared_by_full, state.ownerName),
                            subtitle = stringResource(Res.string.sharing_guest_since, state.since),
                            leading = {
                                ProfilePhoto(url = state.ownerPhoto, initial = state.ownerInitial)
                            },
                        )
                    }
                }
                // fillMaxWidth with Start alignment overrides the parent's centring, so the
                // section title and permission rows line up on the left edge of the capped column.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SectionTitle(
                        text = stringResource(Res.string.sharing_guest_you_can),
                        contentPadding = PaddingValues(start = spacing.s1, bottom = spacing.s3),
                    )
                    GuestCanRows(
                        perms = state.perms,
                        ownerFirstName = owner,
                        modifier = Modifier.padding(horizontal = spacing.s1),
                    )
                }
                // Both the pause note and the own-Pro note appear only while the device is paused,
                // and they come before the owner note that always shows.
                if (state.paused) {
                    NoteCard(
                        text = stringResource(Res.string.sharing_guest_paused_body, owner) ,
                        icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_pause) ,
                        title = stringResource(Res.string.sharing_guest_paused) ,
                    )
                    SharedDeviceOwnProNote(ownerFirstName = owner)
                }
                // Always shown, with no title, and always the last thing on the page.
                NoteCard(
                    text = stringResource(Res.string.sharing_guest_only_owner, owner) ,
                    icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_info) ,
                )
            }
        }
    }
}

// ---------- fixtures ----------

internal fun sampleAbout(
    perms: TvPerms = TvPerms(true, false),
    paused: Boolean = false,
) = SharedDeviceAboutUiState(
    deviceName = "Living room TV" ,
    ownerName = "Alex Morgan" ,
    ownerInitial = "A",
    since = "3 November" ,
    perms = perms,
    paused = paused,
)

/**
 * Form factor defaults to FoldCover, so any preview that doesn't pass a screen renders on that
 * one.
 */
@Composable
private fun AboutPreview(state: SharedDeviceAboutUiState, screen: PreviewScreen = PreviewScreen.FoldCover,) = PreviewOnScreen(screen) { SharedDeviceAboutScreen(state, onBack = {}) }

/**
 * Uses the sampleAbout defaults: TvPerms(true, false), not paused, and no owner photo set.
 */
@Preview @Composable private fun SharedDeviceAboutPreview() = AboutPreview(sampleAbout())
/**
 * Same state as the default, but copy adds a preview photo URL so ProfilePhoto gets a URL as well
 * as the initial.
 */
@Preview @Composable private fun SharedDeviceAboutPhotoPreview() = AboutPreview(sampleAbout().copy(ownerPhoto = previewPhotoUrl()))
/**
 * Passes a single argument, so the other permission values come from TvPerms' own defaults.
 */
@Preview @Composable private fun SharedDeviceAboutNoPowerPreview() = AboutPreview(sampleAbout(perms = TvPerms(false)))
/**
 * All eight permission flags are true, which gives GuestCanRows the most it can list.
 */
@Preview @Composable private fun SharedDeviceAboutEverythingPreview() = AboutPreview(sampleAbout(perms = TvPerms(true, true, true, true, true, true, true, true)))
/**
 * All eight permission flags are false.
 */
@Preview @Composable private fun SharedDeviceAboutRemoteOnlyPreview() = AboutPreview(sampleAbout(perms = TvPerms(false, false, false, false, false, false, false, false)))
/**
 * paused = true brings in the pause NoteCard and SharedDeviceOwnProNote above the owner note.
 */
@Preview @Composable private fun SharedDeviceAboutPausedPreview() = AboutPreview(sampleAbout(paused = true))

// Every form factor
@Preview @Composable private fun SharedDeviceAboutOnSmallPhonePreview() = AboutPreview(sampleAbout(), PreviewScreen.SmallPhone)
/**
 * Same arguments as the default preview, since FoldCover is already AboutPreview's default screen.
 */
@Preview @Composable private fun SharedDeviceAboutOnFoldCoverPreview() = AboutPreview(sampleAbout(), PreviewScreen.FoldCover)
/**
 * Inner fold screen, sized differently from the cover.
 */
@Preview @Composable private fun SharedDeviceAboutOnFoldInnerPreview() = AboutPreview(sampleAbout(), PreviewScreen.FoldInner)
/**
 * Landscape phone, where the page scrolls vertically.
 */
@Preview @Composable private fun SharedDeviceAboutOnPhoneLandscapePreview() = AboutPreview(sampleAbout(), PreviewScreen.PhoneLandscape)
@Preview @Composable private fun SharedDeviceAboutOnDevicePortraitPreview() = AboutPreview(sampleAbout(), PreviewScreen.DevicePortrait)
/**
 * TV screen, where the width cap centres the column in the wide pane.
 */
@Preview @Composable private fun SharedDeviceAboutOnTvPreview() = AboutPreview(sampleAbout(), PreviewScreen.Tv)
