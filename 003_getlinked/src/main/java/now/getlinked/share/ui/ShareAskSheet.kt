/*
 * Renders the prompt a recipient sees when someone offers files or texts, and turns the three
 * choices plus dismissal into ShareAskEvent callbacks. ShareAskSheet and ShareAskCard are two
 * hosts, a modal sheet and a fixed-width panel, around one shared ShareAskContent body. That body
 * reads only the ShareAskUiState it is given and keeps nothing beyond remembered callbacks. It
 * picks a title from the file count, or, with no files, from textsWhat and isLink, then lists file
 * rows, text cards and notes counting what is not listed. The samples and previews at the end run
 * these branches across screen sizes and densities.
 */
package now.getlinked.share.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_document
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_videocam
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.share_ask_a_link
import now.getlinked.ui.resources.share_ask_a_text
import now.getlinked.ui.resources.share_ask_accept
import now.getlinked.ui.resources.share_ask_always
import now.getlinked.ui.resources.share_ask_decline
import now.getlinked.ui.resources.share_ask_files
import now.getlinked.ui.resources.share_ask_footnote
import now.getlinked.ui.resources.share_ask_more
import now.getlinked.ui.resources.share_ask_others
import now.getlinked.ui.resources.share_ask_texts
import now.getlinked.ui.resources.share_ask_title
import now.getlinked.ui.resources.share_ask_title_texts
import now.getlinked.ui.resources.share_ask_total
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Bottom sheet that asks the recipient to accept or decline what a sender offers. Dismissing it
 *  sends [ShareAskEvent.Later]. */
@Composable
fun ShareAskSheet(state: ShareAskUiState, onEvent: (ShareAskEvent) -> Unit) {
    // Remembered per onEvent, so the dismiss callback keeps its identity across recompositions and
    // is rebuilt only when a different handler is passed; the button callbacks below follow the
    // same pattern.
    val later = remember(onEvent) { { onEvent(ShareAskEvent.Later) } }
    // Dismissing is a deferral, not a refusal: it sends Later, while Decline comes only from its
    // own button.
    ModalSheet(onDismiss = later) {
        ShareAskContent(
            state = state,
            onEvent = onEvent,
            modifier = Modifier
                .padding(horizontal = LinkTheme.spacing.s4)
                .padding(bottom = LinkTheme.spacing.s4),
        )
    }
}

/** The same decision as [ShareAskSheet], as a fixed-width floating panel with no dismiss action. */
@Composable
fun ShareAskCard(state: ShareAskUiState, onEvent: (ShareAskEvent) -> Unit, modifier: Modifier = Modifier) {
    // No Later is ever sent from the card, since it has no dismiss path; it ends only through
    // Decline, Accept or AlwaysAccept.
    TonalPanel(
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(LinkTheme.spacing.s5),
        modifier = modifier.width(width = LinkSizes.floatingCard),
    ) { ShareAskContent(state = state, onEvent = onEvent) }
}

/** The decision body, shared by the sheet and the card. */
@Composable
fun ShareAskContent(state: ShareAskUiState, onEvent: (ShareAskEvent) -> Unit, modifier: Modifier = Modifier) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            FeatureBadge(feature = Feature.SendFiles, size = LinkSizes.featureBadgeSmall)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s0_5),
            ) {
                // A count of zero takes the texts-only title; any other count uses the file title
                // with the total size beneath, and textsWhat is not called at all.
                if (state.count == 0) {
                    Text(
                        text = stringResource(Res.string.share_ask_title_texts, state.from, textsWhat(state)),
                        style = MaterialTheme.typography.titleMedium,
                    )
                } else {
                    // Name a single file; more than one reads as a count. Texts sent alongside
                    // files stay out of the title.
                    val onlyFile = state.files.singleOrNull()
                        .takeIf { state.more == 0 }
                    // Example: one file with more at zero is named directly, like IMG_2041.jpg;
                    // four listed files with more at three fall to the plural string fed with
                    // state.count.
                    val subject = onlyFile?.name
                        ?: pluralStringResource(Res.plurals.share_ask_files, state.count, state.count)
                    Text(
                        text = stringResource(Res.string.share_ask_title, state.from, subject),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // state.total is already a formatted string such as 64 MB and is shown as
                    // given.
                    Text(
                        text = stringResource(Res.string.share_ask_total, state.total),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        // File rows come before texts, and each list gets its own note for items it does not show.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            state.files.forEach { file -> FileLine(file) }
            // more counts files beyond those in state.files; for sampleAskMany this adds a note
            // for three more.
            if (state.more > 0) {
                Note(pluralStringResource(Res.plurals.share_ask_more, state.more, state.more))
            }
            state.texts.forEach { text -> TextLine(text) }
            // others counts all texts, listed or not, so subtracting the listed ones leaves the
            // unseen remainder. sampleAskMany has others at 1 and no texts, giving one note; the
            // link preview has others at 1 and one listed text, giving none. A negative result is
            // ignored by the check below.
            val more = state.others - state.texts.size
            if (more > 0) Note(pluralStringResource(Res.plurals.share_ask_others, more, more))
        }

        // Decline is tonal, Accept primary; both end-aligned and wrapping when narrow.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // Decline comes first in the FlowRow, so with end alignment Accept sits at the far
            // end; on narrow widths the pills wrap onto a new line.
            PillButton(
                text = stringResource(Res.string.share_ask_decline),
                onClick = remember(onEvent) { { onEvent(ShareAskEvent.Decline) } },
                style = PillStyle.Tonal,
                modifier = Modifier.testTag("e2e:share.ask.decline"),
            )
            PillButton(
                text = stringResource(Res.string.share_ask_accept),
                onClick = remember(onEvent) { { onEvent(ShareAskEvent.Accept) } },
                style = PillStyle.Primary,
                modifier = Modifier.testTag("e2e:share.ask.accept"),
            )
        }
        // The always-accept action sits on its own end-aligned row below the pills.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // The label is filled with the sender's name from state.from.
            TextAction(
                text = stringResource(Res.string.share_ask_always, state.from),
                onClick = remember(onEvent) { { onEvent(ShareAskEvent.AlwaysAccept) } },
            )
        }
        Text(
            text = stringResource(Res.string.share_ask_footnote),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun FileLine(file: AskedFileRow) {
    val spacing = LinkTheme.spacing
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s3)) {
        // The icon is picked by kind through getIcon.
        IconTile(icon = painterResource(getIcon(file.kind)))
        // The name takes all leftover width and ellipsizes, so a long name never pushes the size
        // off the row.
        Text(
            text = file.name,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // Sizes stay on one line.
        Text(
            text = file.size,
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
            maxLines = 1,
        )
    }
}

@Composable
private fun TextLine(text: String) {
    // A card per message, capped at three lines.
    TonalCard(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(LinkTheme.spacing.s3),
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.testTag("e2e:share.ask.text"),
        )
    }
}

/** What the title calls the texts: a single link, a single text, or a count of texts. */
@Composable
private fun textsWhat(state: ShareAskUiState): String {
    // The larger of others and the listed texts, so the count stays right even if others is below
    // the list size.
    val total = maxOf(state.others, state.texts.size)
    // A sole text is considered only when that total is exactly one.
    val single = state.texts.singleOrNull().takeIf { total == 1 }
    // Examples: others 1 with one https link gives a link; others 1 with one plain sentence, or
    // with no listed text, gives a text; others 2 with two texts gives the plural with 2.
    return when {
        single != null && isLink(single) -> stringResource(Res.string.share_ask_a_link)
        // This branch also takes a total of zero, so an offer with no texts still reads as a text.
        total <= 1 -> stringResource(Res.string.share_ask_a_text)
        else -> pluralStringResource(Res.plurals.share_ask_texts, total, total)
    }
}

/** Only when the whole message is one link: a sentence that merely contains ".com" is still prose. */
private fun isLink(text: String) = text.trim().let { trimmed ->
    (trimmed.startsWith("https://") || trimmed.startsWith("http://")) && trimmed.none { it.isWhitespace() }
}

@Composable
private fun Note(text: String) {
    // The secondary colour keeps notes quieter than the rows they follow.
    Text(text = text, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
}

// Icon for each file kind.
private fun getIcon(kind: FileKind): DrawableResource = when (kind) {
    // The when has no else, so adding a FileKind value stops compilation here until it is given an
    // icon.
    FileKind.Image -> DesignRes.drawable.ic_image
    FileKind.Video -> DesignRes.drawable.ic_videocam
    FileKind.Audio -> DesignRes.drawable.ic_music
    FileKind.Document -> DesignRes.drawable.ic_document
}

/**
 * Sample states shared by the previews below; fields not set here fall back to the ShareAskUiState
 * defaults.
 */
val sampleAskOne = ShareAskUiState(
    from = "Alex Morgan",
    files = listOf(AskedFileRow("IMG_2041.jpg", FileKind.Image, "3.2 MB")),
    total = "3.2 MB",
)

/**
 * Four listed files, three unlisted ones and one unlisted text, so both overflow notes appear.
 */
val sampleAskMany = ShareAskUiState(
    from = "Alex Morgan",
    files = listOf(
        AskedFileRow("Beach day.mp4", FileKind.Video, "48 MB"),
        AskedFileRow("IMG_2041.jpg", FileKind.Image, "3.2 MB"),
        AskedFileRow("Tickets.pdf", FileKind.Document, "220 KB"),
        AskedFileRow("Voice memo.m4a", FileKind.Audio, "1.1 MB"),
    ),
    total = "64 MB",
    more = 3,
    others = 1,
)

/**
 * A device as the sender, with one file and one unlisted text, so the others note appears under a
 * named file.
 */
val sampleAskDevice = ShareAskUiState(
    from = "Sam's Pixel",
    files = listOf(AskedFileRow("Tickets.pdf", FileKind.Document, "220 KB")),
    total = "220 KB",
    others = 1,
)

/** Renders the content in a modal sheet on the given preview screen. */
@Composable
private fun SheetPreview(
    state: ShareAskUiState,
    screen: PreviewScreen? = PreviewScreen.FoldCover,
) = ModalSheetOn(screen = screen) {
        // A remembered no-op handler makes preview clicks do nothing; the padding below repeats
        // ShareAskSheet's so the preview matches the real sheet.
        val onEvent = remember { { _: ShareAskEvent -> } }
        ShareAskContent(
            state = state,
            onEvent = onEvent,
            modifier = Modifier
                .padding(horizontal = LinkTheme.spacing.s4)
                .padding(bottom = LinkTheme.spacing.s4),
        )
    }

// @formatter:off
@Preview @Composable private fun ShareAskOnePreview() = SheetPreview(sampleAskOne)
@Preview @Composable private fun ShareAskManyPreview() = SheetPreview(sampleAskMany)
@Preview @Composable private fun ShareAskDevicePreview() = SheetPreview(sampleAskDevice)
/**
 * One link and no files; with others at 1 and that single text, textsWhat yields the link wording
 * for the texts-only title.
 */
@Preview @Composable private fun SharingAskLinkPreview() = SheetPreview(
    // A single link and no files.
    ShareAskUiState(
        from = "Sam Patel",
        files = emptyList(),
        total = "",
        others = 1,
        texts = listOf("https://example.com/tickets/concert-friday"),
    ),
)
/**
 * others equals texts.size here, so textsWhat gives the plural with 2 and no others note is shown.
 */
@Preview @Composable private fun SharingAskTextsPreview() = SheetPreview(
    // Two texts and no files.
    ShareAskUiState(
        from = "Sam Patel",
        files = emptyList(),
        total = "",
        others = 2,
        texts = listOf(
            "Door code is 4821",
            "Back around six, the keys are under the blue pot by the door",
        ),
    ),
    screen = PreviewScreen.SmallPhone,
)
/**
 * A link sent alongside a file: with a nonzero count the title stays file-based and the link
 * appears only as a text card.
 */
@Preview @Composable private fun SharingAskFilesAndLinkPreview() = SheetPreview(
    sampleAskOne.copy(others = 1, texts = listOf("https://example.com/album")),
)
/**
 * sampleAskMany is rendered across screen sizes, where the list grows long and the FlowRow may
 * wrap the two pills.
 */
@Preview @Composable private fun ShareAskOnSmallPhonePreview() = SheetPreview(sampleAskMany, PreviewScreen.SmallPhone)
@Preview @Composable private fun ShareAskOnFoldInnerPreview() = SheetPreview(sampleAskMany, PreviewScreen.FoldInner)
@Preview @Composable private fun ShareAskOnPhoneLandscapePreview() = SheetPreview(sampleAskMany, PreviewScreen.PhoneLandscape)
@Preview @Composable private fun ShareAskOnDevicePortraitPreview() = SheetPreview(sampleAskMany, PreviewScreen.DevicePortrait)
@Preview @Composable private fun ShareAskOnDevicePreview() = SheetPreview(sampleAskMany, PreviewScreen.Device)
@Preview @Composable private fun ShareAskOnTvPreview() = SheetPreview(sampleAskOne, PreviewScreen.Tv)

/** Shows the card on a wallpaper at pointer density. */
@Composable
private fun CardPreview(state: ShareAskUiState) = LinkTheme(
    density = LinkDensity.Pointer,
) {
    // The padding keeps the card clear of the wallpaper edges.
    Wallpaper(
        modifier = Modifier.padding(LinkTheme.spacing.s10),
    ) {
        val onEvent = remember { { _: ShareAskEvent -> } }
        ShareAskCard(state = state, onEvent = onEvent)
    }
}

/**
 * The card at its fixed width for one file and for many, at pointer density.
 */
@Preview @Composable private fun ShareAskCardPreview() = CardPreview(sampleAskOne)
@Preview @Composable private fun ShareAskCardManyPreview() = CardPreview(sampleAskMany)
// @formatter:on
