package now.getlinked.features.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PhonePermission
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Each LinkedMac row repeats the id "mbp" of its Mac place, so a row's id always matches the group
 * it sits in.
 */
fun sampleDeviceFeatures(): FeaturesUiState =
    FeaturesUiState(
        listOf(
            PermissionGroup(
                PermissionPlace.ThisPhone,
                listOf(
                    PermissionRow(PermissionItem.Phone(PhonePermission.NotificationAccess), PermissionStatus.Allowed),
                    PermissionRow(PermissionItem.Phone(PhonePermission.Camera), PermissionStatus.Fix(FixAction.Allow)),
                    PermissionRow(PermissionItem.Phone(PhonePermission.ScreenSharing), PermissionStatus.EachTime),
                    PermissionRow(PermissionItem.Phone(PhonePermission.Battery), PermissionStatus.Fix(FixAction.Allow)),
                ),
            ),
            PermissionGroup(
                PermissionPlace.Mac("mbp", "MacBook Pro"),
                listOf(
                    PermissionRow(PermissionItem.LinkedMac("mbp", MacPermission.ScreenRecording), PermissionStatus.Allowed),
                    PermissionRow(PermissionItem.LinkedMac("mbp", MacPermission.Accessibility), PermissionStatus.Allowed),
                    PermissionRow(
                        PermissionItem.LinkedMac("mbp", MacPermission.CameraExtension),
                        PermissionStatus.Fix(FixAction.OnMac),
                    ),
                ),
            ),
        ),
    )

/**
 * A TV sample uses ThisDevice rather than ThisPhone and has no Mac group. Its rows still use
 * PermissionItem.Phone.
 */
fun sampleTvFeatures(): FeaturesUiState =
    FeaturesUiState(
        listOf(
            PermissionGroup(
                PermissionPlace.ThisDevice,
                listOf(
                    PermissionRow(PermissionItem.Phone(PhonePermission.NotificationAccess), PermissionStatus.Fix(FixAction.TurnOn)),
                    PermissionRow(PermissionItem.Phone(PhonePermission.AllFiles), PermissionStatus.Allowed),
                    PermissionRow(PermissionItem.Phone(PhonePermission.ScreenSharing), PermissionStatus.EachTime),
                    PermissionRow(PermissionItem.Phone(PhonePermission.Accessibility), PermissionStatus.Fix(FixAction.TurnOn)),
                ),
            ),
        ),
    )

/**
 * Built from PhonePermission.entries, so a newly added phone permission shows up here without
 * edits and gets Allowed unless the when below names it.
 */
fun sampleDeviceEveryFeature(): FeaturesUiState =
    FeaturesUiState(
        listOf(
            PermissionGroup(
                PermissionPlace.ThisPhone,
                PhonePermission.entries.map { permission ->
                    // A mix of states so every kind of control shows up.
                    val status: PermissionStatus = when (permission) {
                        // Every needs-fixing row uses either the Allow or the TurnOn action, so
                        // both kinds of fix control appear.
                        PhonePermission.Microphone, PhonePermission.Texts -> PermissionStatus.Fix(FixAction.Allow)
                        PhonePermission.Overlay, PhonePermission.Keyboard -> PermissionStatus.Fix(FixAction.TurnOn)
                        // ScreenSharing is the only permission in the EachTime state.
                        PhonePermission.ScreenSharing -> PermissionStatus.EachTime
                        else -> PermissionStatus.Allowed
                    }
                    // All rows share the one ThisPhone group, in enum declaration order.
                    PermissionRow(PermissionItem.Phone(permission), status)
                },
            ),
            PermissionGroup(
                PermissionPlace.Mac("mbp", "MacBook Pro"),
                MacPermission.entries.take(5).map {
                    // take(5) keeps the first five Mac permissions in declaration order. If there
                    // are fewer than five, it keeps them all.
                    PermissionRow(PermissionItem.LinkedMac("mbp", it), PermissionStatus.Allowed)
                },
            ),
        ),
    )

/**
 * Unlike the MacReady preview, this one has no verticalScroll, so content taller than the preview
 * is cut off.
 */
@Preview
@Composable
private fun FeaturesPagePreview() =
    LinkTheme(density = LinkDensity.Pointer) { FeaturesPage(sampleFeatures(), Modifier.background(LinkTheme.colors.bgWindow)) }

@Preview
@Composable
private fun FeaturesPageMacReadyPreview() =
    LinkTheme(density = LinkDensity.Pointer) { FeaturesPage(sampleFeatures(), Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.bgWindow)) }

/**
 * An empty group list shows the page with nothing linked. This preview uses the default density.
 */
@Preview
@Composable
private fun FeaturesPageNothingLinkedPreview() =
    LinkTheme { FeaturesPage(FeaturesUiState(emptyList()), Modifier.background(LinkTheme.colors.bgWindow)) }

@Preview
@Composable
private fun FeaturesPageAllSetPreview() =
    LinkTheme(density = LinkDensity.Pointer) { FeaturesPage(sampleAllSetFeatures(), Modifier.background(LinkTheme.colors.bgWindow)) }

@Preview
@Composable
private fun FeaturesPageAllSetDetailsPreview() =
    LinkTheme(density = LinkDensity.Pointer) {
        // The details section starts expanded instead of collapsed.
        FeaturesPage(
            sampleAllSetFeatures(),
            Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.bgWindow),
            initialDetailsExpanded = true,
        )
    }

@Preview
@Composable
private fun FeaturesPageReadyOpenPreview() =
    LinkTheme(density = LinkDensity.Pointer) {
        FeaturesPage(
            sampleReadyFeatures(),
            Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.bgWindow),
        )
    }

@Preview
@Composable
private fun FeaturesPageByPermissionPreview() =
    LinkTheme(density = LinkDensity.Pointer) {
        // The permissions grouped by permission instead of by place.
        FeaturesPage(
            sampleFeatures(),
            Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.bgWindow),
            initialGrouping = PermissionGrouping.ByPermission,
            initialDetailsExpanded = true,
        )
    }

/**
 * Touch density, unlike the Pointer density used by most previews here.
 */
@Preview
@Composable
private fun FeaturesPageTvPreview() =
    LinkTheme(density = LinkDensity.Touch) {
        // A TV has only this device to grant on, with no Mac group.
        FeaturesPage(sampleTvFeatures(), Modifier.background(LinkTheme.colors.bgWindow))
    }

@Preview
@Composable
private fun FeaturesPagePhoneEveryPermissionPreview() =
    LinkTheme {
        // Every phone permission, each in an allowed, needs-fixing or each-time state.
        FeaturesPage(sampleDeviceEveryFeature(), Modifier.background(LinkTheme.colors.bgWindow))
    }

/**
 * Uses the default grouping, because initialGrouping is not passed.
 */
@Preview
@Composable
private fun FeaturesPagePhoneByPermissionPreview() =
    LinkTheme { FeaturesPage(sampleDeviceByPermission(), Modifier.background(LinkTheme.colors.bgWindow)) }
