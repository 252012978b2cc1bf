/*
 * Holds two fixed composable lambdas: a sample install screen for the store source with its
 * default store link, and a Wallpaper wrapper around that screen. The IntrinsicSize.Max height
 * sets the screen's height to the largest intrinsic height its content reports.
 */
package now.getlinked.install.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.install.domain.InstallLinks
import now.getlinked.install.domain.InstallSource

internal object ComposableSingletonsInstallScreenKt {
    // Sample screen sized to the install window width; source changes are ignored here.
    internal val screenLambda: @Composable BoxScope.() -> Unit = {
        InstallScreen(
            InstallUiState(InstallSource.Store, InstallLinks.DEFAULT.store),
            {
            },
            Modifier
                .width(installWindowSize.width)
                .height(IntrinsicSize.Max),
        )
    }

    /**
     * The screen runs as the Wallpaper's BoxScope content.
     */
    internal val screenWallpaperLambda: @Composable () -> Unit = {
        Wallpaper(
            content = screenLambda,
        )
    }
}
