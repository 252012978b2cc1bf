/*
 * Builds the remote-access PIN card, whose title and page detail sit above a two-step entry: the
 * user picks a PIN, then retypes it to confirm. PinSteps keeps the real digits in remembered state
 * and can show them as bullets, using unmaskPin to turn edits to the bullet text back into digits.
 * A matching confirmation is passed up through onSave, which PinCard sends on as a SavePin event.
 */
package now.getlinked.settings.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.text.isDigitsOnly

@Composable
private fun PinCard(
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
    startStep: Int,
) {
    ControlPanelCardFrame {
        Text(
            text = "REMOTE ACCESS PIN",
            color = ControlPanelTokens.PanelLabel,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            text = page.detail,
            color = ControlPanelTokens.Cyan,
            style = MaterialTheme.typography.bodyMedium,
        )

        PinSteps(
            startStep = startStep,
            onSave = { onEvent(MacSettingsEvent.SavePin(it)) },
        )
    }
}

@Composable
private fun PinSteps(
    startStep: Int,
    onSave: (String) -> Unit,
) {
    // The two steps a new PIN walks through: choose it, then type it again to confirm.
    // `first` stays null until the choose step has been taken.
    var first by remember { mutableStateOf<String?>(null) }
    var typed by remember { mutableStateOf("") }
    var shown by remember { mutableStateOf(false) }
    var mismatch by remember { mutableStateOf(false) }
    var shownStep by remember { mutableStateOf(startStep) }

    // Requires at least four characters, all digits; this gates the confirm button and the "Valid"
    // state description.
    val ready = typed.length >= 4 && typed.isDigitsOnly()

    // Runs on the first composition and again whenever first changes, so the label follows first:
    // step 0 while it is null, step 1 once a PIN is chosen.
    LaunchedEffect(first) {
        shownStep = if (first == null) 0 else 1
    }

    Text(
        text = if (shownStep == 0) "NEW PIN" else "CONFIRM PIN",
        color = ControlPanelTokens.PanelDim,
        style = MaterialTheme.typography.labelSmall,
    )

    RemotePinInput(
        label = "PIN",
        value = if (shown) typed else "\u2022".repeat(typed.length),
        enabled = true,
        stateDescription = if (ready) "Valid" else "Invalid",
        onValueChange = { typed = if (shown) it.filter(Char::isDigit) else unmaskPin(typed, it) },
    )

    ControlPanelButton(
        label = if (shown) "HIDE" else "SHOW",
        enabled = true,
        onClick = { shown = !shown },
    )

    ControlPanelButton(
        label = if (first == null) "USE THIS PIN" else "CONFIRMED",
        enabled = ready,
        onClick = {
            val chosen = first
            if (ready) {
                if (chosen == null) {
                    // First entry taken; clear the field for the confirmation.
                    first = typed
                    typed = ""
                    mismatch = false
                } else if (chosen == typed) {
                    onSave(typed)
                } else {
                    // first is kept, so after a mismatch only the confirmation has to be retyped.
                    typed = ""
                    mismatch = true
                }
            }
        },
    )

    if (mismatch) {
        StatusText(
            text = "New PIN confirmation does not match.",
            color = ControlPanelTokens.Amber,
        )
    }
}

/** Rebuilds the digits behind a masked field edit, keeping the digits the kept dots stand for. */
private fun unmaskPin(old: String, masked: String): String {
    // Leading and trailing bullets are capped by the old length so they never claim more digits
    // than exist; e.g. old "1234" and masked "••5••" give head 2, rest "5••", tail 2, result
    // "12534".
    val head = masked.takeWhile { it == '\u2022' }.length.coerceAtMost(old.length)
    val rest = masked.drop(head)
    val tail = rest.takeLastWhile { it == '\u2022' }.length.coerceAtMost(old.length - head)
    return old.take(head) + rest.dropLast(tail).filter(Char::isDigit) + old.takeLast(tail)
}
