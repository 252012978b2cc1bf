/*
 * Renders a permissions window that reports, from a ScreenPermissionsUiState, whether screen
 * recording and accessibility are granted, and lets the user open the settings for whichever one
 * is missing. ScreenPermissionsScreen lays out a heading, a card with one PermissionRow per
 * permission, a hint line and a closing button. The state's two booleans drive both the rows and
 * the choice of closing button. The screen holds no state of its own and only forwards the three
 * callbacks, so the rows change only when the caller passes a new state. The previews wrap the
 * screen in the Pointer density theme at the fixed window width.
 */
package now.getlinked.display.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.WindowSurface
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_done
import now.getlinked.ui.resources.menu_open_settings
import now.getlinked.ui.resources.permissions_accessibility
import now.getlinked.ui.resources.permissions_accessibility_body
import now.getlinked.ui.resources.permissions_allowed
import now.getlinked.ui.resources.permissions_body
import now.getlinked.ui.resources.permissions_not_now
import now.getlinked.ui.resources.permissions_reopen
import now.getlinked.ui.resources.permissions_screen_recording
import now.getlinked.ui.resources.permissions_screen_recording_body
import now.getlinked.ui.resources.permissions_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Window size of the permissions screen; the height is left unspecified. */
val screenPermissionsWindowSize: DpSize = DpSize(width = 520.dp, height = Dp.Unspecified)

/** Explains the screen recording and accessibility permissions and links to their settings. */
@Composable
fun ScreenPermissionsScreen(
    state: ScreenPermissionsUiState,
    onOpenScreenRecording: () -> Unit,
    onOpenAccessibility: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme spacing tokens are read once: s1 sets the column's top padding and s4 the gap between
    // its sections.
    val spacing = LinkTheme.spacing
    // The title bar inset comes from the active theme density, so the screen follows whichever
    // LinkDensity hosts it, as the preview does with Pointer.
    WindowSurface(
        modifier = modifier,
        titleBarInset = LinkTheme.density.titleBarInset,
    ) {
        // fillMaxSize gives the column the whole window, so the weighted spacer below can push the
        // button row to the bottom; the top padding uses the s1 token while the other three sides
        // use a fixed 28 dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 28.dp, top = spacing.s1, end = 28.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            // The nested column keeps the heading and body 6 dp apart, tighter than the s4 gap
            // between the outer sections.
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = stringResource(Res.string.permissions_title),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = stringResource(Res.string.permissions_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
            }

            // Both permission rows share one tonal card, separated by the divider between them.
            TonalCard(
                shape = LinkTheme.shapes.md,
            ) {
                // The screen recording row's settings button is Primary, while the accessibility
                // row below uses Neutral.
                PermissionRow(
                    title = stringResource(Res.string.permissions_screen_recording),
                    subtitle = stringResource(Res.string.permissions_screen_recording_body),
                    allowed = state.screenRecording,
                    onOpenSettings = onOpenScreenRecording,
                    style = PillStyle.Primary,
                )
                RowDivider()
                // The accessibility status affects only this row and plays no part in choosing the
                // closing button.
                PermissionRow(
                    title = stringResource(Res.string.permissions_accessibility),
                    subtitle = stringResource(Res.string.permissions_accessibility_body),
                    allowed = state.accessibility,
                    onOpenSettings = onOpenAccessibility,
                    style = PillStyle.Neutral,
                )
            }

            Text(
                text = stringResource(Res.string.permissions_reopen),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text3,
            )

            // In a Column, a weighted Spacer takes whatever height is left after the other
            // children are measured, so the closing row sits at the bottom; with no spare height
            // it shrinks to zero.
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The closing button depends only on screenRecording: with screenRecording=false
                // and accessibility=true it shows the Quiet permissions_not_now button, and with
                // screenRecording=true and accessibility=false it shows the Primary action_done
                // button. Both buttons call onClose, so only their label and style differ.
                if (state.screenRecording) {
                    PillButton(
                        text = stringResource(Res.string.action_done),
                        onClick = onClose,
                        style = PillStyle.Primary,
                    )
                } else {
                    PillButton(
                        text = stringResource(Res.string.permissions_not_now),
                        onClick = onClose,
                        style = PillStyle.Quiet,
                    )
                }
            }
        }
    }
}

/** One permission: whether it is granted, and a button that opens its settings if not. */
@Composable
private fun PermissionRow(
    title: String,
    subtitle: String,
    allowed: Boolean,
    onOpenSettings: () -> Unit,
    style: PillStyle,
) {
    // The leading slot shows the status icon and the trailing content shows either the granted
    // label or the settings button, both chosen from the same allowed flag.
    ListRow(
        title = title,
        subtitle = subtitle,
        leading = {
            if (allowed) {
                CheckMark(modifier = Modifier.size(18.dp))
            } else {
                // With no content description, accessibility services skip the warning icon.
                Icon(
                    painterResource(DesignRes.drawable.ic_warning),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = LinkTheme.colors.warning,
                )
            }
        },
    ) {
        if (allowed) {
            Text(
                text = stringResource(Res.string.permissions_allowed),
                style = MaterialTheme.typography.labelMedium,
                color = LinkTheme.colors.text2,
            )
        } else {
            // The caller's style is applied here, so each row can style its button differently;
            // the height comes from the theme density's smallControl rather than a fixed value.
            PillButton(
                text = stringResource(Res.string.menu_open_settings),
                onClick = onOpenSettings,
                style = style,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

// ── Previews ──

@Composable
private fun ScreenPermissionsPreview(state: ScreenPermissionsUiState) {
    // The previews force the Pointer density, which supplies the title bar inset and small control
    // height used above.
    LinkTheme(density = LinkDensity.Pointer) {
        // The width matches screenPermissionsWindowSize; because that height is unspecified,
        // IntrinsicSize.Max sizes the preview to the content's intrinsic height.
        Wallpaper(
            modifier = Modifier
                .width(screenPermissionsWindowSize.width)
                .height(IntrinsicSize.Max)
                .padding(LinkTheme.spacing.s2),
        ) {
            ScreenPermissionsScreen(
                state = state,
                onOpenScreenRecording = {},
                onOpenAccessibility = {},
                onClose = {},
            )
        }
    }
}

/**
 * Screen recording is missing and accessibility is granted, so this preview shows the warning row
 * with its settings button and the Quiet closing button.
 */
@Preview
@Composable
private fun ScreenRecordingNeededPreview() {
    ScreenPermissionsPreview(ScreenPermissionsUiState(screenRecording = false, accessibility = true))
}

/**
 * Screen recording is granted and accessibility is missing, so this preview shows the Primary done
 * button while the accessibility row still offers its settings button.
 */
@Preview
@Composable
private fun ScreenPermissionsAllowedPreview() {
    ScreenPermissionsPreview(ScreenPermissionsUiState(screenRecording = true, accessibility = false))
}
