package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_link_off
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** The shared disconnect glyph. */
private val DisconnectIcon: DrawableResource = Res.drawable.ic_link_off

/**
 * Circle content: the disconnect glyph centred in a box. [label] is the content description.
 */
@Composable
@Suppress("FunctionNaming")
private fun DisconnectCircleContent(label: String) {
    // Centre alignment keeps the glyph in the middle when the parent gives the box more room than
    // the icon needs.
    Box(contentAlignment = Alignment.Center) {
        // Accessibility services announce the non-null label instead of treating the glyph as
        // decorative.
        Icon(
            painter = painterResource(DisconnectIcon),
            contentDescription = label,
            modifier = Modifier.size(LinkSizes.heroPillActionIcon),
        )
    }
}

/** Reads the no-answer pill's open flag. */
private fun readNoAnswerPillOpen(open: MutableState<Boolean>): Boolean = open.value

/** Stores the no-answer pill's open flag. */
private fun writeNoAnswerPillOpen(
    open: MutableState<Boolean>,
    value: Boolean,
) {
    // Writing the state's value makes Compose recompose whatever read it, including readers
    // through readNoAnswerPillOpen.
    open.value = value
}
