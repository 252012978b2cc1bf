/*
 * Builds fixed composable lambdas for a sample empty-search screen: a padded Wallpaper hosts an
 * EmptyState with a search icon, two messages and a ghost "Clear Search" pill whose click does
 * nothing. Each outer lambda references the inner one, composing them in that nesting.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_search
import org.jetbrains.compose.resources.painterResource

/**
 * Composable singletons used by EmptyState.
 */
internal val clearSearchAction: @Composable () -> Unit = {
    PillButton(
        text = "Clear Search",
        onClick = {},
        style = PillStyle.Ghost,
        height = LinkTheme.density.smallControl,
    )
}

/**
 * The painter and both strings are passed by position, so their order must match EmptyState's
 * leading parameters.
 */
internal val emptyStateWallpaperContent: @Composable BoxScope.() -> Unit = {
    EmptyState(
        painterResource(Res.drawable.ic_search),
        "No files match “beach”",
        "Search looks at file names in Camera. Try another word or open a different folder.",
        action = clearSearchAction,
    )
}

/**
 * The content lambda has a BoxScope receiver, so it is passed straight through as Wallpaper's
 * content.
 */
internal val emptyStateWallpaper: @Composable () -> Unit = {
    Wallpaper(
        modifier = Modifier.padding(LinkTheme.spacing.s6),
        content = emptyStateWallpaperContent,
    )
}
