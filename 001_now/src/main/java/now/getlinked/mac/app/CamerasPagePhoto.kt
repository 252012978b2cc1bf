package now.getlinked.mac.app

import now.getlinked.mac.remotecamera.adapters.WebRtcMediaEngine

/**
 * Calls [WebRtcMediaEngine.photo] on the receiver; any other receiver type throws
 * ClassCastException when invoked.
 */
@Suppress("FunctionName")
internal class CamerasPagePhoto(private val receiver: Any?) :
    (String, String, (Boolean) -> Unit) -> Unit {
  override fun invoke(p0: String, p1: String, p2: (Boolean) -> Unit) {
    (receiver as WebRtcMediaEngine).photo(p0, p1, p2)
  }
}
