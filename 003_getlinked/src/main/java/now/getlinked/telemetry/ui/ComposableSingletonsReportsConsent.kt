package now.getlinked.telemetry.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

/**
 * Fixed preview content for the reports consent card: once centred on a wallpaper panel, once
 * centred on its own. The consent callbacks do nothing.
 */
object ComposableSingletonsReportsConsent {
    /**
     * Padded by spacing s5 so the card keeps a margin inside the wallpaper below, which hosts this
     * content.
     */
    internal val paddedConsentCard: @Composable BoxScope.() -> Unit = {
        ReportsConsentCard({}, Modifier.align(Alignment.Center).padding(LinkTheme.spacing.s5))
    }

    /**
     * The wallpaper's width is fixed to the overlay panel size, and the card is centred within it.
     */
    internal val consentCardWallpaper: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.width(LinkSizes.overlayPanel), content = paddedConsentCard)
    }

    /**
     * No padding here, because this card is centred without a wallpaper around it.
     */
    internal val centredConsentCard: @Composable BoxScope.() -> Unit = {
        ReportsConsentCard({}, Modifier.align(Alignment.Center))
    }
}
