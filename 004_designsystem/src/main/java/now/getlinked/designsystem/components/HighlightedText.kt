/*
 * Draws one line of text in which each case-insensitive match of a query takes the theme's primary
 * color, ending in an ellipsis when too long. The string is built once for each text, query and
 * color, then passed to Text.
 */
package now.getlinked.designsystem.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun HighlightedText(
    text: String,
    highlight: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified
) {
    val highlightedCollor = MaterialTheme.colorScheme.primary
    // The color is a key, so a theme switch rebuilds the spans, while plain recomposition reuses
    // the built string.
    val annotatedString = remember(text, highlight, highlightedCollor) {
        highlighted(text, highlight, highlightedCollor)
    }

    Text(
        text = annotatedString,
        modifier = modifier,
        color = color,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = style
    )
}

// Colors every case-insensitive occurrence of highlight within text.
private fun highlighted(
    text: String,
    highlight: String,
    color: Color
) = buildAnnotatedString {
    // An empty query would make indexOf return offset each time without advancing, so the loop
    // would never end. A whitespace-only query also just appends the text.
    if (highlight.isBlank()) {
        append(text)
    } else {
        var offset = 0

        while (true) {
            val index = text.indexOf(highlight, offset, true)
            if (index < 0) break

            append(text.substring(offset, index))

            withStyle(
                SpanStyle(
                    color = color
                )
            ) {
                append(text.substring(index, index + highlight.length))
            }

            // Jumping past the whole match skips overlaps: in "aaa" with "aa", only the first two
            // letters are colored.
            offset = index + highlight.length
        }

        // Appends what follows the last match, or all of text when nothing matched.
        append(text.substring(offset))
    }
}

@Preview
@Composable
private fun HighlightedTextPreview() {

    LinkTheme(density = LinkDensity.Pointer) {
        HighlightedText("Hello World Hellow", "Hello")
    }
}
