/*
 * Builds preview content that shows call cards over a wallpaper. Each content lambda makes several
 * card states by copying previewRinging with changed fields, turns each state into a card through
 * previewCard, and lays the CallCard composables out in rows and columns. Each wallpaper lambda
 * sizes a Wallpaper, insets it by the s10 spacing and passes the matching content lambda as its
 * content.
 */
package now.getlinked.calls.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.calls.domain.AnswerHereButton
import now.getlinked.calls.domain.CallButton
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

/**
 * Turns off the two lint checks on composable lambda parameters, because these properties store
 * bare composable lambdas instead of functions.
 */
@Suppress("ComposableLambdaParameterNaming", "ComposableLambdaParameterPosition")
object ComposableSingletonsCallCardKt {
    /**
     * Places a ringing card and an ongoing card side by side, each derived from previewRinging.
     */
    internal val ringingAndOngoingCards: @Composable BoxScope.() -> Unit = {
        val arrival = previewCard(previewRinging)
        val ongoingState = previewRinging
        val ongoing = previewCard(ongoingState.copy(elapsed = "04:12", buttons = setOf(CallButton.Mute, CallButton.HangUp), ringing = false, routes = listOf("Phone", "Speaker"), routeIndex = 0))
        Row(horizontalArrangement = Arrangement.spacedBy(space = LinkTheme.spacing.s10), verticalAlignment = Alignment.Top, modifier = Modifier) {
            // Each card gets an empty trailing lambda, so any call the card makes through it does
            // nothing.
            CallCard(arrival) {}
            // The ongoing card has ringing set to false, a timer reading 04:12, only the Mute and
            // HangUp buttons, and two routes with Phone selected at index 0.
            CallCard(ongoing) {}
        }
    }

    /**
     * Fixes the canvas at 880 by 320 dp, so both cards must fit within that size after the s10
     * padding.
     */
    internal val ringingAndOngoingWallpaper: @Composable () -> Unit = {
        val modifier = Modifier.size(width = 880.dp, height = 320.dp)
        Wallpaper(modifier = modifier.padding(LinkTheme.spacing.s10), content = ringingAndOngoingCards)
    }

    /**
     * Lays out the four answerHere values in pairs, then one card with its mic muted.
     */
    internal val answerHereCards: @Composable BoxScope.() -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(space = LinkTheme.spacing.s6), horizontalAlignment = Alignment.Start, modifier = Modifier) {
            // Apart from answerHere, every card in the two rows keeps previewRinging's values.
            Row(horizontalArrangement = Arrangement.spacedBy(space = LinkTheme.spacing.s10), verticalAlignment = Alignment.Top, modifier = Modifier) {
                val setUpState = previewRinging.copy(answerHere = AnswerHereButton.SetUp)
                val setUp = previewCard(setUpState)
                val ready = previewCard(previewRinging.copy(answerHere = AnswerHereButton.Ready))
                CallCard(setUp) {}
                CallCard(ready) {}
            }
            Row(horizontalArrangement = Arrangement.spacedBy(space = LinkTheme.spacing.s10), verticalAlignment = Alignment.Top, modifier = Modifier) {
                val connecting = previewCard(previewRinging.copy(answerHere = AnswerHereButton.Connecting))
                val failed = previewCard(previewRinging.copy(answerHere = AnswerHereButton.Failed))
                CallCard(connecting) {}
                CallCard(failed) {}
            }
            // This card has a running timer instead of ringing, so the grid also covers a card
            // with its mic muted.
            val kitchenState = previewRinging
            // Copies with ringing false and a timer, and the mic muted.
            val kitchen = previewCard(kitchenState.copy(elapsed = "00:37", buttons = setOf(CallButton.Mute, CallButton.HangUp), micMuted = true, ringing = false))
            CallCard(kitchen) {}
        }
    }

    /**
     * Derives the canvas size from design-system tokens instead of fixed dp values. The height is
     * greater than the width by two s10 steps plus one s5 step, to fit the taller column.
     */
    internal val answerHereWallpaper: @Composable () -> Unit = {
        val modifier = Modifier.size(width = LinkSizes.readingWidth + LinkSizes.positionWell - LinkSpacing.s10, height = LinkSizes.readingWidth + LinkSizes.positionWell + LinkSpacing.s10 + LinkSpacing.s5)
        Wallpaper(modifier = modifier.padding(LinkTheme.spacing.s10), content = answerHereCards)
    }
}
