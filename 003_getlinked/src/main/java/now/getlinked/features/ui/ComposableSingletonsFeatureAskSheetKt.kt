/*
 * Holds six composable lambdas, each created once through composableLambdaOf with a fixed key and
 * tracked set to false. Three of them are card lambdas: each renders FeatureAskPopoverCard with a
 * sample card and handlers that do nothing. The other three are wallpaper lambdas: each places the
 * matching card lambda inside Wallpaper, padded by spacing s6. A wallpaper lambda reads its card
 * from this object only when it is composed.
 */
package now.getlinked.features.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import now.getlinked.ui.composableLambdaOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

// Cached composable lambdas used by FeatureAskSheet.
internal object ComposableSingletonsFeatureAskSheet {
    /**
     * Each lambda here uses a different key, which keeps their composition groups distinct.
     */
    internal val pointerAskCard: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            key = -1395323404,
            tracked = false,
            block = @Composable fun BoxScope.() {
                // The sample is built inside the block without remember, so each recomposition of
                // this lambda makes a new card value.
                val card = samplePointerAsk()
                // Both handlers are wrapped in remember, so the same no-op instances are passed on
                // every recomposition. Any event or open request from the card is dropped.
                FeatureAskPopoverCard(
                    card = card,
                    onEvent = remember { fun(_: FeaturesEvent) {} },
                    onOpenFeatures = remember { fun() {} },
                )
            },
        )

    /**
     * The card lambda has a BoxScope receiver, which matches the type Wallpaper takes as its
     * content.
     */
    internal val pointerAskWallpaper: @Composable () -> Unit =
        composableLambdaOf(
            key = 280523158,
            tracked = false,
            block = @Composable { ->
                Wallpaper(
                    modifier = Modifier.padding(LinkTheme.spacing.s6),
                    content = ComposableSingletonsFeatureAskSheet.pointerAskCard,
                )
            },
        )

    internal val pointerAskWaitingCard: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            key = 2043428623,
            tracked = false,
            block = @Composable fun BoxScope.() {
                // The card differs from pointerAskCard only by passing waiting = true.
                val card = samplePointerAsk(waiting = true)
                FeatureAskPopoverCard(
                    card = card,
                    onEvent = remember { fun(_: FeaturesEvent) {} },
                    onOpenFeatures = remember { fun() {} },
                )
            },
        )

    /**
     * Follows the same pattern as pointerAskWallpaper, using the waiting card instead.
     */
    internal val pointerAskWaitingWallpaper: @Composable () -> Unit =
        composableLambdaOf(
            key = 1365369133,
            tracked = false,
            block = @Composable { ->
                Wallpaper(
                    modifier = Modifier.padding(LinkTheme.spacing.s6),
                    content = ComposableSingletonsFeatureAskSheet.pointerAskWaitingCard,
                )
            },
        )

    internal val webcamReadyCard: @Composable BoxScope.() -> Unit =
        composableLambdaOf(
            key = 2028937620,
            tracked = false,
            block = @Composable fun BoxScope.() {
                // This card comes from sampleWebcamReady rather than samplePointerAsk. The
                // handlers below are the same as in the other cards.
                val card = sampleWebcamReady()
                FeatureAskPopoverCard(
                    card = card,
                    onEvent = remember { fun(_: FeaturesEvent) {} },
                    onOpenFeatures = remember { fun() {} },
                )
            },
        )

    /**
     * This lambda wraps webcamReadyCard in the same padded Wallpaper as the other two.
     */
    internal val webcamReadyWallpaper: @Composable () -> Unit =
        composableLambdaOf(
            key = -1811037386,
            tracked = false,
            block = @Composable { ->
                Wallpaper(
                    modifier = Modifier.padding(LinkTheme.spacing.s6),
                    content = ComposableSingletonsFeatureAskSheet.webcamReadyCard,
                )
            },
        )
}
