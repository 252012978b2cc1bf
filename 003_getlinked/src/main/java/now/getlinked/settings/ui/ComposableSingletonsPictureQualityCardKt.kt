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
    /**
     * Card built from SAMPLE with no route argument. The change callback is a no-op that ignores
     * both arguments, so a selection never changes what is shown.
     */
    internal val lambda1444685617: @Composable BoxScope.() -> Unit =
        lambda1444685617@{
            val quality = SAMPLE
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
            )
        }

    /**
     * Shows the SAMPLE card at the Mac settings column width, padded inside a Wallpaper.
     */
    internal val lambda2122745107: @Composable () -> Unit =
        lambda2122745107@{
            Wallpaper(
                modifier =
                Modifier
                    .width(LinkSizes.macSettingsColumn)
                    .padding(LinkTheme.spacing.s4),
            ) {
                // Passes the Wallpaper content's BoxScope as the receiver the card lambda needs.
                ComposableSingletonsPictureQualityCardKt.lambda1444685617(this)
            }
        }

    internal val lambda1973697599: @Composable BoxScope.() -> Unit =
        lambda1973697599@{
            // Uses a default-constructed PictureQuality, not SAMPLE, so the card shows default
            // values.
            val quality = PictureQuality()
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
            )
        }

    internal val lambda2079794911: @Composable () -> Unit =
        lambda2079794911@{
            Wallpaper(
                modifier =
                Modifier
                    .width(LinkSizes.phoneWidth)
                    .padding(LinkTheme.spacing.s4),
            ) {
                ComposableSingletonsPictureQualityCardKt.lambda1973697599(this)
            }
        }

    /**
     * SAMPLE card with Away as the active route. Its wrapper below sets phone width.
     */
    internal val lambda128316428: @Composable BoxScope.() -> Unit =
        lambda128316428@{
            val quality = SAMPLE
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
                initialRoute = PictureRoute.Away,
            )
        }

    internal val lambda583308718: @Composable () -> Unit =
        lambda583308718@{
            Wallpaper(
                modifier =
                Modifier
                    .width(LinkSizes.phoneWidth)
                    .padding(LinkTheme.spacing.s4),
            ) {
                ComposableSingletonsPictureQualityCardKt.lambda128316428(this)
            }
        }

    /**
     * Sets no width, so the container decides it. The card scrolls vertically with Usb active.
     */
    internal val lambda525795305: @Composable BoxScope.() -> Unit =
        lambda525795305@{
            val quality = SAMPLE
            PictureQualityCard(
                quality = quality,
                onChange = { _, _ -> },
                modifier = Modifier.verticalScroll(rememberScrollState()),
                initialRoute = PictureRoute.Usb,
            )
        }

    internal val lambda345111886: @Composable BoxScope.() -> Unit =
        lambda345111886@{
            val quality = SAMPLE
            // Width is applied before verticalScroll, so the scrolling area is phone width.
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
