/*
 * Renders a developer screen that lists feature flags with a three-way override picker, a reset
 * button and a copyable hash, and reports every user action upward as DeveloperEvent values
 * instead of changing any state itself. DeveloperPage wraps DeveloperContent in a scaffold and a
 * width-capped scrolling column, and DeveloperContent builds one FlagCard per row, then the reset
 * button and HashCard. HashCard keeps its own copied flag, which a LaunchedEffect keyed on that
 * flag clears after a fixed delay. The previews show the scaffolded page on several screen presets
 * and the bare panel in a fixed-width box, all fed by sampleDeveloper with events dropped.
 */
package now.getlinked.flags.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Segmented
import now.getlinked.flags.domain.FlagOverride
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.developer_choice_off
import now.getlinked.ui.resources.developer_choice_on
import now.getlinked.ui.resources.developer_choice_remote
import now.getlinked.ui.resources.developer_copied
import now.getlinked.ui.resources.developer_copy
import now.getlinked.ui.resources.developer_hash_hint
import now.getlinked.ui.resources.developer_hash_title
import now.getlinked.ui.resources.developer_lead
import now.getlinked.ui.resources.developer_remote_off
import now.getlinked.ui.resources.developer_remote_on
import now.getlinked.ui.resources.developer_reset
import now.getlinked.ui.resources.developer_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Characters per space-separated group when showing the hash. */
private const val HASH_GROUP = 8

/**
 * The previews from here to the Tv one differ only in the screen preset, and each uses
 * DeveloperOn's default state: one flag with remote false and override On.
 */
@Preview
@Composable
private fun DeveloperPagePreview() = DeveloperOn(PreviewScreen.FoldCover)

@Preview
@Composable
private fun DeveloperPageOnSmallPhonePreview() = DeveloperOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun DeveloperPageOnFoldInnerPreview() = DeveloperOn(PreviewScreen.FoldInner)

@Preview
@Composable
private fun DeveloperPageOnPhoneLandscapePreview() = DeveloperOn(PreviewScreen.PhoneLandscape)

@Preview
@Composable
private fun DeveloperPageOnDevicePortraitPreview() = DeveloperOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun DeveloperPageOnDevicePreview() = DeveloperOn(PreviewScreen.Device)

@Preview
@Composable
private fun DeveloperPageOnTvPreview() = DeveloperOn(PreviewScreen.Tv)

/**
 * The Developer page: one card per feature flag with its remote state and a three-way override
 * (Remote / On / Off), plus a reset and the admin hash, inside a [PageScaffold].
 */
@Composable
fun DeveloperPage(
    state: DeveloperUiState?,
    onEvent: (DeveloperEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val space = LinkTheme.spacing

    // The padding that the scaffold hands to its content goes on the Box, and the Box pins the
    // capped column to the top centre, so on wide screens the column sits in the middle.
    PageScaffold(title = stringResource(Res.string.developer_title), onBack = onBack, modifier = modifier) { padding ->
        Box(
            contentAlignment = Alignment.TopCenter,
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            // No state: render nothing under the title.
            if (state != null) {
                // widthIn caps the width before fillMaxSize, so the column fills the space only up
                // to phonePageMax; verticalScroll comes before padding, so the padding scrolls
                // along with the content.
                Column(
                modifier = Modifier
                    .widthIn(max = LinkSizes.phonePageMax)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(space.s4),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                ) {
                    // Events pass straight through to the caller; the page itself holds no flag
                    // state.
                    DeveloperContent(state, onEvent)
                }
            }
        }
    }
}

/**
 * The panel itself — one card per flag (remote state + three-way override) plus a reset and the
 * admin hash — without any scaffold. Used by [DeveloperPage] and the pane previews.
 */
@Composable
fun DeveloperContent(
    state: DeveloperUiState,
    onEvent: (DeveloperEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val space = LinkTheme.spacing
    Column(
        modifier = modifier.fillMaxWidth().testTag("e2e:developer.page"),
        verticalArrangement = Arrangement.spacedBy(space.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Res.string.developer_lead),
            style = MaterialTheme.typography.bodyLarge,
            color = LinkTheme.colors.text2,
        )

        // Cards follow the order of state.flags; an empty list renders no card and leaves only the
        // lead text, the reset button and the hash.
        state.flags.forEach { FlagCard(it, onEvent) }

        // Reset is enabled only while at least one row has an override other than Remote: one row
        // set to On enables it, while all Remote or no rows at all (any on an empty list is false)
        // disables it.
        PillButton(
            text = stringResource(Res.string.developer_reset),
            onClick = { onEvent(DeveloperEvent.ResetAll) },
            style = PillStyle.Tonal,
            modifier = Modifier.testTag("e2e:developer.reset"),
            enabled = state.flags.any { it.choice != FlagOverride.Remote },
        )

        // HashCard writes to the clipboard itself, and this callback only turns each copy into a
        // HashCopied event.
        HashCard(state.adminHash, onCopied = { onEvent(DeveloperEvent.HashCopied) })
    }
}

@Composable
private fun FlagCard(row: DeveloperFlagRow, onEvent: (DeveloperEvent) -> Unit) {
    val space = LinkTheme.spacing
    // Segment labels come from entries in declaration order, selectedIndex uses ordinal, and
    // onSelect maps an index back through the same list, so segment i always means entries[i].
    val choices = FlagOverride.entries
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.surfaceLow,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        Column(
            modifier = Modifier.padding(space.s4),
            verticalArrangement = Arrangement.spacedBy(space.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and description are shown as given in the row, with no formatting or
            // truncation.
            Text(text = row.title, style = MaterialTheme.typography.titleMedium)
            Text(
                text = row.description,
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // The flag's remote value.
            Text(
                text = stringResource(if (row.remote) Res.string.developer_remote_on else Res.string.developer_remote_off),
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.testTag("e2e:developer.remote." + row.key),
            )
            // The highlighted segment comes from row.choice, so a tap only emits Choose and the
            // highlight moves when the caller supplies an updated row; test tags embed row.key, so
            // two rows with the same key get the same tag.
            Segmented(
                options = choices.map { it.label() },
                selectedIndex = row.choice.ordinal,
                onSelect = { index -> onEvent(DeveloperEvent.Choose(row.key, choices[index])) },
                modifier = Modifier
                    .padding(top = space.s1)
                    .testTag("e2e:developer.flag." + row.key),
                stretch = true,
            )
        }
    }
}

/**
 * The when is used as an expression over the enum, so it must be exhaustive, and a new
 * FlagOverride entry will not compile until it has a label here.
 */
@Composable
private fun FlagOverride.label(): String = stringResource(
    when (this) {
        FlagOverride.Remote -> Res.string.developer_choice_remote
        FlagOverride.On -> Res.string.developer_choice_on
        FlagOverride.Off -> Res.string.developer_choice_off
    },
)

/**
 * The admin hash card: the hash rendered as space-separated groups of [HASH_GROUP] characters in the
 * mono family, selectable, with a Copy button and a hint. [onCopied] fires on each copy, and a
 * "Copied" label shows for [COPIED_SHOWN_MS] afterwards.
 */
@Composable
private fun HashCard(hash: String, onCopied: () -> Unit) {
    val space = LinkTheme.spacing
    // The clipboard is read during composition and captured by the Copy click lambda below.
    val clipboard = LocalClipboard.current
    // The copy coroutine runs in this composition-bound scope and is cancelled if HashCard leaves
    // the composition.
    val scope = rememberCoroutineScope()
    // copied is remembered inside this composable, not carried in DeveloperUiState, so it resets
    // whenever HashCard is recomposed from scratch.
    var copied by remember { mutableStateOf(false) }

    // Hides the confirmation again once it has been shown for COPIED_SHOWN_MS.
    LaunchedEffect(copied) {
        // The effect restarts each time copied changes, including the reset to false, and that run
        // does nothing. A second tap while the label is showing sets true again, which does not
        // change the value, so the timer is not restarted and the label still hides two seconds
        // after the first tap.
        if (copied) {
            delay(COPIED_SHOWN_MS)
            copied = false
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.surfaceLow,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        Column(
            modifier = Modifier.padding(space.s4),
            verticalArrangement = Arrangement.spacedBy(space.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = stringResource(Res.string.developer_hash_title), style = MaterialTheme.typography.titleMedium)
            SelectionContainer {
                // chunked splits the hash into groups: a 64-character hash becomes eight groups of
                // eight joined by seven spaces, 71 characters in all; a length that is not a
                // multiple of eight leaves a shorter last group, and an empty hash shows an empty
                // line.
                Text(
                    text = hash.chunked(HASH_GROUP).joinToString(" "),
                    style = MaterialTheme.typography.bodyMedium.copy(fontFamily = LinkTheme.mono),
                    // Expose the ungrouped hash as the content description.
                    modifier = Modifier.fillMaxWidth().testTag("e2e:developer.hash").semantics {
                        // Because this is the raw hash, tests and accessibility services read it
                        // without the display spaces.
                        contentDescription = hash
                    },
                )
            }
            Text(
                text = stringResource(Res.string.developer_hash_hint),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // FlowRow lets the Copied label wrap below the button when the width is too narrow for
            // both.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(space.s3),
                verticalArrangement = Arrangement.spacedBy(space.s2),
                itemVerticalAlignment = Alignment.CenterVertically,
            ) {
                // launch returns at once, so copied and onCopied run before the launched clipboard
                // write has run, and they run whatever the write's outcome.
                PillButton(
                    text = stringResource(Res.string.developer_copy),
                    onClick = {
                        scope.launch { copyHashToClipboard(clipboard, hash) }
                        copied = true
                        onCopied()
                    },
                    style = PillStyle.Tonal,
                    modifier = Modifier.testTag("e2e:developer.copy"),
                )
                // The label appears only while copied is true, which lasts COPIED_SHOWN_MS after a
                // copy.
                if (copied) {
                    Text(
                        text = stringResource(Res.string.developer_copied),
                        style = MaterialTheme.typography.labelLarge,
                        color = LinkTheme.colors.text2,
                    )
                }
            }
        }
    }
}

/** How long the clipboard-write confirmation stays visible. */
private const val COPIED_SHOWN_MS = 2_000L

/** Remote off, override at its default. */
@Preview
@Composable
private fun DeveloperPageRemoteOffPreview() =
    DeveloperOn(PreviewScreen.FoldCover, sampleDeveloper())

/**
 * Remote off with the override forced On, which shows a card whose override and remote state
 * disagree.
 */
@Preview
@Composable
private fun DeveloperPageOverrideOnPreview() =
    DeveloperOn(PreviewScreen.FoldCover, sampleDeveloper(remote = false, choice = FlagOverride.On))

/**
 * The reverse case: remote on with the override forced Off.
 */
@Preview
@Composable
private fun DeveloperPageOverrideOffPreview() =
    DeveloperOn(PreviewScreen.FoldCover, sampleDeveloper(remote = true, choice = FlagOverride.Off))

/** No state: only the scaffold renders, with no card. */
@Preview
@Composable
private fun DeveloperPageNotAdminPreview() =
    DeveloperOn(PreviewScreen.FoldCover, state = null)

/**
 * These previews render the bare panel through PanePreview instead of the scaffolded page, and
 * they use the same sample combinations as the page previews above.
 */
@Preview
@Composable
private fun DeveloperMacPreview() = PanePreview(sampleDeveloper(choice = FlagOverride.On))

@Preview
@Composable
private fun DeveloperMacRemoteOffPreview() =
    PanePreview(sampleDeveloper())

@Preview
@Composable
private fun DeveloperMacOverrideOnPreview() =
    PanePreview(sampleDeveloper(remote = false, choice = FlagOverride.On))

@Preview
@Composable
private fun DeveloperMacOverrideOffPreview() =
    PanePreview(sampleDeveloper(remote = true, choice = FlagOverride.Off))

// ── Samples ─────────────────────────────────────────────────────────────────────────────────

/** One googleHome flag, remote off with the override On, and a sample hash. */
fun sampleDeveloperState(): DeveloperUiState =
    sampleDeveloper(choice = FlagOverride.On)

/**
 * The default state has one flag with override On; passing null shows the scaffold with nothing
 * under its title.
 */
@Composable
private fun DeveloperOn(screen: PreviewScreen, state: DeveloperUiState? = sampleDeveloper(choice = FlagOverride.On)) =
    PreviewOnScreen(screen = screen, false) {
        // All callbacks are no-ops, so taps in a preview change nothing.
        DeveloperPage(state = state, onEvent = {}, onBack = {})
    }

/**
 * Render the panel the way it sits in the Mac settings pane: one and a half menu widths wide, on the
 * well colour.
 */
@Composable
private fun PanePreview(state: DeveloperUiState) = LinkTheme(
    density = LinkDensity.Pointer,
) {
    // The width is one and a half menu widths, and the background takes the card shape before the
    // padding, so the well colour fills the whole box, padding included.
    Box(
        modifier = Modifier
            .width(LinkSizes.menuWidth + LinkSizes.menuWidth / 2)
            .background(LinkTheme.colors.well, LinkTheme.shapes.card)
            .padding(LinkTheme.spacing.s6),
        contentAlignment = Alignment.TopStart,
    ) {
        // Previews ignore events.
        DeveloperContent(state, onEvent = {})
    }
}

// ── Preview samples ───────────────────────────────────────────────────────────────────────────

private const val SampleHash = "819f63a1ffbd115cad1bd04979e312bff07c5b4ad97c3c87f63487b500397800"

/**
 * effective is derived as choice.value when that is non-null, and otherwise falls back to remote.
 * So with the defaults it equals remote (false) whenever Remote's value is null, while an override
 * with a value wins over the remote state.
 */
private fun sampleDeveloper(remote: Boolean = false, choice: FlagOverride = FlagOverride.Remote): DeveloperUiState =
    DeveloperUiState(
        flags = listOf(
            DeveloperFlagRow(
                key = "googleHome",
                title = "Google Home",
                description = "Ring your devices from the Google Home app, and the Google Home row in Settings.",
                remote = remote,
                choice = choice,
                effective = choice.value ?: remote,
            ),
        ),
        adminHash = SampleHash,
    )
