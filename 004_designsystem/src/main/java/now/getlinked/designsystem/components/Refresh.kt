package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * State and callback of a refresh gesture.
 */
data class Refresh(val refreshing: Boolean, val onRefresh: () -> Unit)

/** [content] that a pull down refreshes through [refresh]; a null [refresh] leaves it still. */
@Composable
fun Refreshable(
    refresh: Refresh?,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    if (refresh == null) {
        Box(modifier, content = content)
    } else {
        PullToRefreshBox(
            isRefreshing = refresh.refreshing,
            onRefresh = logged("refresh", refresh.onRefresh),
            modifier = modifier,
            content = content,
        )
    }
}
