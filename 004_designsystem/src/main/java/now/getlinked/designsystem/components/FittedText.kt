package now.getlinked.designsystem.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.isSpecified

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme

import org.jetbrains.compose.ui.tooling.preview.Preview

/** Smallest font scale for fitted text, as a fraction of the design size. */
const val FITTED_MIN_SCALE = 0.75f

/** Auto-size search step, as a fraction of the design size. */
private const val FITTED_STEP = 0.05f

/**
 * Sizes [text] down to fit its bounds instead of clipping, using [Text]'s `autoSize` with [WholeWords]. [style]'s `fontSize` is the starting size; when it is unspecified no auto-sizing is applied.
 */
@Composable
public fun FittedText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.labelLarge,
    color: Color = Color.Unspecified,
    maxLines: Int = 1,
    textAlign: TextAlign? = null,
) {
    val designSize = style.fontSize
    Text(
        text,
        modifier = modifier,
        color = color,
        autoSize =
            if (designSize.isSpecified) {
                WholeWords(designSize)
            } else {
                null
            },
        // Clip if the text still doesn't fit; wrap only when more than one line is allowed.
        overflow = TextOverflow.Clip,
        softWrap = maxLines > 1,
        maxLines = maxLines,
        textAlign = textAlign ?: TextAlign.Unspecified,
        style = style,
    )
}

/**
 * True when a multi-line layout broke a word across two lines: a line ends on a letter or digit and the next line continues with one.
 */
internal fun TextLayoutResult.breaksAWord(): Boolean {
    val source = layoutInput.text.text
    // The last line has no following line to compare with, so with one line or none the loop does
    // not run.
    for (line in 0 until lineCount - 1) {
        val end = getLineEnd(line)
        // Guards both reads: end < 1 would index before the string, and end at the length leaves
        // no next character.
        if (end < 1 || end >= source.length) continue
        if (source[end - 1].isLetterOrDigit() && source[end].isLetterOrDigit()) return true
    }
    return false
}

@Preview
@Composable
private fun FittedTextPreview() {
    LinkTheme(LinkDensity.Touch) {
        Text("", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.onSurface)
    }
}

/**
 * Shows [label] and, only when it fits in the width left after the label and [gap], [extra] beside it; otherwise [extra] is left out. The row is centred in the available width and each child is centred vertically.
 */
@Composable
internal fun LabelThenIfRoom(
    label: @Composable () -> Unit,
    extra: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    gap: Dp = LinkTheme.spacing.s1_5,
) {
    val layout =
        remember(gap) {
            MeasurePolicy { measurables, constraints ->
                val looseConstraints = constraints.copy(minWidth = 0)
                // Index order matches the content slot order: label first, extra second.
                val labelPlaceable = measurables[0].measure(looseConstraints)
                val gapPx = gap.roundToPx()
                // Negative when the label alone fills the width, so extra is then always dropped.
                // Example: maxWidth 200, label 80 and gap 8 leave 112.
                val extraRoom = constraints.maxWidth - labelPlaceable.width - gapPx
                // Extra gets no width limit so its full natural width is compared; measuring it
                // within extraRoom would squeeze it and always pass the check.
                val extraPlaceable =
                    measurables
                        .getOrNull(1)
                        ?.measure(Constraints(maxHeight = constraints.maxHeight))
                        ?.takeIf { it.width <= extraRoom }

                // Never above maxWidth: the label is measured within it and extra is kept only if
                // it fits in what remains.
                val reservedWidth = labelPlaceable.width + if (extraPlaceable != null) gapPx + extraPlaceable.width else 0
                val width = reservedWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
                val height =
                    maxOf(labelPlaceable.height, extraPlaceable?.height ?: 0)
                        .coerceIn(constraints.minHeight, constraints.maxHeight)
                layout(width, height) {
                    // Centres the content when minWidth widens the row; width 200 with content 148
                    // gives startX 26.
                    val startX = (width - labelPlaceable.width - (if (extraPlaceable != null) gapPx + extraPlaceable.width else 0)) / 2
                    labelPlaceable.place(startX, (height - labelPlaceable.height) / 2)
                    extraPlaceable?.place(startX + labelPlaceable.width + gapPx, (height - extraPlaceable.height) / 2)
                }
            }
        }
    Layout(
        content = {
            label()
            extra?.invoke()
        },
        modifier = modifier,
        measurePolicy = layout,
    )
}
