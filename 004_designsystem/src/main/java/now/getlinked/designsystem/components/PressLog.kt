package now.getlinked.designsystem.components

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/** Knapptryckslogg: tar emot namnet på den tryckta kontrollen. */
fun interface PressLog {
    /**
     * Called with the pressed control's name.
     */
    fun pressed(control: String)
}

/** See [PressLog]. A no-op by default. */
val LocalPressLog: ProvidableCompositionLocal<PressLog> = staticCompositionLocalOf {
    // Without a provider, presses are silently dropped.
    PressLog { }
}

/** Wraps [action] so that it first reports a press of [control] to the press log, then runs. */
@Composable
fun logged(control: String, action: () -> Unit): () -> Unit {
    // Read here, during composition; each press goes to the log current when the wrapper was made.
    val pressLog = LocalPressLog.current

    // Rebuilt only when log, name or action changes; an action recreated each recomposition
    // rebuilds it every time.
    return remember(pressLog, control, action) {
        {
            // Logged first, so the press is recorded even if the action throws.
            pressLog.pressed(control)
            action()
        }
    }
}

/** Like [logged], for an action that takes a value. */
@Composable
fun <T> loggedWith(control: String, action: (T) -> Unit): (T) -> Unit {
    val pressLog = LocalPressLog.current

    return remember(pressLog, control, action) {
        { value -> pressLog.pressed(control); action(value) }
    }
}

/** A plain tap target that also reports itself to the press log, named by its role or "clickable". */
fun Modifier.pressable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = composed {
    val pressLog = LocalPressLog.current
    // enabled and onClickLabel aren't keys because the wrapper doesn't read them.
    val logged = remember(pressLog, role, onClick) {
        {
            // Named by the role's lowercased text, or "clickable" with no role.
            pressLog.pressed(role?.toString()?.lowercase() ?: "clickable")
            onClick()
        }
    }

    clickable(enabled = enabled, onClickLabel = onClickLabel, role = role, onClick = logged)
}

/** A plain tap target that reports itself to the press log, taking the interaction source and
 *  indication to use. */
fun Modifier.pressable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = composed {
    val pressLog = LocalPressLog.current
    val logged = remember(pressLog, role, onClick) {
        {
            pressLog.pressed(role?.toString()?.lowercase() ?: "clickable")
            onClick()
        }
    }

    clickable(
        interactionSource = interactionSource, indication = indication, enabled = enabled,
        onClickLabel = onClickLabel, role = role, onClick = logged,
    )
}
