package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin_delete
import now.getlinked.ui.resources.remote_pin_enter
import now.getlinked.ui.resources.remote_pin_for
import now.getlinked.ui.resources.remote_pin_forgot
import now.getlinked.ui.resources.remote_pin_remember
import now.getlinked.ui.resources.remote_pin_tries_left
import now.getlinked.ui.resources.remote_pin_typed
import now.getlinked.ui.resources.remote_pin_unlock
import now.getlinked.ui.resources.remote_pin_wait
import now.getlinked.ui.resources.remote_pin_wait_body
import now.getlinked.ui.resources.remote_pin_wrong

/** Fewest digits a PIN has, so Unlock waits for at least this many. */
private const val MIN_DIGITS = 4

/** A lockout wait as `m:ss`, e.g. 75 gives "1:15". */
fun countdown(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)

/**
 * The PIN asked before [state]'s Mac can be reached: dots for the typed digits, a keypad, Remember,
 * and during a lockout the wait instead of the keypad. Digits never reach the UI, only their count.
 */
@Composable
fun RemotePinScreen(
    state: RemoteScreenUiState,
    pin: RemoteScreenUiState.Phase.Pin,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    leadingIcon: DrawableResource? = null,
) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.widthIn(max = LinkSizes.readingWidth).padding(spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            leadingIcon?.let {
                Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(spacing.s8))
            }
            Text(title ?: stringResource(Res.string.remote_pin_enter), style = MaterialTheme.typography.titleLarge)
            Text(
                stringResource(Res.string.remote_pin_for, state.macName),
                style = MaterialTheme.typography.bodyMedium,
                color = colors.text2,
            )
            val wait = pin.waitSeconds
            if (wait != null) {
                Text(stringResource(Res.string.remote_pin_wait), style = MaterialTheme.typography.titleMedium)
                Text(
                    stringResource(Res.string.remote_pin_wait_body),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                Text(countdown(wait), style = MaterialTheme.typography.headlineMedium)
                pin.waitTotalSeconds?.takeIf { it > 0 }?.let { total ->
                    LinearProgressIndicator(progress = { 1f - wait.toFloat() / total })
                }
            } else {
                val typed = pluralStringResource(Res.plurals.remote_pin_typed, pin.typed, pin.typed)
                Row(
                    modifier = Modifier.semantics { contentDescription = typed },
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    repeat(maxOf(pin.typed, MIN_DIGITS)) { index ->
                        Box(
                            Modifier
                                .size(spacing.s3)
                                .background(if (index < pin.typed) colors.primary else colors.well, CircleShape),
                        )
                    }
                }
                // Tries left is shown once a PIN was wrong; without a count the plain wrong text.
                if (pin.wrong > 0) {
                    Text(
                        pin.triesLeft?.let { pluralStringResource(Res.plurals.remote_pin_tries_left, it, it) }
                            ?: stringResource(Res.string.remote_pin_wrong),
                        color = colors.danger,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                }
                PinKeypad(pin, onEvent)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(Res.string.remote_pin_remember), style = MaterialTheme.typography.bodyMedium)
                Switch(checked = pin.remember, onCheckedChange = { onEvent(RemoteScreenEvent.PinRememberChanged(it)) })
            }
            Text(
                stringResource(Res.string.remote_pin_forgot),
                style = MaterialTheme.typography.bodySmall,
                color = colors.text2,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** Digits 1–9, then Delete, 0 and Unlock; keys rest while a PIN is being checked. */
@Composable
private fun PinKeypad(pin: RemoteScreenUiState.Phase.Pin, onEvent: (RemoteScreenEvent) -> Unit) {
    val idle = !pin.checking
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
        listOf(listOf(1, 2, 3), listOf(4, 5, 6), listOf(7, 8, 9)).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
                row.forEach { digit ->
                    PillButton(
                        text = digit.toString(),
                        onClick = { onEvent(RemoteScreenEvent.PinDigit(digit)) },
                        style = PillStyle.Tonal,
                        enabled = idle,
                        height = LinkTheme.density.largeControl,
                    )
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            PillButton(
                text = stringResource(Res.string.remote_pin_delete),
                onClick = { onEvent(RemoteScreenEvent.PinDelete) },
                enabled = idle && pin.typed > 0,
                height = LinkTheme.density.largeControl,
            )
            PillButton(
                text = "0",
                onClick = { onEvent(RemoteScreenEvent.PinDigit(0)) },
                style = PillStyle.Tonal,
                enabled = idle,
                height = LinkTheme.density.largeControl,
            )
            PillButton(
                text = stringResource(Res.string.remote_pin_unlock),
                onClick = { onEvent(RemoteScreenEvent.PinUnlock) },
                style = PillStyle.Primary,
                enabled = idle && pin.typed >= MIN_DIGITS,
                loading = pin.checking,
                height = LinkTheme.density.largeControl,
            )
        }
    }
}
