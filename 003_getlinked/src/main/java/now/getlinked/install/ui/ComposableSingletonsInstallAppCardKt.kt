/*
 * Holds two fixed composable lambdas: a sample install card for the APK source with its default
 * link, and a Wallpaper wrapper around that card.
 */
package now.getlinked.install.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.install.domain.InstallLinks
import now.getlinked.install.domain.InstallSource

internal object ComposableSingletonsInstallAppCardKt {
    // Sample card shown on the wallpaper; source changes are ignored here.
    internal val appCardLambda: @Composable BoxScope.() -> Unit = {
        InstallAppCard(
            InstallUiState(InstallSource.Apk, InstallLinks.DEFAULT.apk),
            {
            },
        )
    }

    /**
     * The card runs as the Wallpaper's BoxScope content.
     */
    internal val wallpaperLambda: @Composable () -> Unit = {
        Wallpaper(
            content = appCardLambda,
        )
    }
}
