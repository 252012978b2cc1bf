/*
 * Renders a guided screen for the AccessStep sequence and reads only `currentStep` from the state.
 * A scrolling column holds the heading, a numbered row for every step and a warning note. A button
 * sits below that column, outside the scroll. Steps ordered before `currentStep` are marked done.
 * The current step and later ones stay enabled, and the button's label depends on the current
 * step. A tap reports `currentStep` through `onOpenSettings`, so the caller decides which system
 * screen to open. The private functions further down are previews, most at the first step,
 * rendered across several screen sizes.
 */
package now.getlinked.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.StepMarker
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.access_body
import now.getlinked.ui.resources.access_codes_hidden
import now.getlinked.ui.resources.access_open_access
import now.getlinked.ui.resources.access_open_app_info
import now.getlinked.ui.resources.access_step_access
import now.getlinked.ui.resources.access_step_access_body
import now.getlinked.ui.resources.access_step_restricted
import now.getlinked.ui.resources.access_step_restricted_body
import now.getlinked.ui.resources.access_title

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Guided notification-access screen. Shows the steps to turn the app's access on, with Open access
 * sending the user to each step's system screen (handled by the caller).
 */
@Composable
public fun NotificationAccessScreen(
    state: NotificationAccessUiState,
    onBack: () -> Unit,
    onOpenSettings: (AccessStep) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme spacing is read once and reused for the outer padding and for the gaps in both
    // columns. This keeps the scroll area and the button on the same rhythm.
    val spacing = LinkTheme.spacing
    // A pushed screen: back arrow to the shared top bar (title is empty on purpose, the content
    // below carries the heading). Its body stays in a scroll area; the Open access button stays
    // below it (outside, so the scroll never covers it).
    PageScaffold(title = "", onBack = onBack, modifier = modifier) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            // `weight(1f)` lets this column take only the height left after the button is
            // measured. Its own scroll then handles overflow, so long text on small screens
            // scrolls instead of pushing the button off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                FeatureBadge(feature = Feature.Notifications)
                Text(
                    text = stringResource(Res.string.access_title),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = stringResource(Res.string.access_body),
                    style = MaterialTheme.typography.bodyLarge,
                    color = LinkTheme.colors.text2,
                )

                SegmentedList {
                    // Rows follow the enum's declaration order, and the step number is `ordinal +
                    // 1`. The done and enabled checks use enum ordering, which is by ordinal. For
                    // example, with `currentStep` at ordinal 1, the row at ordinal 0 shows as done
                    // and disabled. The row at ordinal 1 is numbered 2 and is enabled, but not
                    // done.
                    AccessStep.entries.forEach { step ->
                        item { shape ->
                            SegmentRow(
                                shape,
                                title = stringResource(step.title),
                                subtitle = stringResource(step.body),
                                enabled = step >= state.currentStep,
                                leading = {
                                    StepMarker(
                                        number = step.ordinal + 1,
                                        done = step < state.currentStep,
                                    )
                                },
                            )
                        }
                    }
                }

                NoteCard(
                    text = stringResource(Res.string.access_codes_hidden),
                    icon = painterResource(DesignRes.drawable.ic_warning),
                    tint = LinkTheme.colors.warning,
                )
            }

            // The app-info label is used only for `AllowRestrictedSettings`; every other step gets
            // the open-access label. The click hands over `currentStep` rather than the label, so
            // caller routing stays tied to the step itself.
            PillButton(
                text = stringResource(
                    if (state.currentStep == AccessStep.AllowRestrictedSettings) {
                        Res.string.access_open_app_info
                    } else {
                        Res.string.access_open_access
                    },
                ),
                onClick = { onOpenSettings(state.currentStep) },
                style = PillStyle.Primary,
                height = LinkTheme.density.largeControl,
                modifier = Modifier.widthIn(max = LinkSizes.readingWidth).fillMaxWidth().align(Alignment.CenterHorizontally),
            )
        }
    }
}

/**
 * This is an exhaustive `when` with no `else` branch. Adding a new AccessStep entry fails to
 * compile until it is mapped here and in `body`, so no row can appear without text.
 */
private val AccessStep.title: StringResource
    get() = when (this) {
        AccessStep.AllowRestrictedSettings -> Res.string.access_step_restricted
        AccessStep.TurnOnAccess -> Res.string.access_step_access
    }

/**
 * This is the subtitle counterpart to `title`. Both mappings must cover the same entries, because
 * every row reads both.
 */
private val AccessStep.body: StringResource
    get() = when (this) {
        AccessStep.AllowRestrictedSettings -> Res.string.access_step_restricted_body
        AccessStep.TurnOnAccess -> Res.string.access_step_access_body
    }

@Preview
@Composable
private fun NotificationAccessPreview() {
    // Renders the first step inside `LinkTheme` directly rather than through `PreviewOnScreen`,
    // with the density set explicitly.
    LinkTheme(density = LinkDensity.Touch) {
        NotificationAccessScreen(
            state = NotificationAccessUiState(AccessStep.AllowRestrictedSettings),
            onBack = {},
            onOpenSettings = {},
        )
    }
}

/**
 * A shared body for the per-screen previews below. Every one uses `AllowRestrictedSettings`, so
 * only the target screen changes between them.
 */
@Composable
private fun NotificationAccessOn(screen: PreviewScreen) {
    PreviewOnScreen(screen, false) {
        NotificationAccessScreen(
            state = NotificationAccessUiState(AccessStep.AllowRestrictedSettings),
            onBack = {},
            onOpenSettings = {},
        )
    }
}

@Preview
@Composable
private fun NotificationAccessOnSmallPhonePreview() {
    // Small-phone variant of the first-step layout, useful for checking that the scroll area still
    // leaves room for the button.
    NotificationAccessOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun NotificationAccessOnFoldCoverPreview() {
    NotificationAccessOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun NotificationAccessOnFoldInnerPreview() {
    NotificationAccessOn(PreviewScreen.FoldInner)
}

@Preview
@Composable
private fun NotificationAccessOnPhoneLandscapePreview() {
    // The landscape variant has the least height, so the weighted scroll column is most
    // constrained here.
    NotificationAccessOn(PreviewScreen.PhoneLandscape)
}

@Preview
@Composable
private fun NotificationAccessOnDevicePortraitPreview() {
    NotificationAccessOn(PreviewScreen.DevicePortrait)
}

@Preview
@Composable
private fun NotificationAccessOnDevicePreview() {
    NotificationAccessOn(PreviewScreen.Device)
}

@Preview
@Composable
private fun NotificationAccessOnTvPreview() {
    // TV variant of the same first-step state.
    NotificationAccessOn(PreviewScreen.Tv)
}

@Preview
@Composable
private fun NotificationAccessRestrictedDonePreview() {
    PreviewOnScreen(PreviewScreen.FoldCover, false) {
        // Starts at `TurnOnAccess`, so any step ordered before it renders as done and disabled.
        // The button also switches from the app-info label to the open-access label.
        NotificationAccessScreen(
            state = NotificationAccessUiState(AccessStep.TurnOnAccess),
            onBack = {},
            onOpenSettings = {},
        )
    }
}
