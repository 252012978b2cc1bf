package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl
import now.getlinked.mac.remotecamera.adapters.WebRtcMediaEngine

/**
 * Calls [WebRtcMediaEngine.photo] on the receiver; any other receiver type throws
 * ClassCastException when invoked.
 */
@Suppress("FunctionName")
internal class CamerasPagePhoto(receiver: Any?) :
    FunctionReferenceImpl(3, receiver, WebRtcMediaEngine::class.java, "photo", "photo(Ljava/lang/String;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V", 0),
    (String, String, (Boolean) -> Unit) -> Unit {
  override fun invoke(p0: String, p1: String, p2: (Boolean) -> Unit) {
    (receiver as WebRtcMediaEngine).photo(p0, p1, p2)
  }
}
