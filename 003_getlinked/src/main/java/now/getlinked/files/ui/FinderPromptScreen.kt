/*
 * Shows a fixed-width tonal panel with an icon, a title, body text and two right-aligned pill
 * buttons. The single flag state.enabled picks the title, the body and both button labels. The
 * buttons keep their callbacks in either case: the quiet button calls onDismiss and the primary
 * button calls onPrimary.
 */
package now.getlinked.files.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_done
import now.getlinked.ui.resources.finder_body
import now.getlinked.ui.resources.finder_enabled_body
import now.getlinked.ui.resources.finder_enabled_title
import now.getlinked.ui.resources.finder_not_now
import now.getlinked.ui.resources.finder_open_settings
import now.getlinked.ui.resources.finder_show
import now.getlinked.ui.resources.finder_title

/** Finder prompt panel; texts and actions switch once the integration is enabled. */
@Composable
fun FinderPromptScreen(
    state: FinderPromptUiState,
    onPrimary: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // Width is chained after the caller's modifier, so the panel ends up PanelWidth wide. Children
    // sit inside 22dp padding with 14dp between the header row, body and button row.
    TonalPanel(modifier.width(PanelWidth), LinkTheme.shapes.lg, PaddingValues(22.dp), Arrangement.spacedBy(14.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(spacing.s3), verticalAlignment = Alignment.CenterVertically) {
            AppIcon(size = 40.dp)
            Text(
                stringResource(if (state.enabled) Res.string.finder_enabled_title else Res.string.finder_title, state.device),
                style = MaterialTheme.typography.titleLarge,
            )
        }
        Text(
            stringResource(if (state.enabled) Res.string.finder_enabled_body else Res.string.finder_body),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
        )
        // Spacing with Alignment.End packs both buttons against the right edge of the full-width
        // row, quiet first and primary last.
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(spacing.s2, Alignment.End), Alignment.Top) {
            // Only the label follows state.enabled here. A tap runs onDismiss whether the button
            // reads done or not now.
            PillButton(stringResource(if (state.enabled) Res.string.action_done else Res.string.finder_not_now), onDismiss, style = PillStyle.Quiet)
            PillButton(stringResource(if (state.enabled) Res.string.finder_show else Res.string.finder_open_settings), onPrimary, style = PillStyle.Primary)
        }
    }
}

@Preview @Composable private fun FinderPromptPreview() = LinkTheme(LinkDensity.Pointer) { FinderPromptScreen(FinderPromptUiState(), {}, {}) }
/**
 * This preview sets enabled = true so the enabled texts can be checked beside the default-state
 * preview.
 */
@Preview @Composable private fun FinderEnabledPreview() = LinkTheme(LinkDensity.Pointer) { FinderPromptScreen(FinderPromptUiState(enabled = true), {}, {}) }

/**
 * Used only at the panel's width call.
 */
private val PanelWidth = 380.dp
