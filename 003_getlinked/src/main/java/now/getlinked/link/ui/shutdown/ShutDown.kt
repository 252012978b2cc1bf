package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.shut_down_place_device
import now.getlinked.ui.resources.shut_down_place_mac
import now.getlinked.ui.resources.shut_down_place_phone
import now.getlinked.ui.resources.shut_down_place_tv
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Must run during composition because stringResource resolves against the current resources. The
 * when has no else branch, so adding a ShutDownPlace value breaks compilation until it is given a
 * string here.
 */
@Composable
private fun ShutDownPlace.words(): String =
    stringResource(
        when (this) {
            ShutDownPlace.Phone -> Res.string.shut_down_place_phone
            ShutDownPlace.Device -> Res.string.shut_down_place_device
            ShutDownPlace.Tv -> Res.string.shut_down_place_tv
            ShutDownPlace.Mac -> Res.string.shut_down_place_mac
        },
    )

/**
 * One row with an icon badge followed by its text. Both resources are resolved at composition
 * time.
 */
@Composable
private fun RouteLine(icon: DrawableResource, text: StringResource) {
    // Vertical centering keeps the badge level with the text when their heights differ.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        IconAvatar(
            icon = painterResource(icon),
            size = LinkSizes.featureBadgeSmall,
            iconSize = LinkSizes.actionTileIcon,
        )
        Text(text = stringResource(text), style = MaterialTheme.typography.bodyMedium)
    }
}
