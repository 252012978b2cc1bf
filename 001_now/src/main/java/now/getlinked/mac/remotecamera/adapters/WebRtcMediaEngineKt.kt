/*
 * Declares a private one-second stats timeout, compiled into the JVM class WebRtcMediaEngineKt.
 */
@file:JvmName("WebRtcMediaEngineKt")

package now.getlinked.mac.remotecamera.adapters

private const val STATS_TIMEOUT_MS = 1_000L
