package now.getlinked.link.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import kotlin.reflect.KClass
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.link.domain.HeroPill
import now.getlinked.nearby.domain.DirectNetwork
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** Records whether the press was a retry, marks the connect press as pending and starts connecting. */
private fun deviceFootConnect(
    connectPress: PendingAction,
    onConnect: () -> Unit,
    pressedRetry: MutableState<Boolean>,
    again: Boolean,
) {
    // The retry flag is stored before the connect starts, so it already holds this press's value
    // when onConnect runs.
    pressedRetry.value = again
    connectPress.start()
    onConnect()
}

/** Shows the pill matching the hero state currently displayed in the device footer. */
@Composable
private fun AnimatedContentScope.deviceFootContent(
    kind: ConnectKind,
    name: String,
    pro: Boolean,
    menuWays: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlight: ConnectWay,
    connectTag: String,
    connect: (Boolean) -> Unit,
    onWay: (ConnectWay) -> Unit,
    onCancel: (() -> Unit)?,
    direct: DirectNetwork,
    live: () -> Unit,
    disconnectTag: String,
    disconnectPress: PendingAction,
    onDisconnect: () -> Unit,
    onRemove: () -> Unit,
    connectPress: PendingAction,
    trying: Boolean,
    cancelPress: PendingAction,
    shown: HeroPill,
) {
    when (shown) {
        HeroPill.Connect -> ConnectSplitPill(
            kind, name, pro, menuWays, proWays, highlight, connectTag,
            remember(connect) { { connect(false) } },
            onWay,
        )
        is HeroPill.Working -> WorkingPill(
            shown.stage,
            onCancel?.takeIf { shown.stage.cancellable }?.let { cancel ->
                remember(connectPress, trying, cancelPress, cancel) {
                    {
                        // Clears the connect pending state first. A cancel press is marked pending
                        // only while a connect attempt is trying; otherwise the cancel runs
                        // without one.
                        connectPress.clear()
                        if (trying) cancelPress.start()
                        cancel()
                    }
                }
            },
        )
        is HeroPill.Connected -> ConnectedPill(
            shown, name, direct, live, menuWays, proWays, onWay, disconnectTag,
            remember(disconnectPress, onDisconnect) {
                {
                    // The pending state is started before the disconnect callback is invoked.
                    disconnectPress.start()
                    onDisconnect()
                }
            },
        )
        HeroPill.NoAnswer -> NoAnswerPill(
            menuWays, proWays, highlight, onWay, connectTag,
            remember(connect) { { connect(true) } },
        )
        HeroPill.Dead -> DeadPill(name, onRemove)
    }
}

private fun connectSplitSemantics(
    connectDescription: String,
    stateDescription: String,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.contentDescription = connectDescription
    semantics.stateDescription = stateDescription
    // Announces the connect control as a toggle in the off state.
    semantics.toggleableState = ToggleableState.Off
}

/**
 * Both fades use the same crossfade spec and run together.
 */
private fun connectTransition(scope: AnimatedContentTransitionScope<*>): ContentTransform =
    fadeIn(LinkMotion.crossfade()) togetherWith fadeOut(LinkMotion.crossfade())

/**
 * Keys on the pill's class only, so a new Working stage or updated Connected data swaps content
 * without a crossfade. Only a change of pill kind animates.
 */
private fun heroPillContentKey(pill: HeroPill): KClass<*> = pill::class

/** Centers the unlabeled icon shown inside the squashed pill. */
@Composable
private fun squashedPillContent(icon: DrawableResource) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.connectIcon),
        )
    }
}
