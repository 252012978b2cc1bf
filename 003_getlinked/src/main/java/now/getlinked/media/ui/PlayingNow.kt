/*
 * Draws the "playing now" card for one media player: which device is playing, the track title and
 * subtitle, previous/play-pause/next controls and a progress bar. rememberPlayingColours builds
 * one palette, taken from the artwork tint when there is artwork and from the theme otherwise, and
 * passes it down to every child composable. PlayingNowHero reports user actions only through
 * onEvent, as PlayingNowEvent values that carry player.id; control taps become a MediaCommand
 * wrapped in PlayingNowEvent.Command. When LocalCarouselCard supplies a card, the text column and
 * the artwork scrim take their width and fade from it. The previews wrap the hero in
 * PhoneMediaFrame.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import now.getlinked.designsystem.ArtworkTint
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_open_in_full
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_play_filled
import now.getlinked.designsystem.resources.ic_skip_next
import now.getlinked.designsystem.resources.ic_skip_previous
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.ui.atHeroWidth
import now.getlinked.link.ui.carouselFade
import now.getlinked.link.ui.icon
import now.getlinked.link.ui.LocalCarouselCard
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.NowPlaying
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.media_next
import now.getlinked.ui.resources.media_pause
import now.getlinked.ui.resources.media_play
import now.getlinked.ui.resources.media_previous
import now.getlinked.ui.resources.playing_now_open
import now.getlinked.ui.resources.playing_now_open_device
import now.getlinked.ui.resources.playing_now_on

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Binding kind in the when lets each branch smart-cast it; Mac and Android both use the icon of
 * their nested kind, and a null kind falls back to the generic music icon.
 */
val MediaPlayerUiState.deviceIcon: DrawableResource
    get() = when (val kind = kind) {
        is PlayerDevice.Mac -> kind.kind.icon
        is PlayerDevice.Android -> kind.kind.icon
        null -> Res.drawable.ic_music
    }

/**
 * Share of the column width given to the title and subtitle when artwork is shown, so the text
 * stays clear of the image aligned to the right edge; on a 300dp column the text gets 204dp.
 */
private const val TEXT_SHARE = 0.68f
/**
 * Alpha for a skip button that cannot act, so it stays in the layout but looks inactive.
 */
private const val DISABLED = 0.38f
/**
 * Alpha applied to the muted colour to draw the unfilled progress track.
 */
private const val TRACK = 0.30f

/**
 * The tint is remembered by artwork, so ArtworkTint.of runs again only when the bitmap changes. If
 * there is no artwork, or the tint comes back null, the theme palette is used. The tinted flag
 * tells PlayingControls to invert the play button colours.
 */
@Composable
fun rememberPlayingColours(player: MediaPlayerUiState): PlayingColours {
    val tint = remember(player.artwork) { player.artwork?.let { ArtworkTint.of(it) } }
    val theme = LinkTheme.colors
    return if (tint != null) {
        PlayingColours(
            container = tint,
            content = ArtworkTint.onTint,
            muted = ArtworkTint.onTintMuted,
            tinted = true,
        )
    } else {
        PlayingColours(
            container = theme.surfaceHigh,
            content = theme.onSurface,
            muted = theme.text2,
            tinted = false,
        )
    }
}

/**
 * A tap on the whole card sends Open for this player. clip comes before pressable, so whatever
 * pressable draws is cut to the hero shape.
 */
@Composable
fun PlayingNowHero(
    player: MediaPlayerUiState,
    onEvent: (PlayingNowEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // Null outside a carousel; the column then fills the width and nothing fades.
    val place = LocalCarouselCard.current
    val colours = rememberPlayingColours(player)
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clip(LinkTheme.shapes.deviceHero)
            .pressable(
                onClickLabel = stringResource(UiRes.string.playing_now_open),
                role = Role.Button,
                onClick = { onEvent(PlayingNowEvent.Open(player.id)) },
            )
            .testTag("e2e:home.playing"),
        shape = LinkTheme.shapes.deviceHero,
        color = colours.container,
        contentColor = colours.content,
    ) {
        // The image and the scrim use matchParentSize, which does not add to the Box's size, so
        // the card's height comes from the Column alone.
        Box(modifier = Modifier.fillMaxWidth()) {
            player.artwork?.let { artwork ->
                Image(
                    bitmap = artwork,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    alignment = Alignment.CenterEnd,
                    contentScale = ContentScale.Crop,
                )
                // The scrim is solid container colour over the left 38%, then thins to 15% alpha
                // at the right edge, so the text on the left stays readable over the artwork. In a
                // carousel its alpha follows carouselFade of the card's t(), otherwise it is 1.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .graphicsLayer { alpha = place?.let { carouselFade(it.t()) } ?: 1f }
                        .background(
                            Brush.horizontalGradient(
                                0f to colours.container,
                                0.38f to colours.container,
                                1f to colours.container.copy(alpha = 0.15f),
                            ),
                        ),
                )
            }

            // In a carousel the column is sized by atHeroWidth and fades with the card; otherwise
            // it fills the width.
            Column(
                modifier = Modifier
                    .then(place?.let { cell -> Modifier.atHeroWidth(cell).carouselFade(cell) } ?: Modifier.fillMaxWidth())
                    .padding(spacing.s5),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                PlayingOn(player = player, colours = colours, onEvent = onEvent)
                PlayingWords(
                    nowPlaying = player.nowPlaying,
                    colours = colours,
                    modifier = Modifier.fillMaxWidth(fraction = if (player.artwork != null) TEXT_SHARE else 1f),
                )
                PlayingControls(
                    nowPlaying = player.nowPlaying,
                    colours = colours,
                    onCommand = { command -> onEvent(PlayingNowEvent.Command(player.id, command)) },
                )
                PlayingProgress(nowPlaying = player.nowPlaying, colours = colours)
            }
        }
    }
}

/**
 * The device pill has its own click that sends OpenDevice, separate from the card's Open. The
 * trailing open-in-full icon has no click handler of its own.
 */
@Composable
private fun PlayingOn(
    player: MediaPlayerUiState,
    colours: PlayingColours,
    onEvent: (PlayingNowEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the pill all width left over by the trailing icon. Both the click label
        // and the text format player.device into their strings.
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(LinkTheme.shapes.pill)
                .pressable(
                    onClickLabel = stringResource(UiRes.string.playing_now_open_device, player.device),
                    role = Role.Button,
                    onClick = { onEvent(PlayingNowEvent.OpenDevice(player.id)) },
                )
                .padding(horizontal = spacing.s1, vertical = spacing.s1)
                .testTag("e2e:home.playing.device"),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(player.deviceIcon),
                contentDescription = null,
                modifier = Modifier.size(spacing.s4_5),
                tint = colours.muted,
            )
            // One line with ellipsis, so a long device name is cut short instead of wrapping.
            Text(
                text = stringResource(UiRes.string.playing_now_on, player.device),
                color = colours.muted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        Icon(
            painter = painterResource(Res.drawable.ic_open_in_full),
            contentDescription = null,
            modifier = Modifier.size(spacing.s4_5),
            tint = colours.muted,
        )
    }
}

/**
 * The title gets up to two lines and the subtitle one muted line; the caller's modifier sets the
 * width.
 */
@Composable
private fun PlayingWords(
    nowPlaying: NowPlaying,
    colours: PlayingColours,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
    ) {
        Text(
            text = nowPlaying.title,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.testTag("e2e:home.playing.title"),
        )
        Text(
            text = nowPlaying.subtitle(),
            color = colours.muted,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The skip buttons are enabled from canSkipPrevious and canSkipNext. The middle button is always
 * enabled and sends Toggle whatever the state; only its label and icon follow playing, so while
 * playing it shows pause and is labelled pause.
 */
@Composable
private fun PlayingControls(
    nowPlaying: NowPlaying,
    colours: PlayingColours,
    onCommand: (MediaCommand) -> Unit,
) {
    val spacing = LinkTheme.spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CardButton(
            icon = Res.drawable.ic_skip_previous,
            label = stringResource(UiRes.string.media_previous),
            enabled = nowPlaying.canSkipPrevious,
            tag = "e2e:home.playing.previous",
            onClick = { onCommand(MediaCommand.Previous) },
        )
        // The label is resolved once and used for both the click label and the content
        // description.
        val toggleLabel = stringResource(if (nowPlaying.playing) UiRes.string.media_pause else UiRes.string.media_play)
        // The Icon inside has a null description, so the semantics block gives the button its
        // spoken name.
        Surface(
            modifier = Modifier
                .size(LinkSizes.playingNowPlay)
                .clip(LinkTheme.shapes.md)
                .pressable(
                    onClickLabel = toggleLabel,
                    role = Role.Button,
                    onClick = { onCommand(MediaCommand.Toggle) },
                )
                .semantics { contentDescription = toggleLabel }
                .testTag("e2e:home.playing.toggle"),
            shape = LinkTheme.shapes.md,
            color = if (colours.tinted) colours.content else MaterialTheme.colorScheme.primary,
            contentColor = if (colours.tinted) colours.container else MaterialTheme.colorScheme.onPrimary,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    painter = painterResource(if (nowPlaying.playing) Res.drawable.ic_pause else Res.drawable.ic_play_filled),
                    contentDescription = null,
                    modifier = Modifier.size(spacing.s6),
                )
            }
        }
        CardButton(
            icon = Res.drawable.ic_skip_next,
            label = stringResource(UiRes.string.media_next),
            enabled = nowPlaying.canSkipNext,
            tag = "e2e:home.playing.next",
            onClick = { onCommand(MediaCommand.Next) },
        )
    }
}

/**
 * A disabled button still takes its space and its semantics label; pressable gets enabled = false
 * and the graphics layer dims it to DISABLED.
 */
@Composable
private fun CardButton(
    icon: DrawableResource,
    label: String,
    enabled: Boolean,
    tag: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(LinkSizes.playingNowButton)
            .clip(LinkTheme.shapes.pill)
            .pressable(
                enabled = enabled,
                onClickLabel = label,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics { contentDescription = label }
            .graphicsLayer { alpha = if (enabled) 1f else DISABLED }
            .testTag(tag),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(LinkTheme.spacing.s6),
        )
    }
}

/**
 * Nothing is drawn when the duration is missing or not positive, which also keeps the division
 * below away from zero.
 */
@Composable
private fun PlayingProgress(nowPlaying: NowPlaying, colours: PlayingColours) {
    val duration = nowPlaying.durationMs ?: return
    if (duration <= 0L) return
    val position = rememberPosition(nowPlaying)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(LinkSizes.playingNowProgress)
            .clip(LinkTheme.shapes.pill)
            .background(colours.muted.copy(alpha = TRACK)),
    ) {
        // The fill width is position divided by duration, clamped to 0..1: 45_000 of 180_000 gives
        // 0.25, and a position past the duration stays full width.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth((position.toFloat() / duration).coerceIn(0f, 1f))
                .background(color = colours.content, shape = LinkTheme.shapes.pill),
        )
    }
}

/** Small-phone-width frame with touch density and a fixed clock, used by the previews. */
@Composable
fun PhoneMediaFrame(content: @Composable () -> Unit) {
    LinkTheme(density = LinkDensity.Touch) {
        // Pins LocalClock to a fixed instant, so anything reading it in the previews sees the same
        // time on every render.
        CompositionLocalProvider(LocalClock provides FixedClock(atMs = 1_000_000L)) {
            // The width is pinned to smallPhoneScreen.width; the height wraps the content.
            Box(
                modifier = Modifier
                    .width(LinkSizes.smallPhoneScreen.width)
                    .background(LinkTheme.colors.well)
                    .padding(LinkTheme.spacing.s4),
            ) {
                content()
            }
        }
    }
}

/**
 * onEvent is a no-op, so taps in the previews do nothing.
 */
@Composable
private fun PlayingNowFrame(player: MediaPlayerUiState) {
    PhoneMediaFrame { PlayingNowHero(player = player, onEvent = {}) }
}

@Preview
@Composable
private fun PlayingNowHeroPreview() {
    PlayingNowFrame(MediaSamples.playingOnMac)
}

@Preview
@Composable
private fun PlayingNowHeroPausedPreview() {
    // Only playing is switched off, so this preview shows the play icon and the play label.
    PlayingNowFrame(MediaSamples.playingOnTv.copy(nowPlaying = MediaSamples.playingOnTv.nowPlaying.copy(playing = false)))
}

@Preview
@Composable
private fun PlayingNowHeroNoArtworkPreview() {
    // Replaces the sample's device kind with an Android tablet, so deviceIcon takes the Android
    // branch.
    PlayingNowFrame(MediaSamples.playing.copy(kind = PlayerDevice.Android(AndroidKind.Tablet)))
}

@Preview
@Composable
private fun PlayingNowHeroStreamPreview() {
    // Adding artwork to the stream sample brings in the tinted palette, the scrim and the narrower
    // text width.
    PlayingNowFrame(MediaSamples.stream.copy(artwork = MediaSamples.artwork()))
}
