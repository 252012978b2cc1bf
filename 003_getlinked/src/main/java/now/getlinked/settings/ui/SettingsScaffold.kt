/*
 * Lays out a settings screen whose layout depends on the width it is given. BoxWithConstraints
 * measures that width, and WidthClass turns it into a width class. On compact widths, when tabs
 * are supplied, the tabs move into a chip row under a pinned bar and the sidebar is left out;
 * otherwise SidebarNav sits beside the page. Both paths draw the same scrolling page through one
 * shared lambda. A non-null fullPage replaces that page entirely.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.NavChipRow
import now.getlinked.designsystem.components.PinnedBarScaffold
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.Refreshable
import now.getlinked.designsystem.components.SidebarNav
import now.getlinked.designsystem.components.WidthClass
import now.getlinked.designsystem.components.WindowSurface

/**
 * If fullPage is set, it wins over title, actions, refresh and content. The tabs slot only has an
 * effect on compact widths.
 */
@Composable
fun SettingsScaffold(
    title: String?,
    sidebar: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    sidebarHeader: (@Composable () -> Unit)? = null,
    sidebarWidth: Dp = LinkTheme.density.sidebarWidth,
    tabs: (@Composable RowScope.() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    fullPage: (@Composable BoxScope.() -> Unit)? = null,
    refresh: Refresh? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val spacing = LinkTheme.spacing
    val density = LinkTheme.density
    BoxWithConstraints(modifier = modifier) {
        // The width class comes from the current constraints, so a resize that crosses a class
        // boundary switches layouts on recomposition.
        val widthClass = WidthClass.of(maxWidth)
        val compact = widthClass == WidthClass.Compact
        // On compact widths the tabs move into a chip row in the pinned bar and the sidebar is hidden.
        val navTabs = tabs.takeIf { compact }
        // The sidebar is only dropped when navTabs is non-null. A compact layout with tabs == null
        // still gets the sidebar, at the unadjusted sidebarWidth.
        WindowSurface(
            modifier = Modifier.fillMaxSize(),
            sidebar = if (navTabs == null) {
                { SidebarNav(header = sidebarHeader, content = sidebar) }
            } else null,
            sidebarWidth = if (compact) sidebarWidth else widthClass.sidebarWidth(sidebarWidth),
            titleBarInset = density.titleBarInset,
        ) {
            // Returning from the WindowSurface lambda skips the page and pinned bar. Only the
            // sidebar choice and the fullPage content remain.
            if (fullPage != null) {
                fullPage()
                return@WindowSurface
            }
            // The title is part of the scrolling page content, so it scrolls away with the
            // body; only the tab row stays fixed in the pinned bar on compact widths.
            val page = @Composable { pageModifier: Modifier ->
                Refreshable(refresh, modifier = pageModifier.fillMaxSize()) {
                    // Compact widths use s4 padding on all sides. Wider ones use the theme's
                    // window padding horizontally and s6 vertically.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(
                                horizontal = if (compact) spacing.s4 else density.windowPadding,
                                vertical = if (compact) spacing.s4 else spacing.s6,
                            ),
                        verticalArrangement = Arrangement.spacedBy(spacing.s5),
                    ) {
                        // The actions slot is placed inside the title row, so it is not shown when
                        // title is null.
                        if (title != null) Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // Weighting the title makes it take the leftover width, which pushes
                            // the actions to the end. A long title is cut to one line with an
                            // ellipsis.
                            Text(title, modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.headlineSmall)
                            actions()
                        }
                        content()
                    }
                }
            }
            // The page takes a modifier so the pinned-bar path can pass in the scaffold's inner
            // padding. Without it, the page would sit under the bar and chip row.
            if (navTabs == null) {
                page(Modifier)
            } else PinnedBarScaffold(
                title = { sidebarHeader?.invoke() },
                belowBar = {
                    NavChipRow(
                        modifier = Modifier.padding(bottom = spacing.s2),
                        contentPadding = spacing.s4,
                        content = navTabs,
                    )
                },
            ) { padding ->
                page(Modifier.padding(padding))
            }
        }
    }
}
