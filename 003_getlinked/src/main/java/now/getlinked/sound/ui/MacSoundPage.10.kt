package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes

// Draws the content inside the phone frame, sized to the phone width and top-aligned.
@Composable
private fun BoxScope.phoneFrameBox(content: @Composable () -> Unit) =
    Box(Modifier.width(LinkSizes.phoneWidth), contentAlignment = Alignment.TopStart) { content() }
