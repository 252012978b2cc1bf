/*
 * Resolves which settings item should fill the detail pane and renders the settings hub next to
 * that pane through ListDetailScaffold, which reports whether two panes are shown. Every row tap
 * goes to the caller's onChoose together with that two-pane flag, so the caller decides whether to
 * open a new screen or only swap the detail. The detail content itself comes from the caller's
 * detail lambda. The private helpers below wire the panes into the app shell with sample data for
 * previews on several screen shapes.
 */
package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import now.getlinked.about.ui.AboutAction
import now.getlinked.about.ui.AboutHost
import now.getlinked.about.ui.AboutScreen
import now.getlinked.about.ui.AboutUiState
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.components.ListDetailScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.devicesharing.ui.SharingHubPage
import now.getlinked.devicesharing.ui.sampleHub
import now.getlinked.flags.ui.DeveloperPage
import now.getlinked.flags.ui.sampleDeveloperState
import now.getlinked.link.ui.PhoneAppShell
import now.getlinked.link.ui.PhoneTab
import now.getlinked.store.ui.LocalPlan
import now.getlinked.store.ui.PlanUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Adaptive phone-settings body: the grouped hub ([PhoneSettingsPage]) stands alone on small screens
 * and pairs with a [PhoneSettingsItem] detail pane (laid out by the caller via [detail]) on extra width.
 */
@Composable
fun PhoneSettingsPanes(
    chosen: PhoneSettingsItem?,
    onChoose: (PhoneSettingsItem, Boolean) -> Unit,
    onEvent: (DeviceSettingsEvent) -> Unit,
    account: AccountUiState,
    onAccountEvent: (AccountEvent) -> Unit,
    detail: @Composable (PhoneSettingsItem) -> Unit,
    modifier: Modifier = Modifier,
    onPlan: (() -> Unit)? = {},
    sharing: Boolean = true,
    onCameras: (() -> Unit)? = null,
    onTwoPaneChanged: ((Boolean) -> Unit)? = null,
    developer: Boolean = false,
) {
    // Fallback rule: with no choice, or a choice whose row is turned off, the detail shows
    // Appearance. For example, chosen = Developer with developer = false resolves to Appearance,
    // so a hidden page is never shown.
    val open = when {
        chosen == null -> PhoneSettingsItem.Appearance
        (!sharing && chosen == PhoneSettingsItem.Sharing) ||
            (!developer && chosen == PhoneSettingsItem.Developer) -> PhoneSettingsItem.Appearance
        else -> chosen
    }
    // The list gets the live twoPane flag. The hub highlights the resolved item only in two-pane
    // mode, since a single list has no detail beside it. A null onPlan becomes a no-op lambda, and
    // the Sharing callback is null when sharing is off.
    ListDetailScaffold(
        detailShown = false,
        list = { twoPane ->
            PhoneSettingsPage(
                onEvent = onEvent,
                account = account,
                onAccountEvent = onAccountEvent,
                onPlan = onPlan ?: {},
                onSharing = if (sharing) ({ onChoose(PhoneSettingsItem.Sharing, twoPane) }) else null,
                onCameras = onCameras,
                selected = if (twoPane) open else null,
                onItem = { onChoose(it, twoPane) },
                developer = developer,
                onDeveloper = { onChoose(PhoneSettingsItem.Developer, twoPane) },
            )
        },
        detail = { detail(open) },
        modifier = modifier,
        onTwoPaneChanged = onTwoPaneChanged,
    )
}

/** Plausible-state detail page per settings item, for previews. */
@Composable
private fun PreviewDetail(item: PhoneSettingsItem) {
    // Sharing, Developer and About have their own sample pages. Every other item must have a
    // non-null section, or the !! assertion throws while the preview is composed.
    when (item) {
        PhoneSettingsItem.Sharing -> SharingHubPage(sampleHub(), {}, {})
        PhoneSettingsItem.Developer -> DeveloperPage(sampleDeveloperState(), {}, {})
        PhoneSettingsItem.About -> AboutScreen(
            AboutUiState("1.0.98", AboutHost.Device, listOf(AboutAction.Website, AboutAction.Licences)),
            {},
        ) {}
        else -> PhoneSettingsSectionPage(sampleDeviceSettings(item.section!!), {}, {})
    }
}

/**
 * Provides an active, renewing pro plan through LocalPlan. PhoneAppShell holds the Settings tab,
 * so the panes look as they do in the app. All callbacks are no-ops and sharing keeps its default
 * of true.
 */
@Composable
private fun PhoneSettingsPanesOn(
    screen: PreviewScreen,
    chosen: PhoneSettingsItem? = null,
    developer: Boolean = false,
) = PreviewOnScreen(screen, false) {
    CompositionLocalProvider(
        LocalPlan provides PlanUiState(pro = true, until = "3 Nov 2027", renews = true)
    ) {
        PhoneAppShell(tab = PhoneTab.Settings, onTab = {}) {
            PhoneSettingsPanes(
                chosen = chosen,
                onChoose = { _, _ -> },
                onEvent = {},
                account = previewAccount,
                onAccountEvent = {},
                detail = { PreviewDetail(it) },
                developer = developer,
            )
        }
    }
}

/**
 * No item is chosen here, so the detail falls back to Appearance.
 */
@Preview @Composable private fun PhoneSettingsPanesOnFoldInnerPreview() = PhoneSettingsPanesOn(PreviewScreen.FoldInner)
/** List + detail when a row is chosen. */
@Preview @Composable private fun PhoneSettingsPanesNotificationsOnFoldInnerPreview() =
    PhoneSettingsPanesOn(PreviewScreen.FoldInner, PhoneSettingsItem.Notifications)
/**
 * Sharing stays visible because the preview leaves sharing at its default of true.
 */
@Preview @Composable private fun PhoneSettingsPanesSharingOnFoldInnerPreview() =
    PhoneSettingsPanesOn(PreviewScreen.FoldInner, PhoneSettingsItem.Sharing)
/**
 * developer = true is required here; without it the fallback rule would show Appearance instead of
 * the Developer page.
 */
@Preview @Composable private fun PhoneSettingsPanesDeveloperOnFoldInnerPreview() =
    PhoneSettingsPanesOn(PreviewScreen.FoldInner, PhoneSettingsItem.Developer, developer = true)
/**
 * About renders AboutScreen with a fixed version string and two actions.
 */
@Preview @Composable private fun PhoneSettingsPanesAboutOnFoldInnerPreview() =
    PhoneSettingsPanesOn(PreviewScreen.FoldInner, PhoneSettingsItem.About)
/**
 * The cover screen gets a chosen Connection item; the scaffold decides whether a detail pane fits.
 */
@Preview @Composable private fun PhoneSettingsPanesOnFoldCoverPreview() =
    PhoneSettingsPanesOn(PreviewScreen.FoldCover, PhoneSettingsItem.Connection)
/**
 * With no choice, this preview shows the small-screen list on its own.
 */
@Preview @Composable private fun PhoneSettingsPanesOnSmallPhonePreview() = PhoneSettingsPanesOn(PreviewScreen.SmallPhone)
/**
 * Connection is chosen, so landscape width shows whether the detail pane appears.
 */
@Preview @Composable private fun PhoneSettingsPanesOnPhoneLandscapePreview() =
    PhoneSettingsPanesOn(PreviewScreen.PhoneLandscape, PhoneSettingsItem.Connection)
/**
 * Features goes through the section-based sample page.
 */
@Preview @Composable private fun PhoneSettingsPanesOnDevicePortraitPreview() =
    PhoneSettingsPanesOn(PreviewScreen.DevicePortrait, PhoneSettingsItem.Features)
/**
 * On the full device screen, Notifications fills the detail beside the list.
 */
@Preview @Composable private fun PhoneSettingsPanesOnDevicePreview() =
    PhoneSettingsPanesOn(PreviewScreen.Device, PhoneSettingsItem.Notifications)
