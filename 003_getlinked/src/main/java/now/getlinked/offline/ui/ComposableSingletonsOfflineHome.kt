/*
 * Holds composable lambdas as single shared objects for the offline Link home. wallpaperLambda
 * reuses findNearbyLambda as its content. The others show a nearby status line, an empty column
 * body and a can't-wake message.
 */
package now.getlinked.offline.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.ui.DeviceStatusLine
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_walk_cant_wake
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsOfflineHome {
    val deviceStatusLambda: @Composable () -> Unit = {
        DeviceStatusLine(DevicePresence.Nearby)
    }

    /**
     * Draws nothing; it fills a ColumnScope slot that needs no content.
     */
    val emptyColumnLambda: @Composable (ColumnScope.() -> Unit) = {}

    /**
     * The test tag lets end-to-end tests find this message.
     */
    val cantWakeLambda: @Composable (ColumnScope.() -> Unit) = {
        Text(
            text = stringResource(Res.string.offline_walk_cant_wake),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.testTag("e2e:offline.cantWake"),
        )
    }

    /**
     * Passes an empty handler, so no OfflineEvent leaves this button.
     */
    val findNearbyLambda: @Composable (BoxScope.() -> Unit) = {
        FindNearbyButton(onEvent = {})
    }

    /**
     * Wallpaper gets s4 padding and runs findNearbyLambda as its BoxScope content.
     */
    val wallpaperLambda: @Composable () -> Unit = {
        Wallpaper(
            modifier = Modifier.padding(LinkTheme.spacing.s4),
            content = findNearbyLambda,
        )
    }
}
