/*
 * Draws a fixed-width menu panel from a MenuPanelUiState: a header row, a height-capped scrolling
 * list area, and a stack of toasts overlaid at the bottom. Nothing here changes the state
 * directly. User choices leave through the onAction, onDeviceAction and onPage callbacks, and the
 * caller is expected to feed back an updated state. The private Toasts helper renders the toast
 * stack and forwards only those toasts that carry an action.
 */
package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState

@Composable
private fun Toasts(
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    modifier: Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
        // Toasts render in list order, top to bottom. A toast whose action is null still shows its
        // label, but tapping it does nothing.
        state.toasts.forEach { toast ->
            InlineToast(
                message = toast.message,
                actionLabel = toast.actionLabel,
                onAction = { toast.action?.let { onAction(it) } },
            )
        }
    }
}

/**
 * The outer Box is fixed to this width, and the panel and header fill it.
 */
private val MenuWidth = 380.dp

@Composable
fun MenuPanel(
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (deviceId: String, MenuDeviceAction) -> Unit,
    modifier: Modifier = Modifier,
    fileDrop: (deviceId: String) -> Modifier = { Modifier },
    page: String? = null,
    onPage: (String) -> Unit = {},
    open: MenuPanelOpen? = MenuPanelOpen(),
    offline: OfflineHomeUiState? = null,
    onOffline: (OfflineEvent) -> Unit = {},
    shutDown: ShutDownUiState? = null,
    onShutDown: (ShutDownEvent) -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    val off = shutDown?.off == true
    val reduceMotion = LocalReduceMotion.current
    // remember without keys keeps the first open value, so later changes to the open argument are
    // not picked up here.
    val opened = remember { mutableStateOf(open) }
    // Measured height of the toast stack overlaid at the bottom of the panel.
    val toastsHeight = remember { mutableStateOf(0) }
    val listScroll = rememberScrollState()
    Box(modifier = modifier.width(MenuWidth), contentAlignment = Alignment.TopStart) {
        TonalPanel(modifier = Modifier.fillMaxWidth(), shape = LinkTheme.shapes.card) {
            Column(modifier = Modifier.heightIn(max = 540.dp)) {
                // present is null when there is no MODE entry or when that entry is not a
                // MenuSection.Mode.
                val present = (state.sections.get(MenuSectionId.MODE) as? MenuSection.Mode)?.mode
                // A live seed forces XYE. Otherwise the mode string is looked up with enum
                // valueOf, so a non-null value must exactly match a MenuMode constant name or
                // valueOf throws IllegalArgumentException.
                val headerMode = if (state.liveSeed) MenuMode.XYE else present?.let { MenuMode.valueOf(it) }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.s3, vertical = spacing.s1),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    // The chip appears only for EGRESS with no live seed.
                    if (headerMode == MenuMode.EGRESS && !state.liveSeed) {
                        MenuModeChip(mode = "EGRESS")
                    }
                    // Info dot for the last router MAC change; dismissing hides that change.
                    if (state.surface.diagnose()) {
                        // The first gauge key is used as the remember key, so if that key changes,
                        // the dismissed state resets and the last change can show again.
                        state.gauges.entries.firstOrNull()?.key?.let { id ->
                            val dismissed = remember(id) { mutableStateOf<RouterChange?>(null) }
                            val change = state.lastRouterChange
                            // The comparison is by identity, not equality. A new RouterChange
                            // instance with the same MACs counts as a fresh change and shows the
                            // dot again.
                            if (change != null && change !== dismissed.value) {
                                InfoDot(
                                    kind = InfoKind.ENV,
                                    title = "${change.oldMac} → ${change.newMac}",
                                    summary = "router MAC changed ${change.ageSeconds}s ago",
                                    onDismiss = { dismissed.value = change },
                                )
                            }
                        }
                    }
                    // SurfaceRow gets the raw mode string rather than headerMode, together with
                    // the seed flag.
                    SurfaceRow(
                        presentMode = present,
                        seedLive = state.liveSeed,
                        gauges = state.gauges,
                        onDeviceAction = onDeviceAction,
                        page = page,
                        onPage = onPage,
                        overflow = state.overflow,
                        trailing = {
                            if (state.sections.any { it.id == MenuSectionId.ALERTS && (it as? MenuSection.Alerts)?.joycon == true }) {
                                // The pips show when any ALERTS section is a MenuSection.Alerts
                                // with joycon set to true.
                                JoyconPips()
                            }
                        },
                    )
                }
                // This list scrolls on its own scroll state and is capped at 540dp, the same cap
                // as the enclosing column.
                Column(
                    modifier = Modifier.heightIn(max = 540.dp).verticalScroll(listScroll).padding(vertical = spacing.s1),
                    verticalArrangement = Arrangement.spacedBy(spacing.s1),
                ) {
                }
            }
        }
        // Toasts are placed after the panel inside the Box, so they draw on top of it at the
        // bottom centre. Each size change stores the stack height in pixels in toastsHeight.
        Toasts(
            state,
            onAction,
            modifier = Modifier.align(Alignment.BottomCenter).padding(spacing.s2).onSizeChanged { toastsHeight.value = it.height },
        )
    }
}
