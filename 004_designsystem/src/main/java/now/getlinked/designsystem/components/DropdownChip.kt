package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_expand_more
import org.jetbrains.compose.resources.painterResource

/**
 * A small menu-trigger chip showing the current [selected] value alongside
 * a chevron. Tapping it opens a [DropdownMenu] listing every [options]; the
 * highlighted row gets a check.
 *
 * @param options Display strings, positioned to match [selected].
 * @param selected 0-based index into [options] that draws the check-mark.
 * @param itemTag Optional `(index) -> testTag` mapper — `null` skips tagging.
 */
@Composable
fun DropdownChip(
    options: List<String>,
    selected: Int,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    itemTag: ((Int) -> String)? = null,
) {
    var open by remember { mutableStateOf(false) }
    val colors = LinkTheme.colors
    // The DropdownMenu positions itself against this Box, so the menu opens from the chip's
    // top-left corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Surface(
            onClick = logged("dropdown") { open = true },
            modifier = Modifier.height(LinkTheme.density.smallControl).focusRing(LinkTheme.shapes.chip),
            shape = LinkTheme.shapes.chip,
            color = colors.surfaceHigh,
            contentColor = colors.onSurface,
        ) {
            Row(
                modifier = Modifier.padding(start = 14.dp, end = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // getOrNull plus orEmpty make an out-of-range selected, such as -1 or any
                // index into an empty list, show a blank label instead of throwing.
                Text(
                    text = options.getOrNull(selected).orEmpty(),
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge,
                )
                // The chevron is decorative; the label text carries the meaning.
                Icon(
                    painter = painterResource(Res.drawable.ic_expand_more),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.text2,
                )
            }
        }
        // Dismissing by tapping outside or pressing back only closes the menu and never calls
        // onSelected.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // The index, not the string, goes to onSelected, so duplicate option labels stay
            // distinguishable.
            options.forEachIndexed { i, option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick =
                        logged("dropdown item") {
                            // The menu is closed before the index is handed to onSelected, so it is
                            // dismissed whatever the callback does.
                            open = false
                            onSelected(i)
                        },
                    trailingIcon = if (i == selected) {
                        checkMarkLambda
                    } else {
                        // Only the row matching selected gets a check; an out-of-range index
                        // leaves every row unchecked.
                        null
                    },
                    modifier = if (itemTag != null) Modifier.testTag(itemTag(i)) else Modifier,
                )
            }
        }
    }
}
