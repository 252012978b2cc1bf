/*
 * Tracks a single show-on-TV offer as a pair of TV fingerprint and state, held in one state flow.
 * Three inputs move it forward: replies from the TV over the link, events from the screen share,
 * and session closes. Each input first checks that it concerns the remembered TV. Callers drive it
 * with offer, then cancel, noAnswer or dismiss, and call close to release the link registrations.
 */
package now.getlinked.screen.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenMessages

/**
 * Drives "show on TV": offers the phone's screen to one TV at a time and tracks how far
 * the offer got, from the TV's replies, the screen share's events and the session's end.
 */
class ShowOnTv(
    private val link: LinkChannel,
    share: ScreenShare,
) {
    // The TV is remembered across the offer's terminal states: a fresh offer to the SAME TV
    // replaces quietly, one to a different TV cancels this one first.
    private val mutableState = MutableStateFlow<Pair<Fingerprint, ShowOnTvState>?>(null)
    val state: StateFlow<Pair<Fingerprint, ShowOnTvState>?> = mutableState.asStateFlow()

    private fun set(tv: Fingerprint, state: ShowOnTvState) {
        mutableState.value = tv to state
    }

    /**
     * Kept so close can cancel both link registrations.
     */
    private val registrations = listOf(
        // A refusal from the offered TV ends a pending offer.
        link.handle(ScreenMessages) { peer, message ->
            val (tv, state) = mutableState.value ?: return@handle
            if (peer.fingerprint != tv) return@handle
            // Only a refusal while still Offering counts; after Asking, the screen share's own
            // events decide the outcome.
            if (message is ScreenMessage.Refused && state is ShowOnTvState.Offering) {
                set(tv, ShowOnTvState.Refused(message.reason))
            }
        },
        // The TV left while the offer was live: it is over.
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                val (tv, state) = mutableState.value ?: return
                // Terminal states are left as they are, so a close after Refused or Ended keeps
                // the recorded reason.
                if (peer.fingerprint == tv && state.live) {
                    set(tv, ShowOnTvState.Ended("disconnected"))
                }
            }
        }),
    )

    init {
        share.observe { event ->
            val (tv, state) = mutableState.value ?: return@observe
            // Events for other peers are ignored. For the tracked TV, Asked moves Offering to
            // Asking, a busy refusal ends with "busy", any other refusal becomes
            // Refused("not-included"), and Capturing or Ended apply only while the state is live.
            if (event.peer != tv) return@observe
            when (event) {
                is ScreenSharing.Asked -> if (state is ShowOnTvState.Offering) {
                    set(tv, ShowOnTvState.Asking)
                }
                is ScreenSharing.Refused -> if (state is ShowOnTvState.Offering) {
                    set(tv, if (event.busy) ShowOnTvState.Ended("busy") else ShowOnTvState.Refused("not-included"))
                }
                is ScreenSharing.Capturing -> if (state.live) set(tv, ShowOnTvState.Showing)
                is ScreenSharing.Ended -> if (state.live) set(tv, ShowOnTvState.Ended(event.reason))
            }
        }
    }

    /**
     * Offer the phone's stream to [tv]. A different TV's offer is cancelled first.
     * Returns false when the offer could not be sent.
     */
    fun offer(tv: Fingerprint): Boolean {
        // cancel only acts on an Offering state, so another TV's offer is withdrawn and told only
        // if it is still pending.
        if (mutableState.value?.first != null && mutableState.value?.first != tv) cancel()
        set(tv, ShowOnTvState.Offering)
        // A failed send leaves no pending offer: the state goes straight to Ended("disconnected").
        return link.send(tv, ScreenMessages, ScreenMessage.Offer).also {
            if (!it) set(tv, ShowOnTvState.Ended("disconnected"))
        }
    }

    /** Whether [peer] is the TV with a pending offer. */
    fun admits(peer: Fingerprint): Boolean {
        // Asking or Showing does not count; only a still-unanswered offer admits.
        val current = mutableState.value
        return current?.first == peer && current.second is ShowOnTvState.Offering
    }

    /** Withdraw a pending offer, telling the TV. */
    fun cancel() {
        val (tv, state) = mutableState.value ?: return
        // Nothing is sent once the offer has moved past Offering.
        if (state is ShowOnTvState.Offering) {
            link.send(tv, ScreenMessages, ScreenMessage.Stopped("user"))
            set(tv, ShowOnTvState.Ended("user"))
        }
    }

    /** The wait ran out: mark a still-pending offer as unanswered. */
    fun noAnswer() {
        val (tv, state) = mutableState.value ?: return
        if (state is ShowOnTvState.Offering) set(tv, ShowOnTvState.NoAnswer)
    }

    /** Drop a finished state back to idle. */
    fun dismiss() {
        // Only terminal states clear; a live state, or no state at all, is left as it is.
        if (mutableState.value?.second?.live == false) mutableState.value = null
    }

    fun close() {
        cancel()
        registrations.forEach(LinkRegistration::cancel)
    }

    /**
     * Live means Offering, Asking or Showing; null and every other state are not live.
     */
    private val ShowOnTvState?.live: Boolean
        get() = this is ShowOnTvState.Offering || this is ShowOnTvState.Asking || this is ShowOnTvState.Showing
}
