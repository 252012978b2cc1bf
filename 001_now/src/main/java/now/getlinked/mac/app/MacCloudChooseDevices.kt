package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl
import now.getlinked.mac.account.MacCloud

/**
 * Calls [MacCloud.chooseDevices] on the receiver; a receiver of another type fails the cast.
 */
@Suppress("FunctionName")
internal class MacCloudChooseDevices(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, MacCloud::class.java, "chooseDevices", "chooseDevices(Ljava/util/List;)V", 0),
    (List<String>) -> Unit {
  override fun invoke(p0: List<String>) {
    (receiver as MacCloud).chooseDevices(p0)
  }
}
