/*
 * Renders a warning-tinted card with a pause icon and title, a body text that embeds the caller's
 * names string, and two pill buttons that pass clicks straight back to the caller through onGetPro
 * and onManage. The card holds no state of its own: the caller decides which names appear and what
 * each action does. A private preview shows the card under the Touch density theme.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.sharing_owner_get_pro
import now.getlinked.ui.resources.sharing_owner_manage
import now.getlinked.ui.resources.sharing_owner_paused_body
import now.getlinked.ui.resources.sharing_owner_paused_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Warning-tone card telling the owner that sharing is paused for the given [names], with an
 * action to get Pro and an action to manage sharing.
 */
@Composable
fun SharingPausedCard(
    names: String,
    onGetPro: () -> Unit,
    onManage: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Spacing and colors are read once at the top, so every nested layout below uses the same
    // theme values.
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    // fillMaxWidth is chained after the caller's modifier, so the card spans the width it is given
    // even when the caller passes no width modifier.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.card,
        color = colors.warningTint,
    ) {
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                // contentDescription is null, so accessibility services treat the icon as
                // decorative and rely on the title text next to it.
                Icon(
                    painter = painterResource(Res.drawable.ic_pause),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSizes.actionTileIcon),
                    tint = colors.warning,
                )
                Text(
                    text = stringResource(UiRes.string.sharing_owner_paused_title),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // names is passed as a format argument to the body string and inserted as given, so
            // several devices must already be joined into one string by the caller.
            Text(
                text = stringResource(UiRes.string.sharing_owner_paused_body, names),
                style = MaterialTheme.typography.bodyMedium,
                color = colors.text2,
            )
            // FlowRow moves the second button onto a new line when both do not fit side by side,
            // with equal gaps in both directions.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // The testTag values let tests find these buttons, so changing them means updating
                // any test that looks them up.
                PillButton(
                    text = stringResource(UiRes.string.sharing_owner_get_pro),
                    onClick = onGetPro,
                    modifier = Modifier.testTag("e2e:sharing.getPro"),
                    style = PillStyle.Primary,
                    icon = painterResource(Res.drawable.ic_star),
                )
                // This button has no icon and uses the Quiet style, which keeps Get Pro as the
                // visually primary action.
                PillButton(
                    text = stringResource(UiRes.string.sharing_owner_manage),
                    onClick = onManage,
                    modifier = Modifier.testTag("e2e:sharing.manage"),
                    style = PillStyle.Quiet,
                )
            }
        }
    }
}

/**
 * This preview is private and gets no-op callbacks, so clicking its buttons in tooling does
 * nothing.
 */
@Preview
@Composable
private fun SharingPausedCardPreview() {
    // The card reads spacing, colors and shapes from LinkTheme, so the preview wraps it in one,
    // here with Touch density.
    LinkTheme(
        density = LinkDensity.Touch,
    ) {
        // A single sample name shows how the body string reads with one entry.
        SharingPausedCard(
            names = "Kitchen iPad",
            onGetPro = {},
            onManage = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
