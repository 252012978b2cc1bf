/*
 * Shows the current stage of a connect flow inside a rounded pill. StageLine turns each PillStage
 * into an optional icon and a text line, and RouteIcon draws that icon with a crossfade when it
 * changes. TonalPill supplies the rounded surface and row layout that both WorkingPill and
 * ConnectedPill fill. WorkingPill fades between stage lines as the stage changes, announces each
 * new line to screen readers, and adds a cancel button only when it is given a cancel callback.
 */
package now.getlinked.link.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.connection.ui.drawable
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.connect_booked_message
import now.getlinked.designsystem.resources.connection_line_checking
import now.getlinked.designsystem.resources.connection_line_degraded
import now.getlinked.designsystem.resources.free_pill_action
import now.getlinked.designsystem.resources.pill_free_transcription
import now.getlinked.link.domain.PillStage
import now.getlinked.link.domain.StageIcon
import now.getlinked.ui.resources.action_cancel
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Diameter of the coloured dot drawn before the free-transcription text in the FreePreview stage.
 */
private val freePreviewDotSize = 14.dp

/**
 * Label passed to AnimatedContent so tooling can identify this transition.
 */
private const val PILL_ANIMATION = "pill stage"

/**
 * Holds an optional icon and the composable that draws the text. The StageLine function below
 * builds one per stage. A call with a PillStage resolves to that function, while a call with icon
 * and line arguments resolves to this constructor.
 */
private data class StageLine(val icon: StageIcon?, val line: @Composable () -> Unit)

/**
 * Wraps its content in a circle-shaped Surface and lays it out as a vertically centred row with
 * fixed spacing. The caller's modifier goes on the Surface, so any click handling covers the whole
 * pill.
 */
@Composable
private fun TonalPill(
    modifier: Modifier = Modifier,
    busy: Boolean = false,
    error: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val density = LinkTheme.density
    /**
     * For example, a 56dp pill with a 40dp action button gives an 8dp end inset, which matches the
     * gap left above and below the button.
     */
    Surface(modifier = modifier, shape = CircleShape) {
        // The end inset centres a trailing action button within the pill's height.
        Row(
            modifier = Modifier.padding(
                start = LinkTheme.spacing.s4,
                end = (density.heroPill - density.heroPillAction) / 2,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2_5),
            content = content,
        )
    }
}

/**
 * Pill shown while a stage is in progress. The cancel button appears only when onCancel is
 * non-null.
 */
@Composable
private fun WorkingPill(stage: PillStage, onCancel: (() -> Unit)?) {
    TonalPill {
        // weight(1f) gives the stage line all the width the cancel button leaves, keeping the
        // button at the end. The Polite live region makes screen readers announce the new line
        // without interrupting speech. The fade runs whenever the stage is not equal to the
        // previous one.
        AnimatedContent(
            targetState = stage,
            modifier = Modifier.weight(1f).semantics { liveRegion = LiveRegionMode.Polite },
            transitionSpec = { fadeIn(LinkMotion.crossfade()) togetherWith fadeOut(LinkMotion.crossfade()) },
            label = PILL_ANIMATION,
        ) { target ->
            StageLine(target)
        }
        if (onCancel != null) {
            // Height uses heroPillAction, the same value TonalPill's end inset is derived from.
            PillButton(
                text = stringResource(now.getlinked.ui.resources.Res.string.action_cancel),
                onClick = onCancel,
                modifier = Modifier.testTag("e2e:connect.cancel"),
                style = PillStyle.Quiet,
                height = LinkTheme.density.heroPillAction,
            )
        }
    }
}

/** The shared stage line; icon == null ⇒ bare text. */
@Composable
fun StageLine(stage: PillStage, modifier: Modifier = Modifier, iconSize: Dp = LinkTheme.density.iconSizePill) {
    // FreePreview has no icon because its line draws its own dot. Connecting takes both its icon
    // and its text from stage.action, and CheckingPresence puts the display form of the number
    // into its text.
    val content: StageLine = when (stage) {
        is PillStage.Connect -> StageLine(
            icon = StageIcon.SECURE,
            line = { pillLine(stringResource(Res.string.free_pill_action)) }
        )
        is PillStage.CheckingPresence -> StageLine(
            icon = StageIcon.CHECKING,
            line = { pillLine(stringResource(Res.string.connection_line_checking, stage.msisdn.display)) }
        )
        is PillStage.FreePreview -> StageLine(icon = null, line = {
            Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                // The dot is a fixed-size box clipped to a circle and filled with signalFresh.
                Box(Modifier.size(freePreviewDotSize).clip(CircleShape).background(LinkTheme.colors.signalFresh))
                Text(stringResource(Res.string.pill_free_transcription), style = LinkTheme.type.bodyStrong)
            }
        })
        is PillStage.Connecting -> StageLine(
            icon = stage.action.icon,
            line = { pillLine(stage.action.pillText()) }
        )
        is PillStage.FreePreviewDegraded -> StageLine(icon = StageIcon.CHECKING, line = {
            Text(stringResource(Res.string.connection_line_degraded), style = LinkTheme.type.bodyStrong, color = LinkTheme.colors.ink)
        })
        is PillStage.BookedCallback -> StageLine(
            icon = StageIcon.SECURE,
            line = { pillLine(stringResource(Res.string.connect_booked_message)) }
        )
    }
    // A null icon means only the text line is drawn.
    val iconIcon = content.icon
    // mergeDescendants makes the icon and text one accessibility node. The icon has no content
    // description, so only the text is read.
    Row(
        modifier = modifier.testTag(TestTags.pillLabel).semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        if (iconIcon != null) {
            RouteIcon(iconIcon, Modifier, iconSize)
        }
        content.line()
    }
}

/** A [bodyStrong][type]-styled line for plain-text stages; inherits LocalContentColor. */
@Composable
private fun pillLine(text: String) {
    // Sets no colour, so the text takes the surrounding content colour.
    Text(text, style = LinkTheme.type.bodyStrong)
}

/**
 * Draws the icon that goes with a stage. StageLine calls it, and it is also public so other
 * callers can reuse it.
 */
@Composable
fun RouteIcon(
    icon: StageIcon,
    modifier: Modifier = Modifier,
    iconSize: Dp = LinkTheme.density.iconSizePill,
) {
    // Only a change of StageIcon value triggers the fade. Stages that share an icon keep it on
    // screen unchanged.
    Crossfade(targetState = icon, modifier = modifier) { shown ->
        Icon(
            painter = painterResource(shown.drawable),
            contentDescription = null, // decorative
            modifier = Modifier.size(iconSize).testTag("e2e:connect.stageIcon"),
        )
    }
}

/**
 * Pill for a connected stage, with no cancel action. The whole surface is clickable.
 */
@Composable
private fun ConnectedPill(stage: PillStage, modifier: Modifier = Modifier) {
    var open by remember { mutableStateOf(false) }
    TonalPill(modifier = modifier.clickable { open = !open }) {
        // The stage line fills the pill row, since there is no trailing button here.
        StageLine(stage, Modifier.weight(1f))
    }
}
