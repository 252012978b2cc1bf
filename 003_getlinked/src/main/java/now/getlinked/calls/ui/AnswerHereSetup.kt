/*
 * Renders a card that guides the user through enabling hands-free call answering: a status
 * sentence, then three numbered steps for pairing, Bluetooth permission and microphone permission.
 * The card reads an AnswerHereSetupUiState and sends every user action, plus its own visibility,
 * back through a single onEvent callback. Each Step draws a check mark and hides its action button
 * once it is done. The previews at the end render the card for several permission and pairing
 * combinations.
 */
package now.getlinked.calls.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import now.getlinked.calls.domain.HandsFreeCheck
import now.getlinked.calls.domain.HandsFreeSetup
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.answer_here_body
import now.getlinked.ui.resources.answer_here_open_bluetooth
import now.getlinked.ui.resources.answer_here_ready
import now.getlinked.ui.resources.answer_here_step_bluetooth
import now.getlinked.ui.resources.answer_here_step_bluetooth_body
import now.getlinked.ui.resources.answer_here_step_microphone
import now.getlinked.ui.resources.answer_here_step_microphone_body
import now.getlinked.ui.resources.answer_here_step_pair
import now.getlinked.ui.resources.answer_here_step_pair_body
import now.getlinked.ui.resources.answer_here_step_pair_unknown
import now.getlinked.ui.resources.answer_here_title
import now.getlinked.ui.resources.answer_here_unsupported
import now.getlinked.ui.resources.permissions_allow
import now.getlinked.ui.resources.permissions_open_settings

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Card that walks through setting up "answer here": pairing, then the Bluetooth and microphone permissions. */
@Composable
public fun AnswerHereSetupCard(state: AnswerHereSetupUiState, onEvent: (AnswerHereSetupEvent) -> Unit, modifier: Modifier = Modifier) {
    // Holding the callback in updated state lets the effect below call the newest onEvent without
    // restarting when the caller passes a new lambda.
    val report = rememberUpdatedState(onEvent)
    // The effect is keyed only on state.id. When the id changes, the old onDispose runs first, so
    // the caller gets Shown(false) and then Shown(true). When the card leaves composition, only
    // Shown(false) is sent.
    DisposableEffect(state.id) {
        report.value(AnswerHereSetupEvent.Shown(shown = true))
        onDispose { report.value(AnswerHereSetupEvent.Shown(shown = false)) }
    }

    val check = state.check
    TonalCard(modifier) {
        CardHeader(stringResource(Res.string.answer_here_title))
        // Ready and Unsupported each get their own sentence, and any other setup value falls back
        // to the general body text. Both the Ready and the general text include the phone name.
        Text(
            text = when (state.setup) {
                HandsFreeSetup.Ready -> stringResource(Res.string.answer_here_ready, state.phone)
                HandsFreeSetup.Unsupported -> stringResource(Res.string.answer_here_unsupported)
                else -> stringResource(Res.string.answer_here_body, state.phone)
            },
            modifier = Modifier.padding(horizontal = LinkTheme.density.rowPaddingHorizontal, vertical = LinkTheme.spacing.s2),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Returning from the TonalCard lambda skips all three steps. The spacer is added first so
        // the card ends with the same bottom gap as the full layout.
        if (state.setup == HandsFreeSetup.Unsupported) {
            Spacer(Modifier.height(LinkTheme.spacing.s2))
            return@TonalCard
        }

        // Pairing itself happens in the system Bluetooth settings; the device name is only
        // shown once the Bluetooth permission is granted.
        val bluetooth = check.bluetooth == HandsFreeCheck.Permission.Allowed
        // Step 1's done flag comes only from check.paired, not from the Bluetooth permission. Step
        // 1 can therefore be checked while step 2 is still pending.
        Step(
            number = 1,
            title = stringResource(Res.string.answer_here_step_pair, state.phone),
            body = if (bluetooth) stringResource(Res.string.answer_here_step_pair_body, state.bluetoothName)
            else stringResource(Res.string.answer_here_step_pair_unknown),
            done = check.paired,
        ) {
            // The Step hides this button once paired is true, because a done step drops its
            // trailing action.
            PillButton(
                text = stringResource(Res.string.answer_here_open_bluetooth),
                onClick = { onEvent(AnswerHereSetupEvent.OpenBluetoothSettings) },
                style = PillStyle.Tonal,
                height = LinkTheme.density.smallControl,
            )
        }
        RowDivider()
        // The same bluetooth flag both marks step 2 done and reveals the device name in step 1's
        // body.
        Step(
            number = 2,
            title = stringResource(Res.string.answer_here_step_bluetooth),
            body = stringResource(Res.string.answer_here_step_bluetooth_body),
            done = bluetooth,
        ) { AllowButton(check.bluetooth) { onEvent(AnswerHereSetupEvent.AllowBluetooth) } }
        RowDivider()
        // Only Allowed completes this step. NotAsked and Denied both leave the number and the
        // button visible.
        Step(
            number = 3,
            title = stringResource(Res.string.answer_here_step_microphone),
            body = stringResource(Res.string.answer_here_step_microphone_body),
            done = check.microphone == HandsFreeCheck.Permission.Allowed,
        ) { AllowButton(check.microphone) { onEvent(AnswerHereSetupEvent.AllowMicrophone) } }

        Spacer(Modifier.height(LinkTheme.spacing.s2))
    }
}

/**
 * The check icon and the number avatar share this size, so the leading slot keeps its width when a
 * step flips to done.
 */
private val StepSize: Dp = LinkSpacing.s8

@Composable
private fun Step(number: Int, title: String, body: String, done: Boolean, action: @Composable () -> Unit) {
    // When done, the leading slot shows a check icon on the primary colour and the trailing slot
    // is null, which removes the action. Otherwise the step number is shown with the action.
    ListRow(
        title = title,
        subtitle = body,
        leading = {
            if (done) {
                IconAvatar(
                    painterResource(DesignRes.drawable.ic_check),
                    container = MaterialTheme.colorScheme.primary,
                    tint = MaterialTheme.colorScheme.onPrimary,
                    size = StepSize,
                    iconSize = LinkSpacing.s4_5,
                    shape = LinkTheme.shapes.pill,
                )
            } else {
                Avatar(number.toString(), size = StepSize)
            }
        },
        trailing = if (done) null else action,
    )
}

/**
 * The callback is the same whichever label is shown, so the event handler gets no signal of
 * whether the "open settings" text was displayed.
 */
@Composable
private fun AllowButton(permission: HandsFreeCheck.Permission, onClick: () -> Unit) {
    // A denied permission can only be changed from the system settings.
    PillButton(
        text = stringResource(
            if (permission == HandsFreeCheck.Permission.Denied) Res.string.permissions_open_settings else Res.string.permissions_allow,
        ),
        onClick = onClick,
        style = PillStyle.Tonal,
        height = LinkTheme.density.smallControl,
    )
}

/**
 * Base preview state: the device is supported, neither permission has been asked and nothing is
 * paired, so all three steps show their numbers and buttons.
 */
private val previewGuide = AnswerHereSetupUiState(
    id = "ee01",
    phone = "Pixel 10 Pro Fold",
    bluetoothName = "Robin's Fold",
    check = HandsFreeCheck(
        supported = true,
        bluetooth = HandsFreeCheck.Permission.NotAsked,
        microphone = HandsFreeCheck.Permission.NotAsked,
        paired = false,
    ),
)

/**
 * Wraps the card in the Pointer density theme on a wallpaper, so each preview shares the same
 * width and padding.
 */
@Composable
private fun GuidePreview(state: AnswerHereSetupUiState) {
    LinkTheme(LinkDensity.Pointer) {
        // The width is the reading width minus s10, with s5 padding inside.
        Wallpaper(Modifier.width(LinkSizes.readingWidth - LinkSpacing.s10).padding(LinkTheme.spacing.s5)) {
            AnswerHereSetupCard(state = state, onEvent = {})
        }
    }
}

@Preview
@Composable
private fun AnswerHereSetupNotStartedPreview() = GuidePreview(previewGuide)

/**
 * Pairing and Bluetooth are complete, so steps 1 and 2 show checks. Step 3 stays pending, and
 * because the microphone is Denied its button uses the settings label.
 */
@Preview
@Composable
private fun AnswerHereSetupMicrophonePreview() = GuidePreview(
    previewGuide.copy(
        check = previewGuide.check.copy(
            bluetooth = HandsFreeCheck.Permission.Allowed,
            microphone = HandsFreeCheck.Permission.Denied,
            paired = true,
        ),
    ),
)

/**
 * Every check is satisfied, so all three steps show check marks and no buttons.
 */
@Preview
@Composable
private fun AnswerHereSetupReadyPreview() = GuidePreview(
    previewGuide.copy(
        check = HandsFreeCheck(
            supported = true,
            bluetooth = HandsFreeCheck.Permission.Allowed,
            microphone = HandsFreeCheck.Permission.Allowed,
            paired = true,
        ),
    ),
)

/**
 * Replaces the whole check with HandsFreeCheck.UNSUPPORTED and keeps the other fields of the base
 * preview.
 */
@Preview
@Composable
private fun AnswerHereSetupUnsupportedPreview() = GuidePreview(
    previewGuide.copy(check = HandsFreeCheck.UNSUPPORTED),
)
