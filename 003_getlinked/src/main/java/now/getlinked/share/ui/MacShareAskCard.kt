/*
 * Renders the incoming-share prompt as a floating card. The public composable either hands the
 * state to the shared ask card or builds a text-only layout in a private composable. That layout
 * picks its headline from the sender name and the texts, previews a few of them, and turns each
 * tap into a ShareAskEvent sent through the one onEvent callback. The previews wrap the card in a
 * themed wallpaper frame and take their data from one sample state.
 */
package now.getlinked.share.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.share.domain.ShareMessages
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.share_ask_accept
import now.getlinked.ui.resources.share_ask_always
import now.getlinked.ui.resources.share_ask_decline
import now.getlinked.ui.resources.share_ask_footnote
import now.getlinked.ui.resources.sharing_mac_ask_link
import now.getlinked.ui.resources.sharing_mac_ask_links
import now.getlinked.ui.resources.sharing_mac_ask_text
import now.getlinked.ui.resources.sharing_mac_ask_texts

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Cap on previewed texts: with five texts, take(3) shows the first three while the headline still
 * reports five.
 */
private const val ShownTexts = 3

/**
 * macOS incoming-share floating card. A text-only batch gets a tonal panel with a headline, a
 * preview of the first texts and the actions; anything else falls back to the shared ask card.
 */
@Composable
fun MacShareAskCard(
    state: ShareAskUiState,
    texts: List<String>,
    onEvent: (ShareAskEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Files in the batch, earlier files, or no texts at all: use the shared ask card.
    if (state.files.isNotEmpty() || state.more > 0 || texts.isEmpty()) {
        // The early return means the text panel below is composed only when the batch has no
        // files, more is zero and at least one text exists.
        ShareAskCard(state, onEvent, modifier)
        return
    }
    // The caller's modifier comes first and the fixed floatingCard width is chained after it.
    TonalPanel(
        modifier.width(LinkSizes.floatingCard),
        LinkTheme.shapes.lg,
        PaddingValues(LinkTheme.spacing.s5),
    ) { TextsAsk(state.from, texts, onEvent) }
}

/**
 * Only reached with a non-empty list, so all() below never sees an empty list and the size checks
 * choose between one and many.
 */
@Composable
private fun TextsAsk(from: String, texts: List<String>, onEvent: (ShareAskEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // One URL plus one plain sentence gives false here, so the batch is titled as texts, not
    // links.
    val linksOnly = texts.all(ShareMessages::isShareableUrl)
    // Four headlines come from two checks: all links or not, then one item or several. The plural
    // forms also receive the count, e.g. three links take the links string with 3.
    val title =
        if (linksOnly) {
            if (texts.size == 1) stringResource(Res.string.sharing_mac_ask_link, from)
            else stringResource(Res.string.sharing_mac_ask_links, from, texts.size)
        } else if (texts.size == 1) {
            stringResource(Res.string.sharing_mac_ask_text, from)
        } else {
            stringResource(Res.string.sharing_mac_ask_texts, from, texts.size)
        }
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FeatureBadge(Feature.SendFiles, size = LinkSizes.featureBadgeSmall)
            // weight(1f) gives the title the row width left over after the badge, so long titles
            // wrap instead of pushing the badge out.
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
        }
        // The test tag lets end-to-end tests find the preview box.
        TonalCard(
            Modifier.fillMaxWidth().testTag("e2e:share.ask.texts"),
            tone = CardTone.Sunken,
            shape = LinkTheme.shapes.md,
            contentPadding = androidx.compose.foundation.layout.PaddingValues(spacing.s3),
        ) {
            // Preview of the first texts, each cut to three lines.
            Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                // Each previewed text is cut to three lines with an ellipsis, so a long text
                // cannot stretch the card.
                texts.take(ShownTexts).forEach { text ->
                    Text(
                        text = text,
                        style = MaterialTheme.typography.bodyMedium,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // FlowRow moves the buttons onto a new line when the card is too narrow, and Alignment.End
        // keeps them right-aligned.
        FlowRow(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // remember(onEvent) keeps the same click lambda across recompositions until onEvent
            // changes. The other two actions do the same.
            PillButton(
                stringResource(Res.string.share_ask_decline),
                remember(onEvent) { { onEvent(ShareAskEvent.Decline) } },
                Modifier.testTag("e2e:share.ask.decline"),
                PillStyle.Tonal,
            )
            PillButton(
                stringResource(Res.string.share_ask_accept),
                remember(onEvent) { { onEvent(ShareAskEvent.Accept) } },
                Modifier.testTag("e2e:share.ask.accept"),
                PillStyle.Primary,
            )
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // The always-accept action sits on its own right-aligned row and names the sender in
            // its label.
            TextAction(
                stringResource(Res.string.share_ask_always, from),
                remember(onEvent) { { onEvent(ShareAskEvent.AlwaysAccept) } },
            )
        }
        // The footnote uses the secondary text colour and the small body style.
        Text(
            text = stringResource(Res.string.share_ask_footnote),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun CardFrame(content: @Composable () -> Unit) {
    // Previews use pointer density and a wallpaper background with s6 padding around the card.
    LinkTheme(density = LinkDensity.Pointer) {
        Wallpaper { Box(Modifier.padding(LinkTheme.spacing.s6)) { content() } }
    }
}

/**
 * Sample state with an empty file list, shared by both previews.
 */
internal val SamLink =
    ShareAskUiState(
        from = "Sam Patel",
        files = emptyList(),
        total = "0 B",
    )

@Preview
@Composable
private fun MacShareAskCardLinkPreview() {
    CardFrame {
        // A single URL makes linksOnly true and the count one, so this preview shows the singular
        // link headline.
        MacShareAskCard(
            state = SamLink,
            texts = listOf("https://linked.example/s/sam-b42"),
            onEvent = {},
        )
    }
}

@Preview
@Composable
private fun MacShareAskCardTextsPreview() {
    CardFrame {
        // Two plain texts give the plural texts headline with a count of two. copy changes only
        // the sender.
        MacShareAskCard(
            state = SamLink.copy(from = "Juno Field"),
            texts = listOf("The window is quiet. Hold there.", "Also: they're measuring AM/CQ this time."),
            onEvent = {},
        )
    }
}
