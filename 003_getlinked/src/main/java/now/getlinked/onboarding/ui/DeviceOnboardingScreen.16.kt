package now.getlinked.onboarding.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.HeroPanel
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_onboarding_reconnecting_tips
import now.getlinked.ui.resources.link_unreachable_body
import now.getlinked.ui.resources.mac_away_body
import org.jetbrains.compose.resources.stringResource

// Width of the progress bar shown in the reconnecting step.
private val ShortBarWidth = 0.dp

/**
 * One reconnecting step: a progress bar, a status text or both, in a column that [wait] can focus;
 * on a phone the text is start-aligned, otherwise centred.
 */
@Composable
private fun ColumnScope.ReconnectingStepContent(step: DeviceOnboardingStep.Reconnecting, wait: FocusRequester, phone: Boolean) {
    // Quiet means the step is neither away nor unreachable; only then is the bar shown.
    val quiet = step.away == null && !step.unreachable

    // The column itself is the focus target for [wait]; the bar and text inside it aren't focusable.
    Column(
        modifier = Modifier.focusRequester(wait).focusable(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bar and the text both show when the step is quiet and its progress is null.
        if (quiet) {
            ProgressBar(step.progress, Modifier.width(ShortBarWidth))
        }

        // The text shows only when there is no progress to report; the away and unreachable
        // messages take the place of the tips.
        if (step.progress == null) {
            Text(
                text = stringResource(
                    when {
                        // Away is checked before unreachable, so when both are set the away
                        // message wins.
                        step.away != null -> Res.string.mac_away_body

                        step.unreachable -> Res.string.link_unreachable_body

                        else -> Res.string.device_onboarding_reconnecting_tips
                    },
                ),
                style = MaterialTheme.typography.bodyLarge,
                color = LinkTheme.colors.text2,
                textAlign = if (phone) TextAlign.Start else TextAlign.Center,
            )
        }
    }
}

/** One page of the flow: a [HeroPanel] centred in a scrolling box; [height] is the height of its buttons. */
@Composable
private fun BoxWithConstraintsScope.StepPageContent(
    spacing: LinkSpacing,
    title: String,
    body: String?,
    top: (@Composable () -> Unit)?,
    buttons: List<StepButton>,
    footer: (@Composable () -> Unit)?,
    content: (@Composable ColumnScope.() -> Unit)?,
    typing: Boolean,
    height: Dp,
) {
    // The page scrolls rather than shrinks, and centres its panel when it fits.
    //
    // heightIn(min) rather than fillMaxHeight: inside verticalScroll the height is unbounded, so the
    // box takes at least the viewport's height but may grow past it to scroll.
    Box(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).heightIn(min = maxHeight).padding(spacing.s6), contentAlignment = Alignment.Center) {
        // While typing, the body and the top content are left out.
        HeroPanel(
            eyebrow = title,
            subtitle = if (!typing) body else null,
            image = if (!typing) top else null,
            actions = if (buttons.isEmpty()) {
                // With no buttons the panel gets no actions slot at all rather than an empty row.
                null
            } else {
                { StepButtonRow(buttons, height) }
            },
            footer = footer,
            content = content,
        )
    }
}

/**
 * The [buttons] in reverse order. A primary button is at least 160dp wide, and a button with a
 * focus requester gets it attached.
 */
@Composable
private fun FlowRowScope.StepButtonRow(buttons: List<StepButton>, height: Dp) {
    // The last button in the list is placed first in the row.
    for (button in buttons.asReversed()) {
        // Without a requester the empty Modifier leaves the button's modifier chain unchanged.
        val focusModifier = button.focus?.let { Modifier.focusRequester(it) } ?: Modifier
        // The caller's modifier comes first for every style; the 160dp minimum is added only for
        // Primary, and focus is attached last.
        PillButton(
            text = button.text,
            onClick = button.onClick,
            modifier = (if (button.style == PillStyle.Primary) button.modifier.widthIn(min = 160.dp) else button.modifier).then(focusModifier),
            style = button.style,
            enabled = button.enabled,
            height = height,
        )
    }
}
