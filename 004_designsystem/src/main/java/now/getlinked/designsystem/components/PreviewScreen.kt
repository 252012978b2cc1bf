package now.getlinked.designsystem.components

import androidx.compose.ui.unit.DpSize
import now.getlinked.designsystem.LinkSizes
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
