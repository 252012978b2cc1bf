package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ButtonSpinner
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.reconnected
import now.getlinked.ui.resources.reconnecting_cancel
import now.getlinked.ui.resources.reconnecting_to
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * How long auto-reconnect may silently retry before we show the "Reconnecting…" banner.
 *
 * Quick clean bounces stay invisible; only a reconnect that is still pending after this long
 * becomes user-visible.
 */
internal const val RECONNECTING_QUIET_MS = 3000L

/**
 * "Reconnecting to {name}…" status banner.
 *
 * Renders nothing during a quick clean bounce ([reconnecting] flips true → false within
 * [quietMs]); after the delay it shows a spinner + "Reconnecting…" with a Cancel action.
 * On reconnect the banner disappears and a brief "Reconnected" toast is announced — but only
 * if it had actually been visible, so a quiet retry doesn't spawn a spurious "Reconnected" toast either.
 *
 * @param name        display name used in the message.
 * @param reconnecting true while the retry loop is pending.
 * @param onCancel    invoked when the user taps Cancel.
 * @param quietMs     mute window before the banner becomes visible (default [RECONNECTING_QUIET_MS]).
 */
@Composable
fun ReconnectingBanner(
    name: String,
    reconnecting: Boolean,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    quietMs: Long = RECONNECTING_QUIET_MS,
) {
    // visible: true only once the quiet window has elapsed and reconnecting is still true.
    var visible by remember { mutableStateOf(false) }
    // pendingToast: the banner was shown, so announce "Reconnected" when it goes away.
    var pendingToast by remember { mutableStateOf(false) }

    // Keyed on reconnecting, so a flip back to false cancels the pending delay, and visible and
    // pendingToast are never set for a bounce shorter than quietMs. A new true restarts the full
    // window.
    LaunchedEffect(reconnecting) {
        if (reconnecting) {
            // If quietMs is zero or negative, the banner shows on the next frame after
            // reconnecting turns true.
            delay(quietMs)
            visible = true
            pendingToast = true
        } else {
            // pendingToast is left set here so the toast can still fire after the banner hides.
            visible = false
        }
    }

    // "Reconnected" toast — shown only if the banner had been visible (i.e. the reconnect was
    // noticeable). A quiet retry that finished under the window stays silent on both ends.
    val reconnectedToast = stringResource(Res.string.reconnected)
    // The message is non-null only after a reconnect that had shown the banner. The key pairs both
    // flags so each flip re-evaluates, and onShown clears pendingToast so the toast is announced
    // once.
    SnackbarOn(
        message = if (!reconnecting && pendingToast) reconnectedToast else null,
        key = pendingToast to reconnecting,
        onShown = { pendingToast = false },
    )

    // visible lags reconnecting by quietMs on the way up but drops as soon as the effect reruns
    // with false.
    if (visible) {
        ReconnectingCard(name = name, onCancel = onCancel, modifier = modifier)
    }
}

@Composable
private fun ReconnectingCard(name: String, onCancel: () -> Unit, modifier: Modifier = Modifier) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier = modifier.fillMaxWidth().testTag("e2e:reconnecting")) {
        Row(
            modifier = Modifier.padding(spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ButtonSpinner()
            // The weight lets the message take the leftover width, so the Cancel button stays at
            // the end of the row.
            Text(
                text = stringResource(Res.string.reconnecting_to, name),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.weight(1f),
            )
            PillButton(
                text = stringResource(Res.string.reconnecting_cancel),
                onClick = onCancel,
                modifier = Modifier.testTag("e2e:reconnecting.cancel"),
                style = PillStyle.Tonal,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

@Preview
@Composable
private fun ReconnectingCardPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        // Shown deterministically (bypassing the timed gate) so the preview renders the banner.
        ReconnectingCard(name = "Ari", onCancel = {})
    }
}
