package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.presence.ui.rememberNow
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Fills the whole screen and centres an empty state whose icon, text and optional action come from
 * the caller.
 */
@Composable
private fun Message(
    icon: DrawableResource,
    title: String,
    body: String,
    tag: String? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // Wrapped in a scroll container so long messages stay reachable.
    Box(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).let {
            // A tag is attached only when one is given, so screens that pass none add no test tag
            // and keep the modifier chain unchanged.
            if (tag != null) {
                it.testTag(tag)
            } else {
                it
            }
        },
        contentAlignment = Alignment.Center,
    ) {
        EmptyState(
            icon = painterResource(icon),
            title = title,
            body = body,
            action = action,
        )
    }
}

/**
 * The time is read once here rather than in each entry.
 */
@Composable
private fun Entries(entries: List<BrowseEntry>, selected: Set<String>, onEvent: (BrowseFilesEvent) -> Unit) {
    // Current time, shared by the entries for their relative "Added" time.
    val now = rememberNow()
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
    }
}
