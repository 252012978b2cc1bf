package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_back
import now.getlinked.designsystem.resources.ic_arrow_back

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Top bars over the wallpaper. There are two:
 *
 * - [TabScaffold] - a top-level tab that needs no navigation. No back button.
 * - [PageScaffold] - a pushed page. Back button.
 *
 * Both render through `PinnedBarScaffold`.
 */

/**
 * A top-level tab's bar: large title, no navigation icon. The default
 * [actions] is empty.
 */
@Composable
public fun TabScaffold(
    title: String,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
): Unit = PinnedBarScaffold(
    title = {
        Text(
            text = title,
            style = TabTitleStyle(),
            // An oversized title ellipsizes on one line instead of growing the bar.
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    },
    modifier = modifier,
    actions = actions,
    content = content,
)

/**
 * A pushed page's bar: title with a back button, plus [actions] as trailing.
 *
 * [belowBar] is optional slot content under the bar.
 */
@Composable
public fun PageScaffold(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    belowBar: (@Composable () -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
): Unit = PinnedBarScaffold(
    title = {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            // Long titles ellipsize on one line instead of growing the header.
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    },
    modifier = modifier,
    navigationIcon = {
        // The back button is hidden when the page is shown in the detail pane.
        if (LocalListDetailPane.current != ListDetailPane.Detail) {
            // The start padding insets the button from the bar's leading edge; size and hit area
            // come from BarIcon.
            BackButton(onBack, Modifier.padding(start = LinkTheme.spacing.s1))
        }
    },
    actions = actions,
    belowBar = belowBar,
    content = content,
)

/**
 * The back button used in a page's bar.
 */
@Composable
public fun BackButton(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The test tag is chained after the caller's modifier, so every back button carries
    // "e2e:page.back". Tests that look it up by that string break if it is renamed.
    BarIcon(
        icon = painterResource(Res.drawable.ic_arrow_back),
        contentDescription = stringResource(Res.string.action_back),
        onClick = onBack,
        modifier = modifier.testTag("e2e:page.back"),
    )
}

/**
 * A plain circular hit button over the wallpaper - the shared shape behind
 * [BackButton] and bar actions.
 */
@Composable
public fun BarIcon(
    icon: Painter,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
): Unit = IconPillButton(
    icon = icon,
    contentDescription = contentDescription,
    onClick = onClick,
    modifier = modifier,
    style = PillStyle.Plain,
    size = LinkSizes.touchTarget,
    iconSize = LinkSizes.actionTileIcon,
)

/**
 * Fixed at 30sp with a 36sp line height (1.2 × 30), overriding headlineMedium's own size, so tab
 * titles keep this size even if the theme's headline scale changes.
 */
@Composable
public fun TabTitleStyle(): TextStyle {
    // One large-title voice shared across the tabs.
    return MaterialTheme.typography.headlineMedium.copy(fontSize = 30.sp, lineHeight = 36.sp)
}

@Preview
@Composable
private fun TabScaffoldPreview() {
    TopBarSample(tab = true)
}

@Preview
@Composable
private fun PageScaffoldPreview() {
    TopBarSample(tab = false)
}

/**
 * One sample drives both previews, so they differ only in which scaffold wraps the same body.
 * Passing true renders TabScaffold and false renders PageScaffold.
 */
@Composable
private fun TopBarSample(tab: Boolean) {
    LinkTheme(density = LinkDensity.Touch) {
        // The preview uses a small phone screen with phone system bars, so the bar is shown at a
        // narrow width with real insets.
        PreviewSystemBars(modifier = Modifier.size(LinkSizes.smallPhoneScreen), bars = PreviewBars.phone) {
            Wallpaper {
                // The body applies the padding the scaffold passes in, so the text is laid out
                // clear of the bar.
                val body: @Composable (PaddingValues) -> Unit =
                    { Text("Scrolls behind the bar.", Modifier.padding(it), style = MaterialTheme.typography.bodyLarge) }
                if (tab) {
                    TabScaffold(
                        title = "Devices",
                        actions = { PillButton(text = "Add device", onClick = {}, style = PillStyle.Quiet) },
                        content = body,
                    )
                } else {
                    PageScaffold(
                        title = "Appearance",
                        onBack = {},
                        actions = { PillButton(text = "Save", onClick = {}, style = PillStyle.Quiet) },
                        content = body,
                    )
                }
            }
        }
    }
}
