/*
 * Lays out the phone's top-level navigation, switching between a bottom bar and a leading rail
 * based on the window's width class, with the routed content filling the remaining space. Both
 * navigation variants build their items the same way: one item per PhoneTab entry from the label
 * and icon lookups, then an optional Cameras item that calls its own callback instead of selecting
 * a tab. In the bar layout, the bar's measured height is kept in remembered state and passed to
 * SnackbarsAbove. The previews wrap the shell in the theme, simulated system bars and wallpaper at
 * fixed sizes to show each layout with and without Cameras.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import now.getlinked.ui.resources.cameras_title
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.SnackbarsAbove
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.WidthClass
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.ic_cameras
import now.getlinked.designsystem.resources.ic_devices
import now.getlinked.designsystem.resources.ic_inbox
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.designsystem.resources.ic_settings_filled
import now.getlinked.punchhole.ui.reportsBottomBarEdge
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_tab_devices
import now.getlinked.ui.resources.phone_tab_shared
import now.getlinked.ui.resources.settings_title

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The phone app shell: a bottom [NavigationBar] on [WidthClass.Compact] windows and a leading
 * [NavigationRail] on wider ones.
 *
 * The body takes the remaining space via a weighted [Box] and consumes the safe inset on the edge the
 * navigation sits on. On compact windows the bar's measured height is handed to [SnackbarsAbove] so
 * snackbars lift above the bar.
 *
 * @param tab the destination currently shown
 * @param onTab invoked when a tab is tapped
 * @param modifier modifier for the shell surface
 * @param onCameras invoked when the Cameras tab is tapped; `null` omits the tab
 * @param content the routed destination for the current tab
 */
@Composable
fun PhoneAppShell(
    tab: PhoneTab,
    onTab: (PhoneTab) -> Unit,
    modifier: Modifier = Modifier,
    onCameras: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The width class comes from this box's own constraints, so a resize, rotation or unfold that
    // crosses the Compact boundary recomposes into the other branch. Each branch calls content()
    // from a different position in the composition, so state remembered inside content does not
    // carry across that switch.
    BoxWithConstraints(modifier.fillMaxSize()) {
        val compact = WidthClass.of(maxWidth) == WidthClass.Compact
        if (compact) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the body whatever height the bar leaves over. The bottom safe
                // inset is consumed here because the bar below already pads for it, so content
                // that reads the same insets does not pad twice.
                Box(
                    Modifier.weight(1f)
                        .consumeWindowInsets(WindowInsets.safeUi.only(WindowInsetsSides.Bottom)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    content()
                }
                // The bar's measured height lifts the snackbars above it.
                val density = LocalDensity.current
                // Starts at zero height, so snackbars sit at the bottom edge until the bar's first
                // measurement arrives. remember keeps the measured value across recompositions,
                // and each write triggers a recomposition of SnackbarsAbove.
                var barHeight by remember { mutableStateOf(Dp.Hairline) }
                SnackbarsAbove(barHeight)
                // onSizeChanged reports pixels, and the density captured above turns them into dp;
                // for example, a 160 px bar at density 2.0 is stored as 80 dp.
                Box(
                    Modifier.onSizeChanged { barHeight = with(density) { it.height.toDp() } }
                        .reportsBottomBarEdge(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    PhoneNavigationBar(tab = tab, onTab = onTab, onCameras = onCameras)
                }
            }
        } else {
            // On wider windows the rail leads the shell.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The rail comes first in the Row, so it sits on the leading side. The body
                // therefore consumes the Start inset that the rail's own windowInsets already
                // covers.
                PhoneNavigationRail(tab = tab, onTab = onTab, onCameras = onCameras)
                Box(
                    Modifier.weight(1f)
                        .consumeWindowInsets(WindowInsets.safeUi.only(WindowInsetsSides.Start)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * The phone's bottom [NavigationBar]: one item per [PhoneTab], plus Cameras when [onCameras] is set.
 */
@Composable
private fun PhoneNavigationBar(
    tab: PhoneTab,
    onTab: (PhoneTab) -> Unit,
    onCameras: (() -> Unit)?,
) {
    // The bar takes the bottom and both horizontal safe insets, so its container color runs under
    // the system areas while its items stay inside them.
    NavigationBar(
        windowInsets = WindowInsets.safeUi.only(
            WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal,
        ),
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        // Items follow PhoneTab's declaration order, and the optional Cameras item is always
        // appended after every tab.
        PhoneTab.entries.forEach { destination ->
            // Lowercased so the tag reads like `e2e:tab.devices`.
            val destinationName = destination.name.lowercase()
            // The same destination == tab result drives both the selection state and the icon
            // choice, so Settings shows its filled glyph only while selected. The tag for
            // Settings, for example, is "e2e:tab.settings".
            NavigationBarItem(
                modifier = Modifier.testTag("e2e:tab.$destinationName"),
                selected = destination == tab,
                onClick = { onTab(destination) },
                icon = {
                    Icon(
                        painter = painterResource(icon(destination, destination == tab)),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSizes.actionTileIcon),
                    )
                },
                label = { Text(stringResource(getLabel(destination)), maxLines = 1) },
            )
        }
        // Cameras is not a PhoneTab, so this item is never marked selected and calls onCameras
        // directly rather than onTab.
        if (onCameras != null) {
            NavigationBarItem(
                modifier = Modifier.testTag("e2e:tab.cameras"),
                selected = false,
                onClick = onCameras,
                icon = {
                    Icon(
                        painter = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_cameras),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSizes.actionTileIcon),
                    )
                },
                label = { Text(stringResource(now.getlinked.ui.resources.Res.string.cameras_title), maxLines = 1) },
            )
        }
    }
}

/**
 * The leading [NavigationRail] for wider phone windows, with the same items as [PhoneNavigationBar].
 */
@Composable
private fun PhoneNavigationRail(
    tab: PhoneTab,
    onTab: (PhoneTab) -> Unit,
    onCameras: (() -> Unit)?,
) {
    // The rail takes the top, bottom and leading safe insets, matching the Start inset that the
    // shell body consumes beside it.
    NavigationRail(
        windowInsets = WindowInsets.safeUi.only(
            WindowInsetsSides.Vertical + WindowInsetsSides.Start,
        ),
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        // Builds the same items in the same order as the bar, so the tab set and the test tags do
        // not change when the layout switches.
        PhoneTab.entries.forEach { destination ->
            // Lowercased so the tag reads like `e2e:tab.devices`.
            val destinationName = destination.name.lowercase()
            NavigationRailItem(
                modifier = Modifier.testTag("e2e:tab.$destinationName"),
                selected = destination == tab,
                onClick = { onTab(destination) },
                icon = {
                    Icon(
                        painter = painterResource(icon(destination, destination == tab)),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSizes.actionTileIcon),
                    )
                },
                label = { Text(stringResource(getLabel(destination)), maxLines = 1) },
            )
        }
        // As with the bar, Cameras is added last and never shows as selected.
        if (onCameras != null) {
            NavigationRailItem(
                modifier = Modifier.testTag("e2e:tab.cameras"),
                selected = false,
                onClick = onCameras,
                icon = {
                    Icon(
                        painter = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_cameras),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSizes.actionTileIcon),
                    )
                },
                label = { Text(stringResource(now.getlinked.ui.resources.Res.string.cameras_title), maxLines = 1) },
            )
        }
    }
}

/** The tab's label. */
private fun getLabel(tab: PhoneTab): StringResource =
    when (tab) {
        // The when has no else branch, so adding a PhoneTab entry stops compilation until it gets
        // a label here.
        PhoneTab.Devices -> Res.string.phone_tab_devices
        PhoneTab.Shared -> Res.string.phone_tab_shared
        // Settings reuses the settings title string instead of a tab-specific one.
        PhoneTab.Settings -> Res.string.settings_title
    }

/** The tab's icon. Settings swaps to the filled glyph when selected. */
private fun icon(
    tab: PhoneTab,
    selected: Boolean,
): DrawableResource =
    when (tab) {
        // Drawables are fully qualified with the design-system Res, because the imported Res here
        // refers to the UI string resources.
        PhoneTab.Devices -> now.getlinked.designsystem.resources.Res.drawable.ic_devices
        PhoneTab.Shared -> now.getlinked.designsystem.resources.Res.drawable.ic_inbox
        // selected only matters for Settings; the other tabs return the same icon in both states.
        PhoneTab.Settings -> if (selected) {
            now.getlinked.designsystem.resources.Res.drawable.ic_settings_filled
        } else {
            now.getlinked.designsystem.resources.Res.drawable.ic_settings
        }
    }

/** Shared preview scaffold: the shell on a wallpaper, framed by the given system bars at the given size. */
@Composable
private fun ShellPreview(
    bars: PreviewBars,
    size: DpSize,
    tab: PhoneTab,
    cameras: Boolean = false,
) {
    // Touch density applies the same sizing that real phone screens use before the shell measures
    // its width class.
    LinkTheme(LinkDensity.Touch) {
        PreviewSystemBars(Modifier.size(size), bars) {
            Wallpaper {
                // The cameras flag becomes either a no-op lambda or null, which is the only thing
                // that controls whether the Cameras item appears. onTab does nothing, so tapping a
                // tab in a preview leaves the selection unchanged.
                PhoneAppShell(tab = tab, onTab = { }, onCameras = if (cameras) ({ }) else null) {
                    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
                        Text("Content — the routed destination", style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
}

/**
 * Phone-size frame with Shared selected, showing the bar layout and the snackbar offset path.
 */
@Preview
@Composable
private fun PhoneAppShellBarPreview() {
    ShellPreview(bars = PreviewBars.phone, size = LinkSizes.phonePreview, tab = PhoneTab.Shared)
}

/**
 * Same phone frame with Devices selected and the extra Cameras item appended after the tabs.
 */
@Preview
@Composable
private fun PhoneAppShellBarCamerasPreview() {
    ShellPreview(bars = PreviewBars.phone, size = LinkSizes.phonePreview, tab = PhoneTab.Devices, cameras = true)
}

/**
 * Whether the bar or the rail renders depends only on the width class that this frame size gives
 * the shell.
 */
@Preview
@Composable
private fun PhoneAppShellRailPreview() {
    ShellPreview(bars = PreviewBars.foldInner, size = LinkSizes.foldInnerScreen, tab = PhoneTab.Devices)
}

/**
 * Rail variant with Cameras, checking that the appended item follows the tab items on the leading
 * side.
 */
@Preview
@Composable
private fun PhoneAppShellRailCamerasPreview() {
    ShellPreview(bars = PreviewBars.foldInner, size = LinkSizes.foldInnerScreen, tab = PhoneTab.Devices, cameras = true)
}
