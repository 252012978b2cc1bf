/*
 * Holds two composable lambdas as singleton fields. The first stacks the sharing page, built from
 * sample state with no-op callbacks, under a dimmed overlay that centers the remove confirmation
 * card. The second renders SharingPreview with a fixed name and an empty list.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import now.getlinked.designsystem.LinkTheme

internal object ComposableSingletonsSharingPage {
    /**
     * Both Boxes fill the same BoxScope, so the overlay, declared second, is drawn over the padded
     * page. Its 0.4 alpha black lets the page stay visible behind the card.
     */
    internal val previewOnScreenLambda: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize().padding(LinkTheme.spacing.s6), content = {
            SharingPageContent(sampleState(), {}, {}, {}, false)
        })
        // Dimmed overlay with the remove confirmation on top of the page
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.Center,
            content = {
                ConfirmRemoveCard("Sam Patel", {}, {})
            },
        )
    }
    /**
     * The empty list means no entries are passed in.
     */
    internal val sharingPreviewLambda: @Composable () -> Unit = {
        SharingPreview(SharingUiState("Alex", emptyList()))
    }
}
