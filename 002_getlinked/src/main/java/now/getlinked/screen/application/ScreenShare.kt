package now.getlinked.screen.application

import kotlin.math.min
import kotlin.time.TimeSource

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.FeatureGate
import now.getlinked.display.domain.BitrateGovernor
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.VideoFrame
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenMessages
import now.getlinked.screen.ports.ScreenCapture

private const val MBPS = 1_000_000

/** The capturing side: consent -> capture -> encoded frames. */
class ScreenShare(
  private val link: LinkChannel,
  private val capture: ScreenCapture,
  private val gate: FeatureGate = FeatureGate.OPEN,
  private val after: ((Long, () -> Unit) -> () -> Unit)? = null,
  private val timeSource: TimeSource = TimeSource.Monotonic,
) {
  private val listeners = mutableListOf<(ScreenSharing) -> Unit>()

  /* the watcher being served; null while idle */
  var mac: Fingerprint? = null
    private set

  /* true once started() ran for this sharing; stopped() uses it to tell a declined
     ask from an ended capture */
  private var capturing = false

  /* the last size and stream parameters, re-sent on resume for a decoder that may
     have lost them */
  private var size: Pair<Int, Int>? = null
  private var parameters: ByteArray? = null

  /* the watcher's live ask: compared on a re-ask, and the ceiling the bitrate
     recovers toward */
  private var request: ScreenMessage.Start? = null

  /* the away window, started at the close and cancelled by the reconnect or the timer */
  private var waitingForReturn: (() -> Unit)? = null

  /* held only while capturing; rebuilt per ask */
  private var governor: BitrateGovernor? = null

  /* running count of dropped frames in the live run */
  private var dropped = 0L

  /* the scheduled tick, held so a second back-off while one is pending cannot stack */
  private var nextTick: (() -> Unit)? = null

  /* the governor's bitrate in bits/s; null when idle */
  val bitrate: Int?
    get() = governor?.let { it.mbps * MBPS }

  /* true while the sharing is held for a disconnected watcher to return */
  val awaitingWatcher: Boolean get() = waitingForReturn != null

  fun observe(listener: (ScreenSharing) -> Unit) {
    listeners += listener
  }

  private fun tell(event: ScreenSharing) = listeners.forEach { it(event) }

  /* tells the watcher the capture is still waiting to start */
  fun waiting() {
    // Once capture is up, the Waiting message is no longer sent.
    if (capturing) return
    mac?.let { link.send(it, ScreenMessages, ScreenMessage.Waiting) }
  }

  /* capture is up: tell the watcher the size */
  fun started(width: Int, height: Int) {
    // the sharing may have ended before capture came up
    capturing = mac != null
    // A repeated started() keeps the running governor, so a step-down earned earlier is not lost.
    if (capturing && governor == null) governor = request?.let(::governorFor)
    size = width to height
    mac?.let {
      link.send(it, ScreenMessages, ScreenMessage.Started(width, height))
      tell(ScreenSharing.Capturing(it))
    }
  }

  fun video(bytes: ByteArray, kind: VideoFrame.Kind): Boolean {
    // False means nothing was sent: idle, held for an away watcher, or refused by the link.
    val peer = mac ?: return false
    /* kept even while waiting: a resume re-sends it */
    if (kind == VideoFrame.Kind.Essential) parameters = bytes
    // no frames while the watcher is away
    if (waitingForReturn != null) return false
    return link.sendVideo(peer, ChannelId.screenVideo, VideoFrame.of(bytes, kind))
  }

  fun stopped(reason: String? = "user") {
    val peer = mac ?: return
    // Idle before anything else, so the handlers and listeners that run below already see no
    // watcher.
    mac = null
    waitingForReturn?.invoke()
    waitingForReturn = null
    resetBitrate()
    /* stopped by the user before capture started: the permission was declined */
    if (!capturing && reason == "user") {
      gate.refuse(peer, DeviceFeature.Mirror, FeatureBlock.NeedsPermission(DevicePermission.ScreenCapture))
      tell(ScreenSharing.Ended(peer, "declined"))
      return
    }
    capturing = false
    link.send(peer, ScreenMessages, ScreenMessage.Stopped(reason))
    tell(ScreenSharing.Ended(peer, reason))
  }

  /* the capture itself failed: tell the watcher it ended as "failed" */
  fun failed() {
    val peer = mac ?: return
    mac = null
    waitingForReturn?.invoke()
    waitingForReturn = null
    resetBitrate()
    capturing = false
    link.send(peer, ScreenMessages, ScreenMessage.Stopped(reason = "failed"))
    tell(ScreenSharing.Ended(peer, "failed"))
  }

  fun close() {
    waitingForReturn?.invoke()
    waitingForReturn = null
    resetBitrate()
    mac?.let { peer ->
      mac = null
      link.send(peer, ScreenMessages, ScreenMessage.Stopped(reason = "user"))
      capture.stop()
      tell(ScreenSharing.Ended(peer, "user"))
    }
    // Handlers are removed last, after the Stopped message has been sent.
    registrations.forEach { it.cancel() }
  }

  /**
   * Assigned in init below, which runs after every field above is set, so the handlers never see
   * them uninitialised.
   */
  private val registrations: List<LinkRegistration>

  init {
    registrations = listOf(
      /* control messages from watchers */
      link.handle(ScreenMessages) { from, message ->
        when (message) {
          is ScreenMessage.Start -> start(from.fingerprint, message)
          // A Stop from any watcher other than the served one is ignored.
          ScreenMessage.Stop -> if (from.fingerprint == mac) endCapture("watcher")
          else -> Unit // our own outbound messages
        }
      },
      link.observeSessions(object : SessionListener {
        override fun closed(peer: LinkPeer) {
          // Closes from other peers never touch the sharing.
          if (peer.fingerprint != mac) return
          /* hold the sharing for a while so it can survive a reconnect */
          val wait = after
          if (capturing && wait != null) {
            // A second close while already held cancels the earlier window, so only one timer can
            // end the sharing.
            waitingForReturn?.invoke()
            val resume = this@ScreenShare
            waitingForReturn = wait(RESUME_MS) {
              // Cleared before endCapture so that endCapture does not call the cancel handle of
              // the timer that is already firing.
              resume.waitingForReturn = null
              resume.endCapture("disconnected")
            }
            return
          }
          /* not capturing, or nothing to schedule the hold with: end now */
          endCapture("disconnected")
        }

        override fun videoDropped(peer: LinkPeer, channel: ChannelId, frames: Int) {
          if (channel != ChannelId.screenVideo || peer.fingerprint != mac || !capturing) return
          val governor = this@ScreenShare.governor ?: return
          dropped += frames
          if (governor.dropped()) {
            capture.setBitrate(governor.mbps * MBPS)
            tellRate()
            scheduleTick()
          }
        }
      }),
    )
  }

  /* a watcher asks for the screen */
  private fun start(from: Fingerprint, request: ScreenMessage.Start) {
    val current = mac
    /* the same watcher returning while the sharing is held: resume */
    if (current == from && waitingForReturn != null) return resume(from)
    /* the same watcher re-asking while the sharing runs */
    if (current == from) {
      /* a changed ask retargets the running capture */
      if (capturing && request != this.request) return retarget(request)
      return
    }
    /* another watcher is being served: refused as busy */
    if (current != null) {
      gate.refuse(from, DeviceFeature.Mirror, FeatureBlock.Busy)
      return tell(ScreenSharing.Refused(from, busy = true))
    }
    /* the gate decides whether this watcher may mirror */
    if (!gate.admit(from, DeviceFeature.Mirror)) return tell(ScreenSharing.Refused(from, busy = false))
    mac = from
    // Reset so that a stop before started() reads as a declined permission.
    capturing = false
    this.request = request
    /* built once capture has started */
    governor = null
    tell(ScreenSharing.Asked(from))
    capture.start(request)
  }

  /* the watcher is back: cancel the hold, re-send the Started and the stream
     parameters, then ask the capture for a key frame */
  private fun resume(peer: Fingerprint) {
    waitingForReturn?.invoke()
    waitingForReturn = null
    size?.let { (width, height) -> link.send(peer, ScreenMessages, ScreenMessage.Started(width, height)) }
    parameters?.let { link.sendVideo(peer, ChannelId.screenVideo, VideoFrame.of(it, VideoFrame.Kind.Essential)) }
    capture.keyFrame()
  }

  /* mid-sharing ask: same size and fps only changes the bitrate, otherwise a reconfigure */
  private fun retarget(request: ScreenMessage.Start) {
    val previous = this.request
    this.request = request
    /* the governor is rebuilt off the new ceiling: a step-down earned at the old one
       is not carried across */
    nextTick?.invoke()
    nextTick = null
    val fresh = governorFor(request)
    governor = fresh
    val shape = previous == null || previous.maxSize != request.maxSize || previous.fps != request.fps
    // The reconfigure carries the governor's whole-Mbps rate rather than the raw ask, so 8_500_000
    // asked is applied as 8_000_000.
    if (shape) capture.reconfigure(request.copy(bitrate = fresh.mbps * MBPS))
    else capture.setBitrate(fresh.mbps * MBPS)
    tellRate()
  }

  /* the watcher's stats line: the rate actually set, the rate asked, and the frames
     dropped so far in the live run */
  private fun tellRate() {
    val peer = mac ?: return
    val governor = this.governor ?: return
    val asked = request?.bitrate ?: return
    // The governor works in whole Mbps and may sit above a sub-Mbps ask, so the reported rate is
    // capped at the ask: asked 500_000 with governor 1 reports 500_000.
    link.send(peer, ScreenMessages, ScreenMessage.Rate(min(asked, governor.mbps * MBPS), asked, dropped))
  }

  private fun governorFor(request: ScreenMessage.Start): BitrateGovernor {
    // Whole Mbps, rounded down and never below 1: an ask of 8_500_000 gives a ceiling of 8 and a
    // floor of 2, and an ask of 500_000 gives 1 and 1.
    val max = (request.bitrate / MBPS).coerceAtLeast(1)
    /* the asked rate is the ceiling; the floor is at most 2 Mbps */
    return BitrateGovernor(max, minOf(max, 2), timeSource)
  }

  /* schedules one governor tick at a time */
  private fun scheduleTick() {
    val wait = after ?: return
    if (nextTick != null) return
    nextTick = wait(BITRATE_TICK_MS) {
      // Cleared first so the scheduleTick call below passes its one-pending guard and can schedule
      // the next tick.
      nextTick = null
      // If the run ended, the governor is null and this late tick does nothing; ticking stops once
      // the rate is back at the asked whole Mbps.
      governor?.let { live ->
        if (live.tick()) {
          capture.setBitrate(live.mbps * MBPS)
          tellRate()
        }
        /* keep ticking while below the asked rate */
        if (live.mbps < (request?.bitrate ?: 0) / MBPS) scheduleTick()
      }
    }
  }

  /* the bitrate state belongs to the run it was built for: cancelled and reset here so
     a sharing that ends never leaves a tick writing into the next one */
  private fun resetBitrate() {
    nextTick?.invoke()
    nextTick = null
    governor = null
    request = null
    dropped = 0L
  }

  /* ends the capture without telling the watcher; nothing to stop when idle */
  private fun endCapture(reason: String) {
    /* the window is over either way: a held sharing ending at its deadline must not
       leave a stale handle for the next one to cancel */
    waitingForReturn?.invoke()
    waitingForReturn = null
    resetBitrate()
    val peer = mac ?: return
    mac = null
    capture.stop()
    tell(ScreenSharing.Ended(peer, reason))
  }

  companion object {
    /* how long a capturing device is held for the far side to come back before the
       screen truly ends */
    const val RESUME_MS = 300_000L // 5 minutes

    /* interval between governor ticks */
    const val BITRATE_TICK_MS = 2_000L
  }
}
