package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalRowHighlightShape
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_dismiss
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.designsystem.rowHighlightShape
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Probe box size handed to `toPx` when reading the card's corner. Fixed dp corners ignore it;
 * percentage corners resolve against a 400×400 px box instead of the card's real size.
 */
private const val CornerProbe = 400f

/**
 * Tonal grouped-row container. [tone] picks the surface color:
 * [CardTone.Flat] (`surfaceLow`, default), [CardTone.Raised] (`surfaceHigh`),
 * [CardTone.Sunken] (`well`).
 *
 * Resolves the outer corner radius from [shape] at the live layout density
 * and provides a matching row highlight shape through
 * [now.getlinked.designsystem.LocalRowHighlightShape] for its rows
 * (null when [shape] is not a [CornerBasedShape]).
 */
@Composable
fun TonalCard(
    modifier: Modifier = Modifier,
    tone: CardTone = CardTone.Flat,
    shape: Shape = LinkTheme.shapes.card,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Any new `CardTone` value needs a branch here.
    val color = when (tone) {
        CardTone.Flat -> LinkTheme.colors.surfaceLow
        CardTone.Raised -> LinkTheme.colors.surfaceHigh
        CardTone.Sunken -> LinkTheme.colors.well
    }
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        val density = LocalDensity.current
        // Only the top-start corner is read, and the other three are assumed to match. A shape
        // that isn't a `CornerBasedShape` yields null here.
        val outerPx = (shape as? CornerBasedShape)?.topStart?.toPx(Size(CornerProbe, CornerProbe), density)
        // Converts back to dp at the same density so the row highlight radius matches the card's
        // outer corner on screen.
        val highlight = outerPx?.let { rowHighlightShape(with(density) { it.toDp() }) }
        // Provides null when the shape isn't corner-based, overriding any value from an enclosing
        // card for these rows.
        CompositionLocalProvider(LocalRowHighlightShape provides highlight) {
            // Padding sits inside the `Surface`, so the tonal background also fills the padded
            // area.
            Column(modifier = Modifier.padding(contentPadding)) {
                content()
            }
        }
    }
}

/**
 * Primary card – `primaryContainer` tonal surface with
 * `onPrimaryContainer` content, on a `shapes.hero` corner.
 */
@Composable
fun PrimaryCard(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(LinkTheme.spacing.s5),
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = LinkTheme.shapes.hero,
        color = LinkTheme.colors.primaryContainer,
        contentColor = LinkTheme.colors.onPrimaryContainer,
    ) {
        Column(modifier = Modifier.padding(padding)) {
            content()
        }
    }
}

/**
 * Section label that introduces a [TonalCard] group.
 *
 * Adapts to the active [now.getlinked.designsystem.LinkDensity]:
 *
 * - **Touch**: a sentence-case `titleMedium` header in `onSurface`.
 * - **Otherwise**: an uppercase `labelSmall` label in `text3`.
 *
 * Padding is the same for both.
 */
@Composable
fun SectionTitle(
    text: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(
        start = LinkTheme.spacing.s4,
        top = LinkTheme.spacing.s4,
        bottom = LinkTheme.spacing.s1,
    ),
) {
    val density = LinkTheme.density
    if (density == LinkDensity.Touch) {
        Text(
            text = text,
            modifier = modifier.padding(contentPadding),
            style = MaterialTheme.typography.titleMedium,
            color = LinkTheme.colors.onSurface,
        )
    } else {
        // `uppercase()` is locale-invariant, so the label's casing doesn't change with the device
        // locale.
        Text(
            text = text.uppercase(),
            modifier = modifier.padding(contentPadding),
            style = MaterialTheme.typography.labelSmall,
            color = LinkTheme.colors.text3,
        )
    }
}

/**
 * Header row for a card: the start and end padding follow the density's row padding, the top is
 * `s4`, and there is no bottom padding. [trailing] content is placed after the title, spaced by
 * `s3`.
 */
@Composable
fun CardHeader(
    title: String,
    modifier: Modifier = Modifier,
    trailing: (@Composable androidx.compose.foundation.layout.RowScope.() -> Unit)? = null,
) {
    val sp = LinkTheme.spacing
    val paddingH = LinkTheme.density.rowPaddingHorizontal
    androidx.compose.foundation.layout.Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = paddingH, top = sp.s4, end = paddingH),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(sp.s3),
    ) {
        // `weight(1f)` lets [trailing] keep its natural width while the title wraps to two lines
        // and then ellipsizes.
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.weight(1f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        trailing?.invoke(this)
    }
}

/**
 * Trailing dismiss control for a [NoteCard]: a 28dp pill-clipped,
 * focus-ringed pressable holding a 14dp close icon tinted `text2`, kept at
 * least the minimum interactive size.
 */
@Composable
private fun NoteDismissChip(
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val chipShape = LinkTheme.shapes.pill
    val close = painterResource(Res.drawable.ic_close)
    val dismissLabel = stringResource(Res.string.action_dismiss)
    // `minimumInteractiveComponentSize` comes before `size(28.dp)` so the touch target can be
    // larger than the 28dp pill, which sits centered inside it. `focusRing` precedes `clip` so the
    // pill clip doesn't cut the ring off.
    Box(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .size(28.dp)
            .focusRing(chipShape)
            .clip(chipShape)
            .pressable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = close,
            contentDescription = dismissLabel,
            modifier = Modifier.size(14.dp),
            tint = colors.text2,
        )
    }
}

/**
 * Sunken notecard on `shapes.md` corners: a leading 18dp [icon] tinted with
 * [tint] (default `primary`) followed by the body in `text2` / `bodyMedium`.
 *
 * When [title] is non-null it leads the body in bold `onSurface`, separated
 * from [text] by a space; when it is null [text] renders whole.
 */
@Composable
fun NoteCard(
    text: String,
    icon: Painter,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colorScheme.primary,
    /**
     * Optional bold `onSurface` lead-in shown before [text]. Null (default)
     * leaves [text] whole.
     */
    title: String? = null,
    /**
     * When non-null, renders a trailing [NoteDismissChip] whose tap invokes this
     * callback, and the card uses a tighter end padding. Null shows no chip.
     */
    onDismiss: (() -> Unit)? = null,
) {
    val c = LinkTheme.colors
    val s = LinkTheme.spacing
    // With a chip, the end padding drops to `s2` because the chip already adds space around its
    // 28dp visual through its minimum touch size.
    val cardPadding = if (onDismiss != null) {
        PaddingValues(start = s.s4, top = s.s3, end = s.s2, bottom = s.s3)
    } else {
        PaddingValues(s.s4)
    }
    TonalCard(
        modifier = modifier,
        tone = CardTone.Sunken,
        shape = LinkTheme.shapes.md,
        contentPadding = cardPadding,
    ) {
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = Arrangement.spacedBy(s.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // Decorative, so it has no content description and screen readers skip it.
            Icon(
                painter = icon,
                contentDescription = null,
                tint = tint,
                modifier = Modifier.size(18.dp),
            )
            // With title "Tip" and text "Save often", this renders "Tip Save often" with "Tip"
            // bold in `onSurface` and the rest in `text2`.
            val body: AnnotatedString = if (title == null) {
                AnnotatedString(text)
            } else {
                buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = c.onSurface,
                            fontWeight = FontWeight.W700,
                        ),
                    ) {
                        append(title)
                    }
                    // The separator space and [text] sit outside the styled span, so they take the
                    // `Text`'s `text2` color and normal weight.
                    append(" ")
                    append(text)
                }
            }
            Text(
                text = body,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
                color = c.text2,
            )
            if (onDismiss != null) {
                NoteDismissChip(onClick = onDismiss)
            }
        }
    }
}
