/*
 * Renders a top-centred card that tells the user the device is shut down and offers a button to
 * turn it back on, which calls the onTurnOn callback. The button is built once as a composable
 * lambda that takes its height, and the available width decides where it is placed. On narrow
 * layouts it shares the header row with the icon and text at a small height. On wider layouts it
 * sits right-aligned in its own row below at the regular control height. Test tags on the button
 * and the body text let end-to-end tests find them.
 */
package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkLayout
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.LinkBoxWithConstraints
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.shut_down_banner_body
import now.getlinked.ui.resources.shut_down_banner_title
import now.getlinked.ui.resources.shut_down_banner_turn_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Banner shown while the device is shut down: icon, title, message and a button to turn it back on.
@Composable
private fun BoxScope.ShutDownBanner(
    onTurnOn: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The button is a composable lambda with its height as a parameter, so one definition serves
    // both placements. Because compact and !compact exclude each other, it is emitted exactly once
    // per composition.
    val turnOn = @Composable { buttonHeight: Dp ->
        Button(
            onClick = onTurnOn,
            modifier = Modifier
                .height(buttonHeight)
                .testTag("e2e:shutdown.banner.turnOn"),
            shape = LinkTheme.shapes.control,
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = LinkTheme.colors.accent1,
                    contentColor = LinkTheme.colors.text,
                ),
        ) {
            Text(
                text = stringResource(UiRes.string.shut_down_banner_turn_on),
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
    // Status bar padding comes before the s4 padding, so the gap is measured from below the status
    // bar. The align call needs the BoxScope receiver of ShutDownBanner, and widthIn caps the card
    // at the full-screen dialog maximum on large screens.
    LinkBoxWithConstraints(
        modifier =
            modifier
                .statusBarsPadding()
                .padding(spacing.s4)
                .align(alignment = Alignment.TopCenter)
                .widthIn(max = LinkLayout.fullScreenDialogMaxWidth),
    ) {
        // On narrow widths the button sits in the header row instead of its own row.
        val compact = maxWidth < 340.dp
        val body = stringResource(UiRes.string.shut_down_banner_body)
        TonalCard {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconAvatar(
                    painter = painterResource(Res.drawable.ic_power),
                    size = LinkSizes.featureBadgeSmall,
                    iconSize = LinkSizes.actionTileIcon,
                )
                // A weight of 1f gives the text column whatever width the avatar and any inline
                // button leave. The text then wraps or ellipsizes instead of pushing the button
                // out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title is held to one ellipsized line, while the body text below may wrap
                    // to as many lines as it needs.
                    Text(
                        text = stringResource(UiRes.string.shut_down_banner_title),
                        style = MaterialTheme.typography.titleMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Text(
                        text = body,
                        modifier = Modifier.testTag("e2e:shutdown.banner.body"),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (compact) {
                    // The compact placement uses the density's smallControl height so the button
                    // fits beside the text.
                    turnOn(LinkTheme.density.smallControl)
                }
            }
            if (!compact) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = spacing.s3),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The wide placement uses the full control height, pushed to the trailing edge
                    // by Arrangement.End.
                    turnOn(LinkTheme.density.control)
                }
            }
        }
    }
}
