/*
 * Builds a screen scaffold whose top bar is transparent while content sits at the top, and
 * animates to the surfaceContainer color once content scrolls beneath it. The pinned scroll
 * behavior's nested-scroll connection sits on the Scaffold, so scrolling in the content updates
 * overlappedFraction, which picks the target color. That color is painted on one Column wrapping
 * both the TopAppBar and the optional belowBar slot. A preview shows it inside the touch-density
 * theme.
 */
package now.getlinked.designsystem.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Pinned-bar scaffold.
 *
 * The bar is BACKGROUND-FREE at the scroll top and fades to opaque
 * surfaceContainer once the content under it scrolls (scrolledUnder). It owns a
 * TopAppBar with a pinned scroll behavior and applies the safe-UI insets: top
 * and horizontal on the bar, the full set for the content.
 */
@Composable
fun PinnedBarScaffold(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    belowBar: (@Composable () -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The fraction becomes a two-way choice, so the color animates between two fixed targets
    // rather than tracking the fraction: 0.005 stays transparent, 0.02 switches to opaque.
    val scrolledUnder = scrollBehavior.state.overlappedFraction > 0.01f
    // Read through a delegate, so the Column background recomposes on each animation frame, with
    // timing from LinkMotion.color().
    val barColor by animateColorAsState(
        targetValue = if (scrolledUnder) MaterialTheme.colorScheme.surfaceContainer else Color.Transparent,
        animationSpec = LinkMotion.color(),
    )

    // Without nestedScroll on the scaffold, content scrolling never reaches the scroll behavior,
    // overlappedFraction stays 0 and the bar never turns opaque. The content receives the full
    // safeUi insets through the padding it is passed.
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            // Bar + below-bar content share ONE background.
            Column(
                modifier = Modifier
                    .background(barColor)
                    .windowInsetsPadding(
                        WindowInsets.safeUi.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both container colors are transparent so the bar does not paint its own scrolled
                // color over the Column's animated one. The zero insets stop the bar from adding
                // top and horizontal padding a second time, since the Column already applies them.
                TopAppBar(
                    title = title,
                    navigationIcon = navigationIcon,
                    actions = actions,
                    windowInsets = WindowInsets(left = 0.dp),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        scrolledContainerColor = Color.Transparent,
                    ),
                    scrollBehavior = scrollBehavior,
                )
                // The optional slot sits in the same Column, so it shares the bar's background and
                // insets; when it is null nothing is added below the bar.
                belowBar?.invoke()
            }
        },
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onSurface,
        contentWindowInsets = WindowInsets.safeUi,
        content = content,
    )
}

@Preview
@Composable
private fun PinnedBarScaffoldPreview() {
    LinkTheme(LinkDensity.Touch) {
        // The content applies the scaffold padding before its own 16dp, so the text starts below
        // the bar and inside the insets.
        PinnedBarScaffold(
            title = { Text("Chats") },
            actions = {
                IconButton(onClick = {}) { Icon(Icons.Default.Add, contentDescription = "New") }
            },
        ) { padding ->
            Column(Modifier.padding(padding).padding(16.dp)) {
                Text(
                    text = "SCROLL CONTENT",
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.primary,
                )
                Text(
                    text = "The pinned bar fades in once content scrolls under it.",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
