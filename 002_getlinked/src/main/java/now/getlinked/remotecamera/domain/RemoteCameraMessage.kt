package now.getlinked.remotecamera.domain

import kotlinx.serialization.Serializable
import now.getlinked.remote.domain.RemoteMessage

/**
 * Every message the remote camera conversation exchanges, either direction.
 *
 * [PinAsk], [Pin], and [PinResult] carry the PIN-auth message types of [RemoteMessage]
 * unchanged.
 */
sealed interface RemoteCameraMessage {
  /** Asks for the camera listing. */
  data object Listing : RemoteCameraMessage

  /**
   * The camera capability snapshot: the available cameras, the microphone, and the
   * reasons either one is blocked.
   */
  @Serializable
  data class Info(
    val access: String,
    val cameras: List<CameraSource> = emptyList(),
    val microphone: Boolean = false,
    val cameraBlocked: String? = null,
    val micBlocked: String? = null,
    val busy: Boolean = false,
    val talk: Boolean = false,
    val cameraMode: Boolean = false,
    val pinKnown: Boolean = false,
  ) : RemoteCameraMessage

  /** Starts capturing; [camera] is optional. */
  @Serializable
  data class Start(
    val camera: String? = null,
    val video: Boolean,
    val audio: Boolean,
  ) : RemoteCameraMessage

  /** Changes the live capture. */
  @Serializable
  data class Update(
    val video: Boolean? = null,
    val audio: Boolean? = null,
    val camera: String? = null,
    val keepGoing: Boolean = false,
  ) : RemoteCameraMessage

  /** Stops capturing. */
  data object Stop : RemoteCameraMessage

  /** Capture lifecycle update: the current [phase], with an optional [reason]. */
  @Serializable
  data class State(
    val phase: String,
    val reason: String? = null,
    val camera: String? = null,
    val video: Boolean = false,
    val audio: Boolean = false,
    val quality: String? = null,
    val endsInMs: Long? = null,
    val talk: Boolean = false,
    val talkAllowed: Boolean = false,
  ) : RemoteCameraMessage

  /** Turns two-way talk on or off. */
  @Serializable
  data class Talk(
    val on: Boolean,
  ) : RemoteCameraMessage

  /** WebRTC signaling. */
  @Serializable
  data class Signal(
    val kind: String,
    val sdp: String? = null,
    val candidate: String? = null,
    val mid: String? = null,
    val line: Int? = null,
    val from: String? = null,
  ) : RemoteCameraMessage

  // Wrappers around the PIN-auth messages of RemoteMessage.
  data class PinAsk(val ask: RemoteMessage.PinAsk) : RemoteCameraMessage
  data class Pin(val pin: RemoteMessage.Pin) : RemoteCameraMessage
  /**
   * As a data class with one property, two PinResult wrappers are equal, and hash alike, exactly
   * when their wrapped RemoteMessage.PinResult values are.
   */
  data class PinResult(val result: RemoteMessage.PinResult) : RemoteCameraMessage

  /** Asks the host to forget. */
  data object Forget : RemoteCameraMessage
}
