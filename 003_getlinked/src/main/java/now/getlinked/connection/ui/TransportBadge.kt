package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.RelayTransport
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.label_relay_over

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The transport word rendered on the badge — the enum name, uppercased. */
fun RelayTransport.word() = name.uppercase()

/**
 * The accent transport tag shown on the active relay. Token-styled like the PRO badge (accent
 * fill, on-accent text, pill).
 *
 * The visible text is the bare transport word; the content description wraps it in the localized
 * "relay over" sentence.
 *
 * Pure presentation — all tokens via `LinkTheme.*`.
 */
@Composable
fun TransportBadge(transport: RelayTransport, modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    // Screen readers get the localized "relay over" sentence, while the visible text stays the
    // bare word.
    val described = stringResource(Res.string.label_relay_over, transport.word())
    Surface(
        modifier = modifier
            .height(LinkSizes.proBadgeHeight)
            .testTag("e2e:relay.transport")
            .semantics { contentDescription = described },
        shape = LinkTheme.shapes.pill,
        color = colors.selected,
        contentColor = colors.onSelected,
    ) {
        Box(
            modifier = Modifier.padding(horizontal = LinkSizes.proBadgePadding),
            contentAlignment = Alignment.Center,
        ) {
            // Keep the label on one line so its width matches the inline measurement.
            Text(
                text = transport.word(),
                softWrap = false,
                maxLines = 1,
                style = badgeStyle(),
            )
        }
    }
}

/** Small bold label style shared by the badge and its inline placeholder measurement. */
@Composable
private fun badgeStyle(): TextStyle = MaterialTheme.typography.labelSmall.copy(
    fontSize = 10.sp,
    fontWeight = FontWeight.W700,
    lineHeight = 12.sp,
    letterSpacing = 0.sp,
)

/**
 * The same accent transport tag as [TransportBadge], but rendered as an [InlineTextContent]
 * appendix so it flows INSIDE a `Text`'s string.
 *
 * The placeholder box is sized to the badge's measured width (text width + 2*hPad) and the badge
 * height, so the inline flow reserves exactly the space the pill occupies.
 */
@Composable
fun transportBadgeInline(transport: RelayTransport): InlineTextContent {
    // The measurer is remembered, so only the measurement itself repeats on recomposition.
    val textMeasurer = rememberTextMeasurer()
    val labelStyle = badgeStyle()
    val density = LocalDensity.current
    // Measure with the same style, softWrap and maxLines that the badge's Text uses, so the
    // placeholder reserves exactly the pill's width. If the two drift apart, the inline badge is
    // clipped or leaves a gap.
    val textWidthPx = textMeasurer.measure(
        transport.word(),
        labelStyle,
        softWrap = false,
        maxLines = 1,
    ).size.width
    // Convert the measured pixel width to dp before adding padding on both sides. For example,
    // 30px at density 2 is 15dp, and with 4dp padding the badge is 15 + 8 = 23dp wide.
    val badgeWidth = with(density) { textWidthPx.toDp() } + LinkSizes.proBadgePadding * 2
    // Placeholder takes TextUnit sizes, so the dp width and the badge height are converted to sp
    // through the current density.
    return InlineTextContent(
        placeholder = Placeholder(
            width = with(density) { badgeWidth.toSp() },
            height = with(density) { LinkSizes.proBadgeHeight.toSp() },
            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
        ),
        children = { TransportBadge(transport = transport) },
    )
}

@Preview
@Composable
private fun TransportBadgePreview() = LinkTheme(density = LinkDensity.Touch) {
    Surface(color = LinkTheme.colors.window) {
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = LinkTheme.colors.text2)) {
                    append("https://app.sample-host.example")
                }
                append(" ")
                // The id must match a key in the inlineContent map for the badge to be drawn in
                // this slot.
                appendInlineContent("talkie-relay-transport", "D1")
                append("   ")
                withStyle(SpanStyle(color = LinkTheme.colors.text2)) {
                    append("https://relay.sample-host.example")
                }
                append(" ")
                appendInlineContent("talkie-relay-transport", "WS")
            },
            inlineContent = mapOf(
                "talkie-relay-transport" to transportBadgeInline(RelayTransport.Udp),
            ),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
