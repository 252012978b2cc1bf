package now.getlinked.mac.app

import now.getlinked.mac.account.MacCloud

/**
 * Calls [MacCloud.chooseDevices] on the receiver; a receiver of another type fails the cast.
 */
@Suppress("FunctionName")
internal class MacCloudChooseDevices(private val receiver: Any?) :
    (List<String>) -> Unit {
  override fun invoke(p0: List<String>) {
    (receiver as MacCloud).chooseDevices(p0)
  }
}
