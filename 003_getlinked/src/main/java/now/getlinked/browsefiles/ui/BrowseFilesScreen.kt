/*
 * Draws the screen for browsing a Mac's folders and downloading chosen entries. It is driven
 * entirely by one BrowseFilesUiState and reports every user action upward as a BrowseFilesEvent
 * through a single onEvent callback. BrowseFilesScreen picks a scaffold and hands the state down:
 * the bar actions offer refresh, the header shows breadcrumbs and, while arranging, the filter and
 * sort row, and Content picks one body per BrowseContent case, with a bottom action bar for
 * selection and download progress. Beyond remembered lambdas and scroll positions, nothing here
 * keeps state of its own, so every visible change has to come back as a new state. The
 * large-download dialog and the outcome snackbar hang off nullable state fields. The rest of the
 * file is preview data, rendered under a pinned clock so relative ages stay stable.
 */
package now.getlinked.browsefiles.ui

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowseOrder
import now.getlinked.browsefiles.domain.BrowseSort
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.BarIcon
import now.getlinked.designsystem.components.CancellableButton
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PinnedBarScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.SearchField
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.WidthClass
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_document
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.designsystem.resources.ic_search
import now.getlinked.designsystem.resources.ic_send
import now.getlinked.designsystem.resources.ic_videocam
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.mediumDate
import now.getlinked.presence.ui.rememberNow
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.browse_clear_selection
import now.getlinked.ui.resources.browse_files_access_body
import now.getlinked.ui.resources.browse_files_access_download
import now.getlinked.ui.resources.browse_files_access_title
import now.getlinked.ui.resources.browse_files_age_days
import now.getlinked.ui.resources.browse_files_age_hours
import now.getlinked.ui.resources.browse_files_age_minutes
import now.getlinked.ui.resources.browse_files_age_now
import now.getlinked.ui.resources.browse_files_age_on
import now.getlinked.ui.resources.browse_files_age_yesterday
import now.getlinked.ui.resources.browse_files_ask
import now.getlinked.ui.resources.browse_files_asked
import now.getlinked.ui.resources.browse_files_busy
import now.getlinked.ui.resources.browse_files_cancel
import now.getlinked.ui.resources.browse_files_cancelled
import now.getlinked.ui.resources.browse_files_clear
import now.getlinked.ui.resources.browse_files_clear_filter
import now.getlinked.ui.resources.browse_files_download
import now.getlinked.ui.resources.browse_files_empty
import now.getlinked.ui.resources.browse_files_failed
import now.getlinked.ui.resources.browse_files_failed_title
import now.getlinked.ui.resources.browse_files_filter
import now.getlinked.ui.resources.browse_files_folder
import now.getlinked.ui.resources.browse_files_go_home
import now.getlinked.ui.resources.browse_files_large_body
import now.getlinked.ui.resources.browse_files_large_go
import now.getlinked.ui.resources.browse_files_large_title
import now.getlinked.ui.resources.browse_files_loading
import now.getlinked.ui.resources.browse_files_missing_title
import now.getlinked.ui.resources.browse_files_no_match
import now.getlinked.ui.resources.browse_files_not_included_body
import now.getlinked.ui.resources.browse_files_not_included_title
import now.getlinked.ui.resources.browse_files_not_own_body
import now.getlinked.ui.resources.browse_files_not_own_title
import now.getlinked.ui.resources.browse_files_off_body
import now.getlinked.ui.resources.browse_files_off_title
import now.getlinked.ui.resources.browse_files_offline_body
import now.getlinked.ui.resources.browse_files_offline_title
import now.getlinked.ui.resources.browse_files_on
import now.getlinked.ui.resources.browse_files_outside_body
import now.getlinked.ui.resources.browse_files_outside_title
import now.getlinked.ui.resources.browse_files_receive_off
import now.getlinked.ui.resources.browse_files_refresh
import now.getlinked.ui.resources.browse_files_saved
import now.getlinked.ui.resources.browse_files_saved_many
import now.getlinked.ui.resources.browse_files_select
import now.getlinked.ui.resources.browse_files_select_all
import now.getlinked.ui.resources.browse_files_selected
import now.getlinked.ui.resources.browse_files_selected_size
import now.getlinked.ui.resources.browse_files_sending
import now.getlinked.ui.resources.browse_files_sort_name_ascending
import now.getlinked.ui.resources.browse_files_sort_name_descending
import now.getlinked.ui.resources.browse_files_sort_newest
import now.getlinked.ui.resources.browse_files_sort_oldest
import now.getlinked.ui.resources.browse_files_space
import now.getlinked.ui.resources.browse_files_starting
import now.getlinked.ui.resources.browse_files_title
import now.getlinked.ui.resources.browse_files_too_big
import now.getlinked.ui.resources.browse_files_try_again
import now.getlinked.ui.resources.browse_files_zipping
import now.getlinked.ui.resources.browse_large_message
import now.getlinked.ui.resources.browse_large_title
import now.getlinked.ui.resources.browse_send
import now.getlinked.ui.resources.browse_send_anyway
import now.getlinked.ui.resources.link_search_clear
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Both scaffolds receive the same three slot lambdas built below, so a change to the bar, header
 * or body only has to be made once. With showBack true, the page scaffold also gets a back action
 * that sends Back. With it false, as in the Mac window previews, the pinned bar scaffold shows
 * only the title text.
 */
@Composable
fun BrowseFilesScreen(
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
    modifier: Modifier = Modifier,
    showBack: Boolean = true,
) {
    // The title is the browse_files_on string formatted with the Mac's name, and both scaffold
    // branches use it.
    val title = stringResource(Res.string.browse_files_on, state.macName)
    // The actions lambda is a RowScope extension, so the refresh icon is placed in the bar's own
    // action row.
    val actions: @Composable RowScope.() -> Unit = { browseFilesRowContent(state, onEvent) }
    val crumbs: @Composable () -> Unit = { browseFilesScreenContent(state, onEvent) }
    // The body receives the scaffold's inner padding and applies it itself, so the content never
    // sits under the bars.
    val body: @Composable (PaddingValues) -> Unit = { padding -> BrowseFilesBody(state, onEvent, padding) }
    if (showBack) {
        // The back lambda is remembered on onEvent, so the scaffold keeps one instance across
        // recompositions until the callback itself changes.
        PageScaffold(
            title,
            remember(onEvent) { { onEvent(BrowseFilesEvent.Back) } },
            modifier,
            actions,
            crumbs,
            body,
        )
    } else {
        // Without a back action, the title is drawn by TitleText and the crumbs go under the bar
        // through belowBar.
        PinnedBarScaffold(
            { TitleText(title) },
            modifier,
            actions = actions,
            belowBar = crumbs,
            content = body,
        )
    }
    // The large-download dialog is shown exactly while confirming holds a byte count. Setting it
    // back to null removes the dialog, and that count is what the dialog title formats.
    state.confirming?.let { bytes -> LargeDialog(bytes, onEvent) }
    // Read once into a local, so the nullable outcome is checked and used consistently in the
    // three arguments below.
    val outcome = state.outcome
    // Text and key are both null when there is no outcome. The shown callback is remembered per
    // outcome and reports back through OutcomeShown with that outcome's key.
    SnackbarOn(
        outcome?.let { outcomeText(it) },
        outcome?.key,
        remember(outcome, onEvent) {
            { outcome?.let { onEvent(BrowseFilesEvent.OutcomeShown(it.key)) } }
        },
    )
}

// ── previews ─────────────────────────────────────────────────────────────────

private const val PREVIEW_NOW = 1_794_960_000_000L
/**
 * One hour in milliseconds (60 × 60 × 1000), used with PREVIEW_NOW to place the sample modified
 * times; for example, 26 * HOUR puts Documents one day and two hours back.
 */
private const val HOUR = 3_600_000L

/**
 * Home-folder sample that mixes folders of size 0 with files of very different sizes. Modified
 * times run from 20 minutes (Downloads) up to 960 hours, which is 40 days, before PREVIEW_NOW, so
 * the rows show a wide spread of ages.
 */
private val sampleHome =
    listOf(
        BrowseEntry("Desktop", true, 0, PREVIEW_NOW - 2 * HOUR),
        BrowseEntry("Documents", true, 0, PREVIEW_NOW - 26 * HOUR),
        BrowseEntry("Downloads", true, 0, PREVIEW_NOW - 20 * 60_000L),
        BrowseEntry("Movies", true, 0, PREVIEW_NOW - 216 * HOUR),
        BrowseEntry("Music", true, 0, PREVIEW_NOW - 960 * HOUR),
        BrowseEntry("Pictures", true, 0, PREVIEW_NOW - 72 * HOUR),
        BrowseEntry("Projects", true, 0, PREVIEW_NOW - 5 * HOUR),
        BrowseEntry("Holiday plan.pdf", false, 2_400_000L, PREVIEW_NOW - 96 * HOUR),
        BrowseEntry("IMG_2041.HEIC", false, 3_100_000L, PREVIEW_NOW - 30 * 60_000L),
        BrowseEntry("Lisbon trip.mov", false, 812_000_000L, PREVIEW_NOW - 144 * HOUR),
        BrowseEntry("Voice memo 14 Nov.m4a", false, 4_800_000L, PREVIEW_NOW - 3 * HOUR),
    )

/**
 * Base listing that most previews copy and alter. Only the Mac name, one crumb and the entries are
 * set; every other field keeps the state's defaults.
 */
private val sampleListing =
    BrowseFilesUiState(
        macName = "Alex's MacBook Air",
        crumbs = listOf("alex"),
        content = BrowseContent.Entries(sampleHome),
    )

/**
 * Three names are ticked, and selectedBytes matches their sizes: Documents is a folder with size
 * 0, plus 2,400,000 for the PDF and 3,100,000 for the HEIC, giving 5,500,000.
 */
private val sampleSelected =
    sampleListing.copy(
        selected =
            setOf(
                "Documents",
                "Holiday plan.pdf",
                "IMG_2041.HEIC",
            ),
        selectedBytes = 5_500_000L,
    )

/**
 * Adds two more IMG files and runs the combined list through BrowseOrder.arrange with the same
 * filter and sort that the state carries. Query and sort are set to match, so the header controls
 * agree with the list shown.
 */
private val sampleFiltered =
    sampleListing.copy(
        content =
            BrowseContent.Entries(
                BrowseOrder.arrange(
                    sampleHome +
                        listOf(
                            BrowseEntry("IMG_2042.HEIC", false, 2_900_000L, PREVIEW_NOW - 25 * 60_000L),
                            BrowseEntry("IMG_2100.MOV", false, 64_000_000L, PREVIEW_NOW - 48 * HOUR),
                        ),
                    filter = "IMG",
                    sort = BrowseSort.NewestFirst,
                ),
            ),
        query = "IMG",
        sort = BrowseSort.NewestFirst,
    )

/**
 * Breadcrumb strip: parent dirs are tappable pills, the current dir's pill does nothing
 * when tapped.
 */
@Composable
private fun Crumbs(
    crumbs: List<String>,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // Horizontal scrolling lets a deep trail run past the screen width instead of wrapping or
    // being clipped.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = spacing.s3, vertical = spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s0_5),
    ) {
        // The index doubles as the depth sent back on tap: for sam › Documents › Taxes 2026,
        // tapping Documents sends Crumb(1). An empty list draws nothing.
        crumbs.forEachIndexed { depth, name ->
            if (depth > 0) {
                // A chevron separates each crumb from the one before it, so the first crumb has
                // none.
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(LinkTheme.spacing.s4),
                    tint = LinkTheme.colors.text2,
                )
            }
            // Only the last crumb counts as current. It gets the tonal style, and its tap is
            // ignored.
            val isCurrent = depth == crumbs.lastIndex
            // Each pill's test tag carries its depth, for example e2e:browse.crumb.0 for the root.
            PillButton(
                text = name,
                onClick = { if (!isCurrent) onEvent(BrowseFilesEvent.Crumb(depth)) },
                modifier = Modifier.testTag("e2e:browse.crumb.$depth"),
                style = if (isCurrent) PillStyle.Tonal else PillStyle.Quiet,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

/**
 * Filter field and sort chip, shown under the breadcrumbs while arranging. The chip's options are
 * BrowseSort.entries labelled in order, so the option index, the sort's ordinal and the index
 * handled by sortSelectedEvent all refer to the same enum position.
 */
@Composable
private fun ArrangeRow(query: String, sort: BrowseSort, onEvent: (BrowseFilesEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // Labels are built in BrowseSort.entries order, and this order must match the index lookups in
    // sortSelectedEvent and sortOptionTag.
    val sorts = BrowseSort.entries.map { sortLabel(it) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.s3, top = 0.dp, end = spacing.s3, bottom = spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Every text change is sent straight up as Filter. The clear action sends Filter with an
        // empty string, which is the same event the clear-filter button uses.
        SearchField(
            value = query,
            onValueChange = { value -> filterChangedEvent(onEvent, value) },
            modifier = Modifier.weight(1f).testTag("e2e:browse.filter"),
            placeholder = stringResource(Res.string.browse_files_filter),
            onClear = { onEvent(BrowseFilesEvent.Filter("")) },
        )
        // selected is the current sort's ordinal, which indexes the options list built above.
        DropdownChip(
            options = sorts,
            selected = sort.ordinal,
            onSelected = { index -> sortSelectedEvent(onEvent, index) },
            modifier = Modifier.testTag("e2e:browse.sort"),
            itemTag = { index -> sortOptionTag(index) },
        )
    }
}

/**
 * Maps each sort to its label. The when is an expression over the enum with no else branch, so
 * adding a BrowseSort value will not compile until it has a label here.
 */
@Composable
private fun sortLabel(sort: BrowseSort): String = stringResource(
    when (sort) {
        BrowseSort.NameAscending -> Res.string.browse_files_sort_name_ascending
        BrowseSort.NameDescending -> Res.string.browse_files_sort_name_descending
        BrowseSort.NewestFirst -> Res.string.browse_files_sort_newest
        BrowseSort.OldestFirst -> Res.string.browse_files_sort_oldest
    },
)

/**
 * Centred message used for every body that is not the list or the loading view: an icon, a title,
 * a body that may be empty, and an optional action slot.
 */
@Composable
private fun Message(
    icon: DrawableResource,
    title: String,
    body: String,
    tag: String? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // Wrapped in a scroll container so long messages stay reachable.
    Box(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).let {
            // The test tag is only added when one is given; messages without a tag keep the plain
            // modifier chain.
            if (tag != null) {
                it.testTag(tag)
            } else {
                it
            }
        },
        contentAlignment = Alignment.Center,
    ) {
        EmptyState(
            icon = painterResource(icon),
            title = title,
            body = body,
            action = action,
        )
    }
}

/**
 * Lays out a non-empty entry list. BoxWithConstraints is needed so that EntriesContent can read
 * the available width and choose the wide or narrow row layout.
 */
@Composable
private fun Entries(entries: List<BrowseEntry>, selected: Set<String>, onEvent: (BrowseFilesEvent) -> Unit) {
    // Current time, shared by the entries for their relative "Added" time.
    val now = rememberNow()
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        EntriesContent(entries, selected, now, onEvent)
    }
}

/**
 * One file or folder row with a checkbox, an icon tile, the name, and its size and age. ticked
 * says whether this entry is selected, and selecting says whether any entry is. wide moves size
 * and age from a line under the name into separate columns.
 */
@Composable
internal fun EntryRow(
    entry: BrowseEntry,
    ticked: Boolean,
    selecting: Boolean,
    wide: Boolean,
    now: Long,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    val s = LinkTheme.spacing
    // Folders show the folder label instead of a size, so a folder's size value is never
    // formatted.
    val sizeText = if (entry.folder) stringResource(Res.string.browse_files_folder) else StatsFormat.bytes(entry.size)
    // A modified time of 0 or less counts as unknown and leaves the age blank, without calling
    // ageText.
    val ageText = if (entry.modified > 0) ageText(entry.modified, now) else ""
    // Ticking toggles by name, so the selection is keyed by entry name. The lambda is remembered
    // per onEvent and entry.
    val onTick = remember(onEvent, entry) { { onEvent(BrowseFilesEvent.Toggle(entry.name)) } }
    // While any entry is ticked, a plain tap toggles instead of opening; otherwise a tap sends
    // Open with the whole entry. selecting is a remember key, so the lambda is rebuilt when
    // selection starts or ends.
    val onPress = remember(selecting, onTick, onEvent, entry) {
        { if (selecting) onTick() else onEvent(BrowseFilesEvent.Open(entry)) }
    }
    // Tap opens the entry (or ticks it while selecting); long press ticks. Both go through the press log.
    val onPressLogged = logged("file row", onPress)
    // The minimum height is the touch target plus one small spacing step. The clickable comes
    // before the padding, so the padded edges of the row also respond to taps.
    val rowModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = LinkSizes.touchTarget + s.s2)
        .combinedClickable(
            onClick = onPressLogged,
            onLongClick = logged("file row long press", onTick),
        )
        .padding(horizontal = s.s2)
        .testTag("e2e:browse.entry.${entry.name}")
    // Joins only the non-empty parts. A file with both a size and an age gives size · age, while a
    // folder with no modified time gives just the folder label, with no separator.
    val meta = listOf(sizeText, ageText).filter { it.isNotEmpty() }.joinToString(" · ")
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(s.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox sends the same Toggle as a long press and ignores the new checked value, so
        // only the ticked flag from state decides what is drawn.
        Checkbox(
            checked = ticked,
            onCheckedChange = remember(onEvent, entry) { { _: Boolean -> onEvent(BrowseFilesEvent.Toggle(entry.name)) } },
            modifier = Modifier.testTag("e2e:browse.tick.${entry.name}"),
        )
        // Leading icon tile; folder rows use the primaryContainer accent.
        IconAvatar(
            icon = painterResource(iconOf(entry)),
            container = if (entry.folder) {
                // Folder tiles use the primary container colour pair and files use the raised
                // surface pair, so folders stand out in a mixed list.
                MaterialTheme.colorScheme.primaryContainer
            } else {
                LinkTheme.colors.surfaceHigh
            },
            tint = if (entry.folder) {
                MaterialTheme.colorScheme.onPrimaryContainer
            } else {
                LinkTheme.colors.onSurface
            },
        )
        // The weighted column takes whatever space the fixed-size items leave. Long names wrap to
        // two lines and then ellipsize instead of pushing the columns off screen.
        Column(Modifier.weight(1f).padding(vertical = s.s2)) {
            Text(entry.name, style = MaterialTheme.typography.bodyLarge, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // Narrow rows show the joined meta line under the name. Wide rows skip it because the
            // same texts appear in the columns below.
            if (!wide) {
                Text(meta, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        if (wide) {
            // Wide layout: size and age in fixed-width columns instead of the line under the name.
            Text(sizeText, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2, maxLines = 1, modifier = Modifier.width(LinkSizes.browseSizeColumn))
            // The age column keeps its fixed width even when the age is blank, so the columns line
            // up across rows.
            Text(ageText, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2, maxLines = 1, modifier = Modifier.width(LinkSizes.browseAgeColumn))
        }
        // Folders end with a chevron. Files get an empty spacer of the same size, so the name and
        // columns end at the same position in every row.
        if (entry.folder) {
            Icon(painterResource(DesignRes.drawable.ic_chevron_right), null, Modifier.size(LinkTheme.spacing.s5), tint = LinkTheme.colors.text2)
        } else {
            Spacer(Modifier.size(LinkTheme.spacing.s5))
        }
    }
}

/**
 * Bottom bar holding the download status, the selection summary and its actions.
 */
@Composable
private fun ActionBar(state: BrowseFilesUiState, onEvent: (BrowseFilesEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // Raised card, padded on all sides, holding the bar's contents. BrowseFilesBody only places it
    // while selecting or while a download is in flight.
    TonalCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.s3)
            .testTag("e2e:browse.bar"),
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s3),
    ) {
        ActionBarContent(spacing, state, onEvent)
    }
}

/**
 * Confirmation for a large download, with the byte count from state.confirming in its title.
 * Dismissing the dialog and the cancel button both send DismissConfirm; only the confirm button
 * sends ConfirmDownload.
 */
@Composable
private fun LargeDialog(bytes: Long, onEvent: (BrowseFilesEvent) -> Unit) {
    // Remembered on onEvent, so the dialog keeps one dismiss lambda across recompositions.
    val dismiss: () -> Unit = remember(onEvent) { { onEvent(BrowseFilesEvent.DismissConfirm) } }
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = { LargeDialogConfirm(onEvent) },
        dismissButton = { LargeDialogCancel(onEvent) },
        title = { LargeDialogTitle(bytes) },
        text = { Text(stringResource(Res.string.browse_files_large_body)) },
        shape = LinkTheme.shapes.card,
        containerColor = LinkTheme.colors.well,
    )
}

/** Text for the last transfer's outcome: the saved names, or why it did not go through. */
@Composable
private fun outcomeText(outcome: BrowseOutcomeUi): String {
    val reason = outcome.reason
    // A non-null reason wins even when names are also present. Each known reason code maps to its
    // own text, and any other code falls back to the generic failure text.
    return if (reason != null) when (reason) {
        "busy" -> stringResource(Res.string.browse_files_busy)
        "space" -> stringResource(Res.string.browse_files_space)
        "too-big" -> stringResource(Res.string.browse_files_too_big)
        "access" -> stringResource(Res.string.browse_files_access_download)
        "receive-off" -> stringResource(Res.string.browse_files_receive_off)
        "cancelled" -> stringResource(Res.string.browse_files_cancelled)
        else -> stringResource(Res.string.browse_files_failed)
    } else if (outcome.names.size == 1) {
        // single() is valid here because this branch only runs when exactly one name is present.
        stringResource(Res.string.browse_files_saved, outcome.names.single())
    } else {
        // Any other count, including zero names, uses the plural resource with the count as both
        // the quantity and the format argument; two saved files give quantity 2.
        pluralStringResource(Res.plurals.browse_files_saved_many, outcome.names.size, outcome.names.size)
    }
}

/** Relative age of [atMs] as seen at [nowMs], worded from the shared [SeenAgo] tiers. */
@Composable
private fun ageText(atMs: Long, nowMs: Long): String = when (val ago = SeenAgo.of(atMs, nowMs)) {
    // Because this when is an expression, it must cover every SeenAgo case. Tiers that carry a
    // number pass it as the format argument, and On formats its instant as a medium date.
    SeenAgo.JustNow -> stringResource(Res.string.browse_files_age_now)
    is SeenAgo.Minutes -> stringResource(Res.string.browse_files_age_minutes, ago.minutes)
    is SeenAgo.Hours -> stringResource(Res.string.browse_files_age_hours, ago.hours)
    SeenAgo.Yesterday -> stringResource(Res.string.browse_files_age_yesterday)
    is SeenAgo.Days -> stringResource(Res.string.browse_files_age_days, ago.days)
    is SeenAgo.On -> stringResource(Res.string.browse_files_age_on, mediumDate(ago.atMs))
}

/**
 * Turns a 0–1 fraction into a whole percent by truncating: 0.364 gives 36% and 0.999 gives 99%. A
 * null fraction gives an empty string, so the zipping status then shows no number.
 */
private fun percent(fraction: Float?): String = fraction?.let { "${(it * 100).toInt()}%" }.orEmpty()

/**
 * Picks the row icon. Folders always get the folder icon, files are matched by lowercased
 * extension against fixed lists, and anything unmatched gets the document icon.
 */
private fun iconOf(entry: BrowseEntry): DrawableResource {
    if (entry.folder) return DesignRes.drawable.ic_folder
    // Takes the text after the last dot and lowercases it: IMG_2041.HEIC gives heic, Lisbon
    // trip.mov gives mov, and a name with no dot gives an empty string, which falls through to the
    // document icon.
    val ext = entry.name.substringAfterLast('.', "").lowercase()
    return when (ext) {
        "png", "jpg", "jpeg", "gif", "webp", "heic", "svg", "bmp", "raw", "tiff" -> DesignRes.drawable.ic_image
        "mp4", "mov", "m4v", "mkv", "avi", "webm" -> DesignRes.drawable.ic_videocam
        "mp3", "wav", "flac", "aac", "m4a", "ogg", "aiff" -> DesignRes.drawable.ic_music
        else -> DesignRes.drawable.ic_document
    }
}


@Preview
@Composable
private fun BrowseFilesSelectedFoldCoverPreview() = On(PreviewScreen.FoldCover, sampleSelected)

@Preview
@Composable
private fun BrowseFilesSelectedLandscapePreview() = On(PreviewScreen.PhoneLandscape, sampleSelected)

/**
 * 2,000,000 of 5,500,000 bytes zipped is about 36%, with packing set.
 */
@Preview
@Composable
private fun BrowseFilesZippingPreview() = On(
    PreviewScreen.SmallPhone,
    sampleSelected.copy(download = BrowseDownloadUi(packing = true, done = 2_000_000L, total = 5_500_000L)),
)

/**
 * 3,900,000 of 5,200,000 is 75%, with packing cleared; the same sample otherwise shows the
 * zipping state.
 */
@Preview
@Composable
private fun BrowseFilesSendingPreview() = On(
    PreviewScreen.SmallPhone,
    sampleSelected.copy(download = BrowseDownloadUi(packing = false, done = 3_900_000L, total = 5_200_000L)),
)

/**
 * 4,600,000,000 exceeds Int.MAX_VALUE (2,147,483,647), so selectedBytes and confirming must stay Long here.
 */
@Preview
@Composable
private fun BrowseFilesLargePreview() = On(
    PreviewScreen.SmallPhone,
    sampleListing.copy(
        selected = setOf("Lisbon trip.mov"),
        selectedBytes = 4_600_000_000L,
        confirming = 4_600_000_000L,
    ),
)

/**
 * The listing's header over the loading body. The top bar shows no refresh button because Loading
 * is not one of the refreshable cases.
 */
@Preview
@Composable
private fun BrowseFilesLoadingPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Loading))

/**
 * An empty Entries list inside a subfolder renders the empty-folder message, not a blank list.
 */
@Preview
@Composable
private fun BrowseFilesEmptyPreview() = On(
    PreviewScreen.SmallPhone,
    sampleListing.copy(crumbs = listOf("alex", "Movies"), content = BrowseContent.Entries(emptyList())),
)

/**
 * Off with asked false, so the message offers the ask button.
 */
@Preview
@Composable
private fun BrowseFilesOffPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Off(false)))

@Preview
@Composable
private fun BrowseFilesOffFoldCoverPreview() = On(PreviewScreen.FoldCover, sampleListing.copy(content = BrowseContent.Off(false)))

@Preview
@Composable
private fun BrowseFilesOffLandscapePreview() = On(PreviewScreen.PhoneLandscape, sampleListing.copy(content = BrowseContent.Off(false)))

/**
 * Off with asked true: the body switches to the asked text, and AskButton draws nothing.
 */
@Preview
@Composable
private fun BrowseFilesAskedPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Off(true)))

@Preview
@Composable
private fun BrowseFilesNotIncludedPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.NotIncluded))

/**
 * Access problem inside Desktop. The body names the Mac, and the action is the go-home pill.
 */
@Preview
@Composable
private fun BrowseFilesNoAccessPreview() = On(
    PreviewScreen.SmallPhone,
    sampleListing.copy(crumbs = listOf("alex", "Desktop"), content = BrowseContent.Problem(BrowseProblem.Access)),
)

@Preview
@Composable
private fun BrowseFilesNoAccessLandscapePreview() = On(
    PreviewScreen.PhoneLandscape,
    sampleListing.copy(crumbs = listOf("alex", "Desktop"), content = BrowseContent.Problem(BrowseProblem.Access)),
)

/**
 * Offline body with the Mac icon and no action.
 */
@Preview
@Composable
private fun BrowseFilesOfflinePreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.Offline))

/**
 * Missing problem: a title with an empty body.
 */
@Preview
@Composable
private fun BrowseFilesMissingPreview() =
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(content = BrowseContent.Problem(BrowseProblem.Missing)),
    )

/**
 * Not-own body, which has neither a tag nor an action.
 */
@Preview
@Composable
private fun BrowseFilesNotOwnPreview() = On(PreviewScreen.SmallPhone, sampleListing.copy(content = BrowseContent.NotOwn))

/** Mac preview shell with the clock pinned to a fixed instant. */
@Composable
private fun OnMac(state: BrowseFilesUiState) =
    CompositionLocalProvider(LocalClock provides FixedClock(1_794_960_000_000L)) { onMacContent(state) }

/**
 * The Mac window previews pass showBack false, so the pinned bar scaffold is used.
 */
@Preview
@Composable
private fun BrowseFilesMacWindowPreview() = OnMac(sampleListing)

/**
 * 1,200,000 of 5,200,000 bytes with packing false shows the sending status with both sizes.
 */
@Preview
@Composable
private fun BrowseFilesMacWindowSelectedPreview() = OnMac(sampleSelected.copy(download = BrowseDownloadUi(false, 1_200_000, 5_200_000L)))

@Preview
@Composable
private fun BrowseFilesMacWindowOffPreview() = OnMac(sampleListing.copy(content = BrowseContent.Off()))

@Preview
@Composable
private fun BrowseFilesMacWindowFilteredPreview() = OnMac(sampleFiltered)

/** Top bar actions: a refresh button while there is content that can be reloaded. */
@Composable
private fun RowScope.browseFilesRowContent(state: BrowseFilesUiState, onEvent: (BrowseFilesEvent) -> Unit) {
    // Refresh is offered only for listings, no-match results and problems. Every other content
    // case falls into else and gets no bar action.
    when (state.content) {
        is BrowseContent.Entries,
        is BrowseContent.NoMatch,
        is BrowseContent.Problem,
        -> BarIcon(
            icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_refresh),
            contentDescription = stringResource(Res.string.browse_files_refresh),
            onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.Refresh) } },
            modifier = Modifier.testTag("e2e:browse.refresh"),
            )
        else -> Unit
    }
}

/** Header column: breadcrumbs, plus the arrange row while arranging. */
@Composable
private fun browseFilesScreenContent(state: BrowseFilesUiState, onEvent: (BrowseFilesEvent) -> Unit) {
    Column {
        Crumbs(crumbs = state.crumbs, onEvent = onEvent)
        // The arrange row depends only on arranging, not on whether a query or a non-default sort
        // is active.
        if (state.arranging) ArrangeRow(query = state.query, sort = state.sort, onEvent = onEvent)
    }
}

@Composable
private fun BrowseFilesBody(
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
    padding: PaddingValues,
) {
    // Applies the scaffold padding once here, covering both the content box and the action bar.
    Column(Modifier.fillMaxSize().padding(padding)) {
        // The content box takes all the height left over, which keeps the action bar pinned at the
        // bottom.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Content(state, onEvent)
        }
        // The bar shows while selecting or while a download is in flight, so progress stays
        // visible even when nothing is selected.
        if (state.selecting || state.download != null) ActionBar(state, onEvent)
    }
}

@Composable
private fun TitleText(title: String) {
    // Kept to one ellipsized line, so a long Mac name cannot make the bar taller.
    Text(title, style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * Forwards each filter text change unchanged, including the empty string.
 */
private fun filterChangedEvent(
    onEvent: (BrowseFilesEvent) -> Unit,
    text: String,
) {
    onEvent(BrowseFilesEvent.Filter(text))
}

private fun sortSelectedEvent(
    onEvent: (BrowseFilesEvent) -> Unit,
    index: Int,
) {
    // Maps the chip's option index back to a sort, relying on the options having been built from
    // BrowseSort.entries in the same order. An index outside the entries would throw.
    onEvent(BrowseFilesEvent.Sort(BrowseSort.entries[index]))
}

/**
 * Option tags use the enum name, for example e2e:browse.sort.NewestFirst, so they do not depend on
 * the displayed labels.
 */
private fun sortOptionTag(index: Int): String = "e2e:browse.sort.${BrowseSort.entries[index].name}"

@Composable
private fun ClearFilterButton(onEvent: (BrowseFilesEvent) -> Unit) {
    // Sends an empty Filter, the same event as the search field's clear action.
    PillButton(
        stringResource(Res.string.browse_files_clear_filter),
        { onEvent(BrowseFilesEvent.Filter("")) },
        Modifier.testTag("e2e:browse.clearFilter"),
        PillStyle.Tonal,
    )
}

/**
 * Ask-for-access pill for the Off body, with its text formatted with the Mac's name.
 */
@Composable
private fun AskButton(
    content: BrowseContent.Off,
    mac: String,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    // Once access has been requested the button is no longer shown.
    if (content.asked) return
    PillButton(
        stringResource(Res.string.browse_files_ask, mac),
        { onEvent(BrowseFilesEvent.Ask) },
        Modifier.testTag("e2e:browse.ask"),
        PillStyle.Primary,
    )
}

/**
 * Sends Refresh, the same event as the top-bar refresh button.
 */
@Composable
private fun TryAgainButton(onEvent: (BrowseFilesEvent) -> Unit) {
    PillButton(
        text = stringResource(Res.string.browse_files_try_again),
        onClick = { onEvent(BrowseFilesEvent.Refresh) },
        style = PillStyle.Tonal,
    )
}

/**
 * Reads maxWidth from the BoxWithConstraints scope, so it can only be called inside one, as
 * Entries does.
 */
@Suppress("LongParameterList")
@Composable
private fun BoxWithConstraintsScope.EntriesContent(
    entries: List<BrowseEntry>,
    selected: Set<String>,
    now: Long,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    // Rows use the wide layout once the available width reaches the medium width class.
    val wide = maxWidth >= WidthClass.MediumMin
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("e2e:browse.list"),
        contentPadding = PaddingValues(bottom = LinkTheme.spacing.s4),
    ) {
        // Rows are keyed by name, so each name must be unique within one listing, because Compose
        // rejects duplicate keys in a lazy list. Ticks are looked up by name, and selecting
        // becomes true as soon as any name is ticked.
        items(entries, key = { it.name }) { entry ->
            EntryRow(
                entry,
                entry.name in selected,
                selected.isNotEmpty(),
                wide,
                now,
                onEvent,
            )
        }
    }
}

/**
 * Bar contents: an optional download status line with a progress bar, then the wrapping row of
 * actions.
 */
@Composable
private fun ActionBarContent(
    spacing: LinkSpacing,
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        // While a download is in flight, a status line and a progress bar sit above the buttons.
        val download = state.download
        if (download != null) {
            // The status is chosen in order. Packing with a known total gives the zipping text
            // with the Mac name and percent. Any other known total gives done of total in
            // formatted bytes, for example 3,900,000 of 5,200,000. A total of 0 gives the starting
            // text, whether or not packing is set.
            val status =
                when {
                    download.packing && download.total > 0L ->
                        stringResource(
                            Res.string.browse_files_zipping,
                            state.macName,
                            percent(download.fraction),
                        )
                    download.total > 0L ->
                        stringResource(
                            Res.string.browse_files_sending,
                            StatsFormat.bytes(download.done),
                            StatsFormat.bytes(download.total),
                        )
                    else -> stringResource(Res.string.browse_files_starting)
                }
            Text(
                text = status,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The bar's progress comes straight from the download's fraction, the same value the
            // zipping percent is built from.
            ProgressBar(progress = download.fraction, modifier = Modifier.fillMaxWidth())
        }
        // The buttons wrap onto further lines when the row is too narrow to hold them all.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
            itemVerticalAlignment = Alignment.CenterVertically,
        ) { ActionBarItems(state, download, onEvent) }
    }
}

/**
 * Selection summary and actions inside the flow row. Within the bar the Download button is always
 * enabled, because BrowseFilesBody only shows the bar when selecting or downloading, the same two
 * conditions that enabled checks.
 */
@Composable
private fun FlowRowScope.ActionBarItems(
    state: BrowseFilesUiState,
    download: BrowseDownloadUi?,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    if (state.selecting) {
        // The summary stays on one line and truncates: the selected count, plus the total size
        // when it is known.
        val countLabel = pluralStringResource(Res.plurals.browse_files_selected, state.selected.size, state.selected.size)
        // The size is appended only when selectedBytes is positive. Three items totalling
        // 5,500,000 bytes show the count with the formatted size, while 0 bytes shows the count
        // alone.
        val summary = if (state.selectedBytes > 0) {
            stringResource(Res.string.browse_files_selected_size, countLabel, StatsFormat.bytes(state.selectedBytes))
        } else {
            countLabel
        }
        // The summary keeps at least browseSummaryMin of width and takes any width the buttons
        // leave on its line.
        Text(
            text = summary,
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .weight(1f)
                .widthIn(min = LinkSizes.browseSummaryMin)
                .testTag("e2e:browse.count"),
        )
        // Secondary selection actions, hidden while a download is running.
        if (download == null) {
            // Clear and Select all are hidden during a download, leaving only the summary and the
            // cancel button.
            PillButton(
                text = stringResource(Res.string.browse_files_clear),
                onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.ClearSelection) } },
                style = PillStyle.Quiet,
            )
            PillButton(
                text = stringResource(Res.string.browse_files_select_all),
                onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.SelectAll) } },
                style = PillStyle.Quiet,
            )
        }
    }
    // The primary toggle: "Download", which becomes "Cancel" while a download is running.
    CancellableButton(
        label = stringResource(Res.string.browse_files_download),
        cancelLabel = stringResource(Res.string.browse_files_cancel),
        running = download != null,
        onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.Download) } },
        onCancel = remember(onEvent) { { onEvent(BrowseFilesEvent.Cancel) } },
        modifier = Modifier.testTag("e2e:browse.download"),
        style = PillStyle.Primary,
        enabled = (download != null) || state.selecting,
    )
}

@Composable
private fun LargeDialogTitle(bytes: Long) {
    // Formats the byte count with the shared byte formatter, for example the 4,600,000,000 of the
    // large preview.
    Text(stringResource(Res.string.browse_files_large_title, StatsFormat.bytes(bytes)))
}

@Composable
private fun LargeDialogConfirm(onEvent: (BrowseFilesEvent) -> Unit) {
    PillButton(
        text = stringResource(Res.string.browse_files_large_go),
        onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.ConfirmDownload) } },
        modifier = Modifier.testTag("e2e:browse.large.go"),
        style = PillStyle.Primary,
    )
}

@Composable
private fun LargeDialogCancel(onEvent: (BrowseFilesEvent) -> Unit) {
    // Cancel sends DismissConfirm, the same event as dismissing the dialog.
    PillButton(
        text = stringResource(Res.string.action_cancel),
        onClick = remember(onEvent) { { onEvent(BrowseFilesEvent.DismissConfirm) } },
        style = PillStyle.Quiet,
    )
}

/**
 * Frames one state on a preview screen with a no-op onEvent, so taps in previews change nothing.
 */
@Composable
private fun OnPreviewContent(screen: PreviewScreen, state: BrowseFilesUiState) {
    PreviewOnScreen(screen, false) {
        BrowseFilesScreen(state = state, onEvent = {})
    }
}

// Shows the browse files screen as it looks inside a Mac window on a wallpaper.
@Composable
private fun onMacContent(state: BrowseFilesUiState) = LinkTheme(LinkDensity.Pointer) {
    Wallpaper(
        modifier = Modifier.size(LinkSizes.previewMacWindow),
    ) {
        // copy with a single positional argument replaces only the first constructor property of
        // the state, here with Studio iMac, and keeps every other field.
        val macState = state.copy("Studio iMac")
        // A remembered no-op keeps one callback instance across recompositions, and showBack false
        // selects the pinned bar scaffold.
        BrowseFilesScreen(state = macState, onEvent = remember { {} }, showBack = false)
    }
}

// Picks the screen body for each browse state: loading, entries, no match, off,
// not included, not own, offline and the various problems.
@Composable
private fun Content(
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    // The Mac name is read once because several bodies format their texts with it.
    val mac = state.macName
    when (val content = state.content) {
        // Loading uses no message box: a fixed-width progress bar with a caption, centred in the
        // available space.
        BrowseContent.Loading ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProgressBar(progress = null, modifier = Modifier.width(LinkSizes.loadingBar))
                Spacer(Modifier.size(LinkTheme.spacing.s3))
                Text(
                    text = stringResource(Res.string.browse_files_loading),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        is BrowseContent.Entries ->
            if (content.entries.isEmpty()) {
                // An empty folder listing gets a message with an empty body instead of an empty
                // list.
                Message(
                    icon = DesignRes.drawable.ic_folder,
                    title = stringResource(Res.string.browse_files_empty),
                    body = "",
                )
            } else {
                // Only a non-empty list reaches the lazy list, together with the current
                // selection.
                Entries(content.entries, state.selected, onEvent)
            }
        is BrowseContent.NoMatch ->
            Message(
                icon = DesignRes.drawable.ic_search,
                title = stringResource(Res.string.browse_files_no_match, content.query),
                body = "",
                tag = "e2e:browse.noMatch",
                action = { ClearFilterButton(onEvent) },
            )
        is BrowseContent.Off ->
            Message(
                icon = DesignRes.drawable.ic_lock,
                title = stringResource(Res.string.browse_files_off_title, mac),
                body = if (content.asked) stringResource(Res.string.browse_files_asked, mac)
                else stringResource(Res.string.browse_files_off_body, mac),
                tag = "e2e:browse.off",
                action = {
                    AskButton(content, mac, onEvent)
                },
            )
        // NotIncluded passes an action slot that draws nothing, while NotOwn and Offline pass no
        // action at all.
        BrowseContent.NotIncluded ->
            Message(
                icon = DesignRes.drawable.ic_lock,
                title = stringResource(Res.string.browse_files_not_included_title),
                body = stringResource(Res.string.browse_files_not_included_body),
                tag = "e2e:browse.notIncluded",
                action = {},
            )
        BrowseContent.NotOwn ->
            Message(
                icon = DesignRes.drawable.ic_lock,
                title = stringResource(Res.string.browse_files_not_own_title),
                body = stringResource(Res.string.browse_files_not_own_body),
            )
        BrowseContent.Offline ->
            Message(
                icon = DesignRes.drawable.ic_mac,
                title = stringResource(Res.string.browse_files_offline_title, mac),
                body = stringResource(Res.string.browse_files_offline_body),
            )
        is BrowseContent.Problem -> {
            // Each problem maps to a title and body pair. Missing and Failed get an empty body,
            // and Access names the Mac in its body.
            val (title, body) = when (content.problem) {
                BrowseProblem.Access -> stringResource(Res.string.browse_files_access_title) to
                    stringResource(Res.string.browse_files_access_body, mac)
                BrowseProblem.Missing -> stringResource(Res.string.browse_files_missing_title) to ""
                BrowseProblem.Outside -> stringResource(Res.string.browse_files_outside_title) to
                    stringResource(Res.string.browse_files_outside_body)
                BrowseProblem.Failed -> stringResource(Res.string.browse_files_failed_title) to ""
            }
            // Every problem shares the warning icon and a go-home pill that sends Crumb(0), the
            // same event as tapping a non-current first breadcrumb. The tag ends in the lowercased
            // problem name, for example e2e:browse.problem.access.
            Message(
                icon = DesignRes.drawable.ic_warning,
                title = title,
                body = body,
                tag = "e2e:browse.problem.${content.problem.name.lowercase()}",
                action = { PillButton(stringResource(Res.string.browse_files_go_home), { onEvent(BrowseFilesEvent.Crumb(0)) }, style = PillStyle.Tonal) },
            )
        }
    }
}

/** Render the resolved Browse files body from one state, under a fixed clock. */
@Composable
private fun On(screen: PreviewScreen, state: BrowseFilesUiState) {
    // A fixed clock keeps relative modified times identical on every render.
    CompositionLocalProvider(LocalClock provides FixedClock(PREVIEW_NOW)) {
        OnPreviewContent(screen, state)
    }
}

/**
 * The same listing shown on each preview screen in turn, from small phone to TV.
 */
@Composable
@Preview
private fun BrowseFilesSmallPhonePreview() {
    On(PreviewScreen.SmallPhone, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesFoldCoverPreview() {
    On(PreviewScreen.FoldCover, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesFoldInnerPreview() {
    On(PreviewScreen.FoldInner, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesPhoneLandscapePreview() {
    On(PreviewScreen.PhoneLandscape, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesDevicePortraitPreview() {
    On(PreviewScreen.DevicePortrait, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesDevicePreview() {
    On(PreviewScreen.Device, sampleListing)
}

@Composable
@Preview
private fun BrowseFilesTvPreview() {
    On(PreviewScreen.Tv, sampleListing)
}

/** A subfolder: entries with a `sam › Documents › Taxes 2026` crumb trail. */
@Composable
@Preview
private fun BrowseFilesFolderPreview() {
    // A three-level crumb trail, so the two parent crumbs can be tapped and Taxes 2026 is the
    // current one.
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(
            crumbs = listOf("sam", "Documents", "Taxes 2026"),
            content = BrowseContent.Entries(
                listOf(
                    BrowseEntry("Receipts", true, modified = 1_790_640_000_000L),
                    BrowseEntry("P60 2026.pdf", size = 180_000L, modified = 1_793_923_200_000L),
                    BrowseEntry("Self assessment.xlsx", size = 64_000L, modified = 1_794_787_200_000L),
                )
            ),
        )
    )
}

@Composable
@Preview
private fun BrowseFilesFilteredPreview() {
    On(PreviewScreen.SmallPhone, sampleFiltered)
}

@Composable
@Preview
private fun BrowseFilesFilteredFoldCoverPreview() {
    On(PreviewScreen.FoldCover, sampleFiltered)
}

/** A filter that matches nothing — the no-match body, not a blank list. */
@Composable
@Preview
private fun BrowseFilesNoMatchPreview() {
    // The NoMatch query and query are set to the same text so the filter field and the
    // no-match body agree.
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(content = BrowseContent.NoMatch("invoice"), query = "invoice")
    )
}

@Composable
@Preview
private fun BrowseFilesNoMatchLandscapePreview() {
    On(
        PreviewScreen.PhoneLandscape,
        sampleListing.copy(content = BrowseContent.NoMatch("invoice"), query = "invoice")
    )
}

@Composable
@Preview
private fun BrowseFilesNewestFirstPreview() {
    // Runs the sample through BrowseOrder.arrange with no filter and NewestFirst, and sets the
    // state's sort to match, so the chip shows the order the list is in.
    On(
        PreviewScreen.SmallPhone,
        sampleListing.copy(
            sort = BrowseSort.NewestFirst,
            content = BrowseContent.Entries(BrowseOrder.arrange(sampleHome, "", BrowseSort.NewestFirst)),
        )
    )
}

@Composable
@Preview
private fun BrowseFilesSelectedPreview() {
    // Selected sample on a small phone, showing the action bar with the summary, Clear, Select all
    // and an enabled Download button.
    On(PreviewScreen.SmallPhone, sampleSelected)
}
