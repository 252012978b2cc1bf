package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes

@Composable
private fun MenuPopupContent(content: @Composable () -> Unit) {
    // Caps width only, so narrower menu content keeps its own natural size.
    Box(modifier = Modifier.widthIn(max = LinkSizes.floatingCard)) {
        content()
    }
}
