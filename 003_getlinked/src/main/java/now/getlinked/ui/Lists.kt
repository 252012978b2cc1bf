package now.getlinked.ui

import androidx.compose.runtime.Composable
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.list_bullet
import now.getlinked.ui.resources.list_separator
import org.jetbrains.compose.resources.stringResource

/** Joins the items with the localized list separator. */
@Composable
fun List<String>.joinedForDisplay(): String {
    // Read during composition so it follows the current locale; an empty list gives an empty
    // string.
    val separator = stringResource(Res.string.list_separator)
    return joinToString(separator)
}

/** The items joined with the localized list separator, as the function the callers name. */
@Composable
@JvmName("joinedForDisplayOf")
fun joinedForDisplay(items: List<String>): String = items.joinedForDisplay()

/** Formats an item with the localized bullet format. */
@Composable
fun bullet(item: String): String = stringResource(Res.string.list_bullet, item)
