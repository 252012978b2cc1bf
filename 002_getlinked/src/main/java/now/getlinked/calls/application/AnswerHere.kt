/*
 * Drives answering a mirrored call on this device through the hands-free port as a small state
 * machine. answer moves to Connecting and arms a timeout. The Connected event answers the call and
 * moves to OnMac. Disconnected or Failed events, or the timeout, end in Failed or Idle. Hands-free
 * events are collected for the object's whole life. callsChanged must be fed the mirrored call
 * list so that the held call's ringing flag and its end are followed.
 */
package now.getlinked.calls.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import now.getlinked.calls.domain.HandsFreeEvent
import now.getlinked.calls.ports.HandsFree
import now.getlinked.link.domain.Fingerprint

/**
 * Answers a mirrored call on this device over a hands-free connection.
 */
class AnswerHere(
    private val handsFree: HandsFree,
    private val scope: CoroutineScope,
    /** How long to wait for the hands-free connection before failing. */
    private val connectTimeout: Duration = 20.seconds,
) {
    private val _state = MutableStateFlow<AnswerHereState>(AnswerHereState.Idle)
    val state: StateFlow<AnswerHereState> = _state.asStateFlow()

    /**
     * Starts true and is refreshed only by callsChanged; the Connected handler reads it so a call
     * that stopped ringing during connection is not answered.
     */
    private var ringing = true
    private var timeout: Job? = null

    init {
        // Collection starts at construction, so events that arrive while Idle or Failed fall
        // through the state checks in on and change nothing.
        scope.launch { handsFree.events.collect(::on) }
    }

    fun answer(peer: Fingerprint, callId: String, bluetoothName: String) {
        // A repeated answer while connecting or on this device is ignored; from Idle or Failed it
        // starts a fresh attempt.
        if (_state.value is AnswerHereState.Connecting || _state.value is AnswerHereState.OnMac) return

        _state.value = AnswerHereState.Connecting(peer, callId)
        ringing = true
        handsFree.connect(bluetoothName)
        // The timeout only fails the attempt if the state is still Connecting when it fires;
        // Connected, fail and stop cancel it first.
        timeout = scope.launch {
            delay(connectTimeout)
            if (_state.value is AnswerHereState.Connecting) fail()
        }
    }

    /** Hand the audio back to the phone and end the session here. */
    fun moveToPhone() {
        if (_state.value !is AnswerHereState.OnMac) return
        handsFree.moveAudio(onMac = false)
        stop()
    }

    fun hangUp() {
        if (_state.value is AnswerHereState.OnMac) handsFree.hangUp()
    }

    fun mute(on: Boolean) {
        val onMac = _state.value as? AnswerHereState.OnMac ?: return
        handsFree.mute(on)
        _state.value = onMac.copy(muted = on)
    }

    /**
     * Follows the mirrored call list: drops the held call once it is gone and
     * tracks whether it is still ringing.
     */
    fun callsChanged(calls: List<MirroredCall>) {
        val (peer, callId) = held() ?: return
        val call = calls.firstOrNull { it.peer == peer && it.call.id == callId }

        // Failed has already disconnected, so it only clears to Idle; any other state disconnects
        // through stop.
        if (call == null) {
            // The held call has ended.
            if (_state.value is AnswerHereState.Failed) _state.value = AnswerHereState.Idle
            else stop()
            return
        }

        ringing = call.call.ringing
    }

    private fun on(event: HandsFreeEvent) {
        when (event) {
            HandsFreeEvent.Connected -> {
                val connecting = _state.value as? AnswerHereState.Connecting ?: return
                timeout?.cancel()

                // The call stopped ringing while connecting; there is nothing
                // left to answer.
                if (!ringing) return stop()

                handsFree.answer()
                _state.value = AnswerHereState.OnMac(connecting.peer, connecting.callId)
            }

            is HandsFreeEvent.Audio -> {
                val onMac = _state.value as? AnswerHereState.OnMac ?: return
                _state.value = onMac.copy(audioOnMac = event.onMac)
            }

            // A drop during an active call returns to Idle without calling disconnect, whereas
            // Failed during a call goes through stop.
            HandsFreeEvent.Disconnected -> when (_state.value) {
                is AnswerHereState.Connecting -> fail()
                is AnswerHereState.OnMac -> _state.value = AnswerHereState.Idle
                else -> Unit
            }

            is HandsFreeEvent.Failed -> when (_state.value) {
                is AnswerHereState.Connecting -> fail()
                is AnswerHereState.OnMac -> stop()
                else -> Unit
            }
        }
    }

    /**
     * Failed still counts as holding the call, so callsChanged can match it and clear it once the
     * call ends.
     */
    private fun held(): Pair<Fingerprint, String>? = when (val current = _state.value) {
        AnswerHereState.Idle -> null
        is AnswerHereState.Connecting -> current.peer to current.callId
        is AnswerHereState.OnMac -> current.peer to current.callId
        is AnswerHereState.Failed -> current.peer to current.callId
    }

    private fun fail() {
        val (peer, callId) = held() ?: return
        timeout?.cancel()
        handsFree.disconnect()
        _state.value = AnswerHereState.Failed(peer, callId)
    }

    private fun stop() {
        timeout?.cancel()
        handsFree.disconnect()
        _state.value = AnswerHereState.Idle
    }
}
