package now.getlinked.link.ui.shutdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.LinkAction
import now.getlinked.link.domain.ShutDownFor
import now.getlinked.link.domain.UntilTime

@Composable
private fun ShutDownCardOnPreview() {
    val state = ShutDownUiState(off = false)
    ShutDownCard(state = state, onEvent = {})
}

@Composable
private fun ShutDownCardOneHourPreview() {
    val state = ShutDownUiState(
        off = false,
        choice = ShutDownFor.OneHour,
        place = ShutDownPlace.Mac,
    )
    ShutDownCard(state = state, onEvent = {})
}

@Composable
private fun TurnOnCardOffPreview() {
    val state = previewOff
    val ask = ResumeAsk(LinkAction.Terminal, "Alex's MacBook Pro")
    TurnOnCard(state = state, ask = ask, onEvent = {})
}

@Composable
private fun TurnOnCardExtendPreview() {
    // copy keeps every other field of previewOff, so this differs from the plain off card only in
    // turningOn and place.
    val state = previewOff.copy(turningOn = true, place = ShutDownPlace.Mac)
    val ask = ResumeAsk(LinkAction.Extend, "Galaxy Tab S9")
    TurnOnCard(state = state, ask = ask, onEvent = {})
}

@Composable
private fun ShutDownBannerPreview() {
    ShutDownBanner(state = previewOff, onEvent = {})
    // Same-day end time, 18:30 with tomorrow = false, to set against the next-day 08:00 banner
    // below.
    ShutDownBanner(
        state = previewOff.copy(until = UntilTime(hour = 18, minute = 30, tomorrow = false)),
        onEvent = {},
    )
    ShutDownBanner(
        state = previewOff.copy(until = UntilTime(hour = 8, minute = 0, tomorrow = true)),
        onEvent = {},
    )
}

@Composable
private fun ShutDownBannerSecondPreview() {
    // Compact variants of the banner, with and without an until time.
    ShutDownBanner(state = previewOff, onEvent = {}, compact = true)
    ShutDownBanner(
        state = previewOff.copy(until = UntilTime(hour = 8, minute = 0, tomorrow = true)),
        onEvent = {},
        compact = true,
    )
}

@Composable
private fun ShutDownPowerButtonsPreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        verticalAlignment = Alignment.Top,
    ) {
        // Four variants: the default ShutDownUiState() and previewOff, each without and with
        // bar = false, so both states render in both modes side by side.
        ShutDownPowerButton(state = ShutDownUiState(), onEvent = {})
        ShutDownPowerButton(state = previewOff, onEvent = {})
        ShutDownPowerButton(state = ShutDownUiState(), onEvent = {}, bar = false)
        ShutDownPowerButton(state = previewOff, onEvent = {}, bar = false)
    }
}
