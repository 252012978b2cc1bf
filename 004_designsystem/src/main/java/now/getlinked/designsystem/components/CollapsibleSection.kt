package now.getlinked.designsystem.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkMotion

/** [content] that folds open below its owner while [visible] and folds away when not. */
@Composable
fun CollapsibleSection(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandVertically(LinkMotion.spatial()) + fadeIn(LinkMotion.effects()),
        exit = shrinkVertically(LinkMotion.spatial()) + fadeOut(LinkMotion.effects()),
    ) {
        Column(content = content)
    }
}
