/*
 * Shows a settings card where the user picks a connection route and sets picture resolution,
 * bitrate and frame rate for that route. The selected route is local Compose state. Each
 * recomposition reads that route's stored choice from the passed PictureQuality and the route's
 * automatic values from ScreenQuality. Each control edit copies the choice with one field replaced
 * and reports it, together with the current route, through onChange. The card keeps no copy of the
 * choices, so an edit appears only once the caller passes an updated quality back in. A summary
 * row then describes the stream the choice would request.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_monitor
import now.getlinked.designsystem.resources.ic_public
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureFps
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.screen.domain.PictureSize
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenQuality
import now.getlinked.screen.ui.PictureBitrateControl
import now.getlinked.screen.ui.PictureFrameRateControl
import now.getlinked.screen.ui.PictureResolutionControl
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.picture_full_size
import now.getlinked.ui.resources.picture_fps_value
import now.getlinked.ui.resources.picture_mbps
import now.getlinked.ui.resources.picture_px
import now.getlinked.ui.resources.picture_quality
import now.getlinked.ui.resources.picture_quality_body
import now.getlinked.ui.resources.picture_relay
import now.getlinked.ui.resources.picture_reset
import now.getlinked.ui.resources.picture_route_away
import now.getlinked.ui.resources.picture_route_away_long
import now.getlinked.ui.resources.picture_route_local
import now.getlinked.ui.resources.picture_route_local_long
import now.getlinked.ui.resources.picture_route_usb
import now.getlinked.ui.resources.picture_route_usb_long
import now.getlinked.ui.resources.picture_summary
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Root test tag; the routes, summary and reset tags below add a suffix to this same prefix.
 */
const val PICTURE_QUALITY_TAG = "e2e:settings.pictureQuality"

/**
 * Picture-quality settings card. One route is shown at a time; its current per-route preference
 * drives the resolution, bitrate and frame-rate controls, followed by a readable summary and reset.
 */
@Composable
fun PictureQualityCard(
    quality: PictureQuality,
    onChange: (PictureRoute, PictureChoice) -> Unit,
    modifier: Modifier = Modifier,
    initialRoute: PictureRoute = PictureRoute.Local,
) {
    // The route is seeded once from initialRoute; because remember has no key, a later
    // initialRoute value is ignored while the card stays in composition.
    var route by remember { mutableStateOf(initialRoute) }
    val spacing = LinkTheme.spacing
    val choice = quality.choiceFor(route)
    // Automatic values for this route are passed to each control as its default, so the user can
    // see what an unset field resolves to.
    val auto = ScreenQuality.auto(route)
    // The lambda reads the delegated route state each time it runs rather than when it is created,
    // so remembering it only per onChange still reports whichever route is selected at the moment
    // of the edit.
    val change: (PictureChoice) -> Unit = remember(onChange) { { next -> onChange(route, next) } }

    Column(
        modifier
            .testTag(PICTURE_QUALITY_TAG),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        TonalCard {
            CardHeader(stringResource(Res.string.picture_quality))
            Column(
                Modifier.padding(horizontal = spacing.s4).padding(bottom = spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                Text(
                    stringResource(Res.string.picture_quality_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
                val routes = PictureRoute.entries
                val labels = routes.map { stringResource(it.short) }
                // Route is only ever set from this same entries list, so the index is a valid
                // position.
                val selected = routes.indexOf(route)
                // Segmented reports a position, which is mapped back to a route here; setting
                // route recomposes the card with that route's choice and automatic values.
                val onRouteSelected: (Int) -> Unit = remember(routes) { { index -> route = routes[index] } }
                Segmented(
                    options = labels,
                    selectedIndex = selected,
                    onSelect = onRouteSelected,
                    modifier = Modifier.fillMaxWidth().testTag("e2e:settings.pictureQuality.routes"),
                    stretch = true,
                    icons = routes.map { painterResource(it.icon) },
                )
            }
        }

        // Each control copies the current choice with only its own field changed, so the other two
        // settings for the route are preserved.
        ControlCard {
            PictureResolutionControl(
                size = choice.size,
                autoPx = auto.maxSize,
                onSize = { change(choice.copy(size = it)) },
            )
        }
        ControlCard {
            PictureBitrateControl(
                mbps = choice.mbps,
                // bitrate is in bits per second
                autoMbps = auto.bitrate / 1_000_000,
                onMbps = { change(choice.copy(mbps = it)) },
            )
        }
        ControlCard {
            PictureFrameRateControl(
                fps = choice.fps,
                autoFps = auto.fps,
                onFps = { change(choice.copy(fps = it)) },
            )
        }

        // Builds the start request this choice would produce for the route, so the summary shows
        // resolved numbers rather than raw preferences.
        val summaryAsk = ScreenQuality.forRoute(route.usual, choice)
        // When the size is Full the summary shows the full-size label instead of a pixel count.
        Summary(route, summaryAsk, choice.size == PictureSize.Full)

        // Only the Away route shows the relay note.
        if (route == PictureRoute.Away) {
            Text(
                stringResource(Res.string.picture_relay),
                Modifier.padding(horizontal = spacing.s1),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }

        val resetAccessibility = stringResource(Res.string.picture_reset)
        // Reset sends a default PictureChoice through the same path as an edit, so the caller
        // stores it like any other change.
        val onReset: () -> Unit = remember(change) { { change(PictureChoice()) } }
        // The reset button is disabled when the choice is already automatic, so it can't send a
        // reset that changes nothing.
        PillButton(
            text = resetAccessibility,
            onClick = onReset,
            modifier = Modifier.align(Alignment.CenterHorizontally).testTag("e2e:settings.pictureQuality.reset"),
            style = PillStyle.Ghost,
            enabled = !choice.auto,
        )
    }
}

/**
 * Wraps one control in a full-width tonal card with uniform padding, so the three controls line
 * up.
 */
@Composable
private fun ControlCard(content: @Composable () -> Unit) {
    TonalCard(
        Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(LinkTheme.spacing.s4),
    ) { content() }
}

/**
 * Renders a one-line description of the requested stream: route long label, size, megabits per
 * second and frames per second. Bitrate is divided by a million here as well, matching the bitrate
 * control.
 */
@Composable
private fun Summary(route: PictureRoute, asked: ScreenMessage.Start, full: Boolean) {
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    // The pixel string is formatted from the request's maxSize, so the summary shows the value
    // after the route's defaults are applied.
    val size = if (full) stringResource(Res.string.picture_full_size) else stringResource(Res.string.picture_px, asked.maxSize)
    Row(
        Modifier
            .fillMaxWidth()
            .border(LinkSizes.hairline, colors.stroke, LinkTheme.shapes.lg)
            .padding(horizontal = spacing.s3_5, vertical = spacing.s3)
            .testTag("e2e:settings.pictureQuality.summary"),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(DesignRes.drawable.ic_monitor),
            null,
            Modifier.size(spacing.s5),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            stringResource(
                Res.string.picture_summary,
                stringResource(route.longLabel),
                size,
                stringResource(Res.string.picture_mbps, asked.bitrate / 1_000_000),
                stringResource(Res.string.picture_fps_value, asked.fps),
            ),
            style = MaterialTheme.typography.bodySmall,
            color = colors.text2,
        )
    }
}

/**
 * Short route label used for the segmented selector; this one is public while the other two
 * mappings stay private. Each when lists all three routes, so adding a route requires a branch
 * here, in longLabel and in icon.
 */
val PictureRoute.short: StringResource
    get() = when (this) {
        PictureRoute.Usb -> Res.string.picture_route_usb
        PictureRoute.Local -> Res.string.picture_route_local
        PictureRoute.Away -> Res.string.picture_route_away
    }

/**
 * Longer label used only inside the summary sentence.
 */
private val PictureRoute.longLabel: StringResource
    get() = when (this) {
        PictureRoute.Usb -> Res.string.picture_route_usb_long
        PictureRoute.Local -> Res.string.picture_route_local_long
        PictureRoute.Away -> Res.string.picture_route_away_long
    }

/**
 * Icon shown beside each route in the selector.
 */
private val PictureRoute.icon: DrawableResource
    get() = when (this) {
        PictureRoute.Usb -> DesignRes.drawable.ic_usb
        PictureRoute.Local -> DesignRes.drawable.ic_wifi
        PictureRoute.Away -> DesignRes.drawable.ic_public
    }

/**
 * Fixed sample choices shared by the previews below, one for each route, so switching routes in a
 * preview shows different values.
 */
internal val SAMPLE = PictureQuality(
    usb = PictureChoice(PictureSize.Full, 30),
    local = PictureChoice(PictureSize.P1920, 12, PictureFps.F60),
    away = PictureChoice(PictureSize.P1280, 2, PictureFps.F24),
)

/**
 * Renders the card with pointer density to check the more compact layout.
 */
@Preview
@Composable
private fun PictureQualityCardMacPreview() = LinkTheme(LinkDensity.Pointer) {
    PictureQualityCard(SAMPLE, { _, _ -> })
}

@Preview
@Composable
private fun PictureQualityCardDefaultPreview() = LinkTheme(LinkDensity.Touch) {
    PictureQualityCard(SAMPLE, { _, _ -> })
}

@Preview
@Composable
private fun PictureQualityCardAwayPreview() = LinkTheme(LinkDensity.Touch) {
    PictureQualityCard(SAMPLE, { _, _ -> }, initialRoute = PictureRoute.Away)
}

/**
 * Previews the card on a small phone screen and on a TV screen to check the layout at both
 * extremes of size.
 */
@Preview
@Composable
private fun PictureQualityCardSmallPhonePreview() = PreviewOnScreen(
    PreviewScreen.SmallPhone,
) { PictureQualityCard(SAMPLE, { _, _ -> }) }

@Preview
@Composable
private fun PictureQualityCardTvPreview() = PreviewOnScreen(PreviewScreen.Tv) {
    PictureQualityCard(SAMPLE, { _, _ -> })
}
