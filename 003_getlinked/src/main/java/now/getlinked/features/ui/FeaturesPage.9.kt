package now.getlinked.features.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme

// Content that FeaturesOn shows on its preview screen: every feature, scrollable, with a no-op event handler.
@Composable
private fun BoxScope.featuresOnContent(
    view: FeaturesView
) {
    val state = sampleDeviceEveryFeature()

    // Scroll comes before padding, so the padding sits inside the scrolled content and moves with
    // it.
    FeaturesPage(
        state = state,
        onEvent = ::featuresOnEvent,
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        view = view,
    )
}

/**
 * Events are dropped, so interacting with this screen never changes the shown state.
 */
private fun featuresOnEvent(it: FeaturesEvent) {}
