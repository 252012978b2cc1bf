package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme

// Screen content for CardBesidePage: the device hero in a scrolling, padded column.
@Composable
private fun BoxScope.CardBesidePageHeroContent(device: AndroidDeviceUiState) {
    // Scroll is applied before padding, so the padding sits inside the scrolled content and moves
    // with it rather than framing the viewport.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Hero events are dropped here, so taps on it do nothing.
        AndroidDeviceHero(state = device, onEvent = {})
    }
}

// Screen content for CardBesidePage: the full device page with no-op callbacks.
@Composable
private fun BoxScope.CardBesidePageDeviceContent(device: AndroidDeviceUiState) {
    // Events and back presses are dropped, so the page renders but cannot navigate or change
    // state.
    AndroidDevicePage(
        state = device,
        onEvent = {},
        onBack = {},
    )
}
