package now.getlinked.store.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.safeUi
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PaywallShowOnTvPreview() = LeadPaywallPreview(PaywallLead.ShowOnTv)

@Preview
@Composable
private fun PaywallSeeTheTvPreview() = LeadPaywallPreview(PaywallLead.SeeTheTv)

@Preview
@Composable
private fun PaywallPlayOnTvPreview() = LeadPaywallPreview(PaywallLead.PlayOnTv)

/**
 * This and the next preview pass PreviewScreen.Tv; the three above use the default screen of
 * LeadPaywallPreview.
 */
@Preview
@Composable
private fun PaywallShareOnTvPreview() = LeadPaywallPreview(PaywallLead.ShareDevices, PreviewScreen.Tv)

@Preview
@Composable
private fun PaywallMacOnTvOnTvPreview() = LeadPaywallPreview(PaywallLead.MacOnTv, PreviewScreen.Tv)

// Reads and writes the id of the chosen offer held in `chosen`.
private fun chosenOf(chosen: MutableState<String>) = chosen.value

/**
 * Assigning to a MutableState value makes Compose recompose every reader of `chosen`, so the new
 * offer id shows on the next recomposition.
 */
private fun setChosen(chosen: MutableState<String>, value: String) {
    chosen.value = value
}

/**
 * `chosen` and `buyFocus` belong to the caller and are passed down unchanged, so the content
 * shares that state rather than keeping its own.
 */
@Composable
private fun PaywallBody(
    offers: StoreUiState.Offers,
    onEvent: (StoreEvent) -> Unit,
    spacing: LinkSpacing,
    chosen: MutableState<String>,
    request: StoreRequest,
    lead: PaywallLead,
    buyFocus: FocusRequester,
    state: StoreUiState,
) {
    // `safeUi` pads the body inside the safe insets so it doesn't tuck under
    // navbars or side cameras; content is aligned to the top centre.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeUi),
        contentAlignment = Alignment.TopCenter
    ) {
        PaywallBoxContent(offers, onEvent, spacing, chosen, request, lead, buyFocus, state)
    }
}
