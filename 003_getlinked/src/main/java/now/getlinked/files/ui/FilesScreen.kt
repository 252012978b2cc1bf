/*
 * Draws the device file browser as a stateless Compose screen that reads everything from one
 * FilesUiState and reports every user action as a FilesEvent through a single callback.
 * FilesScreen puts FilesSidebar into the window chrome and stacks FilesHeader, the list card and
 * FilesFooter in the page. The only state kept here is the places scroll position, so each change
 * shown on screen comes from a new state after the caller handles an event. Small extension
 * properties map places to labels and drawables, and the preview helpers build sample states to
 * show browsing, an active transfer and searching.
 */
package now.getlinked.files.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.SearchField
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.SidebarNav
import now.getlinked.designsystem.components.SplitButton
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.WindowSurface
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_alarm
import now.getlinked.designsystem.resources.ic_audiobook
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_chevron_left
import now.getlinked.designsystem.resources.ic_delete
import now.getlinked.designsystem.resources.ic_document
import now.getlinked.designsystem.resources.ic_download
import now.getlinked.designsystem.resources.ic_folder_add
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_movie
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_place_download
import now.getlinked.designsystem.resources.ic_podcast
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.designsystem.resources.ic_ringtone
import now.getlinked.designsystem.resources.ic_sd_card
import now.getlinked.designsystem.resources.ic_storage
import now.getlinked.designsystem.resources.ic_upload
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.files_copying_to_device
import now.getlinked.ui.resources.files_copying_to_mac
import now.getlinked.ui.resources.files_delete
import now.getlinked.ui.resources.files_device
import now.getlinked.ui.resources.files_download_count
import now.getlinked.ui.resources.files_download_options
import now.getlinked.ui.resources.files_folders
import now.getlinked.ui.resources.files_new_folder
import now.getlinked.ui.resources.files_refresh
import now.getlinked.ui.resources.files_results
import now.getlinked.ui.resources.files_search
import now.getlinked.ui.resources.files_selected
import now.getlinked.ui.resources.files_selected_count
import now.getlinked.ui.resources.files_show_hidden
import now.getlinked.ui.resources.files_storage
import now.getlinked.ui.resources.files_up
import now.getlinked.ui.resources.files_upload
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Fixed widths: the sidebar and search field never resize, so in the header the breadcrumb row
 * takes all remaining width.
 */
private val SidebarWidth = 240.dp
private val SearchWidth = 220.dp
val ProgressWidth = 180.dp

/**
 * The device file browser.
 *
 * Rendered inside the shared window chrome ([WindowSurface]) with the device picker, places, and
 * the upload button in the chrome sidebar; the page is the header (nav + path + search + actions),
 * the file list, and a status footer.
 */
@Composable
fun FilesScreen(
    state: FilesUiState,
    onEvent: (FilesEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Spacing is read once, outside WindowSurface, and reused for the page padding and the gap
    // between sections.
    val spacing = LinkTheme.spacing
    WindowSurface(
        modifier = modifier,
        sidebar = { FilesSidebar(state, onEvent) },
        sidebarWidth = SidebarWidth,
        titleBarInset = LinkTheme.density.titleBarInset,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = spacing.s6, vertical = spacing.s5),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            FilesHeader(state, onEvent)
            // Only the list card gets weight(1f), so the header and footer keep their natural
            // height and the list fills the height left between them.
            TonalCard(Modifier.weight(1f).fillMaxWidth()) { FilesList(state, onEvent) }
            FilesFooter(state, onEvent)
        }
    }
}

@Composable
private fun FilesSidebar(state: FilesUiState, onEvent: (FilesEvent) -> Unit) {
    SidebarNav {
        SectionTitle(stringResource(Res.string.files_device))
        // With no devices there is no chip at all, so selectedDevice is not read on that path.
        if (state.devices.isNotEmpty()) {
            DropdownChip(
                options = state.devices,
                selected = state.selectedDevice,
                onSelected = { onEvent(FilesEvent.DeviceSelected(it)) },
            )
        }
        // This column alone takes weight(1f) and scrolls, so a long places list scrolls while the
        // hidden-files switch and the upload button stay pinned at the bottom of the sidebar.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Looping over PlaceGroup.entries orders the sections by enum declaration, not by
            // their order in state.places, and a group with no places gets no title; the sample
            // places give a Folders section of six items, then Storage with two.
            PlaceGroup.entries.forEach { group ->
                val places = state.places.filter { it.group == group }
                if (places.isNotEmpty()) {
                    SectionTitle(stringResource(group.label))
                    places.forEach { place ->
                        SidebarItem(
                            label = place.title,
                            icon = painterResource(place.icon.drawable),
                            selected = place.id == state.selectedPlace,
                            onClick = { onEvent(FilesEvent.PlaceSelected(place.id)) },
                        )
                    }
                }
            }
        }
        // The switch shows state.showHiddenFiles and only sends the new value, so it only appears
        // flipped after the caller returns an updated state.
        SwitchRow(
            title = stringResource(Res.string.files_show_hidden),
            null,
            checked = state.showHiddenFiles,
            onCheckedChange = { onEvent(FilesEvent.ShowHiddenFilesChanged(it)) },
        )
        // Upload is disabled only for NoDevice content; while Loading or showing a Listing it
        // stays enabled.
        PillButton(
            text = stringResource(Res.string.files_upload),
            onClick = { onEvent(FilesEvent.Upload) },
            modifier = Modifier.fillMaxWidth(),
            style = PillStyle.Primary,
            icon = painterResource(DesignRes.drawable.ic_upload),
            enabled = state.content !is FilesContent.NoDevice,
            height = LinkTheme.density.largeControl,
        )
    }
}

@Composable
private fun FilesHeader(state: FilesUiState, onEvent: (FilesEvent) -> Unit) {
    // The selection count is read once and drives both the download label and whether download and
    // delete are enabled.
    val selected = state.selectedCount
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Up needs at least two path segments; at a single segment or an empty path it is
        // disabled.
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_chevron_left),
            onClick = { onEvent(FilesEvent.Up) },
            contentDescription = stringResource(Res.string.files_up),
            enabled = state.path.size > 1,
        )
        // The path as clickable segments; every segment but the last navigates there.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each segment after the first gets a separator in front of it; for the path DCIM,
            // Camera this renders DCIM / Camera, with only DCIM clickable, sending
            // CrumbSelected(0).
            state.path.forEachIndexed { index, name ->
                val last = index == state.path.lastIndex
                if (index > 0) {
                    Text("/", style = MaterialTheme.typography.titleLarge, color = LinkTheme.colors.text3)
                }
                Text(
                    text = name,
                    modifier =
                        if (last) {
                            // The last segment is the folder already shown, so it gets no focus
                            // ring and no press handler.
                            Modifier
                        } else {
                            // The focus ring and the clip use the same xs shape, so the ring
                            // follows the clipped segment's outline.
                            Modifier
                                .focusRing(LinkTheme.shapes.xs)
                                .clip(LinkTheme.shapes.xs)
                                .pressable(onClick = { onEvent(FilesEvent.CrumbSelected(index)) })
                        },
                    style = MaterialTheme.typography.titleLarge,
                    color = if (last) LinkTheme.colors.onSurface else LinkTheme.colors.text2,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        val query = state.query
        // The field is controlled by state.query: every keystroke sends SearchChanged, and the
        // text only changes once the caller echoes it back in state.
        SearchField(
            value = query,
            onValueChange = { onEvent(FilesEvent.SearchChanged(it)) },
            modifier = Modifier.width(SearchWidth),
            placeholder = stringResource(Res.string.files_search),
            onClear = { onEvent(FilesEvent.ClearSearch) },
        )
        // New folder needs a Listing, so it is off while loading and when no device is connected.
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_folder_add),
            onClick = { onEvent(FilesEvent.NewFolder) },
            contentDescription = stringResource(Res.string.files_new_folder),
            enabled = state.content is FilesContent.Listing,
        )
        // The count fills the label's format argument; the primary half downloads
        // state.selectedPaths, and the secondary half only asks for download options.
        SplitButton(
            label = stringResource(Res.string.files_download_count, selected),
            onPrimary = { onEvent(FilesEvent.Download(state.selectedPaths)) },
            onSecondary = { onEvent(FilesEvent.DownloadOptions) },
            enabled = selected > 0,
            style = PillStyle.Tonal,
            icon = painterResource(DesignRes.drawable.ic_download),
            secondaryContentDescription = stringResource(Res.string.files_download_options),
        )
        // Delete sends the same selectedPaths as download and is enabled under the same rule.
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_delete),
            onClick = { onEvent(FilesEvent.Delete(state.selectedPaths)) },
            contentDescription = stringResource(Res.string.files_delete),
            style = PillStyle.Danger,
            enabled = selected > 0,
        )
        // The busy flag compares content with Loading by equality; the button is not disabled, so
        // Refresh can still be pressed while busy.
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_refresh),
            onClick = { onEvent(FilesEvent.Refresh) },
            contentDescription = stringResource(Res.string.files_refresh),
            busy = state.content == FilesContent.Loading,
        )
    }
}

@Composable
private fun FilesFooter(state: FilesUiState, onEvent: (FilesEvent) -> Unit) {
    val muted = LinkTheme.colors.text2
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The summary takes the weighted slot, which pushes any transfer widgets to the right end
        // of the footer and lets the summary fill the row when there is no transfer.
        Text(
            text = selectionSummary(state),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            color = muted,
        )
        // The transfer message, progress bar and cancel button appear only while state.transfer is
        // non-null.
        state.transfer?.let { transfer ->
            val message =
                when (transfer.direction) {
                    // The count is passed twice below: once to choose the plural form and once as
                    // the number in the text.
                    TransferDirection.ToDevice -> Res.plurals.files_copying_to_device
                    TransferDirection.ToMac -> Res.plurals.files_copying_to_mac
                }
            Text(
                text = pluralStringResource(message, transfer.count, transfer.count),
                style = MaterialTheme.typography.bodySmall,
                color = muted,
            )
            // progress is a fraction; the first preview passes 0.58f for a bar a little over half
            // full.
            ProgressBar(
                progress = transfer.progress,
                modifier = Modifier.width(ProgressWidth),
            )
            PillButton(
                text = stringResource(Res.string.action_cancel),
                onClick = { onEvent(FilesEvent.CancelTransfer) },
                style = PillStyle.Ghost,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

/** The footer's left line: the running selection count while browsing, the result count while searching. */
@Composable
private fun selectionSummary(state: FilesUiState): String {
    // Any content other than a Listing gives an empty summary.
    val listing = state.content as? FilesContent.Listing ?: return ""
    // While browsing, the total is every entry in the listing, not the visible ones.
    if (!state.searching) {
        return stringResource(Res.string.files_selected, state.selectedCount, listing.entries.size)
    }
    // While searching, matches counts only visibleEntries, and the results text names the current
    // folder through folderName.
    val matches = state.visibleEntries.size
    val results = pluralStringResource(Res.plurals.files_results, matches, matches, state.folderName())
    // With no hits only the results text is shown; with, say, 3 hits and 2 selected,
    // files_selected_count wraps the results text together with the count 2.
    return if (matches == 0) {
        results
    } else {
        stringResource(Res.string.files_selected_count, results, state.selectedCount)
    }
}

/** The folder currently shown — the deepest breadcrumb segment, or the place when at its root. */
fun FilesUiState.folderName(): String = path.lastOrNull() ?: place?.title.orEmpty()

/**
 * The when is exhaustive, so adding a PlaceGroup does not compile until it gets a label here.
 */
private val PlaceGroup.label: StringResource
    get() =
        when (this) {
            PlaceGroup.Folders -> Res.string.files_folders
            PlaceGroup.Storage -> Res.string.files_storage
        }

/** The drawable for each place icon. */
private val PlaceIcon.drawable: DrawableResource
    get() =
        when (this) {
            // Some icons use drawables under other names, such as Picture with ic_image and
            // Notification with ic_bell; the exhaustive when makes every new PlaceIcon need an
            // entry.
            PlaceIcon.Download -> DesignRes.drawable.ic_place_download
            PlaceIcon.Document -> DesignRes.drawable.ic_document
            PlaceIcon.Camera -> DesignRes.drawable.ic_camera
            PlaceIcon.Picture -> DesignRes.drawable.ic_image
            PlaceIcon.Movie -> DesignRes.drawable.ic_movie
            PlaceIcon.Music -> DesignRes.drawable.ic_music
            PlaceIcon.Microphone -> DesignRes.drawable.ic_microphone
            PlaceIcon.Podcast -> DesignRes.drawable.ic_podcast
            PlaceIcon.Audiobook -> DesignRes.drawable.ic_audiobook
            PlaceIcon.Ringtone -> DesignRes.drawable.ic_ringtone
            PlaceIcon.Alarm -> DesignRes.drawable.ic_alarm
            PlaceIcon.Notification -> DesignRes.drawable.ic_bell
            PlaceIcon.Storage -> DesignRes.drawable.ic_storage
            PlaceIcon.SdCard -> DesignRes.drawable.ic_sd_card
        }

@Preview
@Composable
private fun FilesScreenPreview() {
    // Shows browsing with a transfer of three items to the device in progress.
    FilesPreviewFrame(sampleFiles(transfer = FileTransfer(TransferDirection.ToDevice, count = 3, progress = 0.58f)))
}

/** Searching the sample folder with matching entries. */
@Preview
@Composable
private fun FilesSearchResultsPreview() {
    FilesPreviewFrame(sampleFiles(query = "20261027"))
}

/** A search with no hits. */
@Preview
@Composable
private fun FilesSearchEmptyPreview() {
    FilesPreviewFrame(sampleFiles(query = "holiday"))
}

/** Frames the screen on a wallpaper for the previews, at [LinkDensity.Pointer] density. */
@Composable
private fun FilesPreviewFrame(state: FilesUiState) {
    // The theme wraps everything, so spacing is read inside the Pointer density.
    LinkTheme(LinkDensity.Pointer) {
        val spacing = LinkTheme.spacing
        // A fixed 1240 by 780 canvas stands in for the window, and the no-op onEvent leaves each
        // control in the previews without effect.
        Wallpaper(Modifier.size(width = 1240.dp, height = 780.dp).padding(spacing.s10)) {
            FilesScreen(state = state, onEvent = {})
        }
    }
}

/**
 * Builds each entry's full path by appending the name to the camera folder; entries are unselected
 * unless the caller says otherwise.
 */
private fun cameraFile(name: String, kind: FileKind, size: String, modified: String, selected: Boolean = false): FileEntry =
    FileEntry("/sdcard/DCIM/Camera/$name", name, kind, size, modified, selected)

private fun sampleFiles(
    query: String = "",
    transfer: FileTransfer? = null,
): FilesUiState {
    val devices = listOf("Galaxy Tab A", "Pixel 8")
    // Two segments deep, so the header shows breadcrumbs.
    val path = listOf("DCIM", "Camera")
    // Two entries are marked selected, so the previews show download and delete enabled.
    val entries =
        listOf(
            cameraFile("PXL_20261027_181204.jpg", FileKind.Image, "4.2 MB", "Yesterday, 18:12", selected = true),
            cameraFile("PXL_20261027_181122.jpg", FileKind.Image, "3.8 MB", "Yesterday, 18:11"),
            cameraFile("PXL_20261027_093310.jpg", FileKind.Image, "4.9 MB", "Yesterday, 09:33"),
            cameraFile("PXL_20261027_075501.jpg", FileKind.Image, "3.1 MB", "Yesterday, 07:55"),
            cameraFile("VID_20261026_093015.mp4", FileKind.Video, "128.4 MB", "26 Oct 2026, 09:30", selected = true),
            cameraFile("Screenshot_20261024.png", FileKind.Image, "812 KB", "24 Oct 2026, 20:05"),
        )
    // selectedPlace matches the dcim place id, so that sidebar item shows as selected, and the
    // Listing content enables new folder and the summary.
    return FilesUiState(
        devices = devices,
        selectedDevice = 0,
        places = samplePlaces,
        selectedPlace = "dcim",
        path = path,
        content = FilesContent.Listing(entries),
        showHiddenFiles = false,
        transfer = transfer,
        query = query,
    )
}

/** Sample places for the previews: common folders plus internal and SD card storage. */
private val samplePlaces =
    listOf(
        FilePlace("download", "Download", PlaceIcon.Download, PlaceGroup.Folders),
        FilePlace("documents", "Documents", PlaceIcon.Document, PlaceGroup.Folders),
        FilePlace("dcim", "DCIM", PlaceIcon.Camera, PlaceGroup.Folders),
        FilePlace("pictures", "Pictures", PlaceIcon.Picture, PlaceGroup.Folders),
        FilePlace("movies", "Movies", PlaceIcon.Movie, PlaceGroup.Folders),
        FilePlace("music", "Music", PlaceIcon.Music, PlaceGroup.Folders),
        FilePlace("internal", "Internal storage", PlaceIcon.Storage, PlaceGroup.Storage),
        FilePlace("sd:9C33-6BBD", "SD card", PlaceIcon.SdCard, PlaceGroup.Storage),
    )
