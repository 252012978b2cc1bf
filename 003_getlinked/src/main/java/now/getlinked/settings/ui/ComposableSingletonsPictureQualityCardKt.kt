/*
 * Holds fixed composable lambdas that draw PictureQualityCard with canned inputs: either SAMPLE or
 * a default-built PictureQuality, a no-op onChange, and in some cases a starting route or a scroll
 * modifier. The BoxScope-receiver lambdas draw only the card. Each Wallpaper lambda wraps one of
 * them in a Wallpaper of fixed width and padding, passing on its own receiver. Because each lambda
 * is a val on an object, every caller gets the same instance. Only the two scrolling variants keep
 * state, which rememberScrollState holds across recompositions.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.screen.domain.PictureRoute

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsPictureQualityCardKt {
    internal val sampleCard: @Composable BoxScope.() -> Unit =
        sampleCard@{
            val quality = SAMPLE
            // The onChange lambda ignores both arguments, so no reported change reaches quality
            // and the card is always given the same value.
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
            )
        }

    /**
     * The Mac settings column width is used only here; the other Wallpaper variants use phone
     * width.
     */
    internal val sampleCardWallpaper: @Composable () -> Unit =
        sampleCardWallpaper@{
            Wallpaper(
                modifier =
                Modifier
                    .width(LinkSizes.macSettingsColumn)
                    .padding(LinkTheme.spacing.s4),
            ) {
                // The Wallpaper content lambda's receiver is passed as the BoxScope, so the card
                // lays out inside that box.
                ComposableSingletonsPictureQualityCardKt.sampleCard(this)
            }
        }

    internal val defaultCard: @Composable BoxScope.() -> Unit =
        defaultCard@{
            // Uses PictureQuality's constructor defaults rather than SAMPLE.
            val quality = PictureQuality()
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
            )
        }

    internal val defaultCardWallpaper: @Composable () -> Unit =
        defaultCardWallpaper@{
            Wallpaper(
                modifier =
                Modifier
                    .width(LinkSizes.phoneWidth)
                    .padding(LinkTheme.spacing.s4),
            ) {
                ComposableSingletonsPictureQualityCardKt.defaultCard(this)
            }
        }

    internal val awayRouteCard: @Composable BoxScope.() -> Unit =
        awayRouteCard@{
            val quality = SAMPLE
            // Same input as sampleCard, but with the card starting on the Away route.
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
                initialRoute = PictureRoute.Away,
            )
        }

    internal val awayRouteCardWallpaper: @Composable () -> Unit =
        awayRouteCardWallpaper@{
            Wallpaper(
                modifier =
                Modifier
                    .width(LinkSizes.phoneWidth)
                    .padding(LinkTheme.spacing.s4),
            ) {
                ComposableSingletonsPictureQualityCardKt.awayRouteCard(this)
            }
        }

    internal val usbRouteScrollingCard: @Composable BoxScope.() -> Unit =
        usbRouteScrollingCard@{
            val quality = SAMPLE
            // No width is set, so the card's width comes from the surrounding layout and only its
            // height scrolls.
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
                modifier = Modifier.verticalScroll(rememberScrollState()),
                initialRoute = PictureRoute.Usb,
            )
        }

    internal val phoneWidthScrollingCard: @Composable BoxScope.() -> Unit =
        phoneWidthScrollingCard@{
            val quality = SAMPLE
            // The width is fixed before verticalScroll, so the card scrolls within the phone-width
            // column.
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
                modifier =
                Modifier
                    .width(LinkSizes.phoneWidth)
                    .verticalScroll(rememberScrollState()),
            )
        }
}
