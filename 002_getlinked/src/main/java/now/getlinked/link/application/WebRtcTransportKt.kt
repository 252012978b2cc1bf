/*
 * Defaults for WebRtcTransport: how long each connect attempt waits, and a new session id per
 * attempt.
 */
@file:JvmName("WebRtcTransportKt")

package now.getlinked.link.application

import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import now.getlinked.link.domain.toHex

val WAIT: Duration = 30.toDuration(DurationUnit.SECONDS)

/**
 * Twelve random bytes make it very unlikely that two tries share an id, which keeps their signals
 * apart.
 */
fun newRtcSession(): String = Random.nextBytes(12).toHex()
