package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars

/** A screen and the system bars it is previewed behind. */
enum class PreviewScreen(
    val size: DpSize,
    val bars: PreviewBars,
    /** True for the phone screens, a folding phone included. */
    val phone: Boolean,
) {
    /** A small phone. */
    SmallPhone(LinkSizes.smallPhoneScreen, PreviewBars.phone, phone = true),

    /** A folding phone's outer display. */
    FoldCover(LinkSizes.foldCoverScreen, PreviewBars.phone, phone = true),

    /** A folding phone's inner display. */
    FoldInner(LinkSizes.foldInnerScreen, PreviewBars.foldInner, phone = true),

    /** A phone held sideways. */
    PhoneLandscape(LinkSizes.phoneLandscapeScreen, PreviewBars.phoneLandscape, phone = true),

    /** A device, portrait. */
    DevicePortrait(LinkSizes.devicePortraitScreen, PreviewBars.tablet, phone = false),

    /** A device, landscape. */
    Device(LinkSizes.deviceScreen, PreviewBars.tablet, phone = false),

    /** A TV. `none` leaves the bars out. */
    Tv(LinkSizes.tvScreen, PreviewBars.none, phone = false),
}

/**
 * Shows [content] as the app draws it on [screen]: Touch density (TV mode on a TV), the light
 * theme unless [dark], on a wallpaper of the screen's size behind its system [bars].
 */
@Composable
fun PreviewOnScreen(
    screen: PreviewScreen,
    dark: Boolean = false,
    bars: PreviewBars = screen.bars,
    content: @Composable BoxScope.() -> Unit,
) {
    LinkTheme(LinkDensity.Touch, dark = dark, tv = screen == PreviewScreen.Tv) {
        PreviewSystemBars(Modifier.size(screen.size), bars) {
            Wallpaper(content = content)
        }
    }
}
