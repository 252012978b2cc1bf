package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LinkTypography
import now.getlinked.designsystem.components.BarIcon
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.LinkText
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ResponsiveBlock
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.link.domain.UntilTime
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.shut_down_banner_body
import now.getlinked.ui.resources.shut_down_banner_compact
import now.getlinked.ui.resources.shut_down_banner_until
import now.getlinked.ui.resources.shut_down_banner_until_compact
import now.getlinked.ui.resources.shut_down_power
import now.getlinked.ui.resources.shut_down_power_lit
import now.getlinked.ui.resources.shut_down_until_tomorrow
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

const val SHUT_DOWN_ALPHA = 0.45f

/** Whether the Link is shut down. */
public val LocalLinkShutDown: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/** The shut-down power control: a [BarIcon] or neutral pill at rest, a primary pill to switch back on. */
@Composable
fun ShutDownPowerButton(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
    bar: Boolean = true,
) {
    val power = painterResource(DesignRes.drawable.ic_power)
    // The tag tracks state.off, so a test can tell the lit control from the resting one.
    val taggedModifier = modifier.testTag(if (state.off) "e2e:shutdown.power.lit" else "e2e:shutdown.power")
    // Branch order matters: off-and-bar must be tested before plain off, or the bar's lit pill
    // would lose its touch-target and icon sizing.
    if (state.off && bar) {
        // In the bar, the pill takes the touch-target size and the action-tile icon size.
        IconPillButton(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power_lit),
            onClick = { onEvent(ShutDownEvent.TurnOn) },
            modifier = taggedModifier,
            style = PillStyle.Primary,
            isLoading = state.turningOn,
            pillSize = LinkSizes.touchTarget,
            iconSize = LinkSizes.actionTileIcon,
        )
    } else if (state.off) {
        IconPillButton(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power_lit),
            onClick = { onEvent(ShutDownEvent.TurnOn) },
            modifier = taggedModifier,
            style = PillStyle.Primary,
            isLoading = state.turningOn,
        )
    } else if (bar) {
        // In the bar, a plain icon with no button chrome.
        BarIcon(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power),
            onClick = { onEvent(ShutDownEvent.Ask) },
            modifier = taggedModifier,
        )
    } else {
        // While on, both rest forms send Ask rather than switching off directly. Only the lit
        // forms act at once, with TurnOn.
        IconPillButton(
            icon = power,
            contentDescription = stringResource(Res.string.shut_down_power),
            onClick = { onEvent(ShutDownEvent.Ask) },
            modifier = taggedModifier,
            style = PillStyle.Neutral,
        )
    }
}

/** The clock as-is, or the tomorrow form when it falls on the next day. */
@Composable
private fun UntilTime.words(): String =
    if (tomorrow) {
        stringResource(Res.string.shut_down_until_tomorrow, clock)
    } else {
        clock
    }

@Composable
fun ShutDownBanner(
    state: ShutDownUiState,
    onEvent: (ShutDownEvent) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    // A null until gives no clock, so the body falls back to the forms without a time.
    val clock = state.until?.words()
    val body =
        when {
            // Compact with a clock must come before plain compact, or the until-time would never
            // show on compact widths.
            compact && clock != null -> stringResource(Res.string.shut_down_banner_until_compact, clock)
            compact -> stringResource(Res.string.shut_down_banner_compact)
            clock != null -> stringResource(Res.string.shut_down_banner_until, clock)
            else -> stringResource(Res.string.shut_down_banner_body)
        }
    // The banner always passes bar = false, so it shows a pill, never a BarIcon. Each layout picks
    // its own size: 48.dp in the row, 80.dp in the compact briefing.
    val turnOn: @Composable (Dp) -> Unit = {
        ShutDownPowerButton(state = state, onEvent = onEvent, modifier = Modifier.size(it), bar = false)
    }
    TonalCard(
        tone = CardTone.Raised,
        contentPadding = PaddingValues(if (compact) spacing.s3 else spacing.s4),
        modifier = modifier.fillMaxWidth().testTag("e2e:shutdown.banner"),
    ) {
        if (compact) {
            ShutDownBriefing(body, turnOn)
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                LinkText(
                    text = body,
                    style = LinkTypography.bodyMedium,
                    color = LinkTheme.colors.onSurfaceVariant,
                    modifier = Modifier.weight(1f),
                )
                turnOn(48.dp)
            }
        }
    }
}

/** The shut-down briefing on a compact width: the body text with the turn-on control beside it. */
@Composable
private fun ShutDownBriefing(
    body: String,
    turnOn: @Composable (Dp) -> Unit,
) {
    val spacing = LinkTheme.spacing
    ResponsiveBlock(
        verticalAlignment = Alignment.CenterVertically,
        aside = { turnOn(80.dp) },
        modifier = Modifier.padding(spacing.s2),
    ) {
        LinkText(text = body, style = LinkTypography.titleSmall, color = LinkTheme.colors.onSurface)
    }
}
