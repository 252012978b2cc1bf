/*
 * Gives callers a plain three-argument function in place of the media engine itself.
 */
package now.getlinked.mac.app

import now.getlinked.mac.remotecamera.adapters.WebRtcMediaEngine

/**
 * Calls [WebRtcMediaEngine.photo] on the receiver.
 */
@Suppress("FunctionName")
internal class CamerasPagePhoto(private val receiver: WebRtcMediaEngine) :
    (String, String, (Boolean) -> Unit) -> Unit {
  /**
   * Arguments pass through in order, and the callback gets whatever Boolean the engine reports.
   */
  override fun invoke(p0: String, p1: String, p2: (Boolean) -> Unit) {
    receiver.photo(p0, p1, p2)
  }
}
