package now.getlinked.features.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview @Composable
private fun FeaturesPagePhoneAllSetPreview() = LinkTheme { FeaturesPage(permissionState(8, 8), {}) }

/**
 * Differs from the all-set preview only in the first argument to permissionState: 7 instead of 8.
 */
@Preview @Composable
private fun FeaturesPagePhoneBatteryPreview() = LinkTheme { FeaturesPage(permissionState(7, 8), {}) }

/** This tab on a simulated phone. Defaults to the By-feature tab; pass an explicit [view] to open on another. */
@Composable
private fun FeaturesOn(screen: PreviewScreen, view: FeaturesView? = FeaturesView.ByFeature) =
    PreviewOnScreen(screen) { FeaturesPage(permissionState(7, 8), {}, initialView = view) }

/**
 * This is the only preview that opens on the By-permission tab. The other FeaturesOn previews keep
 * the By-feature default.
 */
@Preview @Composable
private fun FeaturesByPermissionOnSmallPhonePreview() = FeaturesOn(PreviewScreen.SmallPhone, FeaturesView.ByPermission)

@Preview @Composable
private fun FeaturesOnSmallPhonePreview() = FeaturesOn(PreviewScreen.SmallPhone)

@Preview @Composable
private fun FeaturesOnPhoneLandscapePreview() = FeaturesOn(PreviewScreen.PhoneLandscape)

@Preview @Composable
private fun FeaturesOnFoldCoverPreview() = FeaturesOn(PreviewScreen.FoldCover)

@Preview @Composable
private fun FeaturesOnFoldInnerPreview() = FeaturesOn(PreviewScreen.FoldInner)
