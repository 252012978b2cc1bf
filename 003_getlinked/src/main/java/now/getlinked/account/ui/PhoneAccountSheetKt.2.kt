package now.getlinked.account.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.googlehome.ui.GoogleHomeUiState
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.DeviceCandidate
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.LocalPlan
import now.getlinked.store.ui.PlanUiState
import now.getlinked.store.ui.YourDevices
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Plan defaults to PreviewPro, so callers that pass only a state get the ambient entitlement
 * unchanged.
 */
@Composable
private fun SheetPreview(
    state: AccountUiState,
    plan: PlanUiState = PreviewPro,
) {
    CompositionLocalProvider(
        LocalPlan provides plan,
        // A Pro plan keeps the ambient entitlement; any other plan previews the free one.
        LocalEntitlement provides if (plan.pro) LocalEntitlement.current else Entitlement.free,
        LocalOpenStore provides { sheetPreviewLambda00(it) },
    ) { sheetPreviewLambda1(state) }
}

@Preview
@Composable
private fun PhoneAccountSheetPreview() {
    SheetPreview(SheetPreviewState)
}

/** The sheet on the free plan. */
@Preview
@Composable
private fun PhoneAccountSheetFreePreview() {
    // With pro false, SheetPreview also swaps in Entitlement.free, so plan and entitlement both
    // read as free.
    SheetPreview(SheetPreviewState, PlanUiState(pro = false))
}

/** The free plan with the your-devices roster filled in. */
@Preview
@Composable
private fun PhoneAccountSheetYourDevicesPreview() {
    val candidates = listOf(
        DeviceCandidate("1", "Pixel 9 Pro"),
        DeviceCandidate("2", "Alex's MacBook Air"),
        DeviceCandidate("3", "Studio iMac"),
    )
    // The id set holds "1" and "2", matching the first two candidates and leaving the third out.
    SheetPreview(
        state = SheetPreviewState.copy(
            yourDevices = YourDevices(candidates, setOf("1", "2"), "9 Dec 2026"),
        ),
        plan = PlanUiState(pro = false),
    )
}

/** The sheet with the preview Google Home state. */
@Preview
@Composable
private fun PhoneAccountSheetGoogleHomePreview() {
    SheetPreview(SheetPreviewState.copy(googleHome = PreviewGoogleHome))
}

/** The Google Home row highlighted, on a small phone. */
@Preview
@Composable
private fun PhoneAccountSheetGoogleHomeHighlightedOnSmallPhonePreview() {
    SheetOn(
        PreviewScreen.SmallPhone,
        state = SheetPreviewState.copy(googleHome = PreviewGoogleHome),
        highlightGoogleHome = true,
    )
}

/** Google Home not linked, on a small phone. */
@Preview
@Composable
private fun PhoneAccountSheetGoogleHomeNotLinkedOnSmallPhonePreview() {
    SheetOn(
        PreviewScreen.SmallPhone,
        state = SheetPreviewState.copy(googleHome = GoogleHomeUiState(linked = false)),
    )
}

/** Keeps only the first device, so no Macs are listed. */
@Preview
@Composable
private fun PhoneAccountSheetNoMacsPreview() {
    // take(1) does not throw on a short list; an empty device list stays empty.
    SheetPreview(SheetPreviewState.copy(devices = SheetPreviewState.devices.take(1)))
}

/**
 * The sheet drawn on [screen] inside the plan, entitlement and store providers.
 *
 * @param highlightGoogleHome Whether to highlight the Google Home row.
 */
@Composable
private fun SheetOn(
    screen: PreviewScreen,
    state: AccountUiState = SheetPreviewState,
    plan: PlanUiState = PreviewPro,
    highlightGoogleHome: Boolean = false,
) {
    // Same provider set as SheetPreview, but here the store callback is wrapped in remember, so
    // recomposition keeps one lambda instance instead of building a new one each pass.
    CompositionLocalProvider(
        LocalPlan provides plan,
        LocalEntitlement provides if (plan.pro) LocalEntitlement.current else Entitlement.free,
        LocalOpenStore provides remember { { sheetOnLambda00(it) } },
    ) {
        sheetOnLambda1(screen, state, highlightGoogleHome)
    }
}
