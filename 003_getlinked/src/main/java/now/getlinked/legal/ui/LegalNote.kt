package now.getlinked.legal.ui

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.loggedWith
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.legal_links
import now.getlinked.ui.resources.legal_note
import now.getlinked.ui.resources.legal_open_web
import now.getlinked.ui.resources.action_close
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Whether the legal reader offers a button that opens the document's web page.
 */
val LocalOpensWeb = staticCompositionLocalOf { true }

/** Fraction of the reading pane one arrow-key press scrolls. */
private const val SCROLL_STEP = 0.8f

/** The legal-acceptance note with the terms and privacy titles tappable. */
@Composable
fun LegalNote(
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
) = LegalLinkedText(
    text =
        stringResource(
            Res.string.legal_note,
            stringResource(LegalDocument.Terms.title),
            stringResource(LegalDocument.Privacy.title),
        ),
    modifier = modifier,
    textAlign = textAlign,
)

/** The legal links line, with the same tappable titles as [LegalNote]. */
@Composable
fun LegalLinks(
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
) = LegalLinkedText(
    text =
        stringResource(
            Res.string.legal_links,
            stringResource(LegalDocument.Terms.title),
            stringResource(LegalDocument.Privacy.title),
        ),
    modifier = modifier,
    textAlign = textAlign,
)

@Composable
fun LegalLinkedText(
    text: String,
    modifier: Modifier,
    textAlign: TextAlign,
) {
    // Which document the dialog shows; null means no dialog. It is remembered per call site, so
    // two linked texts on one screen open their own dialogs.
    var reading by remember { mutableStateOf<LegalDocument?>(null) }
    val open = loggedWith<LegalDocument>("link") { reading = it }

    val linkColor = MaterialTheme.colorScheme.primary
    // A keyboard-focused link inverts to onPrimary on the link colour, so focus shows without
    // relying on the underline.
    val linkStyles = TextLinkStyles(
        style = SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline),
        focusedStyle = SpanStyle(color = MaterialTheme.colorScheme.onPrimary, background = linkColor),
        hoveredStyle = SpanStyle(background = linkColor.copy(alpha = 0.08f)),
    )

    // Each document's title, found in the formatted text, becomes a link; a title missing
    // from the text stays plain.
    val phrase = LegalDocument.entries.associateWith { stringResource(it.title) }
    val annotated = buildAnnotatedString {
        append(text)
        for ((document, label) in phrase) {
            // indexOf finds only the first occurrence, so a title that appears twice is linked
            // once and later repeats stay plain.
            val start = text.indexOf(label)
            if (start < 0) continue
            addLink(
                LinkAnnotation.Clickable(
                    tag = document.name,
                    styles = linkStyles,
                    linkInteractionListener = LinkInteractionListener { open(document) },
                ),
                start,
                start + label.length,
            )
        }
    }

    Text(
        text = annotated,
        modifier = modifier,
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodySmall,
        textAlign = textAlign,
    )

    // The dialog lives only while reading is set. Closing it clears reading, which removes it from
    // composition.
    reading?.let { LegalDialog(it, onDismiss = { reading = null }) }
}

/** The reader in a dialog. */
@Composable
fun LegalDialog(document: LegalDocument, onDismiss: () -> Unit) {
    // Back presses and taps outside go to the same onDismiss as the Close button, so every way out
    // clears the caller's state.
    // The dialog's own scene provides the platform's link opener afresh, so the caller's is carried in.
    val uriHandler = LocalUriHandler.current
    Dialog(
        onDismissRequest = onDismiss,
        // The card sizes itself instead of taking the platform's default dialog width.
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        CompositionLocalProvider(LocalUriHandler provides uriHandler) {
            LegalDocumentCard(
                document = document,
                onClose = onDismiss,
                // The margin around the reading pane, clear of any window edge.
                modifier = Modifier.padding(LinkTheme.spacing.s6),
            )
        }
    }
}

/**
 * The reader itself — a themed card with the document's blocks scrolling between its header
 * and its actions.
 */
@Composable
fun LegalDocumentCard(
    document: LegalDocument,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    opensWeb: Boolean = LocalOpensWeb.current,
) {
    val linkedSpacing = LinkTheme.spacing
    val uriHandler = LocalUriHandler.current
    // The title serves both as the visible heading and as the pane title that accessibility
    // services announce.
    val title = stringResource(document.title)

    // Read and parsed once per document, held across recompositions.
    val blocks by produceState(emptyList<LegalBlock>(), document) {
        // Until the file is read and parsed, blocks is empty and the card shows only the title and
        // the actions. The document is produceState's key, so switching documents reloads instead
        // of keeping the old blocks.
        value = parseLegal(Res.readBytes(document.file).decodeToString())
    }

    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // onPreviewKeyEvent runs before the card's children see the key, so Up/Down scroll the text
    // even while a button holds focus.
    Surface(
        modifier = modifier
            .widthIn(max = LinkSizes.readingWidth)
            .heightIn(max = LinkSizes.legalDialogHeight)
            .semantics { paneTitle = title }
            .onPreviewKeyEvent { event ->
            // Up/Down scroll the document by a page step; at either edge the key is left
            // unconsumed.
            val direction = when {
                // Only KeyDown can scroll, and KeyUp is never consumed. A held key repeats
                // KeyDown, so it keeps paging.
                event.type != KeyEventType.KeyDown -> 0
                event.key == Key.DirectionDown && scrollState.canScrollForward -> 1
                event.key == Key.DirectionUp && scrollState.canScrollBackward -> -1
                else -> 0
            }
            if (direction != 0) scope.launch {
                // With a 1000 px viewport, one press moves 800 px. The last 200 px of the previous
                // view stays on screen as context. A target past either end stops at the scroll
                // bounds.
                val page = scrollState.viewportSize * SCROLL_STEP
                scrollState.animateScrollTo(
                    scrollState.value + (page * direction).toInt(),
                    animationSpec = spring(stiffness = Spring.StiffnessMediumLow),
                )
            }
            // Returning true stops other handlers, such as focus movement, from acting on the same
            // arrow press. At an edge it returns false and the key moves on.
            direction != 0
        },
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.well,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        Column(
            modifier = Modifier.padding(linkedSpacing.s6),
            verticalArrangement = Arrangement.spacedBy(linkedSpacing.s4),
        ) {
            Text(title, style = MaterialTheme.typography.headlineSmall)

            // The only part that scrolls — the title stays put, the actions stay in reach.
            Column(
                modifier = Modifier.weight(1f, fill = false).verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(linkedSpacing.s3),
            ) {
                // While blocks is empty this column draws nothing, and weight with fill = false
                // lets it shrink to nothing.
                blocks.forEach { LegalBlockText(it) }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(linkedSpacing.s2, Alignment.End),
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The web button follows LocalOpensWeb unless the caller passes opensWeb, as the
                // no-browser preview does.
                if (opensWeb) {
                    PillButton(
                        text = stringResource(Res.string.legal_open_web),
                        onClick = { uriHandler.openUri(document.url) },
                        style = PillStyle.Quiet,
                    )
                }
                // Close is shown unconditionally, so the card can always be dismissed even when
                // the web button is hidden.
                PillButton(
                    text = stringResource(Res.string.action_close),
                    onClick = onClose,
                    style = PillStyle.Primary,
                )
            }
        }
    }
}

/** One parsed block: headings, paragraphs, or bullets hanging on a dot. */
@Composable
private fun LegalBlockText(block: LegalBlock) {
    // Bold runs apply to every block kind, headings included.
    val text = bolded(block.text)
    when (block) {
        is LegalBlock.Heading -> Text(
            text,
            modifier = Modifier.padding(top = LinkTheme.spacing.s2),
            style = MaterialTheme.typography.titleMedium,
        )
        is LegalBlock.Paragraph -> Text(text, style = MaterialTheme.typography.bodyMedium)
        is LegalBlock.Bullet -> Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            // The dot is its own Text, so wrapped lines of the bullet line up after the dot rather
            // than under it.
            Text(
                "•",
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            Text(text, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The block's bold segments strong and the rest regular, per [boldRuns]. */
private fun bolded(text: String) = buildAnnotatedString {
    // Each run is appended in order, so the plain text equals the runs joined together.
    for ((run, isBold) in boldRuns(text)) {
        if (isBold) withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(run) }
        else append(run)
    }
}

@Preview
@Composable
private fun LegalNotePreview() = LinkTheme(LinkDensity.Pointer) {
    LegalNote()
}

@Preview
@Composable
private fun LegalTermsPreview() = LegalDialogPreview(LegalDocument.Terms, LinkDensity.Pointer)

@Preview
@Composable
private fun LegalPrivacyPreview() = LegalDialogPreview(LegalDocument.Privacy, LinkDensity.Touch)

/** The reader without the open-on-web button. */
@Preview
@Composable
private fun LegalNoBrowserPreview() = LegalDialogPreview(LegalDocument.Terms, LinkDensity.Touch, opensWeb = false)

@Composable
private fun LegalDialogPreview(document: LegalDocument, density: LinkDensity, opensWeb: Boolean = true) {
    // The wallpaper takes the card's maximum bounds, so the preview shows the card at its largest.
    LinkTheme(density) {
        // Sized to the card's largest bounds.
        Wallpaper(Modifier.width(LinkSizes.readingWidth).height(LinkSizes.legalDialogHeight)) {
            LegalDocumentCard(
                document = document,
                onClose = {},
                modifier = Modifier.align(Alignment.Center).padding(LinkTheme.spacing.s6),
                opensWeb = opensWeb,
            )
        }
    }
}
