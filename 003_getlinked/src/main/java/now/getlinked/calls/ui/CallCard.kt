package now.getlinked.calls.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.calls.domain.AnswerHereButton
import now.getlinked.calls.domain.CallButton
import now.getlinked.calls.domain.CallCardState
import now.getlinked.calls.domain.CallEvent
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.ImageAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.call_answer
import now.getlinked.ui.resources.call_answer_here
import now.getlinked.ui.resources.call_answer_here_failed
import now.getlinked.ui.resources.call_decline
import now.getlinked.ui.resources.call_hang_up
import now.getlinked.ui.resources.call_hide
import now.getlinked.ui.resources.call_move_to_phone
import now.getlinked.ui.resources.call_mute
import now.getlinked.ui.resources.call_on_mac
import now.getlinked.ui.resources.call_on_phone
import now.getlinked.ui.resources.call_ringing
import now.getlinked.ui.resources.call_set_up_answer_here
import now.getlinked.ui.resources.call_silence
import now.getlinked.ui.resources.call_silenced
import now.getlinked.ui.resources.call_unknown_caller
import now.getlinked.ui.resources.call_unmute
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Cards keep this fixed width whatever width their parent offers. */
private val CardWidth = 380.dp
private val AvatarSize = 44.dp

/** The phone calls in progress, one card each, reporting events by card id. */
@Composable
fun CallCards(
    cards: List<CallCardUiState>,
    onEvent: (String, CallEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
        cards.forEach { card ->
            key(card.id) { CallCard(card) { onEvent(card.id, it) } }
        }
    }
}

/** One call: who is calling through which app and phone, and the buttons the phone allows. */
@Composable
fun CallCard(
    state: CallCardUiState,
    modifier: Modifier = Modifier,
    onEvent: (CallEvent) -> Unit,
) {
    val call = state.call
    val spacing = LinkTheme.spacing
    TonalPanel(
        modifier = modifier.width(CardWidth),
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s3)) {
            val avatar = state.avatar ?: state.appIcon
            if (avatar != null) ImageAvatar(avatar, size = AvatarSize) else Avatar(call.initials, size = AvatarSize)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    call.caller ?: stringResource(Res.string.call_unknown_caller),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                val status = when {
                    call.ringing && call.silenced -> stringResource(Res.string.call_silenced)
                    call.ringing -> stringResource(Res.string.call_ringing)
                    call.onMac -> stringResource(Res.string.call_on_mac)
                    else -> stringResource(Res.string.call_on_phone)
                }
                Text(
                    listOfNotNull(status, call.elapsed, call.detail, "${call.app} · ${call.phone}").joinToString(" · "),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_close),
                contentDescription = stringResource(Res.string.call_hide),
                onClick = { onEvent(CallEvent.Hide) },
                style = PillStyle.Ghost,
                size = LinkTheme.density.smallControl,
            )
        }
        if (call.routes.size > 1) {
            Segmented(
                options = call.routes,
                selectedIndex = call.routeIndex,
                onSelect = { onEvent(CallEvent.RouteSelected(it)) },
                stretch = true,
                compact = true,
            )
        }
        if (call.answerHere == AnswerHereButton.Failed) {
            Text(
                stringResource(Res.string.call_answer_here_failed),
                color = LinkTheme.colors.warning,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The buttons wrap onto a second line when they don't fit the card's width.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
            itemVerticalAlignment = Alignment.CenterVertically,
        ) {
            when (call.answerHere) {
                AnswerHereButton.SetUp -> PillButton(
                    text = stringResource(Res.string.call_set_up_answer_here),
                    onClick = { onEvent(CallEvent.SetUpAnswerHere) },
                    style = PillStyle.Tonal,
                    height = LinkTheme.density.smallControl,
                )
                AnswerHereButton.Ready, AnswerHereButton.Connecting -> PillButton(
                    text = stringResource(Res.string.call_answer_here),
                    onClick = { onEvent(CallEvent.AnswerHere) },
                    style = PillStyle.Primary,
                    height = LinkTheme.density.smallControl,
                    loading = call.answerHere == AnswerHereButton.Connecting,
                )
                AnswerHereButton.None, AnswerHereButton.Failed -> Unit
            }
            if (call.onMac) {
                PillButton(
                    text = stringResource(Res.string.call_move_to_phone),
                    onClick = { onEvent(CallEvent.MoveToPhone) },
                    style = PillStyle.Tonal,
                    height = LinkTheme.density.smallControl,
                )
            }
            CallButton.entries.filter { it in call.buttons }.forEach { button ->
                val (text, event, style) = when (button) {
                    CallButton.Answer -> Triple(Res.string.call_answer, CallEvent.Answer, PillStyle.Primary)
                    CallButton.Decline -> Triple(Res.string.call_decline, CallEvent.Decline, PillStyle.Destructive)
                    CallButton.Silence -> Triple(Res.string.call_silence, CallEvent.Silence, PillStyle.Tonal)
                    CallButton.Mute -> Triple(
                        if (call.micMuted) Res.string.call_unmute else Res.string.call_mute,
                        CallEvent.MuteChanged(!call.micMuted),
                        PillStyle.Tonal,
                    )
                    CallButton.HangUp -> Triple(Res.string.call_hang_up, CallEvent.HangUp, PillStyle.Destructive)
                }
                PillButton(
                    text = stringResource(text),
                    onClick = { onEvent(event) },
                    style = style,
                    height = LinkTheme.density.smallControl,
                    enabled = button != CallButton.Silence || !call.silenced,
                )
            }
        }
    }
}

/** A ringing cellular call, the base of the previews. */
internal val previewRinging = CallCardState(
    id = "ee01/1",
    caller = "Anna Kowalska",
    initials = "AK",
    phone = "Pixel 10 Pro Fold",
    app = "Phone",
    ringing = true,
    buttons = setOf(CallButton.Answer, CallButton.Decline, CallButton.Silence),
)

internal fun previewCard(call: CallCardState) = CallCardUiState(call)

/** A ringing card beside an ongoing one. */
@Preview
@Composable
private fun CallCardsPreview() = LinkTheme(LinkDensity.Pointer, content = ComposableSingletonsCallCardKt.ringingAndOngoingWallpaper)

/** The answer-here states, and a call with its mic muted. */
@Preview
@Composable
private fun CallCardAnswerHerePreview() = LinkTheme(LinkDensity.Pointer, content = ComposableSingletonsCallCardKt.answerHereWallpaper)
